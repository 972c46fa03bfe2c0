package com.brilerio.platform;

/**
 * A SkeletonCallback can be passed into the SpineSkeleton when loading an animation.
 * Methods from a SkeletonCallback will be called when the animation completes or
 * an event is fired with the skeleton animation.
 */
public interface SkeletonCallback {
	/**
	 * A method called when an animation has played its course
	 * @param animation
	 */
	public void onComplete(int animation);

	/**
	 * For dynamic animations, events may be fired at certain times, which indicate to the
	 * listener to perform certain actions
	 * @param event
	 * @param weight
	 * @param name
	 */
	public void onEvent(int event, float weight, String name);
}
