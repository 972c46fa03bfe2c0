package com.brilerio.riextensions.admanager;

/**
 * The game's side of AdManager. Every call arrives on the game's render thread.
 */
public interface AdListener {

    /** An ad is on screen. */
    void onAdShown();

    /** The ad shown last has closed (or never showed); the game goes on. */
    void onAdReturned();

    /** The rewarded video shown last earned its reward. */
    void onRewardEarned();

    /** The rewarded video shown last closed without a reward. */
    void onRewardFailed();

    /** The spot finished caching and can be shown. */
    void onSpotCompleted(String spot);

    /** No network could cache the spot. */
    void onSpotFailed(String spot);
}
