package com.brilerio.riextensions.admanager;

import com.badlogic.gdx.Gdx;
import com.brilerio.riextensions.AdProvider;
import com.brilerio.riextensions.AppGlobals;
import com.brilerio.riextensions.admanager.implementations.AppLovinInterstitial;
import com.brilerio.riextensions.admanager.implementations.AppLovinRewardedVideo;
import com.brilerio.riextensions.admanager.implementations.ChartboostInterstitial;
import com.brilerio.riextensions.admanager.implementations.ChartboostRewardedVideo;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.riextensions.utilities.ThreadUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Caches and shows ads by spot name. Spots named "video..." are rewarded videos (AppLovin, then
 * Chartboost), spots named "native..." have no network here, every other spot is an interstitial
 * (AppLovin, then Chartboost). A network's zone for a spot is the setting "network_spot", e.g.
 * "applovin_start"; without it the network's default zone is used.
 *
 * The networks' cacheAd blocks, so caching runs on one worker thread, one spot after another, and
 * each network gets CACHE_TIMEOUT ms before it is cancelled. A shown ad always ends in one
 * listener.onAdReturned: from the ad's close, or from the watch after showAd when the ad never
 * displays. A video that closes without grantReward or rejectReward counts as refused. Listener
 * calls are delivered on the game's render thread.
 */
public class AdManager {

    public static AdListener listener;

    /** How long one network may take to cache a spot. */
    static long CACHE_TIMEOUT = 30000;
    /** How many isShown polls (each about AppGlobals.pollInterval) a shown ad has to display. */
    static int SHOW_POLLS = 10;

    private static boolean adsEnabled = true;
    private static final Hashtable<String, AdProvider> ready = new Hashtable<String, AdProvider>();
    private static final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());
    /** The ad shown last, until its close is reported. */
    private static AdProvider current;
    private static boolean rewardSettled;

    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AdManager");
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService queue = Executors.newSingleThreadExecutor(DAEMON);
    private static final ExecutorService attempts = Executors.newCachedThreadPool(DAEMON);

    public static void setListener(AdListener adListener) {
        listener = adListener;
    }

    public static void enableAds() {
        adsEnabled = true;
    }

    /** Interstitials are never ready while disabled; rewarded videos still work. */
    public static void disableAds() {
        adsEnabled = false;
    }

    /** Starts caching the spot unless it is ready or caching already. Returns at once. */
    public static void cacheAd(final String spot) {
        if (!adsEnabled && !isVideo(spot)) {
            return;
        }
        if (ready.containsKey(spot) || !caching.add(spot)) {
            return;
        }
        queue.execute(new Runnable() {
            @Override
            public void run() {
                AdProvider ad = cacheFromNetworks(spot);
                if (ad != null) {
                    ready.put(spot, ad);
                }
                caching.remove(spot);
                notifySpot(spot, ad != null);
            }
        });
    }

    public static void loadAd(String spot) {
        cacheAd(spot);
    }

    public static boolean isAdReady(String spot) {
        return ready.containsKey(spot) && (adsEnabled || isVideo(spot));
    }

    public static boolean isLoaded(String spot) {
        return isAdReady(spot);
    }

    public static boolean isCaching(String spot) {
        return caching.contains(spot);
    }

    /** Shows the spot if it is ready; otherwise does nothing. */
    public static void showAd(final String spot) {
        if (!isAdReady(spot)) {
            return;
        }
        final AdProvider ad = ready.remove(spot);
        synchronized (AdManager.class) {
            current = ad;
            rewardSettled = false;
        }
        DebugLog.print("AdManager showing " + spot + " from " + ad);
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                ad.showAd(spot);
            }
        });
        attempts.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < SHOW_POLLS; i++) {
                    if (current != ad || ad.isShown()) {
                        return;
                    }
                }
                DebugLog.print("AdManager: " + spot + " never displayed");
                close(ad);
            }
        });
    }

    public static void showSpot(String spot) {
        showAd(spot);
    }

    /** Reported by an ad when it closes. Only the first report for the ad shown last counts. */
    public static void onAdClosed() {
        close(current);
    }

    public static void grantReward(VideoAdBase ad) {
        if (settle()) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardEarned();
                }
            });
        }
    }

    public static void rejectReward(VideoAdBase ad) {
        if (settle()) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardFailed();
                }
            });
        }
    }

    private static synchronized boolean settle() {
        boolean first = !rewardSettled;
        rewardSettled = true;
        return first;
    }

    private static void close(AdProvider ad) {
        final boolean refused;
        synchronized (AdManager.class) {
            if (ad == null || ad != current) {
                return;
            }
            current = null;
            refused = ad instanceof VideoAdBase && !rewardSettled;
            rewardSettled = true;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    listener.onRewardFailed();
                }
                listener.onAdReturned();
            }
        });
    }

    private static boolean isVideo(String spot) {
        return spot.startsWith("video");
    }

    /** Tries each network for the spot in turn; the first that caches it is returned, or null. */
    private static AdProvider cacheFromNetworks(String spot) {
        if (spot.startsWith("native")) {
            return null;
        }
        AdProvider[] networks;
        String[] names;
        if (isVideo(spot)) {
            networks = new AdProvider[] { new AppLovinRewardedVideo(), ChartboostRewardedVideo.getInstance() };
            names = new String[] { "applovinVideo", "chartboostVideo" };
        } else {
            networks = new AdProvider[] { new AppLovinInterstitial(), new ChartboostInterstitial() };
            names = new String[] { "applovin", "chartboost" };
        }
        for (int i = 0; i < networks.length; i++) {
            String zone = (String) AppGlobals.settings.getSetting(names[i] + "_" + spot);
            if (cacheWithTimeout(networks[i], spot, zone)) {
                return networks[i];
            }
        }
        return null;
    }

    private static boolean cacheWithTimeout(final AdProvider ad, final String spot, final String zone) {
        Future<Boolean> result = attempts.submit(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.cacheAd(spot, zone);
            }
        });
        try {
            return result.get(CACHE_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DebugLog.print("AdManager: caching " + spot + " on " + ad + " gave up: " + e);
            ad.cancelAd();
            return false;
        }
    }

    private static void notifySpot(final String spot, final boolean cached) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (cached) {
                    listener.onSpotCompleted(spot);
                } else {
                    listener.onSpotFailed(spot);
                }
            }
        });
    }

    /** Runs the listener call on the game's render thread (directly when libGDX is not running). */
    private static void deliver(final Runnable call) {
        if (listener == null) {
            return;
        }
        if (Gdx.app != null) {
            Gdx.app.postRunnable(call);
        } else {
            call.run();
        }
    }
}
