package com.brilerio.riextensions.admanager;

/**
 * Base of the rewarded videos. Besides the close, a video reports AdManager.grantReward or
 * AdManager.rejectReward.
 */
public abstract class VideoAdBase extends AdBase {
}
