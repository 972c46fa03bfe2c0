package com.brilerio.riextensions.admanager.implementations.chartboost;

import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.admanager.implementations.ChartboostInterstitial;
import com.brilerio.riextensions.admanager.implementations.ChartboostRewardedVideo;
import com.brilerio.riextensions.utilities.DebugLog;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Chartboost callbacks for ChartboostRewardedVideo. A cache answer, success or failure, ends its
 * wait (hasRewardedVideo then decides); the display grants the reward (see onAdShown there); the
 * dismissal reports the close unless the ad was cancelled. Chartboost keeps a single delegate, and
 * this one replaces ChartboostInterstitial's, so the interstitial callbacks are passed on to the
 * shared ChartboostInterstitial.
 */
public class ChartboostVideoDelegate extends ChartboostDelegate {

    private final ChartboostRewardedVideo video;

    public ChartboostVideoDelegate(ChartboostRewardedVideo video) {
        this.video = video;
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        DebugLog.print("ChartboostVideoDelegate: cached " + location);
        ChartboostRewardedVideo.cached = true;
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        DebugLog.print("ChartboostVideoDelegate: failed " + location + " " + error);
        ChartboostRewardedVideo.cached = true;
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        ChartboostRewardedVideo.backgrounded = true;
        video.onAdShown();
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        if (video.pending) {
            AdManager.onAdClosed();
        }
    }

    @Override
    public void didCacheInterstitial(String location) {
        ChartboostInterstitial.getInstance().onLoaded();
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        ChartboostInterstitial.getInstance().onLoadFailed();
    }

    @Override
    public void didDisplayInterstitial(String location) {
        ChartboostInterstitial.getInstance().onAdShown();
    }

    @Override
    public void didDismissInterstitial(String location) {
        ChartboostInterstitial.getInstance().onAdDismissed();
    }
}
