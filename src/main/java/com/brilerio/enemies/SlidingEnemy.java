/*
 * Drives a ground enemy that slides back and forth across the screen, turns near the left and
 * right screen edges, flashes when hit and switches to a death animation and BlastExplosion once
 * its health runs out. The constructor places it, starts the slideStart animation and may reverse
 * its direction. Each update moves it, keeps its hitbox on the sprite and raises StageManager
 * flags, and draw renders the skeleton and the explosion. Most branches compare board.width
 * against GameConfig animation ids, so changing board through setTile changes which code runs.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class SlidingEnemy extends Enemy {

	/**
	 * Tint applied by collidesWith for a non-lethal hit.
	 */
	static final Color flashColor = new Color(1.0f, 0.271f, 0.0f, 1.0f);
	private static int idleAnim = GameConfig.slidingIdleAnim;
	long lastHitTime;
	private boolean isDefeated;
	public Bone rootBone13;
	Color tint;
	private BlastExplosion deathHandler;
	private FrameTimer hitFlashTimer = new FrameTimer(0.0f);

	public SlidingEnemy(GameplayScreen difficulty, int x, int y) {
		try {
			nextId++;
			width = 1133;
			alive = true;
			SpineSkeleton skeleton = new SpineSkeleton(this, Assets.slidingAtlas,
					Assets.slidingSkeleton);
			board = new AnimationState2(this, skeleton);
			rootBone13 = board.tileSet.skeleton.findBone("root");
			
			// The board is advanced three times before its height is read for placement below.
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			this.difficulty = difficulty;
			velocity = new Vector3();
			position = new Vector3();
			position.x = x;
			// Half the board height is subtracted and 3 added, so with y = 500 and a height of 200
			// the enemy starts at 403.
			position.y = y - board.getHeight() / 2 + 3;
			walkSpeed = 6.0f;
			health = GameConfig.slidingHealth;
			column = 20;
			chaseRange = 400;
			recoil = -5.0f;

			findGroundBelow();
			tint = new Color(1f, 1f, 1f, 1f);
			// When respawning, or when the stage is flipped with a freshly loaded map, the enemy
			// starts reversed; clearing mapLoaded means only the first enemy built after that load
			// is reversed by the flag.
			if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
				facingLeft = tryRespawn(facingLeft);
				walkSpeed = -walkSpeed;
				StageManager.mapLoaded = false;
			}
			deathHandler = new BlastExplosion(this);
			column = 40;
			row = 40;
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void findGroundBelow() {
		// Restarts slideStart and its sound only when board.width isn't already slideStart, so a
		// repeated call doesn't replay the sound.
		if (board.width != GameConfig.slideStart) { // check if already moving
			board.setTile(GameConfig.slideStart, false, 1);
			SoundManager.playSound(GameConfig.soundSlideStart);
		}
	}

	@Override
	public void update() {

		// The hit tint lasts until more than 100 has passed on Clock.now() since lastHitTime.
		if (Clock.now() - lastHitTime > 100) {
			tint.set(1f, 1f, 1f, 1f);
		}

		onDefeated();
		applyScroll();
		// Horizontal motion and gravity stop once the death animation is on the board.
		if (board.width != GameConfig.slidingDeathAnim) { // stop when dead
			getGunOffset();
			applyGravity();
		}
		updateLoopSound();
		checkOffscreen();
		landed = updateGroundSnap();

		// Flip is set before board.update so the pose uses the direction chosen this frame.
		board.tileSet.skeleton.setFlipX(facingLeft);

		board.update();

		isOverSafeTile();
		deathHandler.update();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
		if (deathHandler.burstDone) {
			StageManager.moveToOverlay = true;
		}
	}

	private void isOverSafeTile() {
		// Keeps the hitbox on the sprite until deathHandler finishes, then flags the object for
		// removal.
		if (!deathHandler.finished) {
			if (bounds != null) {
				bounds.setFromSpriteCenter(this, column, row);
			}
		} else {
			StageManager.moveToOverlay = true;
			StageManager.objectRemoved = true;
		}
	}

	private void updateLoopSound() {
		// The loop sound runs only during the slide animation and is paused in any other
		// animation, including slideStart and death.
		if (board.width == GameConfig.slide) {
			if (!SoundManager.isPlaying(GameConfig.soundSlideLoop)) {
				SoundManager.playSound(GameConfig.soundSlideLoop);
			}
		} else {
			if (SoundManager.isPlaying(GameConfig.soundSlideLoop)) {
				SoundManager.pauseSound(GameConfig.soundSlideLoop);
			}
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (!deathHandler.burstDone) {
			PlatformUtils.drawPlatformAt(
					batch,
					position.x + board.getWidth() / 2, 
					position.y + board.getHeight() / 2, 
					board.getWidth(), 
					board.getHeight()
					);
			SpineSkeleton.draw(batch, board.tileSet.skeleton);
		}
		// The tint is set after drawing, so a new hit color shows from the next draw.
		board.tileSet.skeleton.setColor(tint);
		deathHandler.draw(batch);
	}

	@Override
	public void checkOffscreen() {
		// Leaving the area removes the enemy only once it is defeated; the slide sounds are paused
		// either way.
		if (isOutOfBounds(position, board) && isDefeated) {
			StageManager.objectRemoved = true;
			SoundManager.pauseSound(GameConfig.soundSlideStart);
			SoundManager.pauseSound(GameConfig.soundSlideLoop);
		}
		if (isOutOfBounds(position, board)) {
			SoundManager.pauseSound(GameConfig.soundSlideStart);
			SoundManager.pauseSound(GameConfig.soundSlideLoop);
		}
	}

	@Override
	public boolean isOutOfBounds(Vector3 position, Level levelBounds) {
		// Extents use half the board size around position; on a 1280x720 screen it is out when its
		// right edge is below -640, its left edge past 1920, its top past 720 or its bottom below
		// -360.
		float adjustedRight = position.x + levelBounds.getWidth() / 2;
		float adjustedLeft = position.x - levelBounds.getWidth() / 2;
		float adjustedTop = position.y - levelBounds.getHeight() / 2;
		float adjustedBottom = position.y + levelBounds.getHeight() / 2;
		return (adjustedRight < -GameManager.screenWidth / 2
				|| adjustedLeft > GameManager.screenWidth * 1.5f || adjustedTop > GameManager.screenHeight || adjustedBottom < -GameManager.screenHeight * 0.5f);
	}

	public void getGunOffset() {
		// Steps by -walkSpeed only during the slide animation. With a 1280-wide screen and
		// walkSpeed 6, x falls by 6 per update until it is at most 64; then facingLeft becomes
		// true, walkSpeed -6, slideStart restarts and x gains 6, after which x rises until it
		// reaches 1152 and the enemy turns back.
		if (board.width == GameConfig.slide) {
			position.x = position.x - walkSpeed;
		}
		if (!facingLeft && position.x <= GameManager.screenWidth * 0.05f) {
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			findGroundBelow();
			position.x = position.x - walkSpeed;
		} else if (facingLeft && position.x >= GameManager.screenWidth * 0.9f) {
			facingLeft = facingLeft ? false : true;
			walkSpeed = -walkSpeed;
			findGroundBelow();
			position.x = position.x - walkSpeed;
		}
	}

	@Override
	public boolean collidesWith(GameObject o) {

		// Only objects whose width is 500 do damage, reducing health by their timer truncated to
		// int; the method returns false in every case.
		if (o.width == 500) {
			health -= (int) o.timer;
			if (health <= 0) {
				relocateAboveGround();
			} else {
				tint.set(flashColor.r, flashColor.g, flashColor.b, flashColor.a);
				lastHitTime = Clock.now();
			}
		}
		return false;
	}

	public void relocateAboveGround() {
		// Handles defeat: awards score, shakes the device, starts the explosion, counts a boss
		// kill, plays the death animation and clears bounds, which update and isOverSafeTile check
		// for null.
		addScore(GameConfig.slidingIdleAnim, false);
		GameManager.device.shake(2999, 10f);
		deathHandler.active5 = true;
		Player.bossKills++;
		board.setTile(GameConfig.slidingDeathAnim, false, 1);
		isDefeated = true;
		bounds = null;
	}

	@Override
	public void onComplete(int trackIndex) {
		// When the track numbered slideStart completes, the slide animation takes over with -1.
		if (trackIndex == GameConfig.slideStart) {
			board.setTile(GameConfig.slide, false, -1);
		}
	}

	@Override
	public void onEvent(int trackIndex, float event, String eventName) {
	}

}
