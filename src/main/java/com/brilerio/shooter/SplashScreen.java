/*
 * Shows a white full-screen background with a centred logo. Once the timeout has passed, it asks
 * the controller to switch views, and the view chosen depends on whether ads are suppressed. Every
 * input handler is empty, so the screen cannot be skipped.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;

public class SplashScreen extends GameScreen
{
	String errorMessage;
	final double timeoutMillis = 3000;
	Bitmap logo;
	public static boolean introFinished;
	long startTime;

	public SplashScreen()
	{
		Logger.info("Splash View const. ");
		logo = new Bitmap("Images/company_logo.png");

		startTime = Clock.now();
	}

	@Override
	public void update()
	{
		try{
			// The condition stays true on every later update, so the view request repeats until
			// the screen is switched.
			if(Clock.now()-startTime>timeoutMillis)
			{
				if(!GameController.adsSuppressed) GameController.requestView(201);
				else
				{
					// introFinished is set only on the ads-suppressed path.
					introFinished = true;
					GameController.requestView(214);
				}
			}
		}
		catch(Exception e){
			// The exception is kept in errorMessage and not rethrown, so a failing view request
			// does not propagate out of update.
			errorMessage = e.getMessage();
		}
	}

	@Override
	public void paint(PolygonSpriteBatch canvas, float delta)
	{
		Bitmap.draw(canvas, 0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight, 255,255,255,255);

		// The logo is centred by taking half its size from half the screen size. For example, a
		// 200-wide logo on an 800-wide screen starts at x = 300. The null check lets paint run
		// after release.
		if(logo!=null)
			Bitmap.draw(canvas,logo,GameManager.screenWidth/2-logo.getWidth()/2,GameManager.screenHeight/2-logo.getHeight()/2);
	}

	@Override
	public void pointerPressed(int x, int y, int pointerId)
	{
	}

	@Override
	public void pointerReleased(int x, int y, int pointerId)
	{
	}

	@Override
	public void pointerDragged(int x, int y, int pointerId)
	{
	}

	@Override
	public void keyPressed(int keyCode)
	{
	}

	@Override
	public void keyReleased(int keycode)
	{
	}

	@Override
	public void onBackKeyPressed(int gameButtonId)
	{
	}

	@Override
	public void onBackKey()
	{
	}
	
	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void release()
	{
		// Call release only once, since a second call would dereference the nulled logo.
		logo.dispose();
		logo = null;
	}

	@Override
	public void paintGUI(PolygonSpriteBatch canvas)
	{
	}

	@Override
	public void onSpotCompleted(String spot)
	{
	}

	@Override
	public void onSpotFailed(String spot)
	{
	}

	@Override
	public void handleSwipe(int direction, int powerLevel)
	{
	}
}
