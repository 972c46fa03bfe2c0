/*
 * An integer screen rectangle taken from a GameObject's board size centred on its position, then
 * shrunk by percentage insets.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

// Uses graphics device coordinate space
// i.e. y axis increases *downward* on the screen
public class Rect
{
	/**
	 * All sides stay -1 if setFromSpriteCenter returns early because board is null.
	 */
	public int bottom = -1;
	public int top = -1;
	public int right = -1;
	public int left = -1;
	
	public Rect(GameObject gobj, int moreInset, int headInset)
	{
		setFromSpriteCenter(gobj, moreInset, headInset);
	}
	public int getWidth() { return right - left; }
	public int getHeight() { return bottom - top; }
	
	public void set(int l, int r, int t, int b)
	{
		left = l;
		right = r;
		top = t;
		bottom = b;
	}
	
	public void inset(int moreInset, int headInset)
	{
		int w = right - left;
		int h = bottom - top;
		// The percentage is split over both sides: w 100 with moreInset 20 moves left in by 10 and
		// right in by 10.
		left += w * moreInset / 2 / 100;
		right -= w * moreInset / 2 / 100;
		top += h * headInset / 2 / 100;
		bottom -= h * headInset / 2 / 100;
	}
	
	public void setFromSpriteCenter(GameObject gobj, int moreInset, int headInset)
	{		
		if (gobj.board == null) return;
		
		int width = gobj.board.getWidth();
		int height = gobj.board.getHeight();
		set((int)gobj.position.x - width/2, (int)gobj.position.x + width/2, 
		    (int)gobj.position.y - height/2, (int)gobj.position.y + height/2);
		inset(moreInset, headInset);
	}
	
	public String toString()
	{
		return "Rect: " + left + "," + right + "," + top + "," + bottom;
	}
	
	public void draw(PolygonSpriteBatch sb)
	{
	}
	
	public boolean contains(float x, float y)
	{
		// The comparisons are strict, so edge points are outside.
		return x > left && x < right && y > top && y < bottom;
	}
	
}
