/*
 * Loads and shows Google Mobile Ads of four kinds for AdController. load starts one interstitial
 * load, one rewarded load and two view loads, and each outcome updates the per-kind readiness and
 * failure counts and goes to the AdLoadTarget. For interstitial and rewarded ads, show takes the
 * ready ad out of its field and Google's callbacks reach the controller. For banner and native,
 * show puts the view into the activity's content view and reports the show at once. Dismissal or a
 * failed show starts the next full-screen load, and close or hideBanner take views off screen.
 */
package com.ads.display.platform;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.display.AdManager;
import com.ads.display.controller.AdController;
import com.ads.display.listener.target.AdLoadTarget;
import com.ads.display.model.AdKind;
import com.ads.display.model.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sdk.AdApi;

/**
 * Google Mobile Ads. Interstitial and rewarded ads are loaded ahead and loaded again after each
 * show; the banner and the native view are loaded once and put on screen when shown.
 */
public class AdmobPlatform extends Platform
{
    /**
     * The ad unit ids that the four loads use, one per kind.
     */
    static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";
    static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    static final String NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    /** Failed loads or shows in a row after which AdManager takes a default platform instead. */
    private static final int MAX_FAILURES = 3;

    /**
     * Starts with its own target so callbacks have one before load replaces it with the caller's.
     */
    private AdLoadTarget target = new AdLoadTarget();
    private InterstitialAd interstitial = null;
    private RewardedAd rewarded = null;
    private AdView banner = null;
    private AdView nativeView = null;
    /**
     * Indexed by AdKind.Type.value and set only for Banner and Native; for the full-screen kinds,
     * readiness means the ad object is not null.
     */
    private final boolean[] loaded = new boolean[AdKind.Type.values().length];
    /**
     * Reset to 0 by any successful load of the kind and raised by each failed load and each failed
     * full-screen show. Example: three interstitial load failures in a row make
     * tooManyFailures(AD) true until one load succeeds.
     */
    private final int[] failures = new int[AdKind.Type.values().length];
    /** The request each view is on screen for, so that its clicks are logged for it. */
    private final AdRequest[] onScreen = new AdRequest[AdKind.Type.values().length];

    /**
     * Package-private, so PlatformRegistry is what creates it.
     */
    AdmobPlatform()
    {
        super(AdPlatform.Admob);
    }

    @Override
    public void load(AdLoadTarget target)
    {
        this.target = target;
        // The context is AdManager's activity, which must be set before load.
        Context context = AdManager.getActivity();
        loadFullScreen(context, AdKind.Type.AD);
        loadFullScreen(context, AdKind.Type.Video);
        // Each load builds new views and drops the references to the earlier ones.
        banner = loadView(context, AdSize.BANNER, BANNER_ID, AdKind.Type.Banner);
        nativeView = loadView(context, new AdSize(300, 250), NATIVE_ID, AdKind.Type.Native);
    }

    private void loaded(AdKind.Type kind)
    {
        failures[kind.value] = 0;
        target.onLoaded(type, kind);
    }

    private void failed(AdKind.Type kind, String error)
    {
        failures[kind.value]++;
        target.onFailed(type, kind, error);
    }

    private void loadFullScreen(Context context, final AdKind.Type kind)
    {
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        if (kind == AdKind.Type.AD) {
            InterstitialAd.load(context, INTERSTITIAL_ID, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Kept until show takes it, and hasAd(AD) is true from here on.
                    interstitial = ad;
                    loaded(kind);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    failed(kind, error.getMessage());
                }
            });
        } else {
            RewardedAd.load(context, REWARDED_ID, request, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewarded = ad;
                    loaded(kind);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    failed(kind, error.getMessage());
                }
            });
        }
    }

    private AdView loadView(Context context, AdSize size, String adUnitId, final AdKind.Type kind)
    {
        AdView view = new AdView(context);
        view.setAdSize(size);
        view.setAdUnitId(adUnitId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Never cleared in this class, so once a view has loaded it counts as ready for
                // every later show.
                loaded[kind.value] = true;
                loaded(kind);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failed(kind, error.getMessage());
            }

            @Override
            public void onAdClicked() {
                // Clicks before the view is shown, or after it is closed, are not reported.
                if (onScreen[kind.value] != null) {
                    AdController.getInstance().onClicked(AdmobPlatform.this, onScreen[kind.value]);
                }
            }
        });
        view.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        return view;
    }

    @Override
    public boolean hasAd(AdKind.Type kind)
    {
        switch (kind) {
            case AD:
                return interstitial != null;
            case Video:
                return rewarded != null;
            case Banner:
            case Native:
                return loaded[kind.value];
            default:
                return false;
        }
    }

    @Override
    public boolean tooManyFailures(AdKind.Type kind)
    {
        return failures[kind.value] >= MAX_FAILURES;
    }

    @Override
    public boolean show(final Activity activity, final AdRequest request)
    {
        // Returning false makes AdController report a failed show for the request.
        if (activity == null || !hasAd(request.kind)) {
            return false;
        }
        // A one-element array so the reward lambda can write a value that the dismiss callback
        // reads; onClosed gets whatever it holds at dismissal.
        final boolean[] earned = {false};
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdController.getInstance().onShown(AdmobPlatform.this, request);
            }

            @Override
            public void onAdClicked() {
                AdController.getInstance().onClicked(AdmobPlatform.this, request);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // Counted here directly instead of through failed, so the load target is not told;
                // then a new ad of the kind is loaded.
                failures[request.kind.value]++;
                AdController.getInstance().onFailed(AdmobPlatform.this, request, error.getMessage());
                loadFullScreen(activity, request.kind);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdController.getInstance().onClosed(request, earned[0]);
                // hasAd for this kind stays false until the new load arrives.
                loadFullScreen(activity, request.kind);
            }
        };
        if (request.kind == AdKind.Type.AD) {
            InterstitialAd ad = interstitial;
            // The field is cleared before showing, so the same ad object is never shown twice and
            // hasAd stays false until a reload lands.
            interstitial = null;
            ad.setFullScreenContentCallback(callback);
            ad.show(activity);
        } else if (request.kind == AdKind.Type.Video) {
            RewardedAd ad = rewarded;
            rewarded = null;
            ad.setFullScreenContentCallback(callback);
            ad.show(activity, reward -> earned[0] = true);
        } else {
            FrameLayout.LayoutParams params;
            AdView view;
            if (request.kind == AdKind.Type.Banner) {
                view = banner;
                // Full width at the view's own height, at the bottom centre of the content view.
                params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Records that this platform's banner is up, for hideBanner to clear.
                PlatformHolder.banner = this;
            } else {
                view = nativeView;
                // Size and margins come in pixels from AdApi's native fields, counted from the
                // content view's top-left.
                params = new FrameLayout.LayoutParams(AdApi.nativeWidth, AdApi.nativeHeight);
                params.leftMargin = AdApi.nativeX;
                params.topMargin = AdApi.nativeY;
            }
            // A view has at most one parent, so it is taken out of any earlier one; otherwise
            // showing the same view again makes addView throw IllegalStateException.
            remove(view);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
            onScreen[request.kind.value] = request;
            // For banner and native the show is reported before show returns, so AdController's
            // loading mark is set and cleared within one call.
            AdController.getInstance().onShown(this, request);
        }
        return true;
    }

    private void remove(View view)
    {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void close(AdKind.Type kind)
    {
        if (kind == AdKind.Type.Banner) {
            hideBanner();
        } else if (kind == AdKind.Type.Native) {
            remove(nativeView);
            // Cleared so that later clicks on the removed view are not reported.
            onScreen[kind.value] = null;
        }
    }

    @Override
    public void hideBanner()
    {
        remove(banner);
        onScreen[AdKind.Type.Banner.value] = null;
        // Clears the holder only when it points to this platform, so another platform's banner
        // record stays.
        if (PlatformHolder.banner == this) {
            PlatformHolder.banner = null;
        }
    }
}
