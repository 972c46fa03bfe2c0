/*
 * Defines what every screen implements so that GameManager can forward lifecycle, input, update
 * and draw calls to it, with world drawing (paint) kept separate from GUI drawing (paintGUI).
 * onEvent, onEnter, the spot callbacks and getResult have defaults that subclasses may override.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Logger;

public abstract class GameScreen
{
	public int screenId;
	
	//Public interface for game coordination
	public abstract void onBackKey();
	public abstract void onBackKeyPressed(int keyCode);
	public abstract void pause();
	public abstract void resume();
	public abstract void keyPressed(int code);
	public abstract void keyReleased(int code);
	public abstract void pointerDragged(int pointer, int x, int y);
	public abstract void pointerPressed(int pointer, int x, int y);
	public abstract void pointerReleased(int pointer, int x, int y);
	public abstract void paint(PolygonSpriteBatch g, float delta);
	public abstract void paintGUI(PolygonSpriteBatch g);
	public abstract void release();

	public void onEvent(int string, float id, String oldText){}
	public void onEnter(){};

	public abstract void handleSwipe(int x, int y);

	public abstract void update();
	/**
	 * The spot callbacks only log by default.
	 */
	public void onSpotCompleted(String spot) {
		Logger.log("Spot Completed" + spot, (short) 1); }

	public void onSpotFailed(String spot) {

		Logger.log("Spot Failed" + spot, (short) 1); };

	public int getResult(){
		// -1 is returned unless a subclass overrides this.
		return -1;
	};

}
