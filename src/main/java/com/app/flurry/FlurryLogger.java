/*
 * Reports game, ad and retention events to Flurry, each as an event name with a String-to-String
 * map passed to EventReporter. init stores the context every event method uses and builds the
 * Flurry agent with the flurryApiKey manifest meta-data value. enabled starts false, so gated
 * events are dropped until setEnabled(true) is called. loadMcc fills the public mcc field either
 * straight from the SIM operator or, through a main-looper Handler, from a server request on a
 * worker thread. logCheck and logControl send without checking enabled.
 */
package com.app.flurry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.analytics.flurry.core.EventReporter;
import com.config.AppConfig;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlurryLogger {
    private static Context context = null;
    /**
     * Empty until loadMcc sets it. On the server path it is written from a worker thread, so it
     * can change after loadMcc returns.
     */
    public static String mcc = "";
    public static boolean ready = false;
    /**
     * Set only when the SIM reports an operator; the server path leaves it unchanged.
     */
    public static boolean mccAvailable = false;
    /**
     * Boxed flag, false by default, and setEnabled is its only writer.
     */
    private static Boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        FlurryLogger.enabled = enabled;
    }

    public static void init(Context ctx) {
        // context is assigned before the metadata lookup, so the event methods still have a
        // context when NameNotFoundException stops the agent from being built.
        context = ctx;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String flurryApiKey = appInfo.metaData.getString("flurryApiKey");
            Log.i("FlurryHelper", "flurryApiKey:" + flurryApiKey);
            new FlurryAgent.Builder().
                    withLogEnabled(true).
                    withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                            Log.i("FlurryHelper", "onSessionStarted");
                        }
                    }).
                    build(ctx, flurryApiKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    // Uses the SIM operator if present, otherwise asks the server for it
    public static void loadMcc(Context context) {
        // Uses its own context argument rather than the stored one, and does nothing while enabled
        // is false.
        if (enabled) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives MCC followed by MNC, so in this branch mcc holds both codes.
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || "".equals(simOperator)) {
                Message msg = new Message();
                msg.what = 1;
                // Message 1 is the only code the handler acts on.
                handler.sendMessage(msg);
            } else {
                mcc = simOperator;
                Log.i("Logger", "mcc:" + mcc);
                mccAvailable = true;
            }
        }
    }

    /**
     * Runs on the main looper and only starts a worker thread, which keeps the network request off
     * the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String result = EventReporter.request(AppConfig.getInstance().getMccUrl(), "");
                                JSONObject response = new JSONObject(result);
                                int status = response.getInt("status");
                                // Only status 1 replaces mcc with the data field. Any other status
                                // leaves the earlier value, which is the empty string if nothing
                                // set it.
                                if (status == 1) {
                                    mcc = response.getString("data");
                                }
                                Log.i("Logger", "ipmcc:" + mcc);
                            } catch (JSONException e) {
                                // A malformed response is printed and dropped, and mcc keeps its
                                // value.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
            }
        }
    };

    public static void logErrorAd(String adName, String error) {
        if (enabled) {
            Map<String, String> map_ad = new HashMap<>();
            map_ad.put("ad_name", adName);
            map_ad.put("error", error);
            EventReporter.getInstance().logEvent(context, "error_ad", map_ad);
        }
    }

    /**
     * Integers become text because the map is String to String. logClickAd sends the same keys
     * under click_ad_log.
     */
    public static void logShowAd(String adName, String adType, int position, int level) {
        if (enabled) {
            Map<String, String> map_ad = new HashMap<String, String>();
            map_ad.put("ad_name", adName);
            map_ad.put("ad_type", adType);
            map_ad.put("position", String.valueOf(position));
            map_ad.put("level", String.valueOf(level));
            Log.e("showAd", "showAd");
            EventReporter.getInstance().logEvent(context, "show_ad_log", map_ad);
        }
    }

    public static void logClickAd(String adName, String adType, int position, int level) {
        if (enabled) {
            Map<String, String> map_ad = new HashMap<String, String>();
            map_ad.put("ad_name", adName);
            map_ad.put("ad_type", adType);
            map_ad.put("position", String.valueOf(position));
            map_ad.put("level", String.valueOf(level));
            Log.e("showAd", "clickAd");
            EventReporter.getInstance().logEvent(context, "click_ad_log", map_ad);
        }
    }

    public static void logFailedAd(String adName, String adType) {
        if (enabled) {
            Map<String, String> map_ad = new HashMap<String, String>();
            map_ad.put("ad_name", adName);
            map_ad.put("ad_type", adType);
            Log.e("showAd", "failAd");
            EventReporter.getInstance().logEvent(context, "failed_ad_log", map_ad);
        }
    }

    /**
     * errList must be non-null.
     */
    public static void logShowFailed(int errType, int position, JSONArray errList) {
        if (enabled) {
            Map<String, String> map_failed = new HashMap<String, String>();
            map_failed.put("errtype", String.valueOf(errType));
            map_failed.put("position", String.valueOf(position));
            // The array is sent as its JSON text, so [1,2] becomes "[1,2]".
            map_failed.put("error_info", errList.toString());
            Log.e("showAd", "failShowAd");
            EventReporter.getInstance().logEvent(context, "show_failed_log", map_failed);
        }
    }

    public static void logLevel(String car, int point, int n2o, int level) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("car", car);
            map_level.put("point", String.valueOf(point));
            map_level.put("n2o", String.valueOf(n2o));
            map_level.put("level", String.valueOf(level));
            EventReporter.getInstance().logEvent(context, "level_log", map_level);
        }
    }

    /**
     * remain goes out under position and goodsType under level, so reports see those keys.
     * logConsumeGoods uses the same mapping.
     */
    public static void logGetGoods(String name, int count, int remain, int goodsType) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", name);
            map_level.put("amount", String.valueOf(count));
            map_level.put("position", String.valueOf(remain));
            map_level.put("level", String.valueOf(goodsType));
            EventReporter.getInstance().logEvent(context, "get_goods_log", map_level);
        }
    }

    public static void logConsumeGoods(String name, int count, int remain, int goodsType) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", name);
            map_level.put("amount", String.valueOf(count));
            map_level.put("position", String.valueOf(remain));
            map_level.put("level", String.valueOf(goodsType));
            EventReporter.getInstance().logEvent(context, "consume_goods_log", map_level);
        }
    }

    /**
     * buttonId is sent under the position key.
     */
    public static void logButton(String buttonName, int buttonId) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", buttonName);
            map_level.put("position", String.valueOf(buttonId));
            EventReporter.getInstance().logEvent(context, "button_log", map_level);
        }
    }

    /**
     * Called by logActiveUser with the gap in days.
     */
    public static void logReflow(int days) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("day", String.valueOf(days));
            EventReporter.getInstance().logEvent(context, "reflow_log", map_level);
        }
    }

    /**
     * genre is reported as user_level.
     */
    public static void logUser(String car, int genre) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("car", car);
            map_level.put("user_level", String.valueOf(genre));
            EventReporter.getInstance().logEvent(context, "user_log", map_level);
        }
    }

    // Reports a returning user after an absence of three or more days
    public static void logActiveUser() {
        // The first call only stores the time. Example: a previous call on day 10 and this one on
        // day 14 give diff 4, so reflow_log goes out with day 4; a gap of 2 sends nothing.
        if (enabled) {
            Log.e("Logger", "activeUser");

            SharedPreferences flurry = context.getSharedPreferences("flurry_files", Context.MODE_PRIVATE);
            long oldTime = flurry.getLong("flurry_login_time", 0);
            if (oldTime > 0) {
                int diff = daysBetween(new Date(oldTime), new Date());
                if (diff >= 3) {
                    logReflow(diff);
                }
            }
            // Refreshed on each enabled call, so gaps are measured from the previous call, not
            // from the first.
            flurry.edit().putLong("flurry_login_time", System.currentTimeMillis()).commit();
        }
    }

    /**
     * Sent regardless of enabled, with goodsName under android_id.
     */
    public static void logCheck(String goodsName) {
        Map<String, String> map_level = new HashMap<String, String>();
        map_level.put("android_id", goodsName);
        EventReporter.getInstance().logEvent(context, "check_log", map_level);

    }

    /**
     * Also sent regardless of enabled. fragment goes out as level, and keyCount and touchCount as
     * the two percent fields.
     */
    public static void logControl(int fragment, String keyCount, String touchCount) {
        Map<String, String> map_level = new HashMap<String, String>();
        map_level.put("level", String.valueOf(fragment));
        map_level.put("gravite_percent", keyCount);
        map_level.put("gesture_percent", touchCount);
        EventReporter.getInstance().logEvent(context, "control_log", map_level);

    }

    // Calendar days from startDate to endDate, accounting for leap years
    public static int daysBetween(Date startDate, Date endDate) {
        // Same calculation as FbLogger.daysBetween: default time zone, time of day ignored, and
        // negative when endDate is on an earlier day.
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
                // Example: 2000 counts 366 days, while 1900 counts 365.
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
        return days;
    }
}
