/*
 * Platforms report load outcomes here, and both kinds go to the Android log at info or warn level.
 */
package com.ads.display.listener.target;

import com.ads.display.AdLogger;
import com.ads.display.model.AdKind;
import com.ads.display.platform.AdPlatform;
import com.app.flurry.FlurryLogger;

/**
 * Where platforms report their load results: a failed load is logged to Flurry as an ad error.
 */
public class AdLoadTarget
{
    public void onLoaded(AdPlatform platform, AdKind.Type kind)
    {
        AdLogger.info(platform + " loaded " + kind);
    }

    public void onFailed(AdPlatform platform, AdKind.Type kind, String error)
    {
        AdLogger.warn(platform + " failed to load " + kind + ": " + error);
        // Flurry gets the kind and the error together, for example "Video: " followed by the error
        // text.
        FlurryLogger.logErrorAd(platform.name(), kind + ": " + error);
    }
}
