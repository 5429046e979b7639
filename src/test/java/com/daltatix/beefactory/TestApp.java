/*
 * Launches RunnerActivity against AdServer and gives the tests their clock and their view search.
 * launch keeps the activity in a static field and returns it on later calls without launching
 * again. step sleeps real time for background threads and idles the main looper by as much.
 * dialogWith and find search shown dialogs' view trees by text prefix.
 */
package com.daltatix.beefactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.display.controller.AdController;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.AdServer;

/**
 * The app as the tests use it: launched once per test JVM against the stub server, with the ad
 * configuration downloaded and the platforms loaded.
 */
public class TestApp
{
    private static RunnerActivity activity = null;

    public static RunnerActivity launch() throws Exception
    {
        if (activity == null) {
            AdServer.start();
            activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
            // Waits at most 200 steps of 50 ms, ten seconds, for instance 8, then goes on even if
            // it never appears.
            for (int i = 0; i < 200 && AdController.getInstance().findInstance(8) == null; i++) {
                step(50);
            }
            // One more step lets work queued after the configuration arrives run before the
            // activity is handed out.
            step(50);
        }
        return activity;
    }

    /** Lets the app's threads and the main looper run for ms milliseconds. */
    public static void step(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The showing dialog that has a view with this text, or null. */
    public static Dialog dialogWith(String text)
    {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static View find(View view, String text)
    {
        // Matches by prefix, so "Close" would also find "Closed"; the tree is searched depth first
        // and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
