package com.app.flurry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

/**
 * Flurry reporting through EventReporter. enabled starts false and only setEnabled changes it, so
 * most methods do nothing until setEnabled(true).
 */
public class FlurryLogger {
    private static Context context = null;
    public static String mcc = "";
    public static boolean ready = false;
    public static boolean mccAvailable = false;
    private static Boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        FlurryLogger.enabled = enabled;
    }

    /**
     * Reads the Flurry key from the manifest meta-data entry flurryApiKey. Only a missing package
     * is caught.
     */
    public static void init(Context ctx) {
        context = ctx;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String flurryApiKey = appInfo.metaData.getString("flurryApiKey");
            Log.i("FlurryHelper", "flurryApiKey:" + flurryApiKey);
            // withLogEnabled(true) turns on the agent's own logging. The listener only logs
            // session starts.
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
        if (enabled) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the operator's MCC+MNC digits, so mcc holds both codes, not
            // the country code alone. It is empty without a usable SIM.
            String IMSI = telephonyManager.getSimOperator();
            if (IMSI == null || "".equals(IMSI)) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                mcc = IMSI;
                Log.i("Logger", "mcc:" + mcc);
                // mccAvailable is set only on this path. The server lookup updates mcc but leaves
                // this flag as it was.
                mccAvailable = true;
            }
        }
    }

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The handler runs on the main looper, so the HTTP request moves to a new
                    // thread. Network calls on the main thread throw NetworkOnMainThreadException.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String result = EventReporter.request(AppConfig.getInstance().getMccUrl(), "");
                                JSONObject onResult = new JSONObject(result);
                                int status = onResult.getInt("status");
                                // Any status other than 1 leaves mcc unchanged, which is empty
                                // unless it was set earlier.
                                if (status == 1) {
                                    mcc = onResult.getString("data");
                                }
                                Log.i("Logger", "ipmcc:" + mcc);
                            } catch (JSONException e) {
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
     * errList must be non-null. showLimitCount is sent under the key position.
     */
    public static void logShowFailed(int errType, int showLimitCount, JSONArray errList) {
        if (enabled) {
            Map<String, String> map_failed = new HashMap<String, String>();
            map_failed.put("errtype", String.valueOf(errType));
            map_failed.put("position", String.valueOf(showLimitCount));
            map_failed.put("error_info", errList.toString());
            Log.e("showAd", "failShowAd");
            EventReporter.getInstance().logEvent(context, "show_failed_log", map_failed);
        }
    }

    /**
     * The parameter names differ from the event keys: goodsName goes under car, goodsAmount under
     * point, and stageId under n2o.
     */
    public static void logLevel(String goodsName, int goodsAmount, int stageId, int level) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("car", goodsName);
            map_level.put("point", String.valueOf(goodsAmount));
            map_level.put("n2o", String.valueOf(stageId));
            map_level.put("level", String.valueOf(level));
            EventReporter.getInstance().logEvent(context, "level_log", map_level);
        }
    }

    public static void logGetGoods(String goodsName, int goodsAmount, int stageId, int level) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", goodsName);
            map_level.put("amount", String.valueOf(goodsAmount));
            map_level.put("position", String.valueOf(stageId));
            map_level.put("level", String.valueOf(level));
            EventReporter.getInstance().logEvent(context, "get_goods_log", map_level);
        }
    }

    public static void logConsumeGoods(String goodsName, int goodsAmount, int stageId, int level) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", goodsName);
            map_level.put("amount", String.valueOf(goodsAmount));
            map_level.put("position", String.valueOf(stageId));
            map_level.put("level", String.valueOf(level));
            EventReporter.getInstance().logEvent(context, "consume_goods_log", map_level);
        }
    }

    public static void logButton(String goodsName, int stageId) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("name", goodsName);
            map_level.put("position", String.valueOf(stageId));
            EventReporter.getInstance().logEvent(context, "button_log", map_level);
        }
    }

    public static void logReflow(int days) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("day", String.valueOf(days));
            EventReporter.getInstance().logEvent(context, "reflow_log", map_level);
        }
    }

    public static void logUser(String goodsName, int stageId) {
        if (enabled) {
            Map<String, String> map_level = new HashMap<String, String>();
            map_level.put("car", goodsName);
            map_level.put("user_level", String.valueOf(stageId));
            EventReporter.getInstance().logEvent(context, "user_log", map_level);
        }
    }

    // Reports a returning user after an absence of three or more days
    public static void logActiveUser() {
        if (enabled) {
            Log.e("Logger", "activeUser");

            SharedPreferences flurry = context.getSharedPreferences("flurry_files", Context.MODE_PRIVATE);
            long oldTime = flurry.getLong("flurry_login_time", 0);
            // The first call only stores the time. The stored time is overwritten on every call,
            // so diff measures the gap since the previous call, not since the first launch.
            // Example: a previous call on day 10 and this one on day 14 gives logReflow(4), while
            // day 12 sends nothing.
            if (oldTime > 0) {
                Bundle param = new Bundle();
                long diff = daysBetween(new Date(oldTime), new Date());
                if (diff >= 3) {
                    logReflow((int) diff);
                }
            }
            flurry.edit().putLong("flurry_login_time", System.currentTimeMillis()).commit();
        }
    }

    /**
     * logCheck and logControl send even when enabled is false.
     */
    public static void logCheck(String goodsName) {
        Map<String, String> map_level = new HashMap<String, String>();
        map_level.put("android_id", goodsName);
        EventReporter.getInstance().logEvent(context, "check_log", map_level);

    }

    public static void logControl(int goodsAmount, String handName, String attituteName) {
        Map<String, String> map_level = new HashMap<String, String>();
        map_level.put("level", String.valueOf(goodsAmount));
        map_level.put("gravite_percent", handName);
        map_level.put("gesture_percent", attituteName);
        EventReporter.getInstance().logEvent(context, "control_log", map_level);

    }

    // Calendar days from smdate to bdate, accounting for leap years
    public static int daysBetween(Date smdate, Date bdate) {
        // Calendar.getInstance uses the default time zone, so day boundaries follow the device's
        // local time and the time of day is ignored.
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(bdate);
        long time1 = cal.get(Calendar.DAY_OF_YEAR);
        long time2 = cal2.get(Calendar.DAY_OF_YEAR);
        int betweendays = 0;
        int time3 = cal.get(Calendar.YEAR);
        int time4 = cal2.get(Calendar.YEAR);
        if (time3 != time4) {
            // Adds the full length of each year from smdate's year up to, but not including,
            // bdate's year, then the day-of-year difference. Example: from day 365 of a non-leap
            // year to day 1 of the next gives 365 + (1 − 365) = 1.
            for (int i = time3; i < time4; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    betweendays += 366;
                } else {
                    betweendays += 365;
                }
            }
            betweendays += (time2 - time1);
        } else {
            betweendays = (int) (time2 - time1);
        }
        return betweendays;
    }
}
