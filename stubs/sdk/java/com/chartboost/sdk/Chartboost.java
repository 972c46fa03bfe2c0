// Stand-in for the Chartboost SDK's (com.chartboost:chartboost-sdk) Chartboost: a location caches
// whenever Android reports a connected network; shown, it reports displayed then dismissed and
// closed (a rewarded video also completed), all on the main thread through the one delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static Activity activity;
    private static volatile ChartboostDelegate delegate;
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> videos = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Only the activity is kept; the app id and signature are not checked, unlike Chartboost,
     * which starts a session with them.
     */
    public static void startWithAppId(Activity hostActivity, String appId, String appSignature) {
        activity = hostActivity;
    }

    public static void onCreate(Activity hostActivity) {
    }

    public static void onStart(Activity hostActivity) {
    }

    public static void onResume(Activity hostActivity) {
    }

    public static void onPause(Activity hostActivity) {
    }

    public static void onStop(Activity hostActivity) {
    }

    public static void onDestroy(Activity hostActivity) {
    }

    /** True when it closed an ad on screen; ads here close by themselves. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    /**
     * The setting is ignored, so nothing is cached unless asked for, whereas Chartboost with auto
     * caching on loads ads by itself.
     */
    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        final boolean online = isOnline();
        post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NETWORK_FAILURE);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                // Display, dismiss and close fire back to back with no user action, while
                // Chartboost waits for the user to close the ad.
                if (interstitials.remove(location)) {
                    delegate.didDisplayInterstitial(location);
                    delegate.didDismissInterstitial(location);
                    delegate.didCloseInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        final boolean online = isOnline();
        post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    videos.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NETWORK_FAILURE);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return videos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (videos.remove(location)) {
                    delegate.didDisplayRewardedVideo(location);
                    // The reward is always 1 here, not the amount set up for the app in
                    // Chartboost.
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didDismissRewardedVideo(location);
                    delegate.didCloseRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    private static boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Callbacks go to the delegate set when they run; none is set, none is called. */
    private static void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    callback.run();
                }
            }
        });
    }
}
