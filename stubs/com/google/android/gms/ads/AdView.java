/* Stand-in for the Google Mobile Ads SDK (not served here as a jar): only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain banner: once loaded it shows a labelled bar that reports a tap as a click.
 */
public class AdView extends FrameLayout
{
    private String adUnitId;
    private AdListener listener = new AdListener() { };

    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(230, 120, 0));
    }

    public void setAdSize(AdSize size)
    {
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        // This stub loads any id with the publisher prefix as a local "Ad" label and sends
        // nothing; the SDK fetches a creative.
        Ads.load(adUnitId, () -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(Color.BLACK);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> listener.onAdClicked());
            addView(label, new LayoutParams(-1, -1));
            listener.onAdLoaded();
        }, null, listener);
    }
}
