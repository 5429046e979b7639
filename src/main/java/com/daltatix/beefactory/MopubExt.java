/*
 * Routes the game's ad calls to AdApi: showing an ad passes a position code, and both hiding and
 * removing a banner close it. Status and size queries answer with fixed values and never ask
 * AdApi. No state is kept between calls.
 */
package com.daltatix.beefactory;

import android.util.Log;

import com.sdk.AdApi;

public class MopubExt extends RunnerSocial {

    /**
     * Only the rejected case has an effect, and that effect is a log line.
     */
    public void Mopub_Consent(final double agreed)
    {
        // Agreed = 1, anything else counts as rejected
        if (agreed != 1.0)
        {
            // Consent is not passed on to AdApi here.
            Log.i("yoyo", "MoPub GDPR Consent rejected");
        }
    }

    public double Mopub_InternetStatus()
    {
        return 0.0;
    }

    public void Mopub_Init(String adId,String userId, String bannerId)
    {
    }


    // BANNER FUNCTIONS
    public double Mopub_BannerGetWidth()
    {
        int width = 0;
        Log.i("yoyo", "Banner Width - " + width);

        return width;
    }

    public double Mopub_BannerGetHeight()
    {
        int height = 0;
        Log.i("yoyo", "Banner Height - " + height);

        return height;
    }

    /**
     * xpos is ignored; placement comes from the position code alone.
     */
    public void Mopub_AddBanner(double xpos)
    {
        // 8 is the banner ad position
        AdApi.showAd(8);
    }

    public void Mopub_HideBanner()
    {
        AdApi.closeBannerAd();
    }

    /**
     * Same call as Mopub_HideBanner, so hiding and removing behave alike.
     */
    public void Mopub_RemoveBanner()
    {
        AdApi.closeBannerAd();
    }


    // INTERSTITIAL FUNCTIONS
    public double Mopub_InterstitialStatus()
    {
        // Always reports 1, whether or not Mopub_LoadInterstitial ran.
        return 1;
    }

    public void Mopub_LoadInterstitial()
    {
    }

    public void Mopub_ShowInterstitial()
    {
        // 10 is the interstitial ad position
        AdApi.showAd(10);
    }

    // REWARD VIDEO FUNCTIONS
    public double Mopub_RewardStatus()
    {
        return 1;
    }

    public void Mopub_LoadReward()
    {
    }

    public void Mopub_ShowReward()
    {
        // 21 is the rewarded ad position
        AdApi.showAd(21);
    }

    // Launch
    public void Mopub_Launch()
    {
    }

    public void onBackPressed()
    {
    }


}
