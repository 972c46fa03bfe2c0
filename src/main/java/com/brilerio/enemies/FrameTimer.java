/*
 * Counts tick calls while running and returns true on the call where the count passes the limit,
 * then counts again from zero.
 */
package com.brilerio.enemies;

public class FrameTimer {

	private int count;
	private boolean running;
	private final float limit;

	// the limit is counted in frames at 60 frames per second
	public FrameTimer(float seconds) {
		// For example, 0.5 seconds gives 30, so tick first returns true on the 31st running call.
		limit = 60.0f * seconds;
	}

	public int getCount() {
		return count;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean tick() {
		if(running) {
			count++;
			if(count > limit) {
				reset();
				return true;
			}
		}
		return false;
	}

	public void start() {
		running = true;
		reset();
	}

	public void stop() {
		running = false;
		reset();
	}

	private void reset() {
		count = 0;
	}
}
