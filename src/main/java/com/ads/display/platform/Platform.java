/*
 * Base for the ad networks that AdController drives. hasAd says whether a kind is ready, show
 * displays it and reports back through the controller's callbacks, and close and hideBanner take
 * views off screen. Subclasses override only what they support, and the rest keep these no-op
 * answers.
 */
package com.ads.display.platform;

import android.app.Activity;

import com.ads.display.listener.target.AdLoadTarget;
import com.ads.display.model.AdKind;
import com.ads.display.model.AdRequest;

/**
 * An ad network. This base is the Null platform: it loads nothing, has no ads and shows none.
 */
public class Platform
{
    public final AdPlatform type;

    public Platform(AdPlatform type)
    {
        this.type = type;
    }

    public void load(AdLoadTarget target)
    {
    }

    public boolean hasAd(AdKind.Type kind)
    {
        return false;
    }

    public boolean tooManyFailures(AdKind.Type kind)
    {
        return false;
    }

    /**
     * Starts showing the request's kind; false when it cannot. The outcome reaches the controller.
     */
    public boolean show(Activity activity, AdRequest request)
    {
        return false;
    }

    public void close(AdKind.Type kind)
    {
    }

    public void hideBanner()
    {
    }
}
