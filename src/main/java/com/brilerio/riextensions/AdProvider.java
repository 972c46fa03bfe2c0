package com.brilerio.riextensions;

/**
 * One ad network's ad, as AdManager drives it. cacheAd blocks until the network answers, so it is
 * only called on a worker thread; showAd is called on the UI thread. The lifecycle calls come from
 * AppGlobals for the ads in AppGlobals.activeAds.
 */
public interface AdProvider {

    /** Loads an ad for the spot; zone is the network's zone or location, or null. True when ready. */
    boolean cacheAd(String spot, String zone);

    void showAd(String spot);

    /** Whether the ad shown last has been displayed. Implementations may sleep before answering. */
    boolean isShown();

    /** Ends a cacheAd still waiting, and silences the close report of this ad. */
    void cancelAd();

    void onStart();

    void onStop();

    void onPause(Object activity);

    void onResume(Object activity);

    void onBackKey(Object activity);

    void onActivityResult(int requestCode, int resultCode, Object data);

    void onExit(Object activity);
}
