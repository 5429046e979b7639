/*
 * Creates each platform object on first lookup and hands back the same one afterwards.
 */
package com.ads.display.platform;

import java.util.EnumMap;
import java.util.Map;

/**
 * One object per platform. Null gets a Platform that has no ads.
 */
public class PlatformRegistry
{
    private static final Map<AdPlatform, Platform> platforms = new EnumMap<>(AdPlatform.class);

    /**
     * Synchronized, so two threads asking at once still get one object.
     */
    public static synchronized Platform get(AdPlatform platform)
    {
        Platform p = platforms.get(platform);
        if (p == null) {
            // Any value except Admob gets a plain Platform whose type is Null.
            p = platform == AdPlatform.Admob ? new AdmobPlatform() : new Platform(AdPlatform.Null);
            platforms.put(platform, p);
        }
        return p;
    }
}
