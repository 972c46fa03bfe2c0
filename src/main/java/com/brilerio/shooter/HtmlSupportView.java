/*
 * Shows a static background with a centred "Touch To Continue" line and returns to view 201 after
 * any touch. The press only sets exitRequested; update makes the view request on its next pass.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.platform.Bitmap;
import com.brilerio.riextensions.utilities.DebugLog;

public class HtmlSupportView extends GameScreen {

	private boolean exitRequested;
	Bitmap background;
	
	public HtmlSupportView() {
		DebugLog.log("htmlSupportView const. ");
		
		screenId = 215;
		background = new Bitmap("Images/GUI/aboutView/about_screen.png");
	}

	
	@Override
	public void update() {
		if (exitRequested){
			exitRequested = false;
			GameController.requestView(201);
		}
	}
	
	
	@Override
	public void paint(PolygonSpriteBatch batch, float alpha) {

	}

	@Override
	public void paintGUI(PolygonSpriteBatch batch) {

		// Drawn in paintGUI because paint is empty. The text is centred by subtracting half its
		// measured width and half the line height from the screen centre.
		Bitmap.draw(batch, background, 0, 0);

		// draw touch to continue

		GameController.gameMode.draw("Touch To Continue", batch, GameManager.screenWidth/2 - GameController.gameMode.measureWidth("Touch To Continue")/2, GameManager.screenHeight/2 - GameController.gameMode.getLineHeight()/2);
	}

	@Override
	public void keyPressed(int keyCode) {
		
	}

	@Override
	public void keyReleased(int keycode) {

	}

	@Override
	public void onBackKeyPressed(int keyCode) {

	}

	@Override
	public void handleSwipe(int direction, int sensitivity) {

	}

	@Override
	public void pointerPressed(int index, int x, int y) {
		DebugLog.log("HTML supportView pointerPressed ");
		GameController.playMenuClick();
		DebugLog.log("HTML supportView pointerPressed 22 ");
		// Deferred to update, so the view change happens outside the input callback.
		exitRequested = true;
	}

	@Override
	public void pointerReleased(int index, int x, int y) {

	}

	@Override
	public void pointerDragged(int index, int x, int y) {

	}

	@Override
	public void onBackKey() {

		
	}

	@Override
	public void pause() {

		
	}

	@Override
	public void resume() {

		
	}

	@Override
	public void release() {

		// Frees the background image; paintGUI must not run after this.
		background.dispose();
		background = null;
	}

	@Override
	public void onSpotCompleted(String placeName) {

		
	}

	@Override
	public void onSpotFailed(String placeName) {

		
	}


}
