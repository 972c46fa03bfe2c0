/*
 * Runs a ground enemy built from one of two skeleton variants that alternates between a run
 * animation and an attack animation. Each attack event fires a Laser. When spawned left of half
 * the screen width, the constructor mirrors facing and speeds so the enemy faces the centre.
 * update calls updateFacing every frame, and getGunOffset starts an attack once idleTimer reaches
 * 70% of attackRange. After death the body slides on a decaying recoil until a solid tile stops
 * it, and completion of the die animation sets the global removal flag.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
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
import com.brilerio.shooter.enemy.Laser;

public class PatrolEnemy extends Enemy {
	/**
	 * VARIANT_B selects the B atlas; any other variant value falls through to A.
	 */
	public static int VARIANT_A = 0;
	public static int VARIANT_B = 1;
	
	int ticks=50;
	private static int IDLE_ANIM = GameConfig.ANIM_IDLE;

	public Bone rootBone5;
	
	/**
	 * Horizontal slide applied during the die animation: subtracted from x each frame and moved
	 * 0.15 toward zero.
	 */
	float recoilSpeed;
	/**
	 * Counts shot events in the current attack; the second event ends it.
	 */
	int hitCount2;
	
	public PatrolEnemy(GameplayScreen screen, int x, int y, int variant) {
		try {
			
			nextId++;
			
			this.width = 1115;
			this.alive = true;
			
			SpineSkeleton s;
			if (variant == VARIANT_B) 
				s = new SpineSkeleton(this, Assets.patrolAtlasB,
						Assets.patrolJsonB);
			else 
				s = new SpineSkeleton(this, Assets.patrolAtlasA,
						Assets.patrolJsonA);
			
			this.board = new AnimationState2(this, s);
			
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			
			rootBone5 = board.tileSet.skeleton.findBone("root");

			difficulty = screen;

			velocity = new Vector3();

			// Position
			position = new Vector3();
			position.x = x;
			position.y = y - (board.getHeight() / 2 - 3);

			// Parameters
			walkSpeed = 3f;
			health = 1;
			column = 0;
			row = 10;
			facingLeft = true;
			chaseRange = 400;
			recoilSpeed = -5.0f;
			
			// With screenWidth 800, a spawn at x=300 is left of 400, so the enemy faces right and
			// both speeds change sign.
			if (x < GameManager.screenWidth/2) {
				facingLeft = !facingLeft ? true : false;
				turnSpeed = -turnSpeed;
				walkSpeed = -walkSpeed;
			}
		
			cooldown++;
			
			findMuzzle();
			findBones();

			// The enemy begins in the attack state, so it may fire before its first run.
			onPrepare();
			this.board.setTile(GameConfig.ANIM_ATTACK, false, -1);

			// Update hitbox
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
			// Replaces the skeleton-based y with the spawn y minus half the hitbox height.
			position.y = y - (bounds.getHeight() / 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void update () {
		if (health <= 0 && !damaged) {
			addScore(GameConfig.ANIM_IDLE, false);
		}
		
		onDefeated();
		
		applyScroll();
		
		updateFacing();
		
		applyGravity();
		
		getGunOffset();
		
		updateGroundSnap();
			
		applyKnockbackDecay();
		
		updateInRange();
	
		updateDashing();
		
		applyKnockbackMove();
		
		// Aiming runs in both the attack and run animations.
		if (board.width == GameConfig.ANIM_ATTACK || board.width == GameConfig.soldierRun) {
			updateGunAim();
		}
		
		board.tileSet.skeleton.setFlipX(facingLeft);
		
		board.update();
	
		// Update hitbox
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
	}
	
	@Override
	public void draw (PolygonSpriteBatch batch) {
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		
		if (this.board.width == GameConfig.soldierHurt) {
			effect.draw(batch);
		}
		
		if (bounds != null) {
			bounds.draw(batch);
		}
	}
	
	/**
	 * Called each frame, so idleTimer counts frames since the last reset in onEvent or onComplete.
	 * With attackRange 100, an attack starts after 70 frames; otherwise both inner branches switch
	 * to run unless a die, hurt or dead animation plays.
	 */
	public void getGunOffset() {
		idleTimer ++;
		if (isWithinRange(facingLeft, chaseRange) && 
			GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && 
			!Player.respawning && !Player.introActive && board.width != GameConfig.soldierDie && board.width != GameConfig.soldierHurt && board.width != GameConfig.ANIM_DEAD
			&& idleTimer >= attackRange*0.7f) {
			this.board.setTile(GameConfig.ANIM_ATTACK, false, 2);
			
			
		} else {
			
		if (Player.respawning || Player.introActive) {
			if (this.board.width == GameConfig.soldierDie || 
				this.board.width == GameConfig.soldierHurt || 
				this.board.width == GameConfig.ANIM_DEAD) {
				
			} else {
				this.board.setTile(GameConfig.soldierRun, false, -1);
			}
		} else if (this.board.width != GameConfig.soldierDie &&
				   this.board.width != GameConfig.ANIM_DEAD &&
				   this.board.width != GameConfig.soldierHurt) {
			this.board.setTile(GameConfig.soldierRun, false, -1);
		}
			
		}
	}
	
	@Override
	public boolean collidesWith (GameObject i) {
		if (i.width == 500) {
			if (this.board.width != GameConfig.soldierDie && this.board.width != GameConfig.ANIM_DEAD) {
				// Height 506 hits play hurt; other hits apply handleKnockback only when they empty
				// health.
				if (i.height == 506) {
					
					this.board.setTile(GameConfig.soldierHurt, false, -1);
					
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
	
	public void relocateAboveGround() {
		if (!damaged) addScore(GameConfig.ANIM_IDLE, false);
		Player.killCount++;
		// Recoil takes its sign from facing. Facing left gives -5, so x moves +5, then +4.85, and
		// so on, reaching zero after 34 frames.
		recoilSpeed = facingLeft ? -5 : 5;
		
		// Keeps the vertical centre fixed across the switch to the die animation's height.
		float y = position.y + board.getHeight()/2;
		
		this.board.setTile(GameConfig.soldierDie, false, 1);
		
		position.y = y - board.getHeight()/2;
		grounded = true;
		SoundManager.playRandomEnemyDeath();
	}
	
	@Override
	public void onComplete(int type) {
		if (type == GameConfig.soldierDie || type == GameConfig.ANIM_DEAD) {
			this.tickCooldown();
			health = 0;	// Reset health
			// Remove enemy
			StageManager.objectRemoved = true;
		} else if (this.board.width == GameConfig.ANIM_ATTACK) {
			this.board.setTile(GameConfig.soldierRun, false, -1);
			idleTimer = 0;
		}
	}
	
	public void findGroundBelow () {
		boneX = position.x + muzzleBone.getWorldX();
		boneY = position.y + muzzleBone.getWorldY();
		
		saveAimAngle();
		
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		
		// Unlike the other spawns, this passes the enemy's own width id to the Laser.
		StageManager.gameObjects.add(
			new Laser(
				boneX, 
				boneY, 
				angle,
				!facingLeft, 
				width
			)
		);
	}
	
	@Override
	public void applyKnockbackDecay () {
		if (this.board.width == GameConfig.soldierDie) {
			// Probes the background tile at x and the body's vertical centre; a solid tile zeroes
			// recoil so the slide stops at walls.
			GroundHit ray = GameplayScreen.tiledBackground.tileAt(
				position.x, 
				position.y + board.getHeight()/2,
				0
			);

			if (ray != null) {
				if (isSolidTile(ray)) {
					recoilSpeed = 0;
				}
			}
			
			position.x = position.x - recoilSpeed;
		
			// Decay always moves recoil toward zero and clamps there, whichever sign facing gave
			// it.
			if (!facingLeft) {
				recoilSpeed -= 0.15f;
				if (recoilSpeed < 0) {
					recoilSpeed = 0;
				}
			} else {
				recoilSpeed += 0.15f;
				if (recoilSpeed > 0) {
					recoilSpeed = 0;
				}
			}
		}
	}
	
	@Override
	public void onEvent(int id, float delay, String str) {
		findGroundBelow();
		hitCount2++;
		
		// The second shot event ends the attack early and resets the cycle.
		if (hitCount2 == 2) {
			this.board.setTile(GameConfig.soldierRun, false, -1);
			idleTimer = 0;
			hitCount2 = 0;
		}
		
	}
}
