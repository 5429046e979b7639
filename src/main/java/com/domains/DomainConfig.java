/*
 * Accumulates the ad, game and extra domains one setter at a time. It copies them into AppConfig
 * only when apply is called, so the setters alone change no URL, and unset domains pass as empty
 * strings.
 */
package com.domains;

import com.config.AppConfig;

/**
 * Collects the server domains; apply hands them to AppConfig.
 */
public class DomainConfig
{
    private static final DomainConfig instance = new DomainConfig();
    private String adDomain = "";
    private String gameDomain = "";
    private String extraDomain = "";

    public static DomainConfig getInstance()
    {
        return instance;
    }

    public void setAdDomain(String domain)
    {
        adDomain = domain;
    }

    public void setGameDomain(String domain)
    {
        gameDomain = domain;
    }

    public void setExtraDomain(String domain)
    {
        extraDomain = domain;
    }

    /**
     * This can run again after a domain changes, and each call overwrites all three values in
     * AppConfig.
     */
    public void apply()
    {
        AppConfig.getInstance().setDomains(adDomain, gameDomain, extraDomain);
    }
}
