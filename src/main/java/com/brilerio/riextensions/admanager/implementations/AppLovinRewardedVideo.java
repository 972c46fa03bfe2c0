/*
 * Loads and shows an AppLovin incentivized video for the ad manager, blocking the caller until the
 * asynchronous preload reports back. cacheAd first waits out any video still on screen and resets
 * the flags. It then calls loadVideo, which builds the ad and all listeners on the UI thread and
 * polls the volatile loading flag. onLoaded sets rewarded, which here marks a successful load and
 * decides whether the instance joins AppGlobals.activeAds. showAd reuses the ad and listeners from
 * the last load, so it depends on a prior cacheAd. Playback start and end drive shown and the
 * close notification, and verified or rejected rewards go to AdManager.
 */
package com.brilerio.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.AdProvider;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.admanager.VideoAdBase;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.riextensions.utilities.ThreadUtils;

import java.util.Map;

public class AppLovinRewardedVideo extends VideoAdBase implements AdProvider {
    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Set true when playback starts and false when it ends; cacheAd waits while it is true, so a
     * new load never starts while a video is playing.
     */
    private boolean shown;
    private boolean cancelled = false;
    private volatile boolean loading;
    private volatile boolean loadFailed;
    /**
     * Set by onLoaded on a successful preload and cleared at the start of cacheAd; cacheAd returns
     * it as its load result.
     */
    private boolean rewarded;

    /**
     * These four listeners are created in loadVideo and kept for showAd, which passes them to the
     * SDK's show call.
     */
    private AppLovinAdRewardListener rewardListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;


    @Override
    public boolean cacheAd(String spot, String zone) {
        int attempt = 0;
        log("Request received for spot " + spot);
        // Polls once a second, with no upper bound, while a video is on screen.
        while (shown) {
            ThreadUtils.sleep(1000);
        }
        loading = true;
        loadFailed = false;
        rewarded = false;
        while (loadVideo(attempt++, zone)) ;
        // rewarded is true only after onLoaded, so a failure or cancelAd leaves the instance out
        // of activeAds and returns false.
        if (rewarded) {
            AppGlobals.activeAds.add(this);
        }
        return rewarded;
    }

    private boolean loadVideo(int attempt, final String zone) {
        log("Attempt to load AppLovin Video");
        // Set both here and in cacheAd so that each attempt has its own wait.
        loading = true;
        ((Activity) AppGlobals.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new ad object replaces the previous one on every attempt.
                    rewardedAd = AppLovinIncentivizedInterstitial.create(zone, AppLovinSdk.getInstance((Context) AppGlobals.context));
                    rewardedAd.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd ad) {
                            onLoaded();
                            log("Rewarded Video Loaded");
                        }

                        @Override
                        public void failedToReceiveAd(int i) {
                            log("Failed to load Rewarded video error code = " + i);
                            onLoadFailed();
                        }
                    });

                    // The listeners are only assigned here, not attached; they take effect when
                    // showAd passes them to show.
                    videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {
                            log("Video Started");
                            onAdShown();

                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            log("Video Ended");
                            // Playback end counts as dismissal whatever percentViewed or
                            // fullyWatched report.
                            onAdDismissed();
                        }
                    };

                    displayListener = new AppLovinAdDisplayListener() {

                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            log("Ad Displayed");
                        }

                        @Override
                        public void adHidden(AppLovinAd ad) {
                            log("Ad Dismissed");
                        }
                    };

                    clickListener = new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd ad) {
                            log("Ad Click");
                        }
                    };

                    // Only a verified reward grants and only a rejection revokes through
                    // AdManager; over-quota, failed validation and declined views are only logged.
                    rewardListener = new AppLovinAdRewardListener() {

                        @Override
                        public void userRewardVerified(AppLovinAd ad, Map response) {
                            String currencyName = (String) response.get("Fruits");
                            String amountGivenStr = (String) response.get("100");
                            log("Rewarded " + amountGivenStr + " " + currencyName);
                            rewardUser();
                        }

                        @Override
                        public void userOverQuota(AppLovinAd ad, Map response) {
                            log("Reward validation request exceeded quota with response: " + response);
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd ad, Map response) {
                            log("Reward validation request was rejected with response: " + response);
                            rewardRejected();
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
                            log("Reward validation request failed with error code: " + errorCode);
                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd ad) {
                            log("User declined to view ad");

                        }
                    };
                } catch (Exception e) {
                    // An exception while building counts as a failed load, which releases the wait
                    // below.
                    onLoadFailed();
                }
            }
        });

        // Block until ads finish processing on another thread
        while (loading) {
            ThreadUtils.sleep(500);
        }
        // If we've already loaded a video or the ad failed, don't try to load again
        boolean tryAgain = attempt + 1 < 1 && !loadFailed && !rewarded;
        return tryAgain;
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

    private void onAdShown() {
        DebugLog.print("AppLovin ad shown");
        shown = true;
        adShown();
    }

    /**
     * Clearing shown lets a cacheAd call blocked on it proceed; the instance leaves activeAds
     * before the cancelled check, so cancelled ads are unregistered too.
     */
    private void onAdDismissed() {
        shown = false;
        AppGlobals.activeAds.remove(this);

        // Don't notify listener of ad closure if the ad was cancelled
        if (!cancelled) {
            log("AdManager Listener : " + AdManager.listener);
            if (AdManager.listener != null) {
                AdManager.onAdClosed();
            }
        }
    }

    private void onLoadFailed() {
        log("AppLovinVideo ad failed to load");
        loading = false;
        loadFailed = true;
    }

    /**
     * Marks success by setting rewarded, which cacheAd returns and uses to decide registration.
     */
    private void onLoaded() {
        log("AppLovinVideo ad loaded");
        loading = false;
        loadFailed = false;
        rewarded = true;
    }

    private void log(String message) {
        DebugLog.print(" << AppLovinRewardedVideo >> " + message);
    }

    @Override
    public void showAd(String spot) {
        // Shows only when the SDK reports the ad ready; otherwise nothing is shown, no callback
        // fires, and shown stays false.
        shown = false;
        if (rewardedAd.isAdReadyToDisplay()) {
            rewardedAd.show((Activity) AppGlobals.context, rewardListener, videoPlaybackListener, displayListener, clickListener);
        }

    }

    public void rewardUser() {
        AdManager.grantReward(this);
    }

    public void rewardRejected() {
        AdManager.rejectReward(this);
    }

    public void adShown() {
        if (AdManager.listener != null) {
            AdManager.listener.onAdShown();
        }
    }

    @Override
    public boolean isShown() {
        // Waits one poll interval before answering, which paces callers that poll.
        ThreadUtils.sleep(AppGlobals.pollInterval);
        return shown;
    }

    @Override
    public void cancelAd() {
        // Clearing loading with loadFailed set ends a loadVideo wait; rewarded is left as it is,
        // so a load that already succeeded still counts.
        cancelled = true;
        loading = false;
        loadFailed = true;
    }
}
