/*
 * Holds a single eagerly created instance plus static setup helpers. It checks whether
 * AdManager.channelMode is "06", turns on the analytics logger and loads its MCC data when the
 * mode is "03", and sets three domains on DomainConfig before applying them.
 */
package com.ads.display;

import android.content.Context;

import com.app.flurry.FlurryLogger;
import com.domains.DomainConfig;

public class AnalyticsSetup
{
    private static AnalyticsSetup instance = new AnalyticsSetup();

    private AnalyticsSetup()
    {

    }

    public static AnalyticsSetup getInstance()
    {
        return instance;
    }

    public boolean isSixChannel()
    {
        return "06".equals(AdManager.channelMode);
    }

    public static void initAnalytics(Context context)
    {
        if ("03".equals(AdManager.channelMode)) {
            FlurryLogger.setEnabled(true);
            FlurryLogger.loadMcc(context);
            AdLogger.debug("flurrySwitch  true");
        }
    }


    public static void configureDomains()
    {
        // apply is called only after all three domains are set.
        DomainConfig.getInstance().setAdDomain("ad.studio.example");
        DomainConfig.getInstance().setGameDomain("game.studio.example");
        DomainConfig.getInstance().setExtraDomain("add.studio.example");
        DomainConfig.getInstance().apply();
    }
}
