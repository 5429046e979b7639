/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(LoadAdError error)
    {
    }

    public void onAdClicked()
    {
    }
}
