/*
 * Robolectric tests of AdManager.showAd's gating rules, run against seven positions that the test
 * installs in place of the served configuration. Every AdListener callback is recorded as text in
 * calls. Flurry and Facebook events are read from the stub loggers' event lists, so each test
 * asserts the exact sequence of callbacks and failure logs. setUp resets AdApi's timing and VIP
 * fields to values under which shows go through, and each test then narrows one rule.
 */
package com.ads.display;

import static com.daltatix.beefactory.TestApp.dialogWith;
import static com.daltatix.beefactory.TestApp.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.display.controller.AdController;
import com.ads.display.listener.AdListener;
import com.ads.display.model.AdInstance;
import com.ads.display.model.AdKind;
import com.ads.display.platform.AdPlatform;
import com.app.flurry.FlurryLogger;
import com.daltatix.beefactory.TestApp;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.sdk.AdApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * AdManager's rules, on positions of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest
{
    /**
     * Callbacks are kept in arrival order as "kind number". The fail and limit entries carry
     * whatever number AdManager passes, which here is not the position: position 99 records "fail
     * 1".
     */
    private final List<String> calls = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onSuccess(int position) { calls.add("success " + position); }
        public void onFail(int position) { calls.add("fail " + position); }
        public void onNoData(int position) { calls.add("nodata " + position); }
        public void onPlaying(int position) { calls.add("playing " + position); }
        public void onLimit(int i) { calls.add("limit " + i); }
    };

    /**
     * Every instance uses Admob, with limit, probability and priority passed through unchanged.
     * Probability 0 is the never-shown case tested below.
     */
    private static AdInstance instance(int position, AdKind.Type kind, int limit, int probability, int priority)
    {
        AdInstance instance = new AdInstance();
        instance.position = position;
        instance.kind = kind;
        instance.platform = AdPlatform.Admob;
        instance.limit = limit;
        instance.probability = probability;
        instance.priority = priority;
        return instance;
    }

    @Before
    public void setUp() throws Exception
    {
        TestApp.launch();
        // Each position isolates one rule. 40 is a native ad with limit 1, 41 has probability 0,
        // 42 is an interstitial for timing and VIP, 43 a video for the cool-down, 44 and 45
        // interstitials that differ only in priority, and 46 a banner for VIP.
        AdController.getInstance().setInstances(Arrays.asList(
                instance(40, AdKind.Type.Native, 1, 1000, 0),
                instance(41, AdKind.Type.AD, 0, 0, 0),
                instance(42, AdKind.Type.AD, 0, 1000, 0),
                instance(43, AdKind.Type.Video, 0, 1000, 0),
                instance(44, AdKind.Type.AD, 0, 1000, 0),
                instance(45, AdKind.Type.AD, 0, 1000, -1),
                instance(46, AdKind.Type.Banner, 0, 1000, 0)));
        // These are the values under which the other tests' shows go through. isHasShowAd false
        // means no interstitial has been shown yet.
        AdApi.first_start_time = -1;
        AdApi.next_show_time = -1;
        AdApi.video_next_show_time = 0;
        AdApi.isVip = false;
        AdApi.isHasShowAd = false;
        // Flurry is forced on and its static event list cleared, so failure logs from one test
        // never leak into the next.
        FlurryLogger.setEnabled(true);
        FlurryAgent.events.clear();
    }

    @Test
    public void unconfiguredPositionFailsAndIsReported()
    {
        // Position 99 is not installed, so the failure is reported synchronously with no looper
        // step. Flurry gets errtype 1 with the position.
        AdManager.showAd(99, listener);
        assertEquals(Arrays.asList("fail 1"), calls);
        assertTrue(FlurryAgent.events.contains("show_failed_log {error_info=[], errtype=1, position=99}"));
    }

    @Test
    public void limitStopsAPositionShownEnoughTimes() throws Exception
    {
        // The first show of 40 plays. After the looper runs, the second show meets limit 1 and
        // onLimit fires instead of a second play.
        AdManager.showAd(40, listener);
        step(100);
        AdManager.showAd(40, listener);
        assertEquals(Arrays.asList("playing 40", "limit 4"), calls);
    }

    @Test
    public void zeroProbabilityNeverShows() throws Exception
    {
        // With probability 0 the show fails at once as "fail 1", and no interstitial dialog
        // appears even after the looper runs.
        AdManager.showAd(41, listener);
        step(100);
        assertEquals(Arrays.asList("fail 1"), calls);
        assertNull(dialogWith("Interstitial ad"));
    }

    @Test
    public void interstitialWaitsForFirstAndNextShowTime() throws Exception
    {
        // The first call is refused because adStartTime is now and first_start_time is 1000. The
        // second is refused because an ad counts as shown and next_show_time 30 has not passed.
        // Both log errtype 2 and make no listener call.
        AdApi.adStartTime = System.currentTimeMillis();
        AdApi.first_start_time = 1000;
        AdManager.showAd(42, listener);
        AdApi.isHasShowAd = true;
        AdApi.first_start_time = -1;
        AdApi.next_show_time = 30;
        AdManager.showAd(42, listener);
        step(100);
        assertNull(dialogWith("Interstitial ad"));
        assertEquals(2, FlurryAgent.events.stream().filter(e -> e.contains("errtype=2, position=42")).count());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void vipGetsNoInterstitialNorBanner() throws Exception
    {
        // VIP silences both interstitial 42 and banner 46 completely: no dialog appears and not
        // even a fail callback fires.
        AdApi.setVip();
        AdManager.showAd(42, listener);
        AdManager.showAd(46, listener);
        step(100);
        assertNull(dialogWith("Interstitial ad"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void videoCoolDownToastsAndCountsTheClick() throws Exception
    {
        // video_next_show_time 100 measured from a start just now puts 43 in cool-down. The user
        // gets a toast instead of a dialog, yet the video button click is still logged to
        // Facebook.
        AdApi.videoStartTime = System.currentTimeMillis();
        AdApi.video_next_show_time = 100;
        AdManager.showAd(43, listener);
        step(100);
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith("Rewarded video"));
        assertTrue(AppEventsLogger.events.contains("click_log position=43 type=click_video_button"));
    }

    @Test
    public void interstitialThePlatformLacksFallsBackToVideoOnlyWhenAllowed() throws Exception
    {
        // 44 first takes the platform's interstitial. 45, with priority -1, then gets a rewarded
        // video in its place. 44 asked again with priority 0 gets no fallback, so it reports
        // nodata and Flurry errtype 3.
        AdManager.showAd(44, listener);
        step(1500);
        assertNotNull(dialogWith("Interstitial ad"));

        AdManager.showAd(45, listener);
        step(1500);
        assertNotNull(dialogWith("Rewarded video"));

        AdManager.showAd(44, listener);
        step(100);
        assertEquals(Arrays.asList("playing 44", "playing 45", "nodata 44"), calls);
        assertTrue(FlurryAgent.events.contains("show_failed_log {error_info=[], errtype=3, position=44}"));
    }
}
