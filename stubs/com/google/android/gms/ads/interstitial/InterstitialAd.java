/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd
{
    private InterstitialAd(String adUnitId)
    {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
    {
        // Context and request are ignored in this stub; the SDK uses both to fetch the ad.
        Ads.load(adUnitId, () -> callback.onAdLoaded(new InterstitialAd(adUnitId)), callback, null);
    }

    public void show(Activity activity)
    {
        show(activity, "Interstitial ad", null);
    }
}
