/*
 * Base type for touch control schemes. It holds the listener, mode and editMode fields that
 * subclasses read, declares the touch, drawing, persistence and release calls each scheme
 * implements, and provides static box hit tests. update does nothing unless a subclass overrides
 * it.
 */
package com.brilerio.shooter.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;

/**
 * Abstract base class for on-screen control implementations.
 */
public abstract class TouchControl {

    public TouchListener listener;
    public int mode;
    public boolean editMode;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public abstract void onTouchDown(int pointer, int xPosition, int yPosition);

    public abstract void onTouchDrag(int pointer, int xPosition, int yPosition);

    public abstract void onTouchUp(int pointer, int xPosition, int yPosition);
    
	public abstract void draw(PolygonSpriteBatch spriteBatch);

	public abstract void onPointerHover(int pointer);

	public abstract void onPointerLeave(int pointer);
	
	public abstract float getRotation();

	public abstract void reset();
	
	public void update() {}
	
	public static boolean isTouchingButton(Bitmap image, Vector3 position, int xPosition, int yPosition) {
		return isPointInside(image.getHeight(), image.getWidth(), position, xPosition, yPosition);
	}
	
	/**
	 * Tests an axis-aligned box centred on position, with its edges included; note that height
	 * comes before width. Example: a centre of (100, 100) with width 40 and height 20 accepts x
	 * from 80 to 120 and y from 90 to 110.
	 */
	public static boolean isPointInside(float height, float width, Vector3 position, int xPosition, int yPosition) {
		float bottom = (position.y - height / 2);
		float left = (position.x - width / 2);
		float top = (position.y + height / 2);
		float right = (position.x + width / 2);
		return xPosition >= left && xPosition <= right && yPosition >= bottom && yPosition <= top;
	}
	
	public abstract void save();
	
	public abstract void resetPositions();
	
	public abstract void releaseAll();
	
}
