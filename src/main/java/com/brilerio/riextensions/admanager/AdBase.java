package com.brilerio.riextensions.admanager;

import com.brilerio.riextensions.AdProvider;

/**
 * Base of the interstitial ads. An ad reports its display through AdManager.listener and its
 * close through AdManager.onAdClosed.
 */
public abstract class AdBase implements AdProvider {
}
