package com.daltatix.beefactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.display.controller.AdController;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.tenjin.android.TenjinSDK;
import com.yoyogames.runner.RunnerJNILib;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AdServer;

/**
 * The app's start, as README's start command runs it (an example, not a test): the stub server,
 * the app from its manifest, then the GameMaker runner's part, printing what the game receives and
 * what the app puts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void run() throws Exception
    {
        AdServer.start();
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        while (AdController.getInstance().findInstance(8) == null) {
            step(100);
        }
        System.out.println("ad configuration loaded from the server");
        MopubExt mopub = new MopubExt();
        TenjinExt tenjin = new TenjinExt();
        tenjin.Tenjin_Init("TENJIN-KEY");

        mopub.Mopub_AddBanner(0);
        screen(activity, "after Mopub_AddBanner");
        mopub.Mopub_ShowInterstitial();
        screen(activity, "after Mopub_ShowInterstitial");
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
        step(500);

        System.out.println("game's async events: " + RunnerJNILib.events);
        System.out.println("Tenjin: " + TenjinSDK.calls);
        System.out.println("Facebook events: " + AppEventsLogger.events);
        System.out.println("Flurry events: " + FlurryAgent.events);
        System.out.println("log server received: " + AdServer.logs);
    }

    /** Lets the app's threads and the main looper run for ms milliseconds. */
    private static void step(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits out AdApi's two-second throttle, then prints the screen and the showing dialog. */
    private static void screen(RunnerActivity activity, String when) throws InterruptedException
    {
        step(2100);
        StringBuilder text = new StringBuilder("screen " + when + ":");
        describe(activity.findViewById(android.R.id.content), text);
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), "Close") : null;
            if (button != null) {
                button.performClick();
            }
        }
        step(100);
    }

    private static View find(View view, String label)
    {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
