/*
 * Drives the launched app as the game would, calling the Mopub and Tenjin extension methods in
 * turn, and prints what results instead of asserting it. After each ad call screen steps past the
 * wait, then walks the content view and every showing dialog, printing TextViews only. close
 * presses the full-screen ad's Close button before the next show. The closing prints read the
 * static lists that RunnerJNILib, the SDK classes and AdServer fill, which also hold whatever
 * earlier code in the same JVM added.
 */
package com.daltatix.beefactory;

import static com.daltatix.beefactory.TestApp.step;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.display.controller.AdController;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.tenjin.android.TenjinSDK;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AdServer;

/**
 * The app's start, as README's start command runs it (an example, not a test): the stub server and
 * the app from its manifest (TestApp.launch), then the GameMaker runner's part, printing what the
 * game receives and what the app puts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void run() throws Exception
    {
        RunnerActivity activity = TestApp.launch();
        // Instance 8 is the entry TestApp.launch polls for up to ten seconds, so this line shows
        // whether that wait ended with the configuration or timed out.
        System.out.println("ad configuration " + (AdController.getInstance().findInstance(8) != null ? "loaded" : "NOT loaded") + " from the server");
        MopubExt mopub = new MopubExt();
        TenjinExt tenjin = new TenjinExt();
        tenjin.Tenjin_Init("TENJIN-KEY");

        mopub.Mopub_AddBanner(0);
        screen(activity, "after Mopub_AddBanner");
        mopub.Mopub_ShowInterstitial();
        screen(activity, "after Mopub_ShowInterstitial");
        // Closing between shows dismisses the interstitial's dialog before the reward is asked
        // for; with no dialog showing, close only steps 100 ms.
        close();
        mopub.Mopub_ShowReward();
        screen(activity, "after Mopub_ShowReward");
        close();
        mopub.Mopub_HideBanner();
        screen(activity, "after Mopub_HideBanner");

        tenjin.Tenjin_Event("level_up");
        tenjin.Tenjin_IAP("coins", "USD", "0.99", 0.99);
        tenjin.onResume();
        mopub.onBackPressed();
        // A last half-second step lets work posted by the calls above run on the threads and the
        // main looper before the lists are printed.
        step(500);

        System.out.println("game's async events: " + RunnerJNILib.events);
        System.out.println("Tenjin: " + TenjinSDK.calls);
        System.out.println("Facebook events: " + AppEventsLogger.events);
        System.out.println("Flurry events: " + FlurryAgent.events);
        System.out.println("log server received: " + AdServer.logs);
    }

    /** Waits out AdApi's two-second throttle, then prints the screen and the showing dialog. */
    private static void screen(RunnerActivity activity, String when) throws InterruptedException
    {
        // 2100 ms is the two-second wait plus 100 ms of margin; step sleeps that long and also
        // advances the main looper by the same amount.
        step(2100);
        StringBuilder text = new StringBuilder("screen " + when + ":");
        // android.R.id.content is the activity's content frame, so views added to the window
        // outside it are not printed.
        describe(activity.findViewById(android.R.id.content), text);
        // getShownDialogs can still list dialogs already dismissed, so each one is checked with
        // isShowing first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(" | dialog:");
                describe(dialog.getWindow().getDecorView(), text);
            }
        }
        System.out.println(text);
    }

    private static void describe(View view, StringBuilder text)
    {
        // A Button is a TextView, so the close button prints as [Button Close]; other leaf views
        // add nothing, and a TextView's children are never walked.
        if (view instanceof TextView) {
            text.append(" [").append(view.getClass().getSimpleName()).append(' ').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The user presses the showing ad's Close button. */
    private static void close() throws InterruptedException
    {
        // dialogWith picks the first showing dialog holding a view whose text starts with Close;
        // find then gets that view from the same dialog.
        Dialog ad = TestApp.dialogWith("Close");
        if (ad != null) {
            TestApp.find(ad.getWindow().getDecorView(), "Close").performClick();
        }
        // The step runs even when no ad was showing, giving the dismiss and the callbacks it fires
        // time on the main looper.
        step(100);
    }
}
