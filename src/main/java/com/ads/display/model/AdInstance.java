/*
 * AdDataLoader fills one from each server position entry, and AdController keeps them keyed by
 * position.
 */
package com.ads.display.model;

import com.ads.display.platform.AdPlatform;

/**
 * One ad position as the server configures it. probability is per mille, limit 0 means no limit.
 */
public class AdInstance
{
    public int position;
    public AdKind.Type kind = AdKind.Type.Null;
    public AdPlatform platform = AdPlatform.Null;
    public int limit;
    public int probability;
    public int priority;
}
