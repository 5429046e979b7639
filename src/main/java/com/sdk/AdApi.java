/*
 * Static bridge that the game calls to drive ads and to log gameplay events. The first init call
 * wires up the loggers, analytics, AdManager and status reporting, and starts a background thread
 * that polls video readiness. The show methods drop repeat calls for two seconds through static
 * flags, then hand an integer position and the shared callback to AdManager.showAd. The logging
 * methods send each event to FlurryLogger and post a JSON body to the configured log URL. Results
 * reach the game as RunnerJNILib async events, and UI work is posted to an activity's UI thread.
 */
package com.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.ads.display.AdLogger;
import com.ads.display.AdManager;
import com.ads.display.AnalyticsSetup;
import com.ads.display.callback.HtmlCallback;
import com.ads.display.data.AdDataLoader;
import com.ads.display.dialog.IconDialog;
import com.ads.display.event.AdStatistics;
import com.ads.display.event.EventReporter;
import com.ads.display.listener.AdListener;
import com.ads.display.popup.ListPopup;
import com.ads.display.report.LogReporter;
import com.ads.display.report.ReportInfo;
import com.ads.display.report.ReportSaver;
import com.ads.display.status.StatusCollector;
import com.ads.display.controller.AdController;
import com.ads.display.video.VideoIconManager;
import com.app.fb.FbLogger;
import com.app.flurry.FlurryLogger;
import com.config.AppConfig;
import com.yoyogames.runner.RunnerJNILib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdApi {
    /**
     * Listener passed to every AdManager.showAd call from this class; only setHandleName assigns
     * it, so it stays null until that method has run.
     */
    public static AdListener callback;
    /**
     * Reassigned on every init call, even after the first; showAd(int) uses it as the activity.
     */
    public static Activity activ;
    /**
     * Set only by showExitDialog; closeApp does nothing while this is still null.
     */
    private static Activity exitActivity;
    public static boolean isVip = false;
    public static int first_start_time = -1;
    public static int next_show_time = -1;
    /**
     * Stays 0 unless this launch is the first one with no stored login marker.
     */
    public static long firstLoginTime = 0l;
    /**
     * adStartTime, videoStartTime and rewardAdStartTime are all taken from the clock during the
     * first init.
     */
    public static long adStartTime = 0l;
    public static long game_startTimeStamp = 0L;
    public static long videoStartTime = 0l;
    public static long video_next_show_time = 0l;
    public static long ad_init_amount = 2l;
    public static long video_init_amount = 2l;
    public static long ad_init_delay = 0l;
    public static long video_init_delay = 0l;
    public static long shareCount = 1l;
    public static long shareDelays = 0l;
    public static long evaluate_Delays = 0l;
    public static int check_install = 1;
    public static int pop_attention = 1;
    public static int show_atticon_type = 1;
    public static int check_install_adpos = 0;
    public static int open_obb = 0;
    /**
     * Captured once, on the first init call only.
     */
    private static Activity mGameActivity = null;
    public static long ad_video_delay = 0l;

    public static String isloading = "off";
    /**
     * Holds the last position string accepted by showAd(Activity, String); newShowAd leaves it
     * unchanged.
     */
    public static String positional = "";
    public static boolean isHasShowAd = false;
    public static boolean isShowFullAd = false;
    public static long rewardAdStartTime = 0l;


    /**
     * Guards the one-time setup in init; it is set before any setup step runs, so a failed setup
     * is never retried.
     */
    private static boolean isInit = false;
    /**
     * Stored by initJava and not read anywhere in this class.
     */
    private static HtmlCallback htmlCallback = null;


    /**
     * The activity argument is ignored; both overloads only hide the banner through AdManager.
     */
    public static void closeBannerAd(Activity activity) {
        AdLogger.debug("closeBannerAd");
        AdManager.hideBanner();
    }

    public static void closeBannerAd() {
        AdLogger.debug("closeBannerAd");
        AdManager.hideBanner();
    }

    /**
     * Order matters: the callback is stored first, then setHandleName builds the shared ad
     * listener, and only then does init run.
     */
    public static void initJava(Activity activity, HtmlCallback callback) {
        htmlCallback = callback;


        // Passes an empty handle name, so the shared listener exists before any show method can
        // use it.
        setHandleName(activity, "");

        init(activity);
    }


    /**
     * activ is updated on every call, but everything inside the isInit check runs only on the
     * first call.
     */
    public static void init(Activity activity) {
        activ = activity;

        if (!isInit) {
            isInit = true;
            mGameActivity = activity;
            // 日志对接
            FbLogger.init(activity);
            FlurryLogger.init(activity);


            //初始化域名
            AnalyticsSetup.configureDomains();
            AnalyticsSetup.initAnalytics(activity);


            // 游戏启动时间
            adStartTime = System.currentTimeMillis();
            videoStartTime = System.currentTimeMillis();
            rewardAdStartTime = System.currentTimeMillis();

            //记录首次登陆时间
            SharedPreferences preferences = activity.getSharedPreferences("user_login_file", Context.MODE_PRIVATE);
            // The empty default means the key has never been written. The commit writes "true"
            // synchronously, so later launches skip this branch and keep firstLoginTime at 0.
            if ("".equals(preferences.getString("user_login_key", ""))) {
                preferences.edit().putString("user_login_key", "true").commit();
                firstLoginTime = System.currentTimeMillis();
            }

            // One try covers all remaining setup, so an exception stops the later steps; isInit is
            // already true, so they will not run on a later call.
            try {
                game_startTimeStamp = System.currentTimeMillis();
                // Formats the start time as year-month-day-hour:minute:second on a 24-hour clock,
                // using the default locale and time zone.
                String event_startTime = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(game_startTimeStamp));
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.setType(1);
                reportInfo.setDateText(event_startTime);
                reportInfo.setTimestamp(game_startTimeStamp);


                /**
                 * 初始化
                 */
                AdLogger.init(activity);
                AdLogger.debug("init");
                // AdManager is set up before EventReporter, the report save and StatusCollector,
                // which follow in this order.
                AdManager.init(activity);
                EventReporter.init(activity);
                // report user status
                ReportSaver.save(activity, reportInfo);
                StatusCollector.getInstance().start(activity);

                // report game status
                AdStatistics.report();

                FlurryLogger.logActiveUser();


                // Because this call sits inside the isInit guard, only one polling thread is ever
                // started.
                refreshVideoButton();

            } catch (Exception e) {
                // Setup failures are only logged; init never throws them back to the caller.
                AdLogger.error(e);
            }

        }


    }

    /**
     * 获取下发广告位数据
     */
    private static boolean isGetInfo = false;

    /**
     * The flag is set before the thread starts and is never cleared, so later calls return at once
     * even if the first load failed.
     */
    public static void getNetInfo() {
        if (isGetInfo) {
            return;
        }

        isGetInfo = true;
        // The data load runs off the calling thread, and its exceptions are only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdLogger.info("获取下发广告数据");
                    AdDataLoader.loadData();
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();
    }


    public static void shareFb(Activity activity) {

    }


    /**
     * Written only by showNativeAd, from its x, y, width and height arguments.
     */
    public static int nativeWidth = 0;
    public static int nativeHeight = 0;
    public static int nativeX = 0;
    public static int nativeY = 0;

    /**
     * Each isShow* flag opens a two-second window in which repeat calls to its method are dropped.
     */
    private static boolean isShowNativeAd = false;
    private static boolean isShowAttention = false;


    /**
     * Has its own two-second window but skips the isShowAllAd window used by showAd. A non-numeric
     * position makes Integer.parseInt throw NumberFormatException to the caller, and the activity
     * argument is unused.
     */
    public static void showNativeAd(Activity activity, String position, int x, int y, int width, int height) {

        if (isShowNativeAd) {
            return;
        }

        isShowNativeAd = true;
        // Example: a call at 0 s is accepted, one at 1.5 s is dropped, and one at 2.1 s is
        // accepted again.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowNativeAd = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();


        nativeX = x;
        nativeY = y;
        nativeWidth = width;
        nativeHeight = height;

        AdLogger.debug("showAd() ---> " + position);
        AdManager.showAd(Integer.parseInt(position), callback);
    }

    /**
     * 显示广告
     *
     * @param position 广告管道ID
     */
    public static void showAd(int position) {
        // Turns the int into a string for the shared path, which parses it back, so 3 becomes "3"
        // and then 3 again, using activ as the activity.
        showAd(activ, position + "");
    }

    private static boolean isShowBanner = false;

    /**
     * Two windows are stacked here: this method's own flag, then the isShowAllAd flag in showAd. A
     * banner request within two seconds of any other accepted showAd call is dropped by the second
     * one.
     */
    public static void showBanner(final Activity activity, final String position) {

        if (isShowBanner) {
            return;
        }

        isShowBanner = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowBanner = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();

        // showAd runs later on the UI thread, after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(activity, position);
            }
        });
    }

    private static boolean isShowAd = false;

    /**
     * Takes the same path as showBanner and differs only in which debounce flag it checks.
     */
    public static void showFullAd(final Activity activity, final String position) {


        if (isShowAd) {
            return;
        }

        isShowAd = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowAd = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(activity, position);
            }
        });
    }

    private static boolean isShowVideo = false;

    /**
     * Takes the same path as showFullAd, guarded by its own isShowVideo flag.
     */
    public static void showVideo(final Activity activity, final String position) {

        if (isShowVideo) {
            return;
        }

        isShowVideo = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowVideo = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAd(activity, position);
            }
        });
    }

    private static boolean isShowShare = false;

    /**
     * Shared by showAd and newShowAd, so an accepted call to either one blocks both for two
     * seconds.
     */
    private static boolean isShowAllAd = false;

    /**
     * The activity is not used here. The position must parse as an int, otherwise
     * NumberFormatException reaches the caller, which for the posted calls is the UI thread.
     */
    public static void showAd(final Activity activity, final String position) {
        if (isShowAllAd) {
            return;
        }

        isShowAllAd = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowAllAd = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();

        positional = position + "";
        AdLogger.debug("showAd() ---> " + position);
        AdManager.showAd(Integer.parseInt(position), callback);
    }

    /**
     * Set by newShowAd before the ad is requested; it stays -1 until then.
     */
    public static int gameLevel = -1; //游戏的等级
    public static String handleName = null;
    /**
     * Shares the isShowAllAd window with showAd and passes the int position straight through,
     * without parsing and without updating positional.
     */
    public static void newShowAd(int position, int level) {

        if (isShowAllAd) {
            return;
        }
        isShowAllAd = true;
        gameLevel = level;
        AdLogger.info("Flurrylevel"+gameLevel);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    isShowAllAd = false;
                } catch (Exception e) {
                    AdLogger.error(e);
                }
            }
        }.start();
        AdLogger.debug("showAd() ---> " + position);
        AdManager.showAd(position, callback);
    }


    /**
     * Each call replaces the shared listener with a new one whose handlers only log the position;
     * the activity argument is unused.
     */
    public static void setHandleName(Activity activity, String name) {
        handleName = name;
        callback = new AdListener() {
            @Override
            public void onSuccess(int position) {
                AdLogger.debug("success ---> " + position);
            }

            @Override
            public void onFail(int position) {
                AdLogger.debug("fail ---> " + position);
            }

            @Override
            public void onNoData(int position) {
                AdLogger.debug("nodata ---> " + position);
            }

            @Override
            public void onPlaying(int position) {
                AdLogger.debug("playing ---> " + position);
            }

            @Override
            public void onLimit(int i) {
                AdLogger.debug("OnLimit ---> " + i);
            }
        };
    }

    /**
     * The dialog is built on the caller's thread and shown on the UI thread. Storing the activity
     * lets closeApp end it later.
     */
    public static void showExitDialog(final Activity activity, String message) {
        exitActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                try {

                    // Pending events are flushed, then the thread waits 1000 to 1999 ms
                    // (nextInt(1000) gives 0 to 999), before the activity finishes and the process
                    // exits.
                    EventReporter.flush();
                    Thread.sleep(new Random().nextInt(1000)+1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.finish();
                System.exit(0);

            }
        });
        // The cancel listener does nothing, so the dialog's default dismissal is the only effect.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        activity.runOnUiThread(new Runnable() {
            public void run() {
                builder.show();
            }
        });
    }

    private static String moreGame(final Activity activity, String url) {
        return "";
    }


    public static void homePage() {

    }

    public static void buyGoods(String itemName, int itemCount, String vipIdentif) {
    }

    public static void consumeGoods(String itemName, int itemCount, String vipIdentif) {
    }


    public static void startGameLevels(int level, int vipLevel) {
    }

    public static void startGameLevels(int level, int vipLevel, String name) {
    }

    public static void endGameLevels(int level, int vipLevel) {
    }

    public static void quitGameLevels(int level, int vipLevel) {
    }

    public static void playLevelTime(int level, int time, int vipLevel) {
    }

    public static void gameRelive() {

    }

    public static void roleChange() {
    }


    /**
     * Delegates to AdManager, which decides which context and thread the toast uses.
     */
    public static void toast(String msg) {
        AdManager.showToast(msg);
    }

    /**
     * Shows the tip as the only item of a list popup, and tapping that item closes it. Unlike
     * showLargeIcon, there is no null check on AdManager.getActivity() before use.
     */
    public static void showAlertDialog(final String tip) {
        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> mData = new ArrayList<>();
                mData.add(tip);
                final ListPopup listPopup = new ListPopup();
                listPopup.show(AdManager.getActivity(), mData);
                listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listPopup.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sets the flag; nothing in this class clears it.
     */
    public static void setVip() {
        isVip = true;
    }

    /**
     * Logs under the "showVideoIcon" tag. Nothing happens when AdManager has no activity.
     */
    public static void showLargeIcon(final String big, final String small, final int btnX, final int btnY, final int alertX, final int alertY) {
        AdLogger.info("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looks up the dialog style by name; if no such style resource exists, the id
                    // is 0.
                    int i = getResourceIdByName(AdManager.getActivity(), "edit_AlertDialog_style", "style");
                    // Dismisses any earlier dialog first, so the shared dialog field only ever
                    // refers to one visible dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new IconDialog(AdManager.getActivity(), big, small, btnX, btnY, alertX, alertY, i);
                    dialog.show();

                }
            });
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later showLargeIcon dismisses it again
     * before replacing it.
     */
    public static void hiddenLargeIcon() {
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Calls moreGame and discards its result.
     */
    public static void linkTo(Activity activity, String url) {
        moreGame(activity, url);
    }


    public static void showIcon(Context context, int x, int y, int width, int height, boolean visible) {

    }

    public static void hiddenIcon() {
    }

    /**
     * Posted to the main looper. It does nothing unless showExitDialog has already recorded an
     * activity.
     */
    public static void closeApp() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (exitActivity != null) {
                    exitActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Shared by showLargeIcon and hiddenLargeIcon, and touched only from UI-thread runnables.
     */
    public static IconDialog dialog = null;

    /**
     * showVideoIcon calls VideoIconManager.show and showVideoIcon2 calls showSecond; both are
     * skipped when AdManager has no activity.
     */
    public static void showVideoIcon(final String btnText, final String tip, final int width, final int height, final int x, final int y, final boolean showText) {
        AdLogger.info("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).show(btnText, tip, width, height, x, y, showText);
                }
            });
        }
    }

    public static void showVideoIcon2(final String btnText, final String tip, final int width, final int height, final int x, final int y, final boolean showText) {
        AdLogger.info("showVideoIcon2");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).showSecond(btnText, tip, width, height, x, y, showText);
                }
            });
        }
    }

    /**
     * Logs the tapped point and asks VideoIconManager whether it hit the icon; returns false when
     * there is no activity.
     */
    public static boolean checkVideoIconClick(float x, float y) {
        AdLogger.info("点击区域:["+x+","+y+"]");
        if (AdManager.getActivity() != null) {
            return VideoIconManager.getInstance(AdManager.getActivity()).checkClick(x, y);
        }
        return false;
    }

    /**
     * Same as checkVideoIconClick, but passes the tip to checkClickAttention as well.
     */
    public static boolean checkVideoIconClickAttention(float x, float y,String tip) {
        AdLogger.info("点击区域:["+x+","+y+"]");
        if (AdManager.getActivity() != null) {
            return VideoIconManager.getInstance(AdManager.getActivity()).checkClickAttention(x, y,tip);
        }
        return false;
    }

    /**
     * Also polled every 15 seconds by the thread from refreshVideoButton.
     */
    public static boolean checkVideoIsReadyToPlay() {
        return  AdController.getInstance().isVideoReady();
    }

    /**
     * 游戏日志
     */
    public static void gotoGameLevels(String car, int point, int n2o, int level) {
        AdLogger.info("关卡日志");

        // Each event goes to FlurryLogger and to the log URL. The body looks like
        // {"level_log":{"car":...,"point":...,"n2o":...,"level":...}}; if a put fails, the partial
        // body is still sent.
        FlurryLogger.logLevel(car, point, n2o, level);

        JSONObject levelLog = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            levelLog.put("car", car);
            levelLog.put("point", point);
            levelLog.put("n2o", n2o);
            levelLog.put("level", level);
            body.put("level_log", levelLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * Keys are renamed on the way out: count goes under "amount", remain under "position" and
     * goodsType under "level".
     */
    public static void getGoods(String name, int count, int remain, int goodsType) {
        AdLogger.info("获取物品");

        FlurryLogger.logGetGoods(name, count, remain, goodsType);

        JSONObject goodsLog = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            goodsLog.put("name", name);
            goodsLog.put("amount", count);
            goodsLog.put("position", remain);
            goodsLog.put("level", goodsType);
            body.put("get_goods_log", goodsLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * Overload resolution separates this four-argument form from the three-argument consumeGoods;
     * this one writes the same keys as getGoods, under "consume_goods_log".
     */
    public static void consumeGoods(String name, int count, int remain, int goodsType) {

        AdLogger.info("物品消耗");

        FlurryLogger.logConsumeGoods(name, count, remain, goodsType);

        JSONObject goodsLog = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            goodsLog.put("name", name);
            goodsLog.put("amount", count);
            goodsLog.put("position", remain);
            goodsLog.put("level", goodsType);
            body.put("consume_goods_log", goodsLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * 按钮点击数据
     */
    public static void buttonClick(String buttonName, int buttonId) {
        AdLogger.info("按钮点击");

        FlurryLogger.logButton(buttonName, buttonId);

        // buttonId is sent under the "position" key, wrapped in "button_log".
        JSONObject buttonLog = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            buttonLog.put("name", buttonName);
            buttonLog.put("position", buttonId);
            body.put("button_log", buttonLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * genre is sent under "user_level", next to "car", inside "user_log".
     */
    public static void userCar(String car, int genre) {
        AdLogger.info("玩家日志");


        FlurryLogger.logUser(car, genre);


        JSONObject userLog = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            userLog.put("car", car);
            userLog.put("user_level", genre);
            body.put("user_log", userLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * fragment goes under "level", while keyCount and touchCount go under "gravite_percent" and
     * "gesture_percent" as the given strings.
     */
    public static void userControl(int fragment, String keyCount, String touchCount) {
        AdLogger.info("控制日志");

        FlurryLogger.logControl(fragment, keyCount, touchCount);

        JSONObject controlLog = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            controlLog.put("level", fragment);
            controlLog.put("gravite_percent", keyCount);
            controlLog.put("gesture_percent", touchCount);
            body.put("control_log", controlLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReporter.from(AdManager.getActivity()).send(AppConfig.getInstance().getLogUrl(), body);
    }

    /**
     * Returns 0 either when getIdentifier finds no resource with that name and type, or when the
     * lookup throws.
     */
    private static int getResourceIdByName(Context context, String name, String defType) {
        int resId = 0;
        try {
            resId = context.getApplicationContext().getResources()
                    .getIdentifier(name, defType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * Builds a runner DS map holding type and value, then raises it as an async event with event
     * code 70.
     */
    public static void sendCallbacks(String type, double value) {
        AdLogger.info(type+"----"+value);
        int map = RunnerJNILib.jCreateDsMap((double[])null, (long[])null, (String[])null);
        RunnerJNILib.DsMapAddString(map, "type", type);
        RunnerJNILib.DsMapAddDouble(map, "value", value);
        RunnerJNILib.CreateAsynEventWithDSMap(map, 70);
    }

    // Polls every 15 seconds whether a rewarded video is ready and reports it to the game
    private static void refreshVideoButton() {
        (new Thread() {
            public void run() {
                // Starting at -1 makes sure the first "not ready" result is reported even before
                // any "ready" result.
                int lastState = -1;
                boolean running = true;

                while(running) {
                    try {
                        try {
                            // The first check therefore happens 15 seconds after init. An
                            // interrupted sleep is caught here and does not stop the loop.
                            Thread.sleep(15000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int state;
                        if(AdApi.checkVideoIsReadyToPlay()) {
                            AdLogger.info("检测有视频加载成功");
                            state = 1;
                        } else {
                            AdLogger.info("检测视频都加载失败");
                            state = 0;
                        }

                        // A "not ready" result is sent only when the state changes, but "ready" is
                        // sent on every pass. Example: states 0, 0, 1, 1, 0 send hidden, nothing,
                        // loaded, loaded, hidden.
                        if(state != 1) {
                            if(lastState != state) {
                                AdApi.sendCallbacks("mopub_reward_hidden", 0.0D);
                                lastState = 0;
                            }
                            continue;
                        }

                        AdApi.sendCallbacks("mopub_reward_loaded", 1.0D);
                        lastState = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        running = false;
                    }
                }

            }
        }).start();
    }


}
