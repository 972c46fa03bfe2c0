/*
 * A time-based sprite animation built on Level's fields. tiles holds one SpriteFrame array per
 * track, tileIndices the per-frame durations in milliseconds, width the current track, height the
 * current frame, and tileSize the loops remaining. loadSprites and loadTiles append tracks, and
 * setTile selects one. update advances frames by wall-clock time and, after the last loop, holds
 * the final frame and calls player.onComplete with the track index.
 */
package com.brilerio.engine;

import com.brilerio.platform.Bitmap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpriteFrame;

public class FrameAnimation extends Level 
{
	public long startTime;
	private boolean complete;
	
	public FrameAnimation(GameObject go)
	{
		super();
		// Starts with one empty track slot so the first load fills it without growing the arrays.
		tiles = new SpriteFrame[1][];
		tileIndices = new int[1][];
		startTime = System.currentTimeMillis();
		tileSize = -1;
		player = go;
	}
	
	@Override
	public void loadSprites(Bitmap[] regions, int lengthInMs)
	{
		// Grows both matrices by one row only once the last slot is filled, keeping tiles and
		// tileIndices the same length.
		if (tiles[tiles.length-1] != null)
		{
			tiles = PlatformUtils.expandCellMatrix(tiles, 1);
			tileIndices = PlatformUtils.expandIntMatrix(tileIndices, 1);
		}
		
		tiles[tiles.length-1] = toFrames(regions);
		int[] durations = new int[regions.length];
		for (int i = 0; i < regions.length; i++)
		{
			// Integer division splits the length evenly: 1000 ms over 3 frames gives 333 each, 999
			// in total.
			durations[i] = lengthInMs / regions.length;
		}
		
		tileIndices[tileIndices.length-1] = durations;
	}
	
	private SpriteFrame[] toFrames(Bitmap[] regions)
	{
		SpriteFrame[] frames = new SpriteFrame[regions.length];
		for(int i = 0; i < regions.length; i ++)
		{
			frames[i] = new SpriteFrame();
			frames[i].region = regions[i];
			frames[i].offsetX = 0;
			frames[i].offsetY = 0;
			frames[i].originalWidth = regions[i].getWidth();
			frames[i].originalHeight = regions[i].getHeight();
		}
		return frames;
	}
	
	@Override
	public void loadTiles(SpriteFrame[] frames, int lengthInMs)
	{
		if (tiles[tiles.length-1] != null)
		{
			tiles = PlatformUtils.expandCellMatrix(tiles, 1);
			tileIndices = PlatformUtils.expandIntMatrix(tileIndices, 1);
		}
		
		tiles[tiles.length-1] = frames;
		int[] durations = new int[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			durations[i] = lengthInMs / frames.length;
		}
		
		tileIndices[tileIndices.length-1] = durations;
	}
	
	// Restarts when switching tracks, or on the same track when animation is true
	public void setTile(int trackIndex, boolean animation, int loopCount)
	{
		// Equivalent to animation || width != trackIndex: reselecting the current track only
		// restarts when animation is true.
		if (width == trackIndex && animation || width != trackIndex)
		{
			height = 0;
			// A loopCount of 0 or less is decremented past 0 and never equals 0, so the track
			// loops without end.
			tileSize = loopCount;
			complete = false;
			startTime = System.currentTimeMillis();
		}
		
		width = trackIndex;
	}
	
	public void update()		
	{
		long elapsedTime = System.currentTimeMillis();
		
		// Loop breaks if index is set-1
		if (!complete && tileIndices[width][height] != -1 && elapsedTime - startTime > tileIndices[width][height])
		{
			// next frame
			height++;
			// Only one frame is advanced per call, however much time has passed.
			startTime = elapsedTime;
			// Loop over
			if (height >= tiles[width].length)
			{
				height = 0;
				
				tileSize--;
				if (tileSize == 0)
				{
					// Holds on the last frame, and complete stops further advancing until setTile
					// restarts.
					height = tiles[width].length - 1;
					complete = true;
					
					if (player != null)
						player.onComplete(width);
				}
			}
		}
	}
	
	/**
	 * Reports the unscaled size of the current frame of the current track.
	 */
	public int getWidth()
	{
		return tiles[width][height].originalWidth;
	}
	
	public int getHeight()
	{
		return tiles[width][height].originalHeight;
	}
	
	public float getFrameTime()
	{
		return tileIndices[width][height];
	}
}
