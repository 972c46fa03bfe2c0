/*
 * Plays the truck sound and builds a Spine effect skeleton; for ids 521, 523 and 524 it also adds
 * a CannonTurret to StageManager.gameObjects and picks a matching van animation. Each update
 * scrolls it and, for those three ids, sets StageManager.explosionActive and writes a point left
 * of the effect into the static effectX and effectY, counting frames as it goes. The flag is
 * cleared after 2000 frames or once x drops below zero. After the effect has once been inside the
 * screen, leaving by more than a screen stops the sound and sets StageManager.effectDone.
 * Exceptions in the constructor are logged and printed, not rethrown.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.Level;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.Vector3;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.SoundManager;

public class ExplosionEffect extends Enemy {

	int kind;
	public GameplayScreen owner;
	public static float effectX, effectY;
	int frames;
	boolean onScreen;
	int offsetX;
	int offsetY;
	public Bone rootBone11;
	
	public ExplosionEffect(GameplayScreen owner, int x, int y, int id, int offsetY, int offsetX) {
		try {
			SoundManager.playSound(GameConfig.truck);
			// Set to a fixed value here, not measured from the skeleton.
			width = 1134;
			kind = id;
			this.owner = owner;
			this.offsetX = offsetX;
			this.offsetY = offsetY;			
			
			SpineSkeleton skeleton = new SpineSkeleton(this, Assets.EFFECT_ATLAS, Assets.EFFECT_SKELETON);
			board = new AnimationState2(this, skeleton);		
			
			// advance the animation a few steps before it is placed
			for (int i = 0; i < 3; i++) {
				board.update();
			}					
			
			rootBone11 = board.tileSet.skeleton.findBone("root");
			position = new Vector3();
			velocity = new Vector3();			
			position.x = x;
			// Lowered by 15% of the animation height; for example, height 200 and y 500 give 470.
			position.y = y - board.getHeight() * 0.15f;		
			board.update();

			if (id == 521) {
				// The turret sits 40% of the width left of the effect and 55% of the height below
				// it; for example, width 300 and height 200 at (1000, 470) give (880, 360).
				StageManager.gameObjects.add(new CannonTurret(GameplayScreen.instance, (int) position.x - (int) (board.getWidth() * 0.4f), (int) position.y - (int) (board.getHeight() * 0.55f)));
				board.setTile(GameConfig.jungleVan, false, -1);
			} else if (id == 523) {
				StageManager.gameObjects.add(new CannonTurret(GameplayScreen.instance, (int) position.x - (int) (board.getWidth() * 0.4f), (int) position.y - (int) (board.getHeight() * 0.55f)));
				board.setTile(GameConfig.desertVan, false, -1);
			} else if (id == 524) {
				StageManager.gameObjects.add(new CannonTurret(GameplayScreen.instance, (int) position.x - (int) (board.getWidth() * 0.4f), (int) position.y - (int) (board.getHeight() * 0.55f)));
				board.setTile(GameConfig.nightVan, false, -1);
			}
			
			// Built from row for both sizes; update refits it around the sprite centre each frame.
			this.bounds = new Rect(this, this.row, this.row);
		} catch (Exception e) {
			Logger.log("e              " + e);
			e.printStackTrace();
		}
	}
	

	/**
	 * Zeroes the shared coordinates that update writes for the three ids.
	 */
	public static void getGunOffset() {
		effectX = 0;
		effectY = 0;				
	}

	@Override
	public boolean isOutOfBounds(Vector3 pos, Level level) {
		// true once the point is more than one screen beyond any edge
		if(pos.x < GameManager.screenWidth * 2) {	
			if(pos.x > -GameManager.screenWidth) {
				if(pos.y < GameManager.screenHeight * 2) {
					if(pos.y > -GameManager.screenHeight) {						
						return false;
					}
				}

			}
		}

		return true;
	}

	@Override
	public void update() {
		applyScroll();
		
		if (kind == 521) {
			StageManager.explosionActive = true;
			frames++;
			// Each id uses its own multiple of the height; for example, 521 with height 200 puts
			// effectX 260 left of x.
			effectX = position.x - board.getHeight() * 1.3f;
			effectY = position.y;		
		}
		
		if (kind == 524) {
			StageManager.explosionActive = true;
			frames++;
			effectX = position.x - board.getHeight() * 1.6f;
			effectY = position.y;		
		}
		
		if (kind == 523) {
			StageManager.explosionActive = true;
			frames++;
			effectX = position.x - board.getHeight() * 1.4f;
			effectY = position.y;		
		}
		
		// Past 2000 frames the branches above still set the flag, and this line clears it again in
		// the same update. Ids other than the three never count frames.
		if (frames >= 2000) {
			StageManager.explosionActive = false;
		}
		
		board.update();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, 40, row);
		}
		
		if (position.x < 0) {
			StageManager.explosionActive = false;
		}
		
		// Latches once and is never reset, so later checks know the effect has been seen.
		if (relocateAboveGround()) {
			onScreen = true;
		}
		
		checkOffscreen();
					
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);	
		if (bounds != null) {
			bounds.draw(spriteBatch);
		}
	}

	/**
	 * Never reports a collision.
	 */
	@Override
	public boolean collidesWith(GameObject enemy) {
		return false;
	}

	@Override
	public void onComplete(int track) {
		
	}

	@Override
	public void onEvent(int track, float time, String event) {
		
	}

	/**
	 * Moves nothing; returns true only when position lies strictly inside the screen, so x equal
	 * to 0 counts as outside.
	 */
	public boolean relocateAboveGround() {				
		if (position.x < GameManager.screenWidth) {
			if (position.x > 0) {
				if (position.y < GameManager.screenHeight) {
					if (position.y > 0) {
						return true;
					}
				}
			}
		}	
		return false;	
	}

	@Override
	public void checkOffscreen() {					
		// Requiring onScreen keeps an effect that spawned off-screen from finishing before it ever
		// enters.
		if(isOutOfBounds(position, board) && onScreen) {		
			SoundManager.stopSound(GameConfig.truck);
			StageManager.effectDone = true;
		}			
	}
}
