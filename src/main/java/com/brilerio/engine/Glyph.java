/*
 * One character of a BitmapFont: its cut-out image, horizontal advance and vertical draw offset.
 */
package com.brilerio.engine;

import com.brilerio.platform.Bitmap;

class Glyph 
{
	public Bitmap region;
	public int advance;
	public int offsetY;
}
