/*
 * Holds keyframe values and their times, paired by index.
 */
package com.brilerio.platform;

class KeyframeData {
	public KeyframeData(float[] values, float[] times) {
		this.values=values;
		this.times=times;
	}
	float[] values;
	float[] times;
}
