/*
 * Caches and shows Chartboost rewarded videos through one shared instance for the ad manager. init
 * registers that instance in AppGlobals.activeAds right away. On a ThreadUtils thread, init then
 * starts the SDK with the video key and signature and installs a ChartboostVideoDelegate that
 * wraps the instance. cacheAd clears the static cached flag, requests a video for the fixed
 * location, and polls until cached turns true; Chartboost.hasRewardedVideo then decides the
 * result. showAd plays the video and, after one poll interval, brings the app back to the front if
 * backgrounded is still false; onAdShown grants the reward.
 */
package com.brilerio.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.AdProvider;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.admanager.VideoAdBase;
import com.brilerio.riextensions.admanager.implementations.chartboost.ChartboostVideoDelegate;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.riextensions.utilities.ThreadUtils;

public class ChartboostRewardedVideo extends VideoAdBase implements AdProvider {
    /**
     * Public static flag read by showAd's relaunch check; init resets it to false.
     */
    public static boolean backgrounded = false;
    /**
     * Static and volatile because cacheAd clears it and polls it while another thread sets it
     * true.
     */
    public static volatile boolean cached = false;
    private static ChartboostRewardedVideo instance;
    public boolean shown;
    public boolean pending = false;
    String spot = null;
    /**
     * Every cache, availability check and show uses this location; the spot argument is only
     * stored.
     */
    String location = "Default";


    public ChartboostRewardedVideo() {
        instance = this;
    }

    public static void init() {


        log("Chartboost video ad init");



        backgrounded = false;
        AppGlobals.activeAds.add(getInstance());
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                Chartboost.startWithAppId((Activity) AppGlobals.context, (String) AppGlobals.settings.getSetting("chartboostVideo_key"), (String) AppGlobals.settings.getSetting("chartboostVideo_signature"));
                Chartboost.onStart((Activity) AppGlobals.context);
                Chartboost.setDelegate(new ChartboostVideoDelegate(getInstance()));

            }
        });
    }

    static void log(String message) {
        DebugLog.print("ChartboostVideoAd.java: " + message);
    }

    public static ChartboostRewardedVideo getInstance() {
        if (instance == null) {
            new ChartboostRewardedVideo();
        }
        return instance;
    }


    public void rewardUser2() {
        log("rewardUser()");
        AdManager.grantReward(this);
    }


    @Override
    public boolean cacheAd(final String spot, final String networkId) {


        log("cacheAd(" + spot + ")");

        // Set before the settings checks, so it is true even when cacheAd returns false for a
        // missing key or signature.
        pending = true;

        // cannot cache without key or signature

        if (AppGlobals.settings.getSetting("chartboostVideo_key") == null) {
            log("chartboostVideo_key not found");
            return false;
        }

        if (AppGlobals.settings.getSetting("chartboostVideo_signature") == null) {
            log("chartboostVideo_signature not found");
            return false;
        }


        // cache action

        cached = false;

        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {

                Chartboost.cacheRewardedVideo(location);
                Chartboost.onCreate((Activity) AppGlobals.context);
            }
        });

        // Block until the delegate reports that caching finished
        while (!cached) {
            ThreadUtils.sleep(500);
        }

        // Success is read from the SDK rather than from cached, which only signals that the wait
        // can end.
        if (Chartboost.hasRewardedVideo(location)) {

            this.spot = spot;

            return true;
        }
        log("Chartboost failed to cache Ad");
        return false;
    }

    @Override
    public void showAd(String spot) {
        log("showAd()");
        shown = false;
        Chartboost.showRewardedVideo(location);
        // Bring the app back to the front if the video didn't send it to the background
        new Thread(new Runnable() {

            @Override
            public void run() {
                ThreadUtils.sleep(AppGlobals.pollInterval);

                // If nothing has set backgrounded after one poll interval, the launch intent with
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings the app's existing activity forward
                // instead of starting a new one.
                if (backgrounded == false) {
                    Context context = (Context) AppGlobals.context;
                    String pkgName = context.getPackageName();
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ((Activity) AppGlobals.context).startActivity(intent);
                }
            }
        }).start();
    }

    /**
     * The reward is granted as soon as the video is reported shown.
     */
    public void onAdShown() {
        log("adShown()");
        rewardUser2();
    }

    @Override
    public boolean isShown() {
        // Always returns true without waiting, so callers polling for display get an immediate
        // answer.
        log("isShown()");
        return true;
    }

    @Override
    public void cancelAd() {
        log("cancelAd()");
        pending = false;
    }

    @Override
    public void onPause(Object param) {
        log("onPause()");
        Chartboost.onPause((Activity) AppGlobals.context);
    }

    @Override
    public void onResume(Object param) {
        log("onResume()");
        Chartboost.onResume((Activity) AppGlobals.context);
    }

    @Override
    public void onBackKey(Object param) {
        log("onBackKey()");
        Chartboost.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
    }


    @Override
    public void onStart() {
        log("onStart()");
        Chartboost.onStart((Activity) AppGlobals.context);
    }

    @Override
    public void onStop() {
        log("onStop()");
        Chartboost.onStop((Activity) AppGlobals.context);
    }

    @Override
    public void onExit(Object param) {
        log("onExit()");
        Chartboost.onDestroy((Activity) AppGlobals.context);
    }

}
