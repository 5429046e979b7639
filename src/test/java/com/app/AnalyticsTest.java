/*
 * Robolectric tests of the analytics paths: game logs from AdApi, FbLogger, FlurryLogger and
 * TenjinExt. They are checked through the stub SDKs' recorded event and call lists and through the
 * log bodies the stub AdServer receives. setUp picks channel "03" before launch, forces Flurry on
 * and clears both event lists, so each test sees only its own events. Day-based tests seed the
 * relevant SharedPreferences file with times a whole number of DAYs in the past before calling the
 * tracker.
 */
package com.app;

import static com.daltatix.beefactory.TestApp.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ads.display.AdManager;
import com.ads.display.AnalyticsSetup;
import com.app.fb.FbLogger;
import com.app.flurry.FlurryLogger;
import com.daltatix.beefactory.RunnerActivity;
import com.daltatix.beefactory.TenjinExt;
import com.daltatix.beefactory.TestApp;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.sdk.AdApi;
import com.tenjin.android.TenjinSDK;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AdServer;

/**
 * Game logs, Facebook, Flurry and Tenjin, with the app in channel mode "03", which turns Flurry on.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
    /**
     * This is one day in milliseconds, used to backdate stored times such as now - 3 * DAY. The
     * long type keeps that arithmetic in the same type as currentTimeMillis.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private RunnerActivity activity;

    @Before
    public void setUp() throws Exception
    {
        // The channel is set before launch so that startup already sees it.
        AdManager.channelMode = "03";
        activity = TestApp.launch();
        FlurryLogger.setEnabled(true);
        AppEventsLogger.events.clear();
        FlurryAgent.events.clear();
    }

    private SharedPreferences prefs(String name)
    {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void gameLogsReachFlurryAndTheLogServer() throws Exception
    {
        // Flurry events print their parameters with keys in alphabetical order. The server bodies
        // keep the order the code added fields, with userControl's percentages staying strings.
        // For example, gotoGameLevels("bee", 10, 2, 3) becomes car bee, point 10, n2o 2 and level
        // 3.
        AdApi.gotoGameLevels("bee", 10, 2, 3);
        AdApi.getGoods("honey", 5, 1, 2);
        AdApi.consumeGoods("honey", 1, 4, 2);
        AdApi.buttonClick("play", 7);
        AdApi.userCar("queen", 4);
        AdApi.userControl(3, "40", "60");
        assertEquals(Arrays.asList(
                "level_log {car=bee, level=3, n2o=2, point=10}",
                "get_goods_log {amount=5, level=2, name=honey, position=1}",
                "consume_goods_log {amount=1, level=2, name=honey, position=4}",
                "button_log {name=play, position=7}",
                "user_log {car=queen, user_level=4}",
                "control_log {gesture_percent=60, gravite_percent=40, level=3}"), FlurryAgent.events);
        String[] bodies = {"{\"level_log\":{\"car\":\"bee\",\"point\":10,\"n2o\":2,\"level\":3}}",
                "{\"get_goods_log\":{\"name\":\"honey\",\"amount\":5,\"position\":1,\"level\":2}}",
                "{\"consume_goods_log\":{\"name\":\"honey\",\"amount\":1,\"position\":4,\"level\":2}}",
                "{\"button_log\":{\"name\":\"play\",\"position\":7}}",
                "{\"user_log\":{\"car\":\"queen\",\"user_level\":4}}",
                "{\"control_log\":{\"level\":3,\"gravite_percent\":\"40\",\"gesture_percent\":\"60\"}}"};
        // Logs reach the server asynchronously, so each body is polled for up to 100 steps of 20
        // ms before the assertion.
        for (String body : bodies) {
            for (int i = 0; i < 100 && !AdServer.logs.contains(body); i++) {
                step(20);
            }
            assertTrue(body, AdServer.logs.contains(body));
        }
    }

    @Test
    public void facebookEventsCarryTheirParameters()
    {
        // Each call becomes one AppEventsLogger entry in call order, with its parameters printed
        // as key=value after the event name.
        FbLogger.clickVideoButton("21");
        FbLogger.logVideoAdClick("21", "Video", "Admob");
        FbLogger.logFullAdClick("10", "AD", "Admob");
        FbLogger.logFullAdShow("Admob", 10);
        FbLogger.logVideoAdShow("Admob", 21);
        FbLogger.logBannerAdShow("Admob", 8);
        FbLogger.logCharge("coins");
        assertEquals(Arrays.asList("click_log position=21 type=click_video_button",
                "click_log ad_name=Admob ad_type=Video position=21 type=click_video_ad",
                "click_log ad_name=Admob ad_type=AD position=10 type=click_full_ad",
                "show_full_ad ad_name=Admob position=10",
                "show_video_ad ad_name=Admob position=21",
                "show_banner_ad ad_name=Admob position=8",
                "charge_log android_id=coins"), AppEventsLogger.events);
    }

    @Test
    public void facebookCountsDaysOfUseOncePerDay()
    {
        long now = System.currentTimeMillis();
        // The first login was 3 days ago, the last one yesterday, and the counter is 1. The first
        // trackLogin that day logs login_2day, and the second call the same day logs nothing.
        prefs("user_login_files").edit().putLong("user_first_login_time", now - 3 * DAY)
                .putLong("user_last_login_time", now - DAY).putInt("login_day_key", 1).commit();
        FbLogger.trackLogin();
        FbLogger.trackLogin();
        assertEquals(Arrays.asList("login_log type=login_2day"), AppEventsLogger.events);
    }

    @Test
    public void facebookStreakFiresOnTheThirdDayAndResetsOnAGap()
    {
        SharedPreferences streak = prefs("user_logincontinue_files");
        // The last streak day was yesterday with counter 1, so today continues the streak and logs
        // logincontinue_3day.
        streak.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis() - DAY).putInt("logincontinue_day_key", 1).commit();
        FbLogger.trackContinuousLogin();
        assertEquals(Arrays.asList("logincontinue_log type=logincontinue_3day"), AppEventsLogger.events);

        // A gap of 3 days breaks the streak, and the counter is reset to 0.
        streak.edit().clear().putLong("user_last_logincontinue_time", System.currentTimeMillis() - 3 * DAY).putInt("logincontinue_day_key", 1).commit();
        FbLogger.trackContinuousLogin();
        assertEquals(0, streak.getInt("logincontinue_day_key", -1));
    }

    @Test
    public void facebookActiveUserDays()
    {
        SharedPreferences active = prefs("facebook_file");
        // A login 2 days back logs day3 and one 10 days back logs day7+. The call right after logs
        // nothing, so each gap is counted only once.
        active.edit().putLong("facebook_login_time", System.currentTimeMillis() - 2 * DAY).commit();
        FbLogger.trackActiveUser();
        active.edit().putLong("facebook_login_time", System.currentTimeMillis() - 10 * DAY).commit();
        FbLogger.trackActiveUser();
        FbLogger.trackActiveUser();
        assertEquals(Arrays.asList("active_user type=day3", "active_user type=day7+"), AppEventsLogger.events);
    }

    @Test
    public void daysBetweenCountsAcrossYearEnds()
    {
        // Days are counted between calendar dates, not elapsed hours. The last hour of one year to
        // the first hours of the next is 1 day, leap year start to next year start is 366, and two
        // year starts two years apart give 365 + 366 = 731. GregorianCalendar months start at 0.
        GregorianCalendar lastOf2024 = new GregorianCalendar(2024, 11, 31, 23, 0);
        GregorianCalendar firstOf2025 = new GregorianCalendar(2025, 0, 1, 1, 0);
        assertEquals(1, FbLogger.daysBetween(lastOf2024.getTime(), firstOf2025.getTime()));
        assertEquals(366, FlurryLogger.daysBetween(new GregorianCalendar(2024, 0, 1).getTime(), firstOf2025.getTime()));
        assertEquals(731, FbLogger.daysBetween(new GregorianCalendar(2023, 0, 1).getTime(), firstOf2025.getTime()));
    }

    @Test
    public void flurrySendsOnlyWhenEnabledAndReportsAReturnAfterThreeDays()
    {
        // While Flurry is disabled, logButton records nothing but logCheck is recorded anyway. A
        // saved login 4 days back logs reflow_log with day 4 once, and the repeat call logs
        // nothing.
        FlurryLogger.setEnabled(false);
        FlurryLogger.logButton("play", 1);
        FlurryLogger.logCheck("id");
        FlurryLogger.setEnabled(true);
        prefs("flurry_files").edit().putLong("flurry_login_time", System.currentTimeMillis() - 4 * DAY).commit();
        FlurryLogger.logActiveUser();
        FlurryLogger.logActiveUser();
        assertEquals(Arrays.asList("check_log {android_id=id}", "reflow_log {day=4}"), FlurryAgent.events);
    }

    @Test
    public void mccComesFromTheSimElseFromTheServer() throws Exception
    {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A non-empty SIM operator string is taken whole as the mcc.
        shadowOf(telephony).setSimOperator("46001");
        FlurryLogger.loadMcc(activity);
        assertEquals("46001", FlurryLogger.mcc);

        shadowOf(telephony).setSimOperator("");
        // mcc is cleared so the poll below waits for the server's answer instead of keeping the
        // SIM value from above. The stub server answers 310.
        FlurryLogger.mcc = "";
        FlurryLogger.loadMcc(activity);
        for (int i = 0; i < 100 && FlurryLogger.mcc.isEmpty(); i++) {
            step(20);
        }
        assertEquals("310", FlurryLogger.mcc);
    }

    @Test
    public void onlyChannelThreeTurnsFlurryOnAndSixIsTheSixChannel()
    {
        // Flurry is switched off first, because setUp turned it on. initAnalytics reads
        // channelMode on each call: "06" marks the six channel and leaves Flurry off, while "03"
        // turns Flurry on.
        FlurryLogger.setEnabled(false);
        AdManager.channelMode = "06";
        AnalyticsSetup.initAnalytics(activity);
        assertTrue(AnalyticsSetup.getInstance().isSixChannel());
        FlurryLogger.logButton("play", 1);
        assertTrue(FlurryAgent.events.isEmpty());

        AdManager.channelMode = "03";
        AnalyticsSetup.initAnalytics(activity);
        assertFalse(AnalyticsSetup.getInstance().isSixChannel());
        FlurryLogger.logButton("play", 1);
        assertEquals(Arrays.asList("button_log {name=play, position=1}"), FlurryAgent.events);
    }

    @Test
    public void tenjinCallsReachTheSdkAndResumeReconnectsAfterInit()
    {
        // An onResume before Tenjin_Init reaches no SDK. After init, each call goes through
        // prefixed with the key, and a later onResume reconnects.
        TenjinExt tenjin = new TenjinExt();
        tenjin.onResume();
        tenjin.Tenjin_Init("KEY");
        tenjin.Tenjin_Event("level_up");
        tenjin.Tenjin_IAP("coins", "USD", "0.99", 0.99);
        tenjin.onResume();
        assertEquals(Arrays.asList("KEY: connect", "KEY: event level_up", "KEY: transaction coins 1 x 0.99 USD", "KEY: connect"), TenjinSDK.calls);
    }
}
