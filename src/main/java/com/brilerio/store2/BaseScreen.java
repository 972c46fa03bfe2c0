/*
 * Drives an abstract popup overlay from a Spine skeleton that has three animation states: entry,
 * idle and exit. It forwards touch and update calls to subclass hooks and reacts to the skeleton's
 * completion callbacks. When entry finishes, idle starts looping. When exit finishes, the store
 * overlay is cleared. Any other finished animation goes to onButtonPress as a button id.
 * Subclasses must assign renderer and stage before render, update or setAnimationState run.
 */
package com.brilerio.store2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.SkeletonHitBox;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SkeletonCallback;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.store.StoreScreen;

public abstract class BaseScreen implements SkeletonCallback {
	protected SkeletonHitBox stage;
	protected SpineSkeleton renderer;
	protected int currentState;
	protected com.brilerio.store.BaseScreen game; 
	/**
	 * Event ids of the entry, idle and exit animations, indexed by the state numbers 0, 1 and 2
	 * that setAnimationState takes.
	 */
	int[] animationIds = new int[] { Clock.eventId("entry"), Clock.eventId("idle"), Clock.eventId("exit") };
	protected int itemId;
	public int frameCount;
	
	protected BaseScreen(int itemId, com.brilerio.store.BaseScreen game) {		
		
		this.itemId=itemId;
		frameCount=0;
		this.game=game;
	}
	
	public void render(PolygonSpriteBatch batch) {
		// The first 10 render calls only count frames and draw nothing. From the eleventh call on,
		// each frame draws the skeleton and then the subclass's draw.
		if(frameCount<10) {
			frameCount++;
		}
		else {
		SpineSkeleton.draw(batch, renderer.skeleton);
		draw(batch);}
	}
	
	public void update(){
		refreshUi();
		
	}

	public void touchDown(int pointer, int screenX, int screenY) {

		onTouchDown(pointer, screenX, screenY);
	}

	public void touchUp(int pointer, int screenX, int screenY) {
		onTouchUp(pointer, screenX, screenY);
	}

	public void touchDragged(int pointer, int screenX, int screenY) {
		onTouchDragged(pointer, screenX, screenY);
	}

	protected abstract void onTouchDown(int pointer, int screenX, int screenY);

	protected abstract void draw(PolygonSpriteBatch batch);

	public void setAnimationState(int state) {
		currentState = state;
		// A state outside 0 to 2 still becomes currentState but starts no animation. Only the idle
		// state loops.
		switch(state) {
			case 0: //Entry state
				playAnimation(animationIds[state], false);
				break;
			case 1: //Idle state
				playAnimation(animationIds[state], true);
				break;
			case 2: //Exit state
				playAnimation(animationIds[state], false);
				break;
	
		}
	}
	private void playAnimation(int animation, boolean loop){
		renderer.setAnimationByIndex(animation, loop);
	}
	protected abstract void onTouchUp(int pointer, int screenX, int screenY);

	/**
	 * Buttons are played as animations, so a finished animation whose id matches none of the three
	 * states is treated as that button's press.
	 */
	@Override
	public void onComplete(int animationId) {
		if (animationId == animationIds[0]){ // Entry
			playAnimation(animationIds[1], true); // Idle
		}else if (animationId == animationIds[1]){ // Idle
			// Do nothing for now
		} else if (animationId == animationIds[2]) { // Exit
			StoreScreen.setOverlay((BaseScreen) null);
		} else { // We consider everything else a button press and let the subclass handle it
			onButtonPress(animationId);
		}
	}

	@Override
	public void onEvent(int arg0, float arg1, String arg2) {
		onNamedEvent(arg0, arg1, arg2);
	}
	
	//callbacks
	protected abstract void refreshUi();

	protected abstract void onTouchDragged(int pointer, int screenX, int screenY);

	public abstract void onButtonPress(int buttonPressEvent);

	public abstract void onNamedEvent(int name, float value, String param);

	public abstract void onComplete2(int code);	

}
