/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * The user earns the reward by watching to the end, which here is closing the ad.
 */
public class RewardedAd extends FullScreenAd
{
    private RewardedAd(String adUnitId)
    {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
    {
        Ads.load(adUnitId, () -> callback.onAdLoaded(new RewardedAd(adUnitId)), callback, null);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener)
    {
        // Paid on close in this stub, always amount 1; the SDK pays once the video has played
        // through.
        show(activity, "Rewarded video", () -> listener.onUserEarnedReward(new RewardItem(1)));
    }
}
