/*
 * Sends Facebook App Events for ad shows and clicks, purchases and three retention measures, and
 * keeps each measure in its own SharedPreferences file. init stores the Activity context, then
 * goes through the UI thread and a short-lived worker thread to post message 10001 to a
 * main-looper Handler. That handler initializes the SDK, activates the app and runs
 * trackActiveUser, trackLogin and trackContinuousLogin in that order. Every method shares the
 * static context and an AppEventsLogger built from it on first use, so init has to run before any
 * of them.
 */
package com.app.fb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Calendar;
import java.util.Date;

public class FbLogger {
    /**
     * Set only by init. The trackers read SharedPreferences through it and the event methods pass
     * it to AppEventsLogger.newLogger.
     */
    private static Context context = null;
    /**
     * Built on the first call that needs it, then reused by all event methods and never reset.
     */
    private static AppEventsLogger logger = null;
    private static boolean loginContinueRewarded = false;
    /**
     * Checked by each event and tracking method except logCharge. Nothing in this class assigns it
     * after initialization, so it stays true.
     */
    private static Boolean enabled = true;

    /**
     * ctx is cast to Activity, so any other Context throws ClassCastException. The SDK setup runs
     * later, on the main thread, after the worker posts message 10001. init itself returns before
     * that happens.
     */
    public static void init(Context ctx) {
        context = ctx;
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        // 10001 is the only code the handler acts on, and it is handled on the
                        // main looper whichever thread sends it.
                        handler.sendEmptyMessage(10001);
                    }
                }.start();
            }
        });
    }

    // Initializes the Facebook SDK on the main thread and runs the startup tracking
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    Log.i("Logger", "fb统计初始化");
                    // The SDK is initialized and the app activated before the trackers run,
                    // because each tracker may log an event.
                    FacebookSdk.sdkInitialize(context.getApplicationContext());
                    AppEventsLogger.activateApp(context.getApplicationContext());
                    trackActiveUser();
                    trackLogin();
                    trackContinuousLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Video-button and ad clicks all share the event name click_log, and the type parameter tells
     * them apart.
     */
    public static void clickVideoButton(String position) {
        if (enabled) {
            Log.e("Logger", "click_video_button --> position=" + position);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle params = new Bundle();
            params.putString("position", position);
            params.putString("type", "click_video_button");
            logger.logEvent("click_log", params);
        }
    }

    public static void logVideoAdClick(String position, String adType, String adName) {
        if (enabled) {
            Log.e("Logger", "click_video_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_name", adName);
            params.putString("position", position);
            params.putString("type", "click_video_ad");
            logger.logEvent("click_log", params);
        }
    }

    public static void logFullAdClick(String position, String adType, String adName) {
        if (enabled) {
            Log.e("Logger", "click_full_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_name", adName);
            params.putString("position", position);
            params.putString("type", "click_full_ad");
            logger.logEvent("click_log", params);
        }
    }

    /**
     * level is sent as text under the position key, so level 3 arrives as position "3". The video
     * and banner variants below differ only in the event name.
     */
    public static void logFullAdShow(String adName, int level) {
        if (enabled) {
            Log.i("Logger", "FbSdk展示插屏");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle param = new Bundle();
            param.putString("ad_name", adName);
            param.putString("position", String.valueOf(level));
            logger.logEvent("show_full_ad", param);
        }
    }

    public static void logVideoAdShow(String adName, int level) {
        if (enabled) {
            Log.i("Logger", "FbSdk展示视频");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle param = new Bundle();
            param.putString("ad_name", adName);
            param.putString("position", String.valueOf(level));
            logger.logEvent("show_video_ad", param);
        }
    }

    public static void logBannerAdShow(String adName, int level) {
        if (enabled) {
            Log.i("Logger", "FbSdk展示Banner");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            Bundle param = new Bundle();
            param.putString("ad_name", adName);
            param.putString("position", String.valueOf(level));
            logger.logEvent("show_banner_ad", param);
        }
    }

    /**
     * Runs even when enabled is false, and goodsId is sent under the android_id parameter.
     */
    public static void logCharge(String goodsId) {
        Log.e("Logger", "conncet country");

        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        Bundle param = new Bundle();
        param.putString("android_id", goodsId);
        logger.logEvent("charge_log", param);

    }

    /**
     * Counts calendar days the app is opened during the six days after the first run and logs
     * login_<n>day for the nth such day. Example: first run on day 0, then an opening on day 1
     * gives diff 1 and lastToNow 1, so the count goes from 0 to 1 and login_1day is sent. A second
     * opening on day 1 gives lastToNow 0 and does nothing. From day 7 on, diff is over 6 and
     * nothing is logged.
     */
    public static void trackLogin() {
        if (enabled) {
            Log.e("Logger", "loginTimes");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }
            SharedPreferences login_share = context.getSharedPreferences("user_login_files", Context.MODE_PRIVATE);
            long firstStart = login_share.getLong("user_first_login_time", 0);
            long currentTime = System.currentTimeMillis();
            // A stored 0 marks the first run, when the first and last times are both set to now.
            if (firstStart == 0) {
                login_share.edit().putLong("user_first_login_time", currentTime).commit();
                login_share.edit().putLong("user_last_login_time", currentTime).commit();
            } else {
                Date firstStartDate = new Date(firstStart);
                Date currentTimeDate = new Date();
                long diff = daysBetween(firstStartDate, currentTimeDate);
                if (diff > 0 && diff <= 6) {
                    long lastTime = login_share.getLong("user_last_login_time", 0);
                    Date lastTimeDate = new Date(lastTime);
                    long lastToNow = daysBetween(lastTimeDate, currentTimeDate);
                    // Compares with the last counted day, so the counter rises at most once per
                    // calendar day.
                    if (lastToNow > 0) {
                        String key = "login_day_key";
                        int count = login_share.getInt(key, 0);
                        login_share.edit().putLong("user_last_login_time", System.currentTimeMillis()).commit();
                        // Pre-increment, so the stored count and the key built next both use the
                        // new value.
                        login_share.edit().putInt(key, ++count).commit();
                        String loginKey = "login_" + count + "day";
                        boolean loginCompleted = login_share.getBoolean(loginKey, false);
                        // The flag is set right after sending, so each login_<n>day key goes out
                        // at most once.
                        if (!loginCompleted) {
                            Bundle param = new Bundle();
                            param.putString("type", loginKey);
                            logger.logEvent("login_log", param);
                            login_share.edit().putBoolean(loginKey, true).commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs logincontinue_3day once the app has been opened on three consecutive calendar days.
     * Example: the first run stores the time, the next day gives diff 1 and count 1, and the day
     * after gives count 2 and sends the event. Two openings on one day give diff 0 and change
     * nothing.
     */
    public static void trackContinuousLogin() {
        if (enabled) {
            Log.e("Logger", "loginThreeTimes");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }

            SharedPreferences login_share = context.getSharedPreferences("user_logincontinue_files", Context.MODE_PRIVATE);
            long lastTime = login_share.getLong("user_last_logincontinue_time", 0);
            long currentTime = System.currentTimeMillis();
            if (lastTime == 0) {
                Log.i("Logger", "1天");
                login_share.edit().putLong("user_last_logincontinue_time", currentTime).commit();
            } else {
                Date lastTimeDate = new Date(lastTime);
                Date currentTimeDate = new Date();
                long diff = daysBetween(lastTimeDate, currentTimeDate);
                // Only an opening exactly one calendar day after the stored one extends the streak
                // and moves the stored time forward.
                if (diff == 1) {
                    String key = "logincontinue_day_key";
                    int count = login_share.getInt(key, 0);
                    login_share.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
                    login_share.edit().putInt(key, ++count).commit();
                    // Evaluated left to right as int addition, so a count of 2 logs 3 before the
                    // suffix.
                    Log.i("Logger", count + 1 + "天");
                    if (count == 2) {
                        // ++count makes the local value 3 for the key while the stored count stays
                        // 2. The next streak day stores 3 and skips this block.
                        String continueKey = "logincontinue_" + ++count + "day";
                        loginContinueRewarded = login_share.getBoolean(continueKey, false);
                        if (!loginContinueRewarded) {
                            Bundle param = new Bundle();
                            param.putString("type", continueKey);
                            logger.logEvent("logincontinue_log", param);
                            login_share.edit().putBoolean(continueKey, true).commit();
                            // sendsuc stays true from here on, which blocks the reset branch below
                            // for good.
                            login_share.edit().putBoolean("sendsuc", true).commit();
                        }
                    }
                } else if (diff != 0) {
                    // The streak was broken: start counting again unless the event was already sent
                    boolean sendsuc = login_share.getBoolean("sendsuc", false);
                    // A diff of 2 or more reaches this branch, and so does a negative diff after
                    // the clock moves back. The stored time moves to now, so the next streak is
                    // measured from this opening.
                    if (!sendsuc) {
                        Log.i("Logger", "1天");
                        String key = "logincontinue_day_key";
                        login_share.edit().putInt(key, 0).commit();
                        login_share.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();

                    }
                }
            }
        }
    }

    /**
     * Logs active_user with a day bucket measured from the first-run time, which is stored once
     * and never moved. diff 1 to 6 gives day2 to day7, and anything over 6 gives day7+. Each
     * bucket is sent at most once, and diff 0 or a negative diff sends nothing.
     */
    public static void trackActiveUser() {
        if (enabled) {
            Log.e("Logger", "activeUser");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(context);
            }

            SharedPreferences prefs = context.getSharedPreferences("facebook_file", Context.MODE_PRIVATE);
            long oldTime = prefs.getLong("facebook_login_time", 0);
            if (oldTime == 0) {
                prefs.edit().putLong("facebook_login_time", System.currentTimeMillis()).commit();
            } else {
                boolean completed = false;
                String loginKey = "";

                Date firstStartDate = new Date(oldTime);
                Date currentTimeDate = new Date();
                long diff = daysBetween(firstStartDate, currentTimeDate);
                if (diff > 0 && diff <= 6) {
                    // Pre-increment counts the first-run day as day1, so diff 1 becomes day2 and
                    // diff 6 becomes day7.
                    loginKey = "day" + ++diff;
                    completed = prefs.getBoolean(loginKey, false);
                    if (!completed) {
                        Bundle param = new Bundle();
                        param.putString("type", loginKey);
                        logger.logEvent("active_user", param);
                        prefs.edit().putBoolean(loginKey, true).commit();
                    }
                } else if (diff > 6) {
                    loginKey = "day7+";
                    completed = prefs.getBoolean(loginKey, false);
                    if (!completed) {
                        Bundle param = new Bundle();
                        param.putString("type", loginKey);
                        logger.logEvent("active_user", param);
                        prefs.edit().putBoolean(loginKey, true).commit();
                    }
                }
            }
        }
    }

    // Calendar days from startDate to endDate, accounting for leap years
    public static int daysBetween(Date startDate, Date endDate) {
        // Calendar.getInstance() uses the default time zone and ignores time of day, so 23:59 on
        // one day to 00:01 the next gives 1.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        int startDay = startCal.get(Calendar.DAY_OF_YEAR);
        int endDay = endCal.get(Calendar.DAY_OF_YEAR);
        int days = 0;
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);
        if (startYear != endYear) {

            // Adds the full length of each year from startDate's year up to, but not including,
            // endDate's year, then the day-of-year difference. Example: from day 365 of a non-leap
            // year to day 1 of the next gives 365 + (1 − 365) = 1.
            for (int i = startYear; i < endYear; i++) {
                // Gregorian rule: 2000 and 2024 add 366 days, while 1900 and 2023 add 365.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    days += 366;
                } else {
                    days += 365;
                }
            }

            days += endDay - startDay;
        } else {
            days = endDay - startDay;
        }
        // Negative when endDate falls on an earlier calendar day than startDate.
        return days;
    }
}
