/*
 * Robolectric tests that drive ads through the game-facing entry points, MopubExt and AdApi,
 * against the configuration the stub server serves. They then inspect the views, dialogs,
 * PlatformHolder and LoadingState that result. Each test launches a fresh RunnerActivity and
 * advances the main looper with step, so loads and show delays complete. content returns the
 * activity's content view, where banners and native ads are added.
 */
package com.ads.display;

import static com.daltatix.beefactory.TestApp.dialogWith;
import static com.daltatix.beefactory.TestApp.find;
import static com.daltatix.beefactory.TestApp.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.display.controller.AdController;
import com.ads.display.loading.LoadingState;
import com.ads.display.model.AdKind;
import com.ads.display.platform.AdPlatform;
import com.ads.display.platform.PlatformHolder;
import com.ads.display.platform.PlatformRegistry;
import com.daltatix.beefactory.MopubExt;
import com.daltatix.beefactory.RunnerActivity;
import com.daltatix.beefactory.TestApp;
import com.facebook.appevents.AppEventsLogger;
import com.sdk.AdApi;
import com.yoyogames.runner.RunnerJNILib;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads shown by position as the game asks for them, with the configuration the stub server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest
{
    private RunnerActivity activity;
    private final MopubExt mopub = new MopubExt();

    @Before
    public void launch() throws Exception
    {
        activity = TestApp.launch();
        // AdApi lets one show through every two seconds.
        step(2500);
    }

    private View content()
    {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception
    {
        // The Admob platform from the registry becomes PlatformHolder.banner, and a view with the
        // text "Ad" is added to the content view.
        mopub.Mopub_AddBanner(0);
        step(100);
        assertSame(PlatformRegistry.get(AdPlatform.Admob), PlatformHolder.banner);
        assertNotNull(find(content(), "Ad"));

        // Hiding takes effect synchronously: the holder is cleared and the view removed before any
        // looper step.
        mopub.Mopub_HideBanner();
        assertNull(PlatformHolder.banner);
        assertNull(find(content(), "Ad"));
    }

    @Test
    public void interstitialShowsOnceLoadedAndStartsTheCoolDown() throws Exception
    {
        long before = System.currentTimeMillis();
        // Once the interstitial shows, the loading dialog is gone. isHasShowAd and adStartTime now
        // start the wait the next interstitial must respect, and position 10 counts one show.
        mopub.Mopub_ShowInterstitial();
        step(100);
        Dialog ad = dialogWith("Interstitial ad");
        assertNotNull(ad);
        assertFalse(LoadingState.active);
        assertTrue(AdApi.isHasShowAd);
        assertTrue(AdApi.adStartTime >= before);
        assertEquals(1, AdController.getInstance().countShown(10));
        // Tapping the ad logs a Facebook full-ad click carrying platform, type and position 10.
        find(ad.getWindow().getDecorView(), "Interstitial ad").performClick();
        assertTrue(AppEventsLogger.events.contains("click_log ad_name=Admob ad_type=AD position=10 type=click_full_ad"));

        // Close dismisses the ad at once. After a looper step the platform holds a freshly loaded
        // interstitial again.
        find(ad.getWindow().getDecorView(), "Close").performClick();
        assertFalse(ad.isShowing());
        step(100);
        assertTrue(PlatformRegistry.get(AdPlatform.Admob).hasAd(AdKind.Type.AD));
    }

    @Test
    public void watchedVideoSendsTheRewardToTheGame() throws Exception
    {
        // A video is ready before the show and not while it plays. Closing it sends
        // mopub_reward_completed to the runner as its latest event, and the next step reloads a
        // video.
        assertTrue(AdApi.checkVideoIsReadyToPlay());
        AdApi.showVideo(activity, "21");
        step(100);
        Dialog ad = dialogWith("Rewarded video");
        assertFalse(AdApi.checkVideoIsReadyToPlay());

        find(ad.getWindow().getDecorView(), "Close").performClick();
        assertEquals("mopub_reward_completed", RunnerJNILib.events.get(RunnerJNILib.events.size() - 1).get("type"));
        step(100);
        assertTrue(AdApi.checkVideoIsReadyToPlay());
    }

    @Test
    public void nativeAdIsPlacedWhereAskedAndClosedByCloseAd() throws Exception
    {
        // With x 10, y 20, width 200 and height 120, the "Ad" view's parent carries these as
        // FrameLayout left and top margins and width.
        AdApi.showNativeAd(activity, "30", 10, 20, 200, 120);
        step(100);
        View ad = find(content(), "Ad");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(200, params.width);

        // closeAd removes the native view synchronously, with no looper step.
        AdManager.closeAd();
        assertNull(find(content(), "Ad"));
    }

    @Test
    public void loadingDialogEscalatesToAClosableOne() throws Exception
    {
        // startLoading shows a loading dialog and sets LoadingState.active straight away.
        AdManager.startLoading(AdPlatform.Admob, AdKind.Type.Video);
        step(10);
        assertTrue(LoadingState.active);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // idleFor runs every main-looper task due within 20 seconds, long enough for the escalated
        // AlertDialog to replace the loading one. Its positive button dismisses it and clears the
        // loading state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AlertDialog escalated = (AlertDialog) ShadowDialog.getLatestDialog();
        escalated.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step(10);
        assertFalse(escalated.isShowing());
        assertFalse(LoadingState.active);
    }
}
