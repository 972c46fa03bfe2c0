package com.brilerio.engine;

/**
 * What TileMap.tileAt finds under a point: the tile's value and the tile's top-left corner on
 * screen.
 */
public class GroundHit
{
	public short tileValue;
	public Vector3 position = new Vector3();
}
