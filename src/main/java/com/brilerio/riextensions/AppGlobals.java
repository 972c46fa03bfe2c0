package com.brilerio.riextensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.brilerio.riextensions.admanager.implementations.AppLovinInterstitial;
import com.brilerio.riextensions.admanager.implementations.ChartboostInterstitial;
import com.brilerio.riextensions.admanager.implementations.ChartboostRewardedVideo;
import com.brilerio.riextensions.analytics.AnalyticsService;
import com.brilerio.riextensions.cloud.DebugFlags;
import com.brilerio.riextensions.utilities.AnalyticsParams;
import com.brilerio.riextensions.utilities.DebugLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the extension library. The host Activity hands over itself, its settings and its
 * root layout in onCreate, and every lifecycle call, which is passed on to the ads in activeAds.
 */
public class AppGlobals {

    /** The extension's own preferences file. */
    public static final String PREFS = "com.brilerio.extension";

    /** The host Activity. */
    public static Object context;
    /** The settings given to initialize. */
    public static AnalyticsParams settings;
    /** The host's root layout, for views an ad network adds over the game. */
    public static RelativeLayout rootLayout;
    /** Ads that receive the Activity lifecycle calls. Written by worker threads. */
    public static final CopyOnWriteArrayList<AdProvider> activeAds = new CopyOnWriteArrayList<AdProvider>();
    /** How often, in ms, the ads poll their SDK state. */
    public static long pollInterval = 500;
    /** True between onResume and onPause. */
    public static volatile boolean isAppInForeground;

    /**
     * Counts the launch in the extension's preferences ("launchCount"), then starts the ad
     * networks (Chartboost only with its keys), and analytics.
     */
    public static void initialize(Activity activity, AnalyticsParams params, RelativeLayout layout) {
        context = activity;
        settings = params;
        rootLayout = layout;

        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launchCount = Integer.parseInt(prefs.getString("launchCount", "0")) + 1;
        prefs.edit().putString("launchCount", "" + launchCount).apply();
        DebugLog.log("ExtensionManager initialized, launch " + launchCount);

        AppLovinInterstitial.init();
        if (params.getSetting("chartboostInterstitial_key") != null && params.getSetting("chartboostInterstitial_signature") != null) {
            ChartboostInterstitial.init2();
        }
        if (params.getSetting("chartboostVideo_key") != null && params.getSetting("chartboostVideo_signature") != null) {
            ChartboostRewardedVideo.init();
        }
        AnalyticsService.init((String) params.getSetting("flurry_key"));
    }

    public static void onStart() {
        for (AdProvider ad : activeAds) {
            ad.onStart();
        }
    }

    /** Also commits the cloud data, as the app may not come back. */
    public static void onStop() {
        for (AdProvider ad : activeAds) {
            ad.onStop();
        }
        DebugFlags.commit();
    }

    public static void onPause(Activity activity) {
        isAppInForeground = false;
        for (AdProvider ad : activeAds) {
            ad.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        isAppInForeground = true;
        for (AdProvider ad : activeAds) {
            ad.onResume(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (AdProvider ad : activeAds) {
            ad.onExit(activity);
        }
    }

    public static void onBackPressed(Activity activity) {
        for (AdProvider ad : activeAds) {
            ad.onBackKey(activity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdProvider ad : activeAds) {
            ad.onActivityResult(requestCode, resultCode, data);
        }
    }
}
