/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stand-in's own base of InterstitialAd and RewardedAd: a plain full-screen ad that the user
 * closes. Each loaded ad shows once; a second show fails, as with the SDK.
 */
public abstract class FullScreenAd
{
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() { };
    private boolean shown = false;

    protected FullScreenAd(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    protected void show(Activity activity, String label, Runnable onClose)
    {
        if (shown || activity == null || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, shown ? "The ad has already been shown." : "No activity to show on."));
            return;
        }
        shown = true;
        // Shown as a non-cancelable Dialog over the app's activity in this stub; the SDK opens its
        // own activity for the ad.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(20, 40, 90));
        TextView ad = new TextView(activity);
        ad.setText(label + " (" + adUnitId + ")");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setOnClickListener(v -> callback.onAdClicked());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (onClose != null) {
                onClose.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
        layout.addView(ad, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        // No impression callback follows here, unlike the SDK, which also calls onAdImpression.
        callback.onAdShowedFullScreenContent();
    }
}
