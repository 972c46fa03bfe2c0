/*
 * Shows a centred image in the GUI pass and returns to view 201 in one of two ways. Once more than
 * 4000 Clock.getTime units have passed since construction and SplashScreen.introFinished is set,
 * update clears that flag and requests the view. While the flag is unset, the back button is
 * drawn. A press on it, or the back key, sets returnPending, and the next update consumes it by
 * calling goBack.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.Element2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;

public class RemoteScreen extends GameScreen {

    private boolean returnPending;
    private Bitmap remoteImage;
    /**
     * Creation time; the timeout in update is measured from construction, not from when the screen
     * is first shown.
     */
    private long startTime;
    Element2 backButton;


    public RemoteScreen() {
        this.screenId = 214;
        this.remoteImage = new Bitmap("/Images/GUI/remote1.png");
        this.startTime = Clock.getTime();

        backButton = Element2.createFromRegion(101, (int)(GameManager.screenWidth * 0.1f), (int)(GameManager.screenHeight * 0.07f), new Bitmap("Images/GUI/back.png"));
    }

    @Override
    public void update() {
    	
    	if(Clock.getTime() - startTime > 4000 && SplashScreen.introFinished) {
    		SplashScreen.introFinished = false;
    		GameController.requestView(201);
    	}
    	
        if(returnPending) {
            // Cleared before goBack, so each press or back key leads to a single request.
            returnPending = false;
            this.goBack();
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float delta) {

    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    	
    	//Draw remote image
    	Bitmap.draw(g, remoteImage, (GameManager.screenWidth / 2) - remoteImage.getWidth() / 2, (GameManager.screenHeight / 2) - remoteImage.getHeight() / 2);

    	if(!SplashScreen.introFinished)
        	backButton.draw(g);
    	
    	
    }

    @Override
    public void keyPressed(int keyCode) {
       
    }

    @Override
    public void keyReleased(int keyCode) {
       
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
    	// Presses only count while the intro is unfinished, which matches the times the button is
    	// drawn.
    	if(backButton.containsPoint(x, y) && !SplashScreen.introFinished) {
    		returnPending = true;
    	}

    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {}

    @Override
    public void pointerDragged(int pointer, int x, int y) {
        
    }

    @Override
    public void onBackKey() {
       returnPending = true;
    }
    
    @Override
	public void onBackKeyPressed(int keyCode) {
    	// Stub method for back key press
	}

    @Override
    public void handleSwipe(int multiplier, int swipe) {
        
    }

    @Override
    public void pause() {
       
    }

    @Override
    public void resume() {
      
    }

    @Override
    public void release() {
       
    }


    private void goBack() {
        GameController.requestView(201);
    }
}
