/*
 * Keeps the server's ad positions and sends each show request to a platform, then turns the
 * platform's callbacks into analytics events, shared AdApi state and listener calls. A request
 * comes in through one of the load methods. show picks a platform and marks loading in AdManager.
 * The platform later calls onShown, onClicked, onFailed or onClosed, and onShown and onFailed
 * clear the loading mark. init must run before any show so the activity is set. getInstance gives
 * every caller the same object.
 */
package com.ads.display.controller;

import android.app.Activity;

import com.ads.display.AdLogger;
import com.ads.display.AdManager;
import com.ads.display.model.AdInstance;
import com.ads.display.model.AdKind;
import com.ads.display.model.AdRequest;
import com.ads.display.platform.AdPlatform;
import com.ads.display.platform.Platform;
import com.ads.display.platform.PlatformRegistry;
import com.app.fb.FbLogger;
import com.app.flurry.FlurryLogger;
import com.sdk.AdApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the ad positions from the server and shows each request through a platform. Report codes:
 * 1 not configured, 2 not yet time (both from AdManager), 3 no platform has the ad, 4 show failed.
 */
public class AdController
{
    private static final AdController instance = new AdController();
    /**
     * setInstances replaces the whole map and never changes it in place, so readers on other
     * threads see either the old map or the complete new one.
     */
    private volatile Map<Integer, AdInstance> instances = new HashMap<>();
    /**
     * Show count per position, kept only in memory for the life of the process and guarded by this
     * object's lock.
     */
    private final Map<Integer, Integer> shown = new HashMap<>();
    /**
     * Null until init. Before that, show passes null to the platform, and the shown platforms
     * return false for it.
     */
    private Activity activity = null;

    public static AdController getInstance()
    {
        return instance;
    }

    public void setInstances(List<AdInstance> list)
    {
        Map<Integer, AdInstance> map = new HashMap<>();
        for (AdInstance item : list) {
            // A later entry with the same position replaces an earlier one.
            map.put(item.position, item);
        }
        instances = map;
    }

    public AdInstance findInstance(int position)
    {
        // Null when the server sent no such position.
        return instances.get(position);
    }

    public synchronized int countShown(int position)
    {
        Integer count = shown.get(position);
        // Zero for a position never shown.
        return count == null ? 0 : count;
    }

    public void report(int code, int position, JSONArray errors)
    {
        // A null error list is sent as an empty JSON array.
        FlurryLogger.logShowFailed(code, position, errors == null ? new JSONArray() : errors);
    }

    public boolean hasKind(AdKind.Type kind)
    {
        // Scans every position and returns false when no positions are set.
        for (AdInstance item : instances.values()) {
            if (item.kind == kind) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoReady()
    {
        // Null makes pick try every platform, so this is true when any platform has a rewarded
        // video ready.
        return pick(AdPlatform.Null, AdKind.Type.Video) != null;
    }

    /**
     * Takes the activity that ads show on and closes what any platform has on screen.
     */
    public void init(Activity activity)
    {
        this.activity = activity;
        // Looking each platform up in PlatformRegistry also creates its object on first use.
        for (AdPlatform p : AdPlatform.values()) {
            for (AdKind.Type kind : AdKind.Type.values()) {
                PlatformRegistry.get(p).close(kind);
            }
        }
    }

    /**
     * A fallback interstitial that no platform has is shown as a rewarded video instead.
     */
    public void loadInterstitial(AdRequest request)
    {
        // Example: position 5 has fallback set and no platform holds an interstitial, so it goes
        // on as a Video request. The change stays on the request, so its later callbacks and
        // events see Video.
        if (request.fallback && pick(request.platform, AdKind.Type.AD) == null) {
            AdLogger.info("no interstitial for " + request.position + ", falling back to a video");
            request.kind = AdKind.Type.Video;
        }
        show(request);
    }

    public void loadVideo(AdRequest request)
    {
        show(request);
    }

    public void loadBanner(AdRequest request)
    {
        show(request);
    }

    public void loadNative(AdRequest request)
    {
        show(request);
    }

    /**
     * The request's platform if it has the kind, else the first platform that has it.
     */
    private Platform pick(AdPlatform platform, AdKind.Type kind)
    {
        if (PlatformRegistry.get(platform).hasAd(kind)) {
            return PlatformRegistry.get(platform);
        }
        // Platforms are tried in declaration order, Null first. Null's Platform never has an ad,
        // so with platform Null the first real platform that has the kind is chosen.
        for (AdPlatform p : AdPlatform.values()) {
            if (PlatformRegistry.get(p).hasAd(kind)) {
                return PlatformRegistry.get(p);
            }
        }
        return null;
    }

    private void show(AdRequest request)
    {
        // Example: with platform Null and kind Video, and Admob holding a rewarded ad, pick
        // returns Admob.
        Platform platform = pick(request.platform, request.kind);
        if (platform == null) {
            AdLogger.info("no " + request.kind + " ad for " + request.position);
            // Code 3 means there is nothing to show: the listener gets onNoData and no loading
            // mark is set.
            report(3, request.position, null);
            if (request.listener != null) {
                request.listener.onNoData(request.position);
            }
            return;
        }
        // Set before the platform shows. onShown or onFailed clears it, including when show
        // returns false at once.
        AdManager.startLoading(platform.type, request.kind);
        if (!platform.show(activity, request)) {
            onFailed(platform, request, "not shown");
        }
    }

    public void onShown(Platform platform, AdRequest request)
    {
        AdManager.stopLoading(platform.type, request.kind);
        synchronized (this) {
            // Both this block and countShown take this object's lock, which Java lets the same
            // thread take again.
            shown.put(request.position, countShown(request.position) + 1);
        }
        String name = platform.type.name();
        // Interstitial and video shows also record their start time in AdApi; native shows get
        // only the Flurry event.
        if (request.kind == AdKind.Type.AD) {
            AdApi.isHasShowAd = true;
            AdApi.adStartTime = System.currentTimeMillis();
            FbLogger.logFullAdShow(name, request.position);
        } else if (request.kind == AdKind.Type.Video) {
            AdApi.videoStartTime = System.currentTimeMillis();
            FbLogger.logVideoAdShow(name, request.position);
        } else if (request.kind == AdKind.Type.Banner) {
            FbLogger.logBannerAdShow(name, request.position);
        }
        FlurryLogger.logShowAd(name, request.kind.name(), request.position, AdApi.gameLevel);
        if (request.listener != null) {
            request.listener.onPlaying(request.position);
        }
    }

    public void onClicked(Platform platform, AdRequest request)
    {
        String name = platform.type.name();
        // Only interstitial and video clicks go to FbLogger, while every click goes to Flurry.
        if (request.kind == AdKind.Type.AD) {
            FbLogger.logFullAdClick(String.valueOf(request.position), request.kind.name(), name);
        } else if (request.kind == AdKind.Type.Video) {
            FbLogger.logVideoAdClick(String.valueOf(request.position), request.kind.name(), name);
        }
        FlurryLogger.logClickAd(name, request.kind.name(), request.position, AdApi.gameLevel);
    }

    public void onFailed(Platform platform, AdRequest request, String error)
    {
        AdManager.stopLoading(platform.type, request.kind);
        FlurryLogger.logFailedAd(platform.type.name(), request.kind.name());
        // The error list holds one entry, such as "Admob: not shown".
        report(4, request.position, new JSONArray().put(platform.type + ": " + error));
        if (request.listener != null) {
            request.listener.onFail(request.position);
        }
    }

    /**
     * A full-screen ad was closed; a watched video's reward reaches the game as an async event.
     */
    public void onClosed(AdRequest request, boolean rewarded)
    {
        if (rewarded) {
            AdApi.sendCallbacks("mopub_reward_completed", 1.0D);
        }
        if (request.listener != null) {
            // Called whether or not the video was rewarded.
            request.listener.onSuccess(request.position);
        }
    }
}
