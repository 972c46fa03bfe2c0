/*
 * Loads and shows an AppLovin interstitial for the ad manager, turning the SDK's asynchronous
 * callbacks into a blocking cacheAd call. cacheAd posts SDK setup and the load request to the UI
 * thread. The calling thread then polls the volatile loading flag until onAdLoaded, onAdLoadFailed
 * or cancelAd clears it, and loadFailed decides the result. A successful load registers the
 * instance in AppGlobals.activeAds. showAd must come after that, since it renders the stored ad
 * through the dialog created during caching. Display callbacks raise shown and notify AdManager,
 * and a close removes the instance and reports it unless the ad was cancelled.
 */
package com.brilerio.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.AdProvider;
import com.brilerio.riextensions.admanager.AdBase;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.riextensions.utilities.ThreadUtils;

public class AppLovinInterstitial extends AdBase implements AdProvider {

    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd loadedAd;
    /**
     * Written by UI-thread callbacks and read by the polling thread, so it is volatile; it is true
     * from the start of a cache request until a load result or cancelAd arrives.
     */
    private volatile boolean loading;
    private volatile boolean loadFailed;
    private boolean cancelled;
    /**
     * Static, so every instance shares it; init and showAd reset it, onAdShown sets it, and
     * isShown reports it.
     */
    private static boolean shown;

    public static void init() {
        log("init Called");
        shown = false;
    }

    @Override
    public boolean cacheAd(final String spot, final String zone) {
        boolean loaded;
        // Offline requests return false at once without touching the SDK or activeAds.
        if (!ThreadUtils.isOnline()) {
            loaded = false;
        } else {
            loading = true;
            ((Activity) AppGlobals.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLovinSdk.initializeSdk((Context) AppGlobals.context);
                        AppLovinSdk sdk = AppLovinSdk.getInstance((Context) AppGlobals.context);
                        interstitialDialog = AppLovinInterstitialAd.create(sdk, (Activity) AppGlobals.context);
                        // The load listener only records the ad and flips the flags; showing is
                        // left to showAd.
                        AppLovinSdk.getInstance((Context) AppGlobals.context).getAdService().loadNextAdForZoneId(zone, new AppLovinAdLoadListener() {
                            @Override
                            public void adReceived(AppLovinAd ad) {
                                log("Ad loaded" + ad);
                                loadedAd = ad;
                                onAdLoaded();
                            }

                            @Override
                            public void failedToReceiveAd(int i) {
                                log("Ad failed to load with error code = " + i);
                                onAdLoadFailed();
                            }
                        });
                        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd ad) {
                                log("AppLovin Ad displayed");
                                onAdShown();
                            }

                            @Override
                            public void adHidden(AppLovinAd ad) {
                                log("AppLovin Ad Closed");
                                onAdClosed();
                            }
                        });

                        // Video interstitials also report being shown through this listener, in
                        // addition to adDisplayed.
                        interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                            @Override
                            public void videoPlaybackBegan(AppLovinAd ad) {
                                log("AppLovin video interstitial Ad displayed");
                                onAdShown();
                            }

                            @Override
                            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                                log("AppLovin video interstitial Ad Ended");
                            }
                        });
                    } catch (Exception e) {
                        // Any exception during setup counts as a failed load, which also releases
                        // the wait loop below.
                        onAdLoadFailed();
                        log("Some error occured while caching");
                    }
                }
            });

            // Block until the load callbacks on the UI thread report a result
            while (loading) {
                ThreadUtils.sleep(500);
            }
            // Every exit from the wait leaves loading false; the loadFailed value set by a
            // callback or by cancelAd picks the return value.
            if (loadFailed) {
                loaded = false;
            } else {
                AppGlobals.activeAds.add(this);
                loaded = true;
            }
        }

        return loaded;
    }

    /**
     * Closing hands off to offerCompensation, which drops this instance from activeAds.
     */
    private void onAdClosed() {
        DebugLog.print("AppLovin ad closed");
        offerCompensation();
    }

    public void onAdShown() {
        DebugLog.print("AppLovin ad shown");
        shown = true;
        adShown();
    }

    private void onAdLoaded() {
        DebugLog.print("AppLovin ad loaded");
        loading = false;
        loadFailed = false;
    }

    private void onAdLoadFailed() {
        DebugLog.print("AppLovin ad failed to load");
        loading = false;
        loadFailed = true;
    }

    @Override
    public void showAd(String spot) {
        // Reset before rendering so isShown stays false until a display callback sets it again.
        shown = false;
        interstitialDialog.showAndRender(loadedAd);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause(Object param) {
    }

    @Override
    public void onResume(Object param) {
    }

    @Override
    public void onBackKey(Object param) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onExit(Object param) {

    }


    /**
     * The instance leaves activeAds before the cancelled check, so cancelled ads are unregistered
     * too.
     */
    public void offerCompensation() {
        AppGlobals.activeAds.remove(this);
        // Don't notify listener of ad closure if the ad was cancelled
        if (!cancelled) {
            if (AdManager.listener != null) {
                AdManager.onAdClosed();
            }
        }
    }

    public void adShown() {
        if (AdManager.listener != null) {
            AdManager.listener.onAdShown();
        }
    }

    @Override
    public boolean isShown() {
        // Sleeps one poll interval before reading the flag, which paces callers that poll isShown
        // in a loop.
        ThreadUtils.sleep(AppGlobals.pollInterval);
        return shown;
    }

    @Override
    public void cancelAd() {
        // Clearing loading with loadFailed set releases a waiting cacheAd and makes it return
        // false; cancelled also suppresses the later close notification.
        cancelled = true;
        loading = false;
        loadFailed = true;
    }

    private static void log(String message) {
        DebugLog.print("<< AppLovin >> " + message);
    }
}
