/*
 * Scrolls an image built from the text sideways, drawing a second copy beside the first to fill
 * the gap. scrollX is reset to 0 once a full width has passed.
 */
package com.brilerio.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.Bitmap;

/// <summary>
/// This is the marquee component.
/// </summary>
public class MarqueeText
{
	public MarqueeText(String text)
	{
		this.text = text;
		image = new Bitmap(text);
    	width = image.getWidth();
    	height = image.getHeight();
		scrollX = 0;
	}
	
	public String text;
	public Bitmap image;
	public int width;
	public int height;
	public int scrollX;
	
	public void scroll(float amount)
	{
		// A positive amount moves left; the fraction is truncated, so amounts under 1 move
		// nothing.
		scrollX -= (int)amount;
	}
	
	public void draw(PolygonSpriteBatch sb)
	{	
		// draw the first element
		Bitmap.draw(sb, image, scrollX - (int)(width * 1.0f - width)/2, 0, 0.0f, image.getHeight() / 2, 0.0f, 1.0f, 1.0f);
		
		// draw the second item
		if(scrollX + width < GameManager.screenWidth)
		{
			// draw item on the right after the moving one.
			Bitmap.draw(sb, image, scrollX - (int)(width * 1.0f - width)/2 + (int)(width * 1.0f), 0, 0.0f, image.getHeight() / 2, 0.0f, 1.0f, 1.0f);
			
			// Once the first copy is fully off the left edge (width 300, scrollX -300), it
			// restarts at 0.
			if(scrollX + width * 1.0f <= 0)
				scrollX = 0;
		}
		else if(scrollX > 0)
		{
			// When scrolled rightwards, the copy is drawn one width to the left.
			Bitmap.draw(sb, image, scrollX - (int)(width * 1.0f - width) / 2 - (int)(width * 1.0f), 0, 0.0f, image.getHeight() / 2, 0.0f, 1.0f, 1.0f);
			if(scrollX >= width * 1.0f)
				scrollX = 0;
		}
	}
	
	public void dispose()
	{
		// Safe to call twice, because image is nulled afterwards.
		if (image != null)
			image.dispose();
		
		image = null;
	}
}
