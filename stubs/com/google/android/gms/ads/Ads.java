/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's own helper, no SDK class: an ad unit id is valid when it has the publisher form, and
 * every load answers later on the main thread, as the SDK does.
 */
public class Ads
{
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void load(String adUnitId, Runnable loaded, AdLoadCallback<?> failed, AdListener failedView)
    {
        main.post(() -> {
            // Only the prefix is checked here; the SDK also fails ids its server does not know.
            if (adUnitId != null && adUnitId.startsWith("ca-app-pub-")) {
                loaded.run();
                return;
            }
            LoadAdError error = new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
            if (failed != null) {
                failed.onAdFailedToLoad(error);
            } else {
                failedView.onAdFailedToLoad(error);
            }
        });
    }
}
