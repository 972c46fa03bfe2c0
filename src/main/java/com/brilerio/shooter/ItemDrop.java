/*
 * A scrolling acid hazard: each frame it moves against the camera shift and plays a body skeleton
 * through board and a separate drip skeleton. Whenever the drip animation reports completion, it
 * rearms that animation and adds a Projectile at the drip bone's world position to
 * StageManager.gameObjects. The drop tier changes only the drip playback speed, and so how often
 * projectiles appear. Leaving the wide offscreen box frees a background tile and raises
 * StageManager.objectRemoved, while touching an object of width 5001 tints the body plum.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;

public class ItemDrop
		extends GameObject {

	// =========================================================================
	// Constants
	// =========================================================================

	final static public int plumColor = Clock.getColor("plum");

	// =========================================================================
	// Fields
	// =========================================================================

	Projectile drop;

	public GameplayScreen level;

	SpineSkeleton sprite;

	int dropTier;

	int column2,row2; 
	int index;
	
	boolean showLabel;

	com.esotericsoftware.spine.Bone bone;

	SpineSkeleton mainSprite;

	// =========================================================================
	// Constructors
	// =========================================================================

	public ItemDrop(GameplayScreen level, int x, int y, int dropTier) {

		this.index = index;
		// width is set to a fixed marker value; collidesWith below matches other objects by
		// comparing their width to 5001 in the same way.
		this.width = 5002;
		mainSprite = new SpineSkeleton(this, Assets.acidBodyAtlas, Assets.acidBodySkeleton);
		board = new AnimationState2(this, mainSprite);

		this.level = level;

		position = new Vector3();
		position.x = x;
		position.y = y;

		// Image
		sprite = new SpineSkeleton(null, Assets.acidDripAtlas, Assets.acidDripSkeleton);
		// draw renders board.tileSet, so this link is what puts the body skeleton on screen.
		board.tileSet = mainSprite;
		sprite.setAnimationRepeat("aciedDrop", 1);

		Assets.loadAcidDrop();
		this.bounds = new Rect(this, 0, 0);

		// Looked up once here for spawnDrop; Spine's findBone returns null for a missing name, so
		// the drip skeleton must contain bone4.
		this.bone = sprite.skeleton.findBone("bone4");
        this.dropTier = dropTier;
        applyTier(dropTier);

		SoundManager.loadAcidDrop();
	}

	private void applyTier(int dropTier) {
		float multiplier;
		// Tier 2 plays the drip twice as fast and tier 0 at normal speed. Any other value, for
		// example 1 or -3, plays it at half speed, which halves how often projectiles spawn.
		if (dropTier == 2) {
			multiplier = 2.0f;
		}else if (dropTier == 0) {
			multiplier = 1.0f;
		}else {
			multiplier = 0.5f;
		}

        this.sprite.setTimeScale(multiplier);
	}

	// =========================================================================
	// Update functions
	// =========================================================================

	@Override
	public void update() {
		// Shifting first means the offscreen test and the sprite placement both use this frame's
		// camera-adjusted position.
		followPlayer();
		removeIfOffscreen();

		// The drip is pinned to y 0 whatever position.y is, which is why spawnDrop adds the bone's
		// world Y to 0.
		sprite.skeleton.setPosition(position.x + 15.0f, 0.0f);
		mainSprite.skeleton.setPosition(position.x, position.y);
		board.update();
		if (sprite.update()) {
			Logger.info("DROP CREATED");
			// Rearming before spawning gives one projectile for each drip cycle that sprite.update
			// reports as finished.
			sprite.setAnimationRepeat("aciedDrop", 1);
			spawnDrop();
		}
		this.bounds.setFromSpriteCenter(this, 0, 0);
		
	}
	
	private void spawnDrop() {

		float x = position.x + bone.getWorldX();
		float y = 0 + bone.getWorldY();

		drop = new Projectile(level, (int) x, (int) y, this);

		StageManager.gameObjects.add(drop);

	}
	
	
	public void removeIfOffscreen(){
		if(isOffscreen(position)){
			GameplayScreen.tiledBackground.tileUsed[0][this.row2][this.column2] = false;
			StageManager.objectRemoved = true;
		}
	}
	
	public boolean isOffscreen(Vector3 position){
		// The allowed box runs from -width to 2*width in x and within two screen heights either
		// way in y; with a width of 800, x = -801 counts as offscreen.
		return position.x < -GameManager.screenWidth
				|| position.x > GameManager.screenWidth * 2.0f
				|| position.y < -GameManager.screenHeight * 2.0f
				|| position.y > GameManager.screenHeight * 2.0f;
	}

	// =========================================================================
	// Draw functions
	// =========================================================================

	@Override
	public void draw(PolygonSpriteBatch g) {
		if(showLabel) {
			Bitmap.draw(g, Assets.dropLabelImages[0], (int) position.x, (int) (position.y + velocity.y));
		}
		SpineSkeleton.draw(g, board.tileSet.skeleton);
		SpineSkeleton.draw(g, sprite.skeleton);
		if (bounds != null) {
			bounds.draw(g);
		}
	}
	
	// =========================================================================
	// Collision
	// =========================================================================

	@Override
	public boolean collidesWith(GameObject object) {
		if (object.width == 5001) {
			board.setTile(plumColor, true, 1);
		}
		
		return false;

	}
	
	@Override
	public void onComplete(final int ID) {

	}

	// =========================================================================
	// Events
	// =========================================================================

	@Override
	public void onEvent(int id, float value, String str) {

		if (id == 50) {
			SoundManager.playSound(GameConfig.acidDrop);
		}

	}

	public void followPlayer() {
        position.x = position.x - Player.cameraShiftX;
        position.y = position.y - Player.verticalShift;
	}

}
