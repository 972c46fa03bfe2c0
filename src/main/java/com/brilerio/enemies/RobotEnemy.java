/*
 * A Spine-animated walking enemy that moves sideways while its walk animation plays and turns
 * around on touching objects of certain widths. Objects of width 500 damage it, and a fatal hit
 * starts the die animation and a BlastExplosion. update() runs each frame: it resets the hit
 * flash, advances the explosion, moves the robot and refits bounds. draw() renders bounds,
 * skeleton, tint and explosion. Removal is requested through StageManager.objectRemoved when the
 * explosion finishes or when the die or attack animation completes.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.Color2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class RobotEnemy extends Enemy {
	/**
	 * Flash colour that a non-fatal hit assigns to hitColor.
	 */
	private static final Color2 hitFlashColor = new Color2(255, 271, 0, 255);
	public Bone rootBone;
	/**
	 * Clock time of the last non-fatal hit; update() restores white once more than 100 units have
	 * passed.
	 */
	long lastHitTime;
	BlastExplosion explosion;
	Color tint;
	Color2 hitColor;
	/**
	 * Static, so every robot shares it and each constructor reassigns it.
	 */
	private static int robotValue;

	public RobotEnemy(GameplayScreen difficulty, int x, int y) {
		nextId++;
		width = 1147;
		robotValue = GameConfig.robotScore;
		alive = true;
		SpineSkeleton skeleton = new SpineSkeleton(this, Assets.robotAtlas, Assets.robotSkeleton);
		board = new AnimationState2(this, skeleton);
		for (int i = 0; i < 3; i++)
			board.update();
		explosion = new BlastExplosion(this);
		tint = new Color();
		hitColor = Color2.BLACK;
		rootBone = board.tileSet.skeleton.findBone("root");	
		
		this.difficulty = difficulty;
		position = new Vector3();
		// Starts one board width to the right of x, with four tile heights subtracted from y.
		position.x = x + board.getWidth();
		position.y = y - TileMap.tileHeight * 4;
		velocity = new Vector3();
		walkSpeed = 3;
		defaultSpeed = walkSpeed;
		// This is read before facingLeft is set to true below, so it negates whatever facingLeft
		// held on entry.
		defaultFacingLeft = !facingLeft;
		chaseRange = 230;
		column = 30;
		health = 8;
		facingLeft = true;
		board.setTile(GameConfig.hashWalkForward, false, -1);
		board.update();
		board.update();
		// && binds tighter than ||, so this runs when canRespawn is set, or when flipped and
		// mapLoaded are both set.
		if (canRespawn || StageManager.flipped && StageManager.mapLoaded) {
			facingLeft = tryRespawn(facingLeft);
			StageManager.mapLoaded = false;
		}
		cooldown++;
		bounds = new Rect(this, column, row);
		bounds.setFromSpriteCenter(this, column, row);
		SoundManager.loadSteamWheeler();		
	}


	/**
	 * Runs the death sequence. It adds robotKillScore unless damaged is set, plays the die
	 * animation once, sets both ground flags, counts a kill and pauses the death sound.
	 */
	public void getGunOffset() {
		if (!damaged) {
			addScore(GameConfig.robotKillScore, false);
		}
		board.setTile(GameConfig.hashDie, false, 1);
		grounded = true;
		touchingGround = true;
		Player.killCount++;
		SoundManager.pauseSound(GameConfig.robotDeathSound);
	}

	@Override
	public void update() {
		if (Clock.now() - lastHitTime > 100) {
			hitColor = Color2.WHITE;
		}
		explosion.update();
		// This is checked every frame, so robotScore is added on each frame where health is at or
		// below zero while damaged stays false.
		if (health <= 0 && !damaged) {
			addScore(GameConfig.robotScore, false);
		}
		applyScroll();
		findGroundBelow();
		applyGravity();
		updateGroundSnap();
		onDefeated();
		relocateAboveGround();
		Logger.log("Position of robort" + position.x + "    " + position.y, (short) 1);
		updateDashing();
		if (board.width == GameConfig.hashDie) {
			applyKnockbackDecay();
		}
		board.tileSet.skeleton.setFlipX(facingLeft);
		board.update();
		// Every frame resets column and row to -20, replacing the constructor's column of 30,
		// before bounds are refitted.
		column = -20;
		row = -20;
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
	}

	/**
	 * Once the explosion reports finished, this flags removal and drops bounds, which also stops
	 * draw() from drawing them.
	 */
	private void relocateAboveGround() {
		if (explosion.finished == true) {
			StageManager.objectRemoved = true;
			bounds = null;
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (bounds != null) {
			bounds.draw(batch);
			if (!hitSide && !hitPlatform) {
			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth()/2, position.y + board.getHeight()/2, board.getWidth(), board.getHeight());
			}
		}
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		// The tint is applied after the skeleton is drawn, so a colour change shows from the next
		// draw on.
		tint.set(hitColor.red, hitColor.green, hitColor.blue, hitColor.alpha);
		board.tileSet.skeleton.setColor(tint);
		explosion.draw(batch);
	}

	@Override
	public boolean collidesWith(GameObject other) {
		// Objects of width 32 to 35 reverse the facing and negate both speeds; objects of width
		// 500 deal damage.
		if (other.width == 33 || other.width == 32 || other.width == 34 || other.width == 35) {
			facingLeft = !facingLeft;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
		if (other.width == 500) {
			if (board.width == GameConfig.hashDie || board.width == GameConfig.hashAttack)
				return false;
			// Damage is the other object's timer cut to an int: a timer of 2.7 on health 8 leaves
			// 6.
			health -= (int) other.timer;
			if (health <= 0) {
				handleKnockback(other);
				getGunOffset();
				explosion.active5 = true;
			} else {
				hitColor = hitFlashColor;
				lastHitTime = Clock.now();
			}
		}
		return false;
	}

	/**
	 * The die and attack animations end the same way: health is zeroed, bounds are dropped and
	 * removal is flagged.
	 */
	@Override
	public void onComplete(int animId) {
		if (animId == GameConfig.hashDie) {
			tickCooldown();
			health = 0;
			bounds = null;
			StageManager.objectRemoved = true;
		}
		if (animId == GameConfig.hashAttack) {
			tickCooldown();
			health = 0;
			bounds = null;
			StageManager.objectRemoved = true;
		}
	}

	/**
	 * position.x falls by walkSpeed while the walk animation plays, so a negated walkSpeed moves
	 * the robot right.
	 */
	private void findGroundBelow() {
		if (!isWithinRange(facingLeft, chaseRange) && board.width == GameConfig.hashWalkForward) {
		}

		// Walk only while the walk animation plays
		if (board.width == GameConfig.hashWalkForward)
			position.x -= walkSpeed;
	}
	
	@Override
	public void onEvent(int TrackIndex, float time, String Name) {
		// Only events on track index 50 play the death sound; the time and name are ignored.
		if (TrackIndex == 50) {
			SoundManager.playSound(GameConfig.robotDeathSound);
		}
     }	

}
