/*
 * Animates a fixed field of snowflakes over the game view. update moves each flake by the player's
 * camera shift plus its own leftward drift and fall, and recycles flakes that leave the screen.
 * draw renders only flakes still in view. Position and speed sit in parallel arrays that share one
 * index.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;

public class SnowEffect
{
	private Bitmap snowTexture;
	private Vector3[] flakes;
	/**
	 * Parallel to flakes: entry i is flake i's speed, used both for its fall rate and for its last
	 * two draw arguments.
	 */
	private float[] fallSpeeds;

	public SnowEffect()
	{
		// initFlakes does not read the texture, so it can run before the texture is loaded.
		initFlakes();
		snowTexture = new Bitmap("/Images/GameObjects/Other/snow/snowflake.png");
	}

	public void update()
	{
		for(int i = 0; i<flakes.length; i++)
		{
			flakes[i].x -= Player.cameraShiftX;
			flakes[i].y -= Player.verticalShift;
			flakes[i].x -= 1.0f;
			// Speed comes from randomSpeed with bounds 0.1 and 1.0. For example, speed 0.5 moves
			// the flake down 1.5 pixels per update.
			flakes[i].y += (3.0f*fallSpeeds[i]);

			//shift or recycle if out of screen
			if(flakes[i].y > GameManager.screenHeight)
			{
				// A flake past the bottom restarts one texture height above the top, with a new
				// random x and speed, so the count stays at 50.
				flakes[i].x = randomStartX();
				flakes[i].y = -snowTexture.getHeight();
				fallSpeeds[i] = randomSpeed();
			}

			// A flake fully off the left reappears at the right edge, and one past the right edge
			// reappears just left of 0.
			if(flakes[i].x+snowTexture.getWidth() < 0.0f)
				flakes[i].x = GameManager.screenWidth;
			else if(flakes[i].x > GameManager.screenWidth)
				flakes[i].x = -snowTexture.getWidth();
		}
	}

	public void draw(PolygonSpriteBatch batch)
	{
		for(int i = 0; i<flakes.length; i++)
		{
			if(!isOffScreen(i))
				Bitmap.draw(batch, snowTexture, (int)flakes[i].x, (int)flakes[i].y, 0.0f, 0.0f, 0.0f, fallSpeeds[i],fallSpeeds[i]);
		}
	}

	/**
	 * After this, update and draw must not be called, since both dereference the nulled arrays.
	 */
	public void dispose()
	{
		flakes = null;
		fallSpeeds = null;
		snowTexture = null;
	}

	private boolean isOffScreen(int i)
	{
		// update recycles flakes below the bottom, so only the top, left and right edges are
		// tested here.
		if(flakes[i].y+snowTexture.getHeight() < 0.0f
			|| flakes[i].x+snowTexture.getWidth() < 0.0f
			|| flakes[i].x > GameManager.screenWidth)
			return true;

		return false;
	}

	private void initFlakes()
	{
		flakes = new Vector3[50];
		fallSpeeds = new float[flakes.length];

		for(int i = 0; i<flakes.length; i++)
		{
			flakes[i] = new Vector3();
			flakes[i].x = randomStartX();
			flakes[i].y = randomStartY();
			fallSpeeds[i] = randomSpeed();
		}
	}

	private float randomSpeed()
	{
		return Clock.randomFloat(0.1f, 1.0f);
	}

	private float randomStartY()
	{
		// This value is negative, so flakes start staggered up to one screen height above the top
		// and drift in over time.
		return -Clock.randomInt(0, GameManager.screenHeight);
	}

	private float randomStartX()
	{
		return Clock.randomInt(0, GameManager.screenWidth);
	}
}
