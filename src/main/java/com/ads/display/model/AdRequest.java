/*
 * A mutable request that travels to the platform and back through every AdController callback.
 */
package com.ads.display.model;

import com.ads.display.listener.AdListener;
import com.ads.display.platform.AdPlatform;

/**
 * One show request on its way from AdManager to the controller. platform Null lets the controller
 * choose; fallback lets an interstitial that no platform has be replaced by a rewarded video.
 */
public class AdRequest
{
    /**
     * May be null, and every controller callback checks it before calling.
     */
    public AdListener listener;
    public int position;
    public boolean fallback;
    public AdPlatform platform = AdPlatform.Null;
    public AdKind.Type kind = AdKind.Type.Null;
}
