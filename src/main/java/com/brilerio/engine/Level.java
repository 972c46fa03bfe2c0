/*
 * Abstract tile-based level holding a sprite grid, per-cell tile indices, the player object and
 * its dimensions. Subclasses implement update, setTile, the size getters and the frame time, while
 * loadSprites and loadTiles do nothing by default.
 */
package com.brilerio.engine;

import com.brilerio.platform.Bitmap;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.SpriteFrame;

public abstract class Level
{
	public SpriteFrame[][] tiles;
	public int[][] tileIndices;
	public GameObject player;
	public int width;
	public int height;
	public int tileSize;

	public SpineSkeleton tileSet;

	public Level(){}
	public abstract void update();

	public void loadSprites(Bitmap[] sprites, int tileSize) {}
	public void loadTiles(SpriteFrame[] tiles, int tileSize) {}
	
	public abstract void setTile( int index, boolean solid, int type);

	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * Milliseconds one frame of the animation lasts.
	 */
	public abstract float getFrameTime();

}
