/*
 * Static slot that AdmobPlatform sets when a banner is shown and clears when it is hidden.
 */
package com.ads.display.platform;

public class PlatformHolder
{
    /**
     * The platform whose banner is on screen, or null.
     */
    public static Platform banner = null;
}
