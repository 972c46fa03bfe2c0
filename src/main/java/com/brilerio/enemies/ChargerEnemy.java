/*
 * Drives one enemy through a Spine animation state machine. The current animation id is read from
 * board.width and changed with board.setTile. Each frame, update runs the shared Enemy helpers,
 * picks the next animation in getGunOffset, times the running patrol in isOverSafeTile, flips the
 * skeleton to facingLeft and re-syncs the hitbox. onComplete moves the enemy from windup to charge
 * to run, and raises the global removal flag once a death animation ends. onEvent spawns a Pellet
 * from the muzzle bone, and collidesWith subtracts each hit's timer from health, starting the
 * death sequence at zero or below.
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
import com.brilerio.shooter.enemy.Pellet;

public class ChargerEnemy extends Enemy {
	private static int IDLE_ANIM = GameConfig.ANIM_IDLE_CHARGE;
	
	public Bone rootBone;
	
	int stateTimer;
	
	public ChargerEnemy (GameplayScreen screen, int x, int y) {
		try {
			
			nextId++;

			this.width = 1120;
			this.alive = true;

			SpineSkeleton s = new SpineSkeleton(this, Assets.chargerAtlas,
					Assets.chargerJson);
			
			this.board = new AnimationState2(this, s);

			// The animation state is stepped three times before bones are looked up and getHeight
			// is read, so both come from an updated skeleton.
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			
			rootBone = board.tileSet.skeleton.findBone("root");
			
			difficulty = screen;

			
			// Position
			position = new Vector3();
			position.x = x;
			// Lifts the spawn point by half the skeleton height less 3; a 100-tall skeleton
			// spawned at y=500 starts at y=453.
			position.y = y - (board.getHeight() / 2 - 3);

			// Parameters
			velocity = new Vector3();
			walkSpeed = 2.0f;
			column = 0;
			row = 20;
			health = 1;
			chaseRange = 300;
			stepCount = chaseRange;
			facingLeft = true;
			// Starting stunned keeps getGunOffset out of the windup branch until isOverSafeTile
			// clears it.
			stunned = true;
			
			findMuzzle();
			findBones();
			
			this.board.setTile(GameConfig.ANIM_CHARGE, false, 2);
			
			// Parsed as canRespawn || (flipped && mapLoaded), since && binds tighter; clearing
			// mapLoaded means later enemies enter only through canRespawn unless the flag is set
			// again.
			if (canRespawn || StageManager.flipped && StageManager.mapLoaded) {
				facingLeft = tryRespawn(facingLeft);
				StageManager.mapLoaded = false;
			}
			
			cooldown++;
			
			// Update hitbox
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
	
		} catch (Exception e) {
			// A failure here can leave bounds unset, which is why update and draw test bounds
			// against null.
			e.printStackTrace();
		}
	}
	
	@Override
	public void update () {
		// This check repeats on every frame while health is at or below zero and damaged is still
		// false.
		if (health <= 0 && !damaged) {
			addScore(GameConfig.ANIM_IDLE_CHARGE, false);
		}
		
		onDefeated();
		
		applyScroll();
		
		applyGravity();
		
		updateGroundSnap();
		
		getGunOffset();
		
		isOverSafeTile();
		
		updateInRange();
	
		updateDashing();
		
		// Aiming is skipped during player respawn and while the death animation plays.
		if (!Player.respawning && this.board.width != GameConfig.ANIM_DEATH_CHARGE) {
			updateGunAim();
		}
		
		if (this.board.width == GameConfig.ANIM_DEATH_CHARGE) {
			
		}
		
		applyKnockbackMove();
		
		board.tileSet.skeleton.setFlipX(facingLeft);
		
		board.update();
	
		// Update hitbox
		if (bounds != null) {
			// Recomputed after board.update so the hitbox matches this frame's pose.
			bounds.setFromSpriteCenter(this, column, row);
		}
	}
	
	@Override
	public void draw (PolygonSpriteBatch batch) {
		
		// The platform is drawn beneath the skeleton unless hitSide or hitPlatform is set.
		if (!hitSide && !hitPlatform) {
			PlatformUtils.drawPlatformAt(
				batch, 
				position.x + board.getWidth()/2, 
				position.y + board.getHeight()/2, 
				board.getWidth(), 
				board.getHeight()
			);
		}
		
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		
		if (this.board.width == GameConfig.ANIM_HURT) {
			effect.draw(batch);
		}
		
		if (bounds != null) {
			bounds.draw(batch);
		}
	}
	
	/**
	 * Chooses the animation state each frame. A windup starts and updateFacing runs only when the
	 * player is in range, not in hitBig, not respawning or in the intro, and this enemy is neither
	 * stunned nor dying, hurt or dead; otherwise run shifts x by -walkSpeed and charge advances
	 * stateTimer.
	 */
	public void getGunOffset() {
		if (	
			GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig &&
			!Player.respawning && !Player.introActive && 
			isWithinRange(facingLeft, chaseRange) &&
			board.width != GameConfig.ANIM_DEATH_CHARGE && board.width != GameConfig.ANIM_HURT && board.width != GameConfig.ANIM_DEAD
			&& !stunned
		) {
			this.board.setTile(GameConfig.ANIM_WINDUP, false, 1);
			updateFacing();
			
		} else if (board.width == GameConfig.ANIM_RUN) {
			position.x = position.x - walkSpeed;
			
		} else if (board.width == GameConfig.ANIM_CHARGE) {
			stateTimer ++;
			// After 160 frames of charge, the enemy falls back to run with its counters reset and
			// stunned set, the same reset onComplete applies when charge ends.
			if (stateTimer >= 160) {
				stateTimer = 0;
				this.board.setTile(GameConfig.ANIM_RUN, false, -1);
				hitCount = 0;
				shotCount = 0;
				stunned = true;
			}
		}
		
		// Out of range, or during respawn or intro, the enemy returns to run and calls
		// turnAtPlayerOutside, except while a death, hurt or dead animation plays.
		if ((!isWithinRange(facingLeft, chaseRange) || Player.respawning || Player.introActive) && 
			this.board.width != GameConfig.ANIM_DEATH_CHARGE &&
			this.board.width != GameConfig.ANIM_HURT &&
			this.board.width != GameConfig.ANIM_DEAD
		) {
			this.board.setTile(GameConfig.ANIM_RUN, false, -1);
			turnAtPlayerOutside();
		}
		
	}
	
	@Override
	public boolean collidesWith (GameObject i) {
		// Objects with any of these five width ids reverse the enemy; facing, walkSpeed and
		// turnSpeed flip together so movement stays in step with facing.
		if (i.width == 33 || i.width == 32 || i.width == 34 || i.width == 35 || i.width == 37) {
			// Both arms of the nested conditional give !facingLeft.
			facingLeft = !facingLeft ? true : (facingLeft ? false : true);
			walkSpeed = -walkSpeed;
			turnSpeed = -turnSpeed;
		}
		
		if (i.width == 500) {
			if (this.board.width != GameConfig.ANIM_DEATH_CHARGE && this.board.width != GameConfig.ANIM_DEAD) {
				
				// Hits with height 506 play hurt first; other hits apply handleKnockback only when
				// they bring health to zero, just before the death sequence.
				if (i.height == 506) {
					this.board.setTile(GameConfig.ANIM_HURT, false, -1);
					health -= i.timer;
					if (health <= 0) relocateAboveGround();
				} else {
					health -= i.timer;
					if (health <= 0) {
						handleKnockback(i);
						relocateAboveGround();
					}
				}
			}
			
		}
		
		return false;
	}
	
	/**
	 * Runs the death sequence: scores if damaged is false, counts the kill, starts the death
	 * animation whose completion onComplete turns into removal, and plays a death sound.
	 */
	public void relocateAboveGround() {
		if (!damaged) addScore(GameConfig.ANIM_IDLE_CHARGE, false);
		Player.killCount++;
		
		this.board.setTile(GameConfig.ANIM_DEATH_CHARGE, false, 1);
		
		grounded = true;
		SoundManager.playRandomEnemyDeath();
	}
	
	@Override
	public void onComplete(int type) {
		if (type == GameConfig.ANIM_DEATH_CHARGE || type == GameConfig.ANIM_DEAD) {
			this.tickCooldown();
			health = 0;	// Reset health
			// Remove enemy
			StageManager.objectRemoved = true;
		} 
		
		// Windup completion starts charge and calls setStunned.
		if (type == GameConfig.ANIM_WINDUP) {
			this.board.setTile(GameConfig.ANIM_CHARGE, false, -1);
			setStunned();
		} 
		
		if (type == GameConfig.ANIM_CHARGE) {
			stateTimer = 0;
			this.board.setTile(GameConfig.ANIM_RUN, false, -1);
			hitCount = 0;
			shotCount = 0;
			stunned = true;
		}
	}
	
	/**
	 * Spawns a Pellet at the muzzle bone's world offset from position, aimed along the mirrored
	 * saved aim angle, with !facingLeft as its direction flag.
	 */
	public void findGroundBelow () {
		saveAimAngle();
		
		boneX = position.x + muzzleBone.getWorldX();
		boneY = position.y + muzzleBone.getWorldY();
		
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		
		StageManager.gameObjects.add(
			new Pellet(
				boneX, 
				boneY, 
				angle,
				!facingLeft
			)
		);
	}
	
	/**
	 * While running and stunned, this counts frames. With sightRange 60 and attackRange 150, the
	 * enemy reverses at frames 61 and 121, and at frame 150 stunned clears so getGunOffset may
	 * start a windup.
	 */
	public void isOverSafeTile() {
		if (board.width == GameConfig.ANIM_RUN && stunned) {
			if (hitCount >= sightRange) {
				facingLeft = !facingLeft ? true : (facingLeft ? false : true);
				walkSpeed = -walkSpeed;
				turnSpeed = -turnSpeed;
				hitCount = 0;
			}
			
			hitCount ++;
			shotCount ++;
			if (shotCount >= attackRange) {
				stunned = false;
				hitCount = 0;
				shotCount = 0;
			}
		}
	}
	
	@Override
	public void onEvent(int id, float delay, String str) {
		// Every animation event fires a shot; id, delay and str are ignored.
		findGroundBelow();
	}
}
