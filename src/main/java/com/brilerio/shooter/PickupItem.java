/*
 * A breakable item whose skeleton, starting height and hit points are chosen by typeId in the
 * constructor. Hits from width-500 objects lower health and flash the item red; at zero health the
 * attached BlastExplosion is triggered. Once that effect reports burstDone, the item drops its
 * bounds and plays the die animation, and completion of that animation raises
 * StageManager.objectRemoved. Until then, objects in the configured effect range or of width 1159
 * are passed back to their own onCollide.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.enemies.BlastExplosion;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.Color2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;

public class PickupItem extends GameObject {
	int typeId;
	Color tint;
	/**
	 * Clock.now() of the last width-500 hit; update returns colorState to white once more than 100
	 * has passed since it.
	 */
	private long lastHitTime;
	/**
	 * Triggered through active5 when health runs out; its burstDone flag drives bounds removal and
	 * the die animation.
	 */
	public BlastExplosion effect;
	Color2 colorState;
	int variantA, variantB;
	public GameplayScreen owner;
	
	public PickupItem(GameplayScreen owner, int x, int y, int typeId, int variantA, int variantB) {
		this.variantA = variantA;
		this.variantB = variantB;		
		this.owner = owner;
		position = new Vector3(x, y);
		this.typeId = typeId;
		SpineSkeleton spine = null;
		// Each known typeId raises the item by a multiple of TileMap.tileHeight and sets its hit
		// count; 1098 and 1113 also use bounds offsets of -15. Example: 1096 rises one tile and
		// takes 12 width-500 hits.
		if(typeId == 1098) {
			spine = new SpineSkeleton(this, Assets.ITEM_1098_SKELETON, Assets.ITEM_1098_ATLAS);
			position.y += TileMap.tileHeight * 1.5f;
			column = -15;
			row = -15;
			health = 15;
		} else if(typeId == 1113) {
			spine = new SpineSkeleton(this, Assets.ITEM_1113_SKELETON, Assets.ITEM_1113_ATLAS);
			position.y += TileMap.tileHeight * 1.5f;
			column = -15;
			row = -15;
			health = 15;
		} else if(typeId == 1096) {
			spine = new SpineSkeleton(this, Assets.ITEM_1096_SKELETON, Assets.ITEM_1096_ATLAS);
			position.y += TileMap.tileHeight;
			health = 12;
		} else if(typeId == 1097) {
			spine = new SpineSkeleton(this, Assets.ITEM_1097_SKELETON, Assets.ITEM_1097_ATLAS);
			position.y += TileMap.tileHeight;
			health = 16;
		} else if(typeId == 1099) {
			spine = new SpineSkeleton(this, Assets.ITEM_1099_SKELETON, Assets.ITEM_1099_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 24;
		} else if(typeId == 1100) {
			spine = new SpineSkeleton(this, Assets.ITEM_1100_SKELETON, Assets.ITEM_1100_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 24;
		} else if(typeId == 978) {
			spine = new SpineSkeleton(this, Assets.ITEM_978_SKELETON, Assets.ITEM_978_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 16;
		} else if(typeId == 977) {
			spine = new SpineSkeleton(this, Assets.ITEM_977_SKELETON, Assets.ITEM_977_ATLAS);
			position.y += TileMap.tileHeight * 2.5f;
			health = 16;
		} else if(typeId == 976) {
			spine = new SpineSkeleton(this, Assets.ITEM_976_SKELETON, Assets.ITEM_976_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 16;
		} else if(typeId == 974) {
			spine = new SpineSkeleton(this, Assets.ITEM_974_SKELETON, Assets.ITEM_974_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 16;
		} else if(typeId == 975) {
			spine = new SpineSkeleton(this, Assets.ITEM_975_SKELETON, Assets.ITEM_975_ATLAS);
			position.y += TileMap.tileHeight * 2;
			health = 16;
		} 
	
		effect = new BlastExplosion(this);
		this.width = 11530;
		// board is only assigned when typeId matched one of the IDs above.
		if(spine != null) {
			board = new AnimationState2(this, spine);
		}
		board.tileSet.skeleton.setPosition(position.x, position.y);
		board.setTile(GameConfig.idle, false, -1);
		tint = new Color();		
		colorState = Color2.WHITE;
		// Advances the idle animation three steps before the bounds are first computed from the
		// sprite.
		for(int i = 0; i < 3; i++)				
			board.update();
		active = true;
		bounds = new Rect(this, column, row);
		bounds.setFromSpriteCenter(this, column, row);
	}
	
	@Override
	public void update() {
		if (Clock.now() - lastHitTime > 100) 
			colorState = Color2.WHITE;
		playExitIfDone();
		effect.update();
		applyScroll();
		board.update();
		// Once the burst is done, bounds stay null, so the widening below and bounds drawing stop.
		if (effect.burstDone) {
			bounds = null;
		} else
		if (bounds != null) {
			// Bounds are rebuilt from the sprite each frame before widening, so the extra width on
			// the right never accumulates across frames.
			bounds.setFromSpriteCenter(this, column, row);
			switch (typeId) {
			case 1098:
				bounds.right += 60;
				break;
			case 1113:
				bounds.right += 60;
				break;
			case 977: 
				bounds.right += 30;
				break;
			case 976: 
				bounds.right += 60;
				break;
			case 978: 
				bounds.right += 100;
				break;
			}
		}
	}
	
	private void playExitIfDone() {
		// Runs before the animation update, so die is set in the same frame the burst finishes.
		if (effect.burstDone) { 
			board.setTile(GameConfig.die, false, 1);
		}
	}
	
	public void applyScroll() {
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
	}
	
	@Override
	public void draw(PolygonSpriteBatch sb) {
		if (bounds != null) {
			bounds.draw(sb);
		}
		// The tint is applied to the skeleton after it is drawn, so a colour change shows on the
		// following draw.
		tint.set(colorState.red, colorState.green, colorState.blue, colorState.alpha);
		SpineSkeleton.draw(sb, board.tileSet.skeleton);
		board.tileSet.skeleton.setColor(tint);
		effect.draw(sb);
		int x = (int) (board.tileSet.skeleton.getRootBone().getX() + position.x);
		int y = (int) (board.tileSet.skeleton.getRootBone().getY() + position.y);
	}
	
	@Override
	public boolean collidesWith(GameObject obj) {
		// Example: a 1097 item starts at 16 health, so the sixteenth width-500 hit triggers the
		// explosion; each hit turns it red and restarts the 100 window.
		if(obj.width == 500) {
			health--;
			colorState = Color2.RED;
			lastHitTime = Clock.now();
			if(health <= 0) {	
				effect.active5 = true;
			}
		} else if(GameConfig.isEffectRange(obj.width) || obj.width == 1159) {
			// Effect-range objects are only notified before the burst completes.
			if(!effect.burstDone)
			obj.onCollide(this);
		}
		return false;
	}
	
	@Override
	public void onComplete(int anims) {
		// Only completion of die raises the removal flag; bounds are cleared first, so bounds are
		// no longer drawn.
		if (anims == GameConfig.die) {
			bounds = null;
			StageManager.objectRemoved = true;
		}
	}

	@Override
	public void onEvent(int eventTime, float time, String name) {
		
	}
}
