/*
 * Detects four-way swipes for up to four touch pointers at once, each pointer owning a slot of
 * time-stamped position samples. record adds samples as a pointer moves; update, run each frame,
 * compares each slot's first and last sample and, when the travel along the longer axis exceeds
 * threshold, reports a direction code to game.handleSwipe, clears the samples and marks the slot
 * as swiping. A slot is released 500 ms after a swipe, 1000 ms after its first sample without a
 * swipe, or on reset.
 */
package com.brilerio.platform;

public class SwipeDetector {
	int threshold;
	final int timeoutMs;
	final int sampleCapacity;
	
	int pointers[];
	public int samples[][][];
	public long sampleTimes[][];
	int startIndex[];
	int endIndex[];
	long lastTouchTime[];
	boolean swiping[];
	long swipeStartTime[];
	
	public SwipeDetector(){
		// One twelfth of the virtual width; for a width of 1200 a swipe needs more than 100 units
		// of travel.
		threshold = GameApp.instance.getVirtualWidth() / 12;
		timeoutMs = 1000;
		sampleCapacity = 1100;

		pointers = new int[]{-1, -1, -1, -1};
		samples = new int[pointers.length][sampleCapacity][2];
		sampleTimes = new long[pointers.length][sampleCapacity];
		
		startIndex = new int[pointers.length];
		endIndex = new int[pointers.length];
		
		for (int i = 0; i < endIndex.length; i++){
			endIndex[i] = -1;
		}
		
		lastTouchTime = new long[pointers.length];
		swiping = new boolean[pointers.length];
		swipeStartTime = new long[pointers.length];
	}

	public void record(int pointer, int x, int y) {
		int index = findSlot(pointer);
		
		// Samples are stored at most once per millisecond; faster calls are dropped.
		if (System.currentTimeMillis() - lastTouchTime[index] >= 1){
			endIndex[index]++;
			samples[index][endIndex[index]][0] = x;
			samples[index][endIndex[index]][1] = y;
			sampleTimes[index][endIndex[index]] = lastTouchTime[index] = System.currentTimeMillis();
		}
	}
	
	/**
	 * Returns the slot already owned by the pointer, else claims the first free slot; when all
	 * four are taken it returns slot 0 without claiming it, so that pointer's samples mix with
	 * slot 0's.
	 */
	private int findSlot(int pointer) {
		int count = pointers.length;
		int index = 0;
		
		for (int i = 0; i < count; i++) {
			if (pointer == pointers[i]) {
				index = i;
				return index;
			}
		}
		
		for (int i = 0; i < count; i++) {
			if (pointers[i] == -1) {
				index = i;
				pointers[i] = pointer;
				return index;
			}
		}
		
		return index;
	}
	
	/**
	 * Clearing swiping lets update detect another swipe from the samples gathered since the last
	 * one instead of waiting out the 500 ms.
	 */
	public void endSwipe(int pointer){
		int index = findSlot(pointer);
		swiping[index] = false;
	}
	
	public void reset(int pointer){
		// update runs first so a swipe already present in the samples is reported before the slot
		// is emptied.
		update();
		
		int index = findSlot(pointer);

		startIndex[index] = 0;
		endIndex[index] = -1;
		lastTouchTime[index] = 0;
		pointers[index] = -1;
	}

	public void update() {
		long currentTime = System.currentTimeMillis();
		
		for(int i = 0; i < pointers.length; i++){
			if (pointers[i] == -1 || endIndex[i] == -1){
				continue;
			}
			
			if(swiping[i]){
				// While swiping, no new swipe is reported; the slot is released once 500 ms pass.
				if (currentTime - swipeStartTime[i] > 500){
					startIndex[i] = 0;
					endIndex[i] = -1;
					lastTouchTime[i] = 0;
					pointers[i] = -1;
					swiping[i] = false;
				}
			}
			else if (sampleTimes[i][startIndex[i]] != 0 && currentTime - sampleTimes[i][startIndex[i]] > timeoutMs){
				startIndex[i] = 0;
				endIndex[i] = -1;
				lastTouchTime[i] = 0;
				pointers[i] = -1;
				swiping[i] = false;
			}
			else{	
				// Differences are start minus end, so a move toward smaller x gives a positive
				// diffX and code 118; for example start x 400, end x 250 and threshold 100 give
				// diffX 150 and code 118. Equal horizontal and vertical travel is judged on the
				// vertical axis.
				int diffX = samples[i][startIndex[i]][0] - samples[i][endIndex[i]][0];
				int diffY = samples[i][startIndex[i]][1] - samples[i][endIndex[i]][1];

				if (Math.abs(diffX) > Math.abs(diffY)){
					if (Math.abs(diffX) > threshold){
						if (diffX > 0){
							// swipe left
							GameApp.instance.game.handleSwipe(118, pointers[i]);
							
							swiping[i] = true;
							swipeStartTime[i] = currentTime;
							startIndex[i] = 0;
							endIndex[i] = -1;
							lastTouchTime[i] = 0;
						}
						else{
							// swipe right
							GameApp.instance.game.handleSwipe(119, pointers[i]);
							
							swiping[i] = true;
							swipeStartTime[i] = currentTime;
							startIndex[i] = 0;
							endIndex[i] = -1;
							lastTouchTime[i] = 0;
						}
					}
				}
				else{
					if (Math.abs(diffY) > threshold){
						if (diffY > 0){
							// swipe up
							GameApp.instance.game.handleSwipe(120, pointers[i]);
							
							swiping[i] = true;
							swipeStartTime[i] = currentTime;
							startIndex[i] = 0;
							endIndex[i] = -1;
							lastTouchTime[i] = 0;
						}
						else{
							// swipe down
							GameApp.instance.game.handleSwipe(121, pointers[i]);
							
							swiping[i] = true;
							swipeStartTime[i] = currentTime;
							startIndex[i] = 0;
							endIndex[i] = -1;
							lastTouchTime[i] = 0;
						}
					}
				}
			}
		}
	}
}
