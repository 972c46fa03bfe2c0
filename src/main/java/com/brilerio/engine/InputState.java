package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Bitmap;

/**
 * Virtual cursor for remotes and gamepads. The direction codes GameApp sends (114 up, 115 down,
 * 116 left, 117 right) move it while held; GameManager turns codes 23 and 159 into a tap at the
 * cursor.
 */
public class InputState
{
	// Pixels the cursor moves per update while a direction is held
	private static final int SPEED = 8;
	private static final int SIZE = 12;

	public static boolean gamepadMode;
	public static boolean active;

	// Starts at the screen centre and stays on screen
	public static Vector3 cursor = new Vector3(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

	private static boolean up, down, left, right;

	public static void update()
	{
		if (left) cursor.x -= SPEED;
		if (right) cursor.x += SPEED;
		if (up) cursor.y -= SPEED;
		if (down) cursor.y += SPEED;
		cursor.x = Math.max(0, Math.min(GameManager.screenWidth - 1, cursor.x));
		cursor.y = Math.max(0, Math.min(GameManager.screenHeight - 1, cursor.y));
	}

	public static void draw(PolygonSpriteBatch batch)
	{
		Bitmap.draw(batch, cursor.x - SIZE / 2, cursor.y - 1, SIZE, 3, 255, 255, 255, 255);
		Bitmap.draw(batch, cursor.x - 1, cursor.y - SIZE / 2, 3, SIZE, 255, 255, 255, 255);
	}

	public static void keyPressed(int code)
	{
		setHeld(code, true);
	}

	public static void keyReleased(int code)
	{
		setHeld(code, false);
	}

	private static void setHeld(int code, boolean held)
	{
		switch (code)
		{
		case 114: up = held; break;
		case 115: down = held; break;
		case 116: left = held; break;
		case 117: right = held; break;
		}
	}

	/**
	 * Releases every direction; the cursor stays where it is.
	 */
	public static void reset()
	{
		up = down = left = right = false;
	}
}
