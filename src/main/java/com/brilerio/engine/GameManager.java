/*
 * Routes app lifecycle and input callbacks to whichever GameScreen is held in the static
 * currentScreen, and only logs when none is set. Static fields hold the screen size, the sound
 * settings and the UUID state that the whole app reads. When no screen is set, paint and paintGUI
 * draw a wait or loading view over a background image. Key presses and pointer presses add to a
 * seed string, which is hashed into a UUID and stored once it is long enough.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.CameraShake;
import com.brilerio.platform.CheatCode;
import com.brilerio.platform.Clock;
import com.brilerio.platform.GameApp;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SoundEffect;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.GameController;

public class GameManager
{
	/**
	 * Starts at Long.MAX_VALUE so the elapsed time checked in paintGUI stays negative until a
	 * screen has been painted once.
	 */
	long lastPaintTime = Long.MAX_VALUE;
	/**
	 * Set in pause when the player is signed in; resume reads it to detect a sign-out that
	 * happened while paused.
	 */
	boolean shouldReconnect = false;
	
	int loadStep;
	Bitmap aboutImage;
	public static int screenHeight;
	public static int screenWidth;

	public static boolean soundEnabled;
	public static int clickSoundId;
	/**
	 * Points at the most recently constructed GameManager.
	 */
	public static GameManager instance=null;
	public static int lastKeyCode  ;
	BitmapFont storeFont;
	public static CameraShake device;
	public static boolean loaded;
	public static GameScreen currentScreen;
	
	public static boolean hasUuid ;
	public static String uuidSeed;
	public static String uuid;

	/**
	 * Resets the statics to defaults, with an 800x480 screen. Calling it after the constructor
	 * would null instance and device and clear hasUuid, so it has to run first.
	 */
	public static void initState(){
		instance=null;
		screenHeight = 480;
		screenWidth = 800;

		soundEnabled = false;
		clickSoundId = 1;
		
		device=null;
		currentScreen=null;
		hasUuid = false;
		uuidSeed="";
		uuid = "";
		Logger.info("----gameMAnager initStat----");
	}

	public GameManager() 
	{
		instance= this;
		clickSoundId = SoundEffect.getDefaultPriority( "/audio/click.wav" );	
		soundEnabled = Clock.isSoundEnabled();
		// Only the presence of the key is checked, and a true value stops all further seed
		// collection.
		hasUuid = Storage.read("UUID") != null;
		// GameApp.instance and its batch must already exist at this point.
		device=new CameraShake( GameApp.instance.batch);
		// Images
		loadStep = 0;
		// If either load throws, the error is printed and construction continues. aboutImage or
		// storeFont may then be null, and lastKeyCode keeps its old value because it is set after
		// the loads.
		try {
			aboutImage =new Bitmap("Images/GUI/aboutView/about_screen.png");
			storeFont = new BitmapFont("Images/storeScreen/font/storeFont1");
			lastKeyCode = -1;
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are printed and swallowed, so one failing frame does not stop the caller's loop.
	 */
	public void update()
	{
		//call update on current canvas
		try {
			if( currentScreen != null ) 
			{
				currentScreen.update();				
				// The InputState overlay is updated only while ads are suppressed and the overlay
				// is active, after the screen's own update.
				if (GameController.adsSuppressed == true && InputState.active == true )
				{
	    			InputState.update();
	    		} 
			}
			else 
			{
				Logger.log( "Game.update:->currentCanvas null" , (short) 1 );
			}
		} catch (Exception e){
			e.printStackTrace();
		}
    }
  
	public void paint( PolygonSpriteBatch g, float delta)
	{
		try {
			if( currentScreen != null )	
			{
				currentScreen.paint(g, delta );
			}
			else
			{
				Logger.log("Game.paint:->currentCanvas null", (short) 1);
				
				Bitmap.clearScreen();
 			    
			 	if( GameController.aboutTexture!=null)
			      	Bitmap.draw( g, GameController.aboutTexture, 0, 0 );

			   	// Centres the text horizontally, e.g. a width of 800 and a text width of 100 give
			   	// x = 400 - 50 = 350.
			   	Bitmap.drawText(g,"Please wait",screenWidth /2-( Bitmap.textWidth("Please wait")/ 2)  ,  screenHeight/2 , 0, 0, 0, 255 );
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * With a screen set, its GUI is drawn first, then the promo animation, then the InputState
	 * overlay, so later layers draw on top. Only the promo call is guarded, so an exception from
	 * the screen's paintGUI reaches the caller.
	 */
	public void paintGUI( PolygonSpriteBatch g)
	{
		if( currentScreen != null )
		{			
			// The last paint of a screen, which the null-screen branch times from.
			lastPaintTime = Clock.currentTimeMillis();
			currentScreen.paintGUI(g);
			try{
				PromoAnimation.draw(g);
			}
			catch (Exception e){
				e.printStackTrace();
			}
			
			if (GameController.adsSuppressed == true && InputState.active == true)
			{
    			InputState.draw(g);
    		} 
		}
		else
		{
					
			// Once more than 30 seconds (30*1000 ms) have passed since a screen last painted, view
			// 201 is requested on every frame until a screen is set.
			if( (Clock.currentTimeMillis() - lastPaintTime) > 30*1000)
			{
				GameController.setView( 201 );
			}
			
			Bitmap.clearScreen();
		
			if( GameController.aboutTexture!=null)
		       	Bitmap.draw( g, GameController.aboutTexture, 0, 0 );
			else
				Bitmap.draw( g, aboutImage, 0, 0 );

			// The text is offset by a fixed 50 rather than measured, e.g. x = 800/2 - 50 = 350.
			Bitmap.drawText(g,"Loading...", screenWidth /2 - 50 ,  screenHeight/2 , 255, 255, 255, 255 );
			Logger.log( "Game.paintGUI:->currentCanvas null" , (short) 1 );
		}
	}



	public  void pause()
	{
		if( currentScreen != null )
			currentScreen.pause();
		else 
			Logger.log( "Game.pause:->currentCanvas null" , (short) 1 );		
		
		if(Achievements.isSignedIn())
			shouldReconnect = true;
	}

	public void resume() 
	{ 
		if( currentScreen != null )	
			currentScreen.resume();		
		else 
			Logger.log( "Game.resume:->currentCanvas null" , (short) 1 );		
		
		// Writes "false" only if the player was signed in at some pause and is not signed in now.
		if( shouldReconnect && !Achievements.isSignedIn())
			Storage.write("shouldConnectGPGS", "false");
	}
	  
	public  void keyPressed(int code)    
	{	
		
		if( currentScreen != null )				
		{
			currentScreen.keyPressed(code);
			if (GameController.adsSuppressed == true && InputState.active == true)
			{
				InputState.keyPressed(code);				
				// For these two codes, the key also becomes a press at the overlay cursor, with
				// the key code passed as the pointer id. That press goes through the promo check
				// and adds the cursor coordinates to the seed as well.
				if (code == 23 || code == 159)
					pointerPressed(code, (int)InputState.cursor.x, (int)InputState.cursor.y);
			}
		}
		else 
			Logger.log( "Game.keyPressed:->currentCanvas null" , (short) 1 );		
	       	
		// Track the seed 
		appendUuidSeed(code, code);
			
    }

    public void keyReleased(int code)  
	{		
    	
    	if( currentScreen != null )	
    	{			
    		currentScreen.keyReleased(code);
    		if (GameController.adsSuppressed == true && InputState.active == true)
			{
    			InputState.keyReleased(code);
    			// Mirrors keyPressed, but the release adds nothing to the UUID seed.
    			if (code == 23 || code == 159)
					pointerReleased(code, (int)InputState.cursor.x, (int)InputState.cursor.y);
    		} 
    	}
    	else 
    		Logger.log( "Game.keyReleased:->currentCanvas null" , (short) 1 );		
    			
    }  
	
    public void pointerDragged(int pointer, int x, int y) 
	{
        if( currentScreen != null )	
        	currentScreen.pointerDragged(pointer,x,y);
        else 
        	Logger.log( "Game.pointerDragged:->currentCanvas null" , (short) 1 );		
         
    	
    }	
	 
    /**
     * Returning early keeps taps taken by the promo from reaching the screen or the seed.
     */
    public void pointerPressed(int pointer, int x, int y) 
	{
    	// Taps taken by the promo animation go no further
    	if (PromoAnimation.consumesTap(x, y))
    		return;

	    if( currentScreen != null )	
    		currentScreen.pointerPressed(pointer,x,y);
    	else 
    		Logger.log( "Game.pointerPressed:->currentCanvas null" , (short) 1 );		
            
    	// Coordinates are appended as decimal text, e.g. a tap at (120, 45) adds "12045".
    	appendUuidSeed(x, y);
    } 
    
    public void pointerReleased(int pointer, int x, int y) 
	{
        if( currentScreen != null )	
        	currentScreen.pointerReleased(pointer,x,y);
        else 
        	Logger.log( "Game.pointerReleased:->currentCanvas null" , (short) 1 );		
        
		 
    }

	public void handleSwipe(int x, int y) {
		// While the FPS display is on, swipes also go to CheatCode before the screen gets them.
		if (GameApp.instance.showFps) {
			CheatCode.onKey(x, y);
		}
		if( currentScreen != null )
			currentScreen.handleSwipe(x,y);
		else
			Logger.log( "Game.handleSwipe:->currentCanvas null" , (short) 1 );
	}

	public void onBackKey()
	{
		if( currentScreen != null )
			currentScreen.onBackKey();
		else
			Logger.log( "Game.onBackKey:->currentCanvas null" , (short) 1 );
	}

	public void onBackKeyPressed(int keyCode)
	{
		if( currentScreen != null )
			currentScreen.onBackKeyPressed(keyCode);
		else
			Logger.log( "Game.onBackKey:->currentCanvas null" , (short) 1 );
	}

	/** Append the coordinates to the seed for the UUID generation */
	public void appendUuidSeed(int x, int y) {
		// If the UUID has not already been found
		if(!hasUuid) {
			// Add the pixel values to the seed (Force it to be a string so it just appends)
			uuidSeed = uuidSeed + x + y;
		}

		// Generate UUID if player has touched the screen enough times
		if(!hasUuid && uuidSeed.length() > 13) {
			// The seed needs more than 13 characters. For example, taps at (120,45) and (300,200)
			// give "12045300200" (11 characters), and a press at (7,8) brings it to 13, so one
			// more input is still needed.
			generateUuid();
		}
	}

	/**
	 * Hashes the current seed with Clock.hashUuid. It stores the result under the same "UUID" key
	 * the constructor checks, so later launches skip seeding.
	 */
	public static void generateUuid () {
		// Hash the seed
		uuid = Clock.hashUuid(uuidSeed);

		// Lockdown the UUID
		hasUuid = true;
		// Store it
		Storage.write("UUID", uuid);
	}
	
	public void startGame()
	{
		// A failure while starting the promo is printed, and GameController.startGame still runs
		// afterwards.
		try {
			PromoAnimation.current = null;
			PromoAnimation.start();
			Logger.info("-----GameManager startGame after promoANim init-----");
    	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
		
    	GameController.startGame();    	
	}

}
