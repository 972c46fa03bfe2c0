/*
 * Places an entity half a sprite width from the given x, shifting it further out when x is past
 * the screen width and back otherwise. Each update then moves it by the player's camera shifts.
 * Its bounds are rebuilt on every update as a 20-wide box running from the top down to 50 below
 * the position, and draw renders only that box.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;

public class SpriteEntity extends GameObject {


	public SpriteEntity(float x, float y, Bitmap sprite) {
		
		width = 101;
		
		// With a sprite 64 wide, x = 100 becomes 68, while x = 2000 on a 1920-wide screen becomes
		// 2032.
		if(x > GameManager.screenWidth)
			x = x + (sprite.getWidth()/2);
		else
			x = x - (sprite.getWidth()/2);
		
		this.position = new Vector3(x, y);
		visible = true;
		
		// Creating an entity refreshes the current gameplay state, if one exists.
		if(GameplayScreen.instance.currentState != null)
			GameplayScreen.instance.currentState.refresh();
		
		bounds = new Rect(this, column, row);

	}
	
	
	@Override
	public void update() {
		moveWithScroll();
		// With x = 200 and y = 300, the box spans left 190, right 210, top 0 and bottom 350.
		bounds.left = (int)(position.x - 10);
		bounds.right = (int)(position.x + 10);
		bounds.top = 0;
		bounds.bottom = (int)(position.y + 50);
	}
	
	private void moveWithScroll() {
		
			position.x -= (float) Player.cameraShiftX;
			position.y -= Player.verticalShift;
		
	}
	
	@Override
	public void draw(PolygonSpriteBatch g) {
		bounds.draw(g);
	}

	@Override
	public boolean collidesWith(GameObject obj) {
	    return false;
	}

	@Override
	public void onComplete(int completionId) {
	    
	}

	@Override
	public void onEvent(int eventId, float time, String param) {
	    
	}

}
