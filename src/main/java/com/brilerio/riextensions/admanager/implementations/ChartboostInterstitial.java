/*
 * Caches and shows Chartboost interstitials for the ad manager, routing the SDK's single static
 * delegate back to the instance that requested each spot. init2 must run first: it creates the
 * spot map and, on the UI thread, starts the SDK with the key and signature from settings, turns
 * off auto-caching and installs the delegate. cacheAd records the current static instance under
 * the spot and asks Chartboost to cache that spot as its location. It then polls the volatile
 * caching flag until the delegate's load callbacks, or cancelAd, clear it. Display and dismiss
 * callbacks look the instance up by location to set shown and notify AdManager, with fallbacks
 * when no instance is registered.
 */
package com.brilerio.riextensions.admanager.implementations;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.AdProvider;
import com.brilerio.riextensions.admanager.AdBase;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.utilities.AnalyticsParams;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.riextensions.utilities.ThreadUtils;

public class ChartboostInterstitial extends AdBase implements AdProvider {
    /**
     * Holds the most recently constructed instance; each constructor call overwrites it, and
     * cacheAd and getInstance use it rather than this.
     */
    private static ChartboostInterstitial instance;
    private static String defaultLocation = "Default";
    public boolean shown;
    public boolean cancelled;
    public boolean failed;
    private String cachedSpot = null;
    /**
     * Volatile because the delegate clears it on the UI thread while cacheAd polls it on the
     * caller's thread.
     */
    private volatile boolean caching = false;


    // Associates spots with the instance that cached them
    private static AnalyticsParams spotMap;

    public ChartboostInterstitial() {
        instance = this;
        log("instance set = " + instance);
    }

    /**
     * Must be called before cacheAd, which writes to spotMap and can only finish waiting once this
     * delegate is installed.
     */
    public static void init2() {
        log("Chartboost interstitial init()");
        ChartboostInterstitial.spotMap = new AnalyticsParams();

        ((Activity) AppGlobals.context).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        log("instance before cache = " + instance);
                        Chartboost.startWithAppId((Activity) AppGlobals.context, (String) AppGlobals.settings.getSetting("chartboostInterstitial_key"), (String) AppGlobals.settings.getSetting("chartboostInterstitial_signature"));

                        Chartboost.onCreate((Activity) AppGlobals.context);
                        Chartboost.onStart((Activity) AppGlobals.context);

                        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                        // With auto-caching off, ads are fetched only by the explicit
                        // cacheInterstitial call in cacheAd.
                        Chartboost.setAutoCacheAds(false);
                        Chartboost.setDelegate(delegate);
                    }
                }
        );
    }

    private static void log(String message) {
        DebugLog.print("<<ChartboostAd>> " + message + " instance = " + instance);
    }


    /**
     * One static delegate serves all instances; each callback finds its target by looking up the
     * location in spotMap, where cacheAd stored it under the same spot string.
     */
    private static ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didCacheInterstitial(String location) {
            // The cast lookup requires that cacheAd registered this location first; onLoaded then
            // releases that instance's wait loop.
            super.didCacheInterstitial(location);
            ((ChartboostInterstitial) spotMap.get(location)).onLoaded();
            log("did cache intersitial");
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            // Every error is routed to onLoadFailed. Only these four errors are also logged
            // here.
            ((ChartboostInterstitial) spotMap.get(location)).onLoadFailed();
            if (error.compareTo(CBError.CBImpressionError.INVALID_LOCATION) == 0
                    || error.compareTo(CBError.CBImpressionError.NO_AD_FOUND) == 0
                    || error.compareTo(CBError.CBImpressionError.ASSETS_DOWNLOAD_FAILURE) == 0
                    || error.compareTo(CBError.CBImpressionError.NETWORK_FAILURE) == 0) {
                log("did failed to load interstitials for spot= " + location + " error = " + error.toString());
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
            // When the map or its entry for the location is missing, the close still reaches
            // AdManager, bypassing the cancelled check an instance would apply.
            if (spotMap == null || spotMap.get(location) == null) {
                AdManager.onAdClosed();
            } else {
                ((ChartboostInterstitial) spotMap.get(location)).onAdDismissed();
            }
            log("Did dismiss Interstitial for spot = " + location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            log("Did close Interstitial for spot = " + location);
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            // When no instance is registered for the location, the listener is still told the ad
            // was shown.
            if (spotMap == null || spotMap.get(location) == null) {
                if (AdManager.listener != null) {
                    AdManager.listener.onAdShown();
                }
            } else {
                ((ChartboostInterstitial) spotMap.get(location)).onAdShown();
            }
            log("Did display interstitial for spot = " + location);
        }
    };

    /**
     * Lazily constructs an instance, whose constructor stores itself in instance.
     */
    public static ChartboostInterstitial getInstance() {
        if (instance == null) {
            new ChartboostInterstitial();
        }
        return instance;
    }

    @Override
    public void onStart() {
        Chartboost.onStart((Activity) AppGlobals.context);
    }

    @Override
    public void onPause(Object param) {
        Chartboost.onPause((Activity) AppGlobals.context);
    }

    @Override
    public void onResume(Object param) {
        Chartboost.onResume((Activity) AppGlobals.context);
    }

    @Override
    public void onBackKey(Object param) {
        Chartboost.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onStop() {
        Chartboost.onStop((Activity) AppGlobals.context);
    }

    @Override
    public void onExit(Object param) {
        Chartboost.onDestroy((Activity) AppGlobals.context);
    }


    @Override
    public boolean cacheAd(final String spot, final String location) {

        log("cacheAd(" + spot + ")");

        // A missing key or signature returns false before anything is registered or cached.
        if (AppGlobals.settings.getSetting("chartboostInterstitial_key") == null) {
            log("chartboost Interstitial_key not found");
            return false;
        }

        if (AppGlobals.settings.getSetting("chartboostInterstitial_signature") == null) {
            log("chartboost Interstitial_signature not found");
            return false;
        }

        // Registers the static instance under the spot, which is also passed as the Chartboost
        // location below, so delegate callbacks for that location find it.
        spotMap.put("" + spot, instance);
        caching = true;
        ((Activity) AppGlobals.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Chartboost.cacheInterstitial(spot);

                } catch (Exception e) {
                    // An exception here is only printed; the failed and caching flags are not
                    // changed here.
                    e.printStackTrace();
                }
            }
        });
        // Block until the delegate reports the cache result
        while (caching) {
            ThreadUtils.sleep(500);
        }
        // failed is set only by the delegate callbacks or cancelAd; on success, getInstance() adds
        // the static instance to activeAds.
        if (failed) {
            log("Chartboost failed to cache Ad");
            return false;
        } else {
            AppGlobals.activeAds.add(getInstance());
            cachedSpot = spot;
            log("Chartboost ad cached");
            return true;
        }

    }

    public void onAdShown() {
        DebugLog.print("Chartboost ad shown");
        shown = true;
        adShown();
    }


    /**
     * The close is handed to offerCompensation2, which reports it unless the ad was cancelled.
     */
    public void onAdDismissed() {
        DebugLog.print("Chartboost ad closed");
        offerCompensation2();
    }

    public void onLoadFailed() {
        DebugLog.print("Chartboost ad failed to load");
        caching = false;
        failed = true;
    }

    public void onLoaded() {
        DebugLog.print("Chartboost ad loaded");
        caching = false;
        failed = false;
    }


    @Override
    public void showAd(String spot) {
        log("showAd()");
        // Reset so isShown reports false until didDisplayInterstitial marks the instance shown.
        shown = false;
        Chartboost.showInterstitial(spot);
    }

    public void adShown() {
        log("adShown()");
        if (AdManager.listener != null) {
            AdManager.listener.onAdShown();
        }
    }

    public void offerCompensation2() {
        log("returnFromAd()");

        // Don't notify listener of ad closure if the ad was cancelled
        if (!cancelled) {
            if (AdManager.listener != null) {
                AdManager.onAdClosed();
            }
        }
    }

    @Override
    public boolean isShown() {
        log("isShown()");
        // Sleeps one poll interval before answering, which paces callers that poll.
        ThreadUtils.sleep(AppGlobals.pollInterval);
        return shown;
    }

    @Override
    public void cancelAd() {
        log("cancelAd()");
        // Clearing caching with failed set releases a waiting cacheAd and makes it return false;
        // cancelled also suppresses the close notification in offerCompensation2.
        cancelled = true;
        caching = false;
        failed = true;
    }


}
