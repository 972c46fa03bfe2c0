/*
 * Runs a Spine machete enemy that walks horizontally while its run animation plays, turns around
 * at intervals, and dies after enough damage. findGroundBelow moves it by walkSpeed, and
 * relocateAboveGround counts walking frames, then at attackRange plays standWithMachete and
 * reverses; onComplete resumes running when that stand ends. Collisions with width-500 items cost
 * health and play a hit or hurt animation or call die, which plays dieWithMachete. Completion of
 * that or DEAD_ANIM zeroes health and flags the object for removal.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class PatrolEnemy3 extends Enemy {
	
	private static int idleAnimId;
	public Bone rootBone;
	
	public PatrolEnemy3(GameplayScreen gameplayScreen, int x, int y) {
		super();
		nextId++;
		width = 1122;
		idleAnimId = GameConfig.IDLE_ANIM;
		alive = true;
		
		SpineSkeleton spine = new SpineSkeleton(this,Assets.patrol3Atlas,Assets.patrol3Json);
		board = new AnimationState2(this,spine);
		/* update needs to be called to setup bones */
		for(int i = 0; i < 3; i++){
			board.update();
		}
		rootBone = board.tileSet.skeleton.findBone("root");
		
		difficulty = gameplayScreen;
		position = new Vector3();
		position.x = x;
		// Offsets the given y by half the skeleton height plus 3; y 300 with height 80 places it
		// at 263.
		position.y = y - board.getHeight() / 2 + 3;
		velocity = new Vector3();
		walkSpeed = 3;
		defaultSpeed = walkSpeed;
		defaultFacingLeft = !facingLeft;
		chaseRange = 230;
		column = 30;
		health = 1;
		facingLeft = true;
		board.setTile(GameConfig.runWithMachete,false,-1);
		
		// mapLoaded is cleared right after use, so a flipped map load sends only the first enemy
		// built afterwards through tryRespawn unless canRespawn is set.
		if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
			facingLeft = tryRespawn(facingLeft);
			StageManager.mapLoaded = false;
		}
		cooldown++;
		bounds = new Rect(this, column,row);
		bounds.setFromSpriteCenter(this, column,row);
		
	}

	@Override
	public void update() {
		if (health <= 0 && !damaged) {
			addScore(GameConfig.IDLE_ANIM,false);
		}
		applyScroll();
		findGroundBelow();
		applyGravity();
		updateGroundSnap();
		
		if (board.width != GameConfig.dieWithMachete) {
		}
		updateDashing();
		relocateAboveGround();
		// Knockback decay runs only while the death animation plays, but knockback movement is
		// applied on every update.
		if (board.width == GameConfig.dieWithMachete) {
			applyKnockbackDecay();
		}
		applyKnockbackMove();
		
		onDefeated();
		
		board.tileSet.skeleton.setFlipX(facingLeft);
		board.update();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column,row);
		}
	}
	
	@Override
	public void draw(PolygonSpriteBatch batch) {
		// Bounds and the platform graphic are drawn only while bounds exist, the platform also
		// needing neither hitSide nor hitPlatform set.
		if (bounds != null) {
			bounds.draw(batch);
			if (!hitSide && !hitPlatform) {
				PlatformUtils.drawPlatformAt(batch,position.x + board.getWidth()/2, position.y + board.getHeight()/2, board.getWidth(), board.getHeight());
			}
		}
		
		SpineSkeleton.draw(batch,board.tileSet.skeleton);
		// The extra effect shows only during HIT_ANIM, which the width-500, height-506 hit path
		// starts.
		if (board.width == GameConfig.HIT_ANIM) {
			effect.draw(batch);
		}
	}
	
   
	@Override
	public boolean collidesWith(GameObject item) {
		// Items of width 32 to 35 or 37 reverse facing and negate both speeds.
		if (item.width == 33 || item.width == 32 || item.width == 34 || item.width == 35 || item.width == 37) {
			facingLeft = !facingLeft;
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
		
		// Damage applies only while neither death animation is current, so a dying enemy isn't hit
		// or killed again.
		if (item.width == 500 && board.width != GameConfig.dieWithMachete && board.width != GameConfig.DEAD_ANIM) {
			// This branch calls die() at zero health without the knockback.
			if (item.height == 506) {
				board.setTile(GameConfig.HIT_ANIM, false, -1);
				health -= (int)item.timer;
				if (health <= 0) die();
			}
			else {
				health -= (int)item.timer;
				if (health <= 0) {
					handleKnockback(item);
					die();
				}
				else {
					// A non-lethal regular hit plays hurtWithMachete once.
					board.setTile(GameConfig.hurtWithMachete, false, 1);
				}
			}
		}
		return false;
	}

	/**
	 * Awards score unless damaged is set, plays dieWithMachete once, grounds the enemy and counts
	 * the kill; removal waits for that animation to complete.
	 */
	public void die() {
		if (!damaged) {
			addScore(GameConfig.IDLE_ANIM,false);
		}
		board.setTile(GameConfig.dieWithMachete, false, 1);
		grounded = true;
		Player.killCount++;
		SoundManager.playRandomEnemyDeath();
	}

	@Override
	public void onComplete(int trackIndex) {
		// Finishing the stand resumes running and sets stunned, which lets relocateAboveGround
		// count toward the next turn.
		if (trackIndex == GameConfig.standWithMachete) {
			board.setTile(GameConfig.runWithMachete, false, -1);
			stunned = true;
		}
		if (trackIndex == GameConfig.dieWithMachete || trackIndex == GameConfig.DEAD_ANIM) {
			resetIdleTimer();
			health = 0;
			StageManager.objectRemoved = true;
		}
	}

	/* walks forward while the walk animation plays */
	private void findGroundBelow() {
		if (!isWithinRange(facingLeft, chaseRange) && board.width == GameConfig.runWithMachete) {
		}
		// Subtracts walkSpeed from x while running, so walkSpeed 3 moves 3 left per update and the
		// -3 after a turn moves right.
		if (board.width == GameConfig.runWithMachete) {
			position.x = position.x - walkSpeed;
		}
	}

	/* turns around after walking for a while */
	public void relocateAboveGround() {
		// Counts only while walking with stunned set; the turn fires when shotCount reaches
		// attackRange, and hitCount wraps to 0 at sightRange.
		if (board.width == GameConfig.runWithMachete && stunned) {
			if (hitCount >= sightRange) {
				hitCount = 0;
			}
			hitCount++;
			shotCount++;
			if (shotCount >= attackRange) {
				// The stand plays once; its completion in onComplete restarts running and sets
				// stunned again, starting a new count.
				board.setTile(GameConfig.standWithMachete, false, 1);
				stunned = false;
				facingLeft = !facingLeft;
				turnSpeed = -turnSpeed;
				walkSpeed = -walkSpeed;
				hitCount = 0;
				shotCount = 0;
			}
		}
	}

	@Override
	public void onEvent(int trackIndex, float time, String event) {
	}

}
