/*
 * Routes ad requests from game code to per-platform loaders through AdController and drives a
 * loading dialog on the main thread. init stores the activity once and, through a main-looper
 * Handler, asks every platform except Null to load. showAd filters a request by placement data,
 * show limits, a random probability, platform health and elapsed-time cooldowns, then hands it to
 * a request method for its kind. Each request method drops repeat calls within one second and
 * posts the controller load call to the same handler. Dialog, toast and ad-closing work is sent to
 * that handler as numbered messages.
 */
package com.ads.display;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ads.display.controller.AdController;
import com.ads.display.listener.AdListener;
import com.ads.display.listener.target.AdLoadTarget;
import com.ads.display.loading.LoadingState;
import com.ads.display.model.AdInstance;
import com.ads.display.model.AdKind;
import com.ads.display.model.AdRequest;
import com.ads.display.platform.AdPlatform;
import com.ads.display.platform.PlatformHolder;
import com.ads.display.platform.PlatformRegistry;
import com.app.fb.FbLogger;
import com.sdk.AdApi;

import java.util.Random;

public class AdManager
{
    public static String channelId = "231";
	/**
	 * These are public and mutable; AnalyticsSetup reads channelMode to choose analytics
	 * behaviour.
	 */
	public static String channelMode = "02";
    public static boolean adsEnabled = false;
    public static boolean autoShow = true;
    /**
     * Set only by the first init call; it is the context for every ProgressDialog and toast, so
     * those stay null-context until init runs.
     */
    private static Activity currentActivity = null;
    /**
     * Both texts stay empty until init fills them, so a loading dialog shown earlier would have no
     * message.
     */
    private static String loadingText = "";
    private static String closeText = "";

    /**
     * Runs on the main looper. All platforms share one AdLoadTarget, and load is called on each in
     * enum order, skipping the Null placeholder.
     */
    private static Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            AdLoadTarget target = new AdLoadTarget();
            for (int i=0; i<AdPlatform.values().length; ++i) {
                AdPlatform p = AdPlatform.values()[i];
                if (p == AdPlatform.Null) {
                    continue;
                }
                PlatformRegistry.get(p).load(target);
            }

            // When the controller has no Null-kind entry, message 4 calls closeAd, which
            // re-initialises the controller with the stored activity.
            if (! AdController.getInstance().hasKind(AdKind.Type.Null)) {
                getHandler().sendEmptyMessage(4);
            }
        }
    };

    public static Activity getActivity() {
        return currentActivity;
    }

    public static void init(Activity activity) {

        // Later calls are ignored entirely, so the first activity passed in is kept for the
        // process lifetime.
        if ( !initialized) {


            initialized = true;
            AdLogger.info("initAd");
            AdManager.currentActivity = activity;
            loadingText = "Loading...";
            closeText = "close";
            // Posting rather than calling directly makes platform loading run on the main thread
            // after init returns.
            getHandler().postDelayed(initRunnable, 1);
        }
    }

    /**
     * Removing pending message 4 first keeps a queued closeAd from re-initialising the controller
     * a second time.
     */
    public static void closeAd() {
        AdManager.getHandler().removeMessages(4);
        AdController.getInstance().init(getActivity());
    }



    private static ProgressDialog progressDialog = null;
    private static Handler handler = null;
    private static boolean initialized = false;
    /**
     * Each cooling flag is set on the calling thread and cleared by a background thread after 1000
     * ms. Requests of that kind within the window are dropped with no listener callback.
     */
    private static boolean interstitialCooling = false;
    private static boolean videoCooling = false;
    private static boolean bannerCooling = false;
    private static boolean nativeCooling = false;

    private static void requestInterstitial(final AdRequest request) {
        if (!interstitialCooling) {
            interstitialCooling = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        interstitialCooling = false;
                    } catch (Exception e) {
                        AdLogger.error(e);
                    }
                }
            }.start();
            // The kind is set before posting so the controller receives a request already marked
            // as an interstitial.
            request.kind = AdKind.Type.AD;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().loadInterstitial(request);
                }
            }, 1L);
        }
    }

    private static void requestRewardVideo(final AdRequest request) {
        if (!videoCooling) {
            videoCooling = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        videoCooling = false;
                    } catch (Exception e) {
                        AdLogger.error(e);
                    }
                }
            }.start();
            request.kind = AdKind.Type.Video;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().loadVideo(request);
                }
            }, 1L);
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one returns: placement lookup, show
     * limit, probability (AD only), platform availability, then timing and VIP rules for the kind.
     */
    public static void showAd(int position, AdListener listener)
    {
        AdInstance instance = AdController.getInstance().findInstance(position);//根据位置ID 取出广告的位置信息
        AdLogger.info("show()");
        AdRequest request = new AdRequest();
        request.listener = listener;
        request.position = position;
        request.fallback = false;
        request.platform = AdPlatform.Null;

        if (instance == null) {
            // A non-negative position without placement data is reported with code 1 and failed
            // with the AD kind value. A negative position instead becomes a rewarded-video request
            // with platform Null.
            if (position >= 0) {
                AdLogger.warn(String.format("位置%d的广告不能显示(服务器控制)", position));
                AdController.getInstance().report(1, request.position, null);
                if (listener != null) {
                    listener.onFail(AdKind.Type.AD.value);
                }
            } else {
                requestRewardVideo(request);
            }
            return;
        } else if (instance.limit > 0) {
            int count = AdController.getInstance().countShown(position);
            // For example, with limit 3 and three recorded shows, onLimit fires and nothing loads.
            // A limit of zero or less disables this check.
            if (count >= instance.limit) {
                if (listener != null) {
                    listener.onLimit(instance.kind.value);
                }
                return;
            }
        }

        // A negative priority on an interstitial placement marks the request as a fallback before
        // it reaches the controller.
        if (instance.kind == AdKind.Type.AD && instance.priority < 0) {
            request.fallback = true;
        }

        if (instance.kind == AdKind.Type.AD) {
            Random rand = new Random();
            // nextInt(1000) yields 0–999, so probability acts as parts per thousand. With
            // probability 250, only values 0–249 pass, about 25%; 0 never passes and 1000 always
            // does.
            int value = rand.nextInt(1000);
            if (value >= instance.probability) {
                if (listener != null) {
                    AdLogger.debug("概率控制不显示");
                    listener.onFail(instance.kind.value);
                }
                return;
            }
        }

        request.platform = instance.platform;
        // If the configured platform lacks this kind or has failed too often, platform is reset to
        // Null so the controller picks a default source.
        if (request.platform != AdPlatform.Null) {
            if (!PlatformRegistry.get(request.platform).hasAd(instance.kind)) {
                AdLogger.debug(request.platform + " 没有 " + instance.kind + " 广告");
                request.platform = AdPlatform.Null;
            } else if(PlatformRegistry.get(request.platform).tooManyFailures(instance.kind)) {
                AdLogger.debug(request.platform + " 的 " + instance.kind + " 广告播放失败次数太多，切换为默认广告");
                request.platform = AdPlatform.Null;
            }
        }
        if (instance.kind == AdKind.Type.AD) {
            long currentTime = 0;
            boolean canShow = false;
            if(!AdApi.isHasShowAd){
                 //尚未显示过广告:新玩家游戏时长条件
                currentTime = System.currentTimeMillis() - AdApi.adStartTime;
                // The time limits are in seconds. For example, with first_start_time 30, an
                // interstitial needs more than 30000 ms since adStartTime. A blocked request is
                // reported with code 2 and gets no listener callback.
                canShow = currentTime > AdApi.first_start_time * 1000;
                if (!canShow) {
                    AdLogger.info("新玩家游戏时间未超过" + AdApi.first_start_time + "秒，不弹广告");
                    AdController.getInstance().report(2, request.position, null);
                    return;
                }
            }else{
                //插屏广告冷却条件
                currentTime = System.currentTimeMillis() - AdApi.adStartTime;
                canShow = currentTime > AdApi.next_show_time * 1000;
                if(!canShow){
                    AdLogger.info("插屏广告冷却中,冷却时间"+AdApi.next_show_time);
                    AdController.getInstance().report(2, request.position, null);
                    return;
                }
            }

            // VIP users reach this point but get no interstitial request and no callback.
            if(!AdApi.isVip)
                requestInterstitial(request);

        } else if (instance.kind == AdKind.Type.Video) {

            FbLogger.clickVideoButton(String.valueOf(position));
            long currentTime = System.currentTimeMillis() - AdApi.videoStartTime;
            // Uses a separate clock, videoStartTime, so video cooldown is independent of
            // interstitial timing. A blocked request shows a toast instead of calling the
            // listener.
            boolean canShow = currentTime > AdApi.video_next_show_time * 1000L;
            if(!canShow){
                AdLogger.info("视频广告冷却中,冷却时间"+AdApi.video_next_show_time);
                AdController.getInstance().report(2, request.position, null);
                AdApi.toast("please try later!");
            }else{
                requestRewardVideo(request);
            }


        }else if (instance.kind == AdKind.Type.Native){
            // Native and banner requests skip the probability and timing checks; VIP users skip
            // them.
            if(!AdApi.isVip)
                requestNative(position,listener);
        }
        else {

            if(!AdApi.isVip)
                requestBanner(position, listener);
        }
    }

    /**
     * Builds a fresh request with platform Null, so the controller chooses the platform, under the
     * same one-second drop window as the other kinds.
     */
    public static void requestBanner(int position, AdListener listener)
    {
        if(!bannerCooling){
            bannerCooling = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        bannerCooling = false;
                    } catch (Exception e) {
                        AdLogger.error(e);
                    }
                }
            }.start();
            final AdRequest request = new AdRequest();
            request.listener = listener;
            request.position = position;
            request.fallback = false;
            request.platform = AdPlatform.Null;
            request.kind = AdKind.Type.Banner;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().loadBanner(request);
                }
            }, 1L);
        }

    }

    public static void hideBanner(){
        // Acts only when PlatformHolder has a banner; otherwise the call does nothing.
        if(PlatformHolder.banner!=null){
            PlatformHolder.banner.hideBanner();

        }
    }

    /**
     * Same pattern as requestBanner but uses its own cooling flag, so banner and native requests
     * do not block each other.
     */
    public static void requestNative(int position,AdListener listener){
        if(!nativeCooling){
            nativeCooling = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        nativeCooling = false;
                    } catch (Exception e) {
                        AdLogger.error(e);
                    }
                }
            }.start();
            final AdRequest request = new AdRequest();
            request.listener = listener;
            request.position = position;
            request.fallback = false;
            request.platform = AdPlatform.Null;
            request.kind = AdKind.Type.Native;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().loadNative(request);
                }
            }, 1L);
        }

    }

    /**
     * Records which platform and kind the open loading dialog belongs to, so stopLoading can
     * ignore mismatches and message 5 knows what to close.
     */
    private static AdPlatform pendingPlatform = null;
    private static AdKind.Type pendingKind = AdKind.Type.Video;

    public static void startLoading(AdPlatform platform, AdKind.Type kind)
    {
        // Loading dialogs appear only when AdApi.isloading is exactly "on"; any other value,
        // including null, disables them.
        if ("on".equals(AdApi.isloading)) {
            pendingPlatform = platform;
            pendingKind = kind;
            getHandler().sendEmptyMessage(1);
        }
    }

    public static void stopLoading(AdPlatform platform, AdKind.Type kind)
    {
        if ("on".equals(AdApi.isloading)) {
            // Only the matching platform and kind can close the dialog. Removing message 5 stops
            // the timeout from force-closing an ad that has now loaded.
            if (pendingPlatform == platform && pendingKind == kind) {
                getHandler().removeMessages(5);
                getHandler().sendEmptyMessage(2);
                // After reset, a second stopLoading with the same arguments no longer matches and
                // does nothing.
                pendingKind = AdKind.Type.Null;
                pendingPlatform = AdPlatform.Null;
            }
        }
    }

    public static void showToast(String text) {
        // Going through the handler lets this be called off the main thread while Toast runs on
        // it.
        Message message = new Message();
        message.what = 6;
        message.obj = text;
        getHandler().sendMessage(message);
    }

    /**
     * The handler is created lazily on first use and bound to the main looper.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what)
                    {
                        case 1:
                            // Shows a non-cancellable dialog and schedules message 3 after 20 s as
                            // the first timeout stage.
                            LoadingState.active = true;
                            progressDialog = new ProgressDialog(currentActivity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCanceledOnTouchOutside(false);//点屏幕对话框不消失
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(3, 20000L);
                            break;
                        case 2:
                            // Dismisses the dialog and cancels both the pending timeout and any
                            // queued duplicate dismiss messages.
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            LoadingState.active = false;
                            getHandler().removeMessages(3);
                            getHandler().removeMessages(2);
                            break;
                        case 3:
                            // At the first timeout, the plain dialog is replaced by one with a
                            // close button, and message 5 is scheduled for 10 s later. A load can
                            // therefore hang at most about 30 s before it is closed.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            progressDialog = new ProgressDialog(currentActivity);
                            progressDialog.setMessage(loadingText);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);//点屏幕对话框不消失
                            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, closeText, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Pressing close forces message 5 at once instead of waiting
                                    // for the 10 s timer.
                                    progressDialog.dismiss();
                                    getHandler().sendEmptyMessage(5);
                                    progressDialog = null;
                                }
                            });
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                public void onDismiss(DialogInterface dialog)
                                {
                                    // The dismiss listener clears the loading flag however the
                                    // dialog closes and drops queued message-2 work, since that
                                    // case would repeat it.
                                    getHandler().removeMessages(2);
                                    LoadingState.active = false;
                                }
                            });
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(5, 10000L);
                            break;
                        case 4:
                            closeAd();
                            break;
                        case 5:
                            // Asks the pending platform to close its ad of the pending kind, then
                            // sends message 2 to tear down the dialog.
                            PlatformRegistry.get(pendingPlatform).close(pendingKind);
                            getHandler().sendEmptyMessage(2);
                            break;
                        case 6:
                            // The text comes from showToast through msg.obj.
                            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Every message, handled or not, is also passed to the base Handler.
                    super.handleMessage(msg);
                }
            };
        }
        return handler;
    }
}
