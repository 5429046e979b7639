/*
 * Holds the three server domains and builds the ad configuration, log and MCC URLs from them on
 * every call, always over plain http. Each URL reflects the domains at the time it is requested.
 */
package com.config;

import com.ads.display.ResourceNames;

/**
 * The server URLs: the ad configuration on the ad domain, logs on the game domain, the MCC lookup
 * on the extra domain.
 */
public class AppConfig
{
    private static final AppConfig instance = new AppConfig();
    private String adDomain = "";
    private String gameDomain = "";
    private String extraDomain = "";

    public static AppConfig getInstance()
    {
        return instance;
    }

    /**
     * All three domains are replaced together, and DomainConfig.apply calls this with its
     * collected values.
     */
    public void setDomains(String adDomain, String gameDomain, String extraDomain)
    {
        this.adDomain = adDomain;
        this.gameDomain = gameDomain;
        this.extraDomain = extraDomain;
    }

    public String getAdConfigUrl()
    {
        return "http://" + adDomain + "/" + ResourceNames.AssetPaths.adConfigName();
    }

    public String getLogUrl()
    {
        return "http://" + gameDomain + "/log";
    }

    public String getMccUrl()
    {
        return "http://" + extraDomain + "/mcc";
    }
}
