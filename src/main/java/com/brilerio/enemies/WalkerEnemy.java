/*
 * Runs a walking enemy on the Assets.spikerAtlas skeleton that alternates between a walk-forward
 * animation and a machine-gun animation. Each animation event fires a Spiker, but only while the
 * machine-gun animation is current. Construction mirrors facing and speeds when the spawn lies
 * left of half the screen width, and the enemy starts in the machine-gun state. update calls
 * updateFacing except while dying, lets getGunOffset fire again once idleTimer reaches
 * attackRange, and recomputes the hitbox after board.update. Health at zero plays the die
 * animation with a recoil that applyKnockbackDecay reduces, and die completion sets the global
 * removal flag.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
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
import com.brilerio.shooter.enemy.Spiker;

public class WalkerEnemy extends Enemy {
	int ticks=50;
	private static int IDLE_ANIM = GameConfig.ANIM_IDLE_WALK;
	
	public Bone rootBone7;

	float recoilSpeed;
	int hitCount3;
	
	float spawnX, spawnY;
	
	public WalkerEnemy (GameplayScreen screen, int x, int y) {
		try {
			
			nextId++;
			
			this.width = 1118;
			this.alive = true;
			
			SpineSkeleton s = new SpineSkeleton(this, Assets.spikerAtlas, Assets.spikerJson);
			
			this.board = new AnimationState2(this, s);
			
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			
			rootBone7 = board.tileSet.skeleton.findBone("root");

			this.difficulty = screen;

			
			// Position
			velocity = new Vector3();
			position = new Vector3();
			// position.y is set only after the hitbox exists, from half the hitbox height.
			position.x = x;

			// Parameters
			walkSpeed = 3.0f;
			health = 1;
			column = 0;
			facingLeft = true;
			chaseRange = 300;
			
			recoilSpeed = -5f;
			
			// Spawning left of half the screen width turns the enemy to face right and negates
			// both speeds.
			if (x < GameManager.screenWidth/2) {
				facingLeft = !facingLeft ? true : false;
				turnSpeed = -turnSpeed;
				walkSpeed = -walkSpeed;
			}
			
				
			cooldown++;
			
			findMuzzle();
			findBones();
			
			// Starting in the machine-gun state means the first animation events may fire at once.
			this.board.setTile(GameConfig.walkerBlueFireMachineGun, false, -1);
			onPrepare();
			
			// Update hitbox
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
			position.y = y - (bounds.getHeight() / 2);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void update() {
		if (health <= 0 && !damaged) {
			addScore(GameConfig.ANIM_IDLE_WALK, false);
		}
		
		onDefeated();
		
		applyScroll();
		
		// Facing is frozen during the die animation, so facingLeft keeps the sign that
		// applyKnockbackDecay clamps recoil against.
		if (this.board.width != GameConfig.walkerBlueDie) {
			updateFacing();
		} 
		
		applyGravity();
		
		getGunOffset();
		
		updateGroundSnap();
		
		updateInRange();
			
		applyKnockbackMove();
		
		// The gun aims only during the machine-gun animation.
		if (this.board.width == GameConfig.walkerBlueFireMachineGun) {
			updateGunAim();
		}
		
		updateDashing();
		
		hitCount3 ++;
		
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
		
		if (this.board.width == GameConfig.ANIM_HURT) {
			effect.draw(batch);
		}
		
		if (bounds != null) {
			bounds.draw(batch);
		}
		
	}
	
	/**
	 * idleTimer counts frames, and a burst needs all of attackRange, not a fraction of it. While
	 * the condition holds, the machine-gun tile is set again each frame; otherwise walk-forward is
	 * set unless a die, dead or hurt animation plays.
	 */
	public void getGunOffset() {
		idleTimer ++;
		if (	
				isWithinRange(facingLeft, chaseRange) &&
				GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && 
				!Player.respawning && !Player.introActive && 
				this.board.width != GameConfig.walkerBlueDie && this.board.width != GameConfig.ANIM_HURT && this.board.width != GameConfig.ANIM_DEAD
				&& idleTimer >= attackRange
			) {
				this.board.setTile(GameConfig.walkerBlueFireMachineGun, false, 1);
				
			} else {
				
			if (Player.respawning || Player.introActive) {
				if (this.board.width == GameConfig.walkerBlueDie || 
					this.board.width == GameConfig.ANIM_DEAD ||
					this.board.width == GameConfig.ANIM_HURT) {
					
				} else {
					this.board.setTile(GameConfig.walkerBlueWalkForward, false, -1);
				}
			} else if (this.board.width != GameConfig.walkerBlueDie &&
				this.board.width != GameConfig.ANIM_DEAD &&
				this.board.width != GameConfig.ANIM_HURT) {
				this.board.setTile(GameConfig.walkerBlueWalkForward, false, -1);
			}
				
			}
	}
	
	@Override
	public boolean collidesWith (GameObject i) {
		if (i.width == 500) {
			if (this.board.width != GameConfig.walkerBlueDie && this.board.width != GameConfig.ANIM_DEAD) {
				// Height 506 hits show hurt; other hits apply handleKnockback only when health
				// reaches zero.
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
	
	public void relocateAboveGround() {
		if (!damaged) addScore(GameConfig.ANIM_IDLE_WALK, false);
		Player.killCount++;
		// Facing left gives -5, so applyKnockbackDecay moves x right by 5 and then less each
		// frame.
		recoilSpeed = facingLeft ? -5 : 5;
		
		float y = position.y + board.getHeight()/2;
		
		this.board.setTile(GameConfig.walkerBlueDie, false, 1);
		
		position.y = y - board.getHeight()/2;
		grounded = true;
		SoundManager.playRandomEnemyDeath();
	}
	
	@Override
	public void onComplete(int type) {
		if (type == GameConfig.walkerBlueDie || type == GameConfig.ANIM_DEAD) {
			this.tickCooldown();
			health = 0;	// Reset health
			// Remove enemy
			StageManager.objectRemoved = true;
		} else if (type == GameConfig.walkerBlueFireMachineGun) {
			idleTimer = 0;
		}
	}
	
	/**
	 * Records the muzzle bone's world point, then spawns a Spiker there along the mirrored aim
	 * angle.
	 */
	public void findGroundBelow () {
		spawnX = position.x + muzzleBone.getWorldX();
		spawnY = position.y + muzzleBone.getWorldY();
		
		saveAimAngle();
		
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		
		StageManager.gameObjects.add(
			new Spiker(
				spawnX, 
				spawnY, 
				angle,
				!facingLeft
			)
		);
	}
	
	/**
	 * Unlike the patrol enemy, the slide checks no tiles; it stops only when recoil decays to
	 * zero.
	 */
	@Override
	public void applyKnockbackDecay() {
		if (board.width == GameConfig.walkerBlueDie) {
			position.x = position.x - recoilSpeed;
			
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
	public void onEvent(int id, float time, String str) {
		// Events from animations other than the machine gun fire nothing.
		if (board.width == GameConfig.walkerBlueFireMachineGun) {
			findGroundBelow();
		}
		
	}
}
