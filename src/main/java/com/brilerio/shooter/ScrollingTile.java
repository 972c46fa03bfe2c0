/*
 * Draws a horizontally repeating background strip. scroll moves it left by a per-frame velocity,
 * and draw paints a second copy beside it so the screen stays covered, wrapping posX back to zero
 * once a whole tile width has passed. The texture is either Assets.tileTexture or a Bitmap loaded
 * from the path.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;

public class ScrollingTile
{
	public Bitmap texture;
	public int width;
	public int height;
	
	public String path;
	
	public float posX;
	public float posY;

	public ScrollingTile(String path, Vector3 position)
	{
		this.path = path;
		if (path == "Tile") {
			this.texture = Assets.tileTexture;
		} else {
			this.texture = new Bitmap(path);
		}
		width = this.texture.getWidth();
		height = this.texture.getHeight();
		
		posX = position.x;
		posY = position.y;
	}

	public void scroll(float velocity)
	{
		float step;
		if (MapTheme.themeIndex == 0) {
			// Theme 0 scrolls 1.7 times faster: a velocity of 10 moves the tile 17 pixels.
			step = velocity + velocity * 0.7f;
		} else {
			step = velocity;
		}
		
		posX -= step;
	}

	public void draw(PolygonSpriteBatch spriteBatch)
	{
		Bitmap.draw(spriteBatch, texture, posX, posY);
		
		// Right edge inside the screen: the next copy is drawn to the right. With width 512 and
		// posX -600, posX + width is -88, so posX snaps back to 0.
		if (posX + width < GameManager.screenWidth)
		{
			Bitmap.draw(spriteBatch, texture, posX + width, posY);
			if (posX + width <= 0) {
				posX = 0;
			} 
		}
		else if (posX > 0) {
			Bitmap.draw(spriteBatch, texture, posX - width, posY);
			if (posX >= width) {
				posX = 0;
			} 
		}
	}

	public void dispose()
	{
		// Nulling texture makes a second dispose call do nothing.
		if(texture != null) { 
			texture.dispose();
		}
		texture = null;
	}
}
