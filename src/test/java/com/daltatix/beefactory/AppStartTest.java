/*
 * Checks, under Robolectric, what launching RunnerActivity against AdServer leaves behind: the
 * runner flag, the shared activity references, the parsed ad settings, the SDK flags and the log
 * bodies the server kept. Every test goes through TestApp.launch, which launches only while its
 * kept activity is null, so a test may see lists that earlier ones filled. logged reads
 * AdServer.logs under its lock, and waitForLog polls it through TestApp.step so the app's threads
 * and main looper keep running meanwhile.
 */
package com.daltatix.beefactory;

import static com.daltatix.beefactory.TestApp.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ads.display.controller.AdController;
import com.ads.display.event.EventReporter;
import com.ads.display.model.AdKind;
import com.ads.display.report.ReportInfo;
import com.ads.display.report.ReportSaver;
import com.config.AppConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.sdk.AdApi;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AdServer;

/**
 * The app's start: the runner, the SDK, the ad configuration and the start-up reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    /**
     * True when any kept body contains part as plain text; it locks the same list the server's
     * handler locks while adding a body on its own thread.
     */
    private static boolean logged(String part)
    {
        synchronized (AdServer.logs) {
            return AdServer.logs.stream().anyMatch(body -> body.contains(part));
        }
    }

    /**
     * Tries at most 100 times with 50 ms steps, about five seconds, and returns without failing on
     * timeout, so the caller's assertion decides.
     */
    private static void waitForLog(String part) throws InterruptedException
    {
        for (int i = 0; i < 100 && !logged(part); i++) {
            step(50);
        }
    }

    @Test
    public void launchStartsTheSdkWithTheServersConfiguration() throws Exception
    {
        RunnerActivity activity = TestApp.launch();
        assertTrue(RunnerJNILib.initialized);
        assertSame(activity, RunnerActivity.CurrentActivity);
        assertSame(activity, AdApi.activ);
        // findInstance only finds entries once the served configuration is parsed, which launch
        // waits for by polling instance 8.
        assertEquals(AdKind.Type.Video, AdController.getInstance().findInstance(21).kind);
        assertEquals(30, AdApi.next_show_time);
        assertEquals("on", AdApi.isloading);
        assertEquals("FLURRY_API_KEY", FlurryAgent.apiKey);
        assertTrue(FacebookSdk.initialized && AppEventsLogger.activated);
    }

    @Test
    public void startUpReportsReachTheLogServer() throws Exception
    {
        TestApp.launch();
        waitForLog("user_status_log");
        waitForLog("game_status_log");
        waitForLog("report_log");
        // Each part may match a different body; the quoted forms match JSON fields only as the
        // bodies spell them, with no spaces.
        assertTrue(logged("\"type\":1") && logged("\"package\":\"com.daltatix.beefactory\"") && logged("\"channel\":\"231\""));
    }

    @Test
    public void reportKeptWhileTheServerRefusesItIsSentByALaterFlush() throws Exception
    {
        RunnerActivity activity = TestApp.launch();
        ReportInfo info = new ReportInfo();
        // Type 7 sets this report apart from the start-up reports, whose bodies the test above
        // expects to carry type 1.
        info.setType(7);
        info.setDateText("later");
        // The report is saved while these domains are in force, and after a one-second step no
        // body with type 7 may have been logged.
        AppConfig.getInstance().setDomains("ad.studio.example", "game.studio.example/down", "add.studio.example");
        ReportSaver.save(activity, info);
        step(1000);
        assertFalse(logged("\"type\":7"));

        // configureDomains runs before flush, so the flush sends with the domains it sets and not
        // those set above; the kept report is then expected.
        com.ads.display.AnalyticsSetup.configureDomains();
        EventReporter.flush();
        waitForLog("\"type\":7");
        assertTrue(logged("\"type\":7"));
    }

    @Test
    public void videoPollerTellsTheGameAVideoIsReady() throws Exception
    {
        TestApp.launch();
        // Tries at most 400 times with 50 ms steps, about 20 seconds, and stops once
        // RunnerJNILib.events holds an event of that type.
        for (int i = 0; i < 400 && RunnerJNILib.events.stream().noneMatch(e -> "mopub_reward_loaded".equals(e.get("type"))); i++) {
            step(50);
        }
        assertTrue(AdApi.checkVideoIsReadyToPlay());
        // Index 0 is read, so these checks hold only while the reward-loaded event is the first
        // the game received in this JVM.
        assertEquals(1.0, RunnerJNILib.events.get(0).get("value"));
        assertEquals("mopub_reward_loaded", RunnerJNILib.events.get(0).get("type"));
    }
}
