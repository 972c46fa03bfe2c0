package com.brilerio.shooter;

/**
 * Animations of the menu's watch-ad button: a video is ready, or none is.
 */
public class AdAnimations {
	public static final String videoReadyAnimation = "videoReady";
	public static final String noVideoAnimation = "noVideo";
}
