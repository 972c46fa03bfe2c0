/*
 * A screen element placed by its centre, with a cached box (left, right, top, bottom) rebuilt by
 * setPosition from width and height. Static factories choose a kind: an invisible box, a single
 * bitmap, or a frame list. draw centres the current frame on x,y, and advanceFrame steps animated
 * frames, wrapping to 0. Kind 3 draws the name text with a red outline, but no factory in this
 * class sets it.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Validator;

public class Element2
{
	protected int id;
	protected Validator listener;
	
	public int width;
	public int height;
	
	// bounds, recomputed by setPosition
	protected int left;
	
	protected int right;
	
	protected int top;
	
	protected int bottom;
	
	protected float x;	
	protected float y;
	
	public int frameIndex;
	public Bitmap[] frames;
	public boolean visible;
	public String name;
	
	// 0 = nothing drawn, 1 = single frame, 2 = animated frames, 3 = text with outline
	private short kind;
	
	/**
	 * listener stays null until setListener is called.
	 */
	protected Element2(int id2)
	{
		id = id2;
		listener = null;
	}
	
	public static Element2 create(int id, int x, int y, float w, float h)
	{
		Element2 elem = new Element2(id);
		elem.width = (int)w;
		elem.height = (int)h;
		// width and height are set first because setPosition derives the bounds from them.
		elem.setPosition(x, y);
		elem.kind = 0;
		elem.visible = false;
		return elem;
	}
	
	public static Element2 createSingleFrame(int id, int x, int y, Bitmap region, float w, float h)
	{
		Element2 elem = create(id,x,y,w,h);
		elem.frames = new Bitmap[] { region };
		elem.frameIndex = 0;
		elem.kind = 1;
		elem.visible = true;
		return elem;
	}
	
	public static Element2 createFromRegion(int id, int x, int y, Bitmap region)
	{
		return createSingleFrame(id, x, y, region, region.getWidth(), region.getHeight());
	}
	
	public static Element2 createAnimated(int id, int x, int y, Bitmap[] regions, float w,float h)
	{
		// Going through createSingleFrame gives visible = true; the null frame list is then
		// replaced with the real regions.
		Element2 elem = createSingleFrame(id, x, y, (Bitmap)null, w, h);
		elem.frames = regions;
		elem.frameIndex = 0;
		elem.kind = 2;
		return elem;
	}
	
	public static Element2 createAnimatedFromRegions(int id, int x, int y, Bitmap[] regions)
	{
		// Size comes from the first region, so an empty array throws.
		return createAnimated(id, x, y, regions, regions[0].getWidth(), regions[0].getHeight());
	}
	
	public void update() 
	{
		
	}
	
	public void draw(PolygonSpriteBatch sb)
	{
		if (kind == 0 || !visible) return;
		
		if (kind == 3)
		{
			// Text is centred on x,y by subtracting half its measured width and half the line
			// height.
			float halfWidth = Bitmap.font.measureWidth(name);
			float halfHeight = Bitmap.font.getLineHeight();
			Bitmap.drawText(sb, name, (int)(x - halfWidth / 2), (int)(y - halfHeight / 2), 255,255,255,255);
			Bitmap.drawLine(sb, left, top, right, top, 1, 255, 0, 0, 255);
			Bitmap.drawLine(sb, right, top, right, bottom, 1, 255, 0, 0, 255);
			Bitmap.drawLine(sb, left, top, left, bottom, 1, 255, 0, 0, 255);
			Bitmap.drawLine(sb, left, bottom, right, bottom, 1, 255, 0, 0, 255);
		}
		else
			Bitmap.draw(sb, frames[frameIndex], (int)x - frames[frameIndex].getWidth()/2, 
					(int)y - frames[frameIndex].getHeight()/2);
	}
	
	public void advanceFrame()
	{
		if (kind != 2) return;
		// Pre-increments and wraps: with 3 frames, index 2 becomes 3 and is reset to 0.
		frameIndex = ++frameIndex >= frames.length ? 0 : frameIndex;
	}
	
	public boolean containsPoint(int x2, int y2)
	{
		// The comparisons are strict, so a point on an edge counts as outside.
		return x2 > left && x2 < right && y2 < bottom && y2 > top;
	}
	
	public int getId()
	{
		return id;
	}
	
	/**
	 * For kind 0 frames is null; the resulting exception is caught and ignored, and frames ends up
	 * null either way.
	 */
	public void dispose()
	{
		try
		{
			for (int i = 0; i < frames.length; i++)
			{
				frames[i].dispose();
			}
		} 
		catch (Exception e) { }
		frames = null;
	}
	
	public void setPosition(float x2, float y2)
	{
		x = x2;
		y = y2;
		// width / 2 is integer division. With width 5 and x 10, left is 8 and right is 12.
		left = (int)(x - width / 2);
		right = (int)(width / 2 + x);
		top = (int)(y - height / 2);
		bottom = (int)(height / 2 + y);
	}
	
	public float getX() { return x; }
	public float getY() { return y; }
	public int getLeft() { return left; }
	public int getRight() { return right; }
	
	public String toString()
	{
		return super.toString() + " ID : "+id;
	}
	
	public void setListener(Validator listener)
	{
		this.listener = listener;
	}
}
