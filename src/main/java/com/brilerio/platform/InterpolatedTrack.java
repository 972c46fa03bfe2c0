/*
 * Plays a KeyframeData track: setTime restarts at the first value, and update lerps from the
 * current keyframe toward the next, stepping on once a segment finishes and then holding the last
 * value.
 */
package com.brilerio.platform;

// Smooth object for transitioning between keyframes
class InterpolatedTrack {
	public InterpolatedTrack() {
	}
	public InterpolatedTrack(KeyframeData data, long startTime) {
		start(data, startTime);
	}
	public void start(KeyframeData data, long startTime) {
		this.keyframes=data;
		setTime(startTime);
	}
	void setTime(long startTime) {
		index=0;
		this.startTime=startTime;
		// Initialise to first frame
		if (keyframes.values.length == 0) {
			value = 0;
		}
		else {
			value=keyframes.values[0];
		}
	}
	void update(float timeCoefficient, long time) {
		
		if (index < keyframes.times.length-1) {
			float t1=keyframes.times[index];
			float t2=keyframes.times[index+1];
			float v1=keyframes.values[index];
			float v2=keyframes.values[index+1];
			// Times 0 and 200 with coefficient 1.5 make a 300 ms segment, so 150 ms in gives t =
			// 0.5.
			float t=Math.min(1f, (time - startTime) / ((t2 - t1) * timeCoefficient));
			value=PlatformUtils.lerp(v1, v2, t);
			if (t >= 1) {
				++index;
				startTime = time;
			}
		}
	}
	KeyframeData keyframes;
	int index;
	long startTime;
	// current value
	float value;
}
