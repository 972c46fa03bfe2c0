/*
 * Abstract base for level entities. Subclasses supply the per-frame update, drawing and collision
 * tests, and the shared public fields hold position, motion, grid cell, bounds and state flags.
 * onCollide is an empty hook.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.SkeletonCallback;

public abstract class GameObject implements SkeletonCallback
{
	public Vector3 position;
	public Vector3 velocity;
	public Level board;

	public int health;
	public int width;
	public int height;
	public boolean alive;
	public int column;
	public int row;
	public Rect bounds;
	public float speed;
	public float timer;
	public boolean visible;
	public boolean active;

	public static int nextId = 0;

	public abstract void update();
	public abstract void draw(PolygonSpriteBatch p);
	public abstract boolean collidesWith(GameObject a);
	
	public boolean isOnScreen()
	{
		// The inequalities are strict, so a point exactly at 0 or at the screen width counts as
		// off screen. Only the position is tested, not the width or height.
		return ( this.position.x > 0 && this.position.x < GameManager.screenWidth && this.position.y > 0 && this.position.y < GameManager.screenHeight);
	}
	
	public void onCollide(GameObject a)
	{
	}	
}
