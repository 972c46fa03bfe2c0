/*
 * Runs a flying enemy on the Assets.spikerAtlas skeleton through an animation state machine whose
 * current id is board.width. update runs the shared Enemy helpers and chooses among the flying,
 * machine-gun and hold states in getGunOffset. It times the stunned patrol in isOverSafeTile and
 * aims only while the machine-gun animation plays. Hits switch between the machine-gun and pull-up
 * animations while keeping the vertical centre fixed. Health at zero starts the die animation,
 * whose completion sets the global removal flag, and animation events spawn a Spiker from the
 * muzzle bone.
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
import com.brilerio.shooter.enemy.Spiker;

public class DiverEnemy extends Enemy {
	int ticks=0;
	private static int IDLE_ANIM = GameConfig.ANIM_IDLE_DIVE;

	public Bone rootBone6;
	
	GameplayScreen owner;
	float spawnX, spawnY;
	boolean facingRight;
	
	public DiverEnemy (GameplayScreen screen, int x, int y) {
		try {
			nextId++;
			
			this.width = 1129;
			this.alive = true;
			
			SpineSkeleton s = new SpineSkeleton(this, Assets.spikerAtlas, Assets.spikerJson);
			
			this.board = new AnimationState2(this, s);
			
			for (int i = 0; i < 3; i++) {
				board.update();
			}
			
			rootBone6 = board.tileSet.skeleton.findBone("root");

			this.owner = screen;
			
			velocity = new Vector3();

			// Position
			position = new Vector3();
			position.x = x;
			// Same spawn lift as the skeleton height gives: y minus half the height, plus 3.
			position.y = y - (board.getHeight() / 2 - 3);

			// Parameters
			walkSpeed = 2.0f;
			health = 1;
			chaseRange = 300;
			turnSpeed = 4.0f;
			column = 0;
			
			facingLeft = true;
			facingRight = true;
			
			findMuzzle();

			findBones();
			
			// The opening ANIM_PATROL animation ends in onComplete, which switches to
			// flyerGrayFlying and calls setStunned.
			this.board.setTile(GameConfig.ANIM_PATROL, false, 1);
			
			// Parsed as canRespawn || (flipped && mapLoaded); mapLoaded is cleared once used here.
			if (canRespawn || StageManager.flipped && StageManager.mapLoaded) {
				facingLeft = tryRespawn(facingLeft);
				StageManager.mapLoaded = false;
			}
			
			cooldown++;
			
			// Update hitbox
			bounds = new Rect(this, column, row);
			bounds.setFromSpriteCenter(this, column, row);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void update () {
		if (health <= 0 && !damaged) {
			addScore(GameConfig.ANIM_IDLE_DIVE, false);
		}
		
		// onDefeated runs here and again after getGunOffset and updateDashing, so the second call
		// sees the state they set this frame.
		onDefeated();
		
		applyScroll();
		
		applyGravity();
		
		updateGroundSnap();
		
		updateInRange();
		
		getGunOffset();
		
		updateDashing();
		
		onDefeated();
		
		isOverSafeTile();
		
		applyKnockbackMove();
		
		// The gun aims only while the machine-gun animation is current.
		if (this.board.width == GameConfig.flyerGrayMachineGun) {
			updateGunAim();
		}
		
		board.tileSet.skeleton.setFlipX(facingLeft);
		
		board.update();
	
		// Update hitbox
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, column, row);
		}
		
		ticks++;
	}
	
	@Override
	public void draw(PolygonSpriteBatch batch) {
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
	
	public void getGunOffset() {
		// The attack starts only from flyerGrayFlying, with the player in range, not in hitBig,
		// not respawning or in the intro, and this enemy not stunned.
		if (isWithinRange(facingLeft, chaseRange)  &&
			GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && 
			this.board.width == GameConfig.flyerGrayFlying && 
			!Player.respawning && !Player.introActive
			&& !stunned
		) {
			
			this.board.setTile(GameConfig.flyerGrayMachineGun, false, 1);
			
			updateFacing();
			stunned = false;
			
			// The tile set just above is overridden at once: near the player the machine-gun state
			// is set again with -1 and onPrepare runs, unless board.width is 1118; otherwise the
			// hold state replaces it.
			if (isNearPlayer()) {
				if (this.board.width != 1118) {
					this.board.setTile(GameConfig.flyerGrayMachineGun, false, -1);
					onPrepare();
				}
			} else {
				this.board.setTile(GameConfig.ANIM_HOLD, false, -1);
			}
			
		} else if (this.board.width == GameConfig.flyerGrayFlying) {
			// Flying shifts x by -walkSpeed each frame.
			position.x = position.x - walkSpeed;
		}
		
		// The machine-gun state is left out here, so leaving range does not cut it short; its
		// onComplete returns to flying.
		if (
			(!isWithinRange(facingLeft, chaseRange) || Player.respawning || Player.introActive) &&
			this.board.width != GameConfig.flyerGrayDie && this.board.width != GameConfig.ANIM_HURT && 
			this.board.width != GameConfig.ANIM_DEAD &&
			this.board.width != GameConfig.flyerGrayMachineGun
		) {
			this.board.setTile(GameConfig.flyerGrayFlying, false, -1);
		}
		
	}
	
	@Override
	public boolean collidesWith (GameObject i) {
		if (i.width == 500) {
			if (this.board.width != GameConfig.flyerGrayDie && this.board.width != GameConfig.ANIM_DEAD) {
			
				if (i.height == 506) {
					this.board.setTile(GameConfig.ANIM_HURT, false, -1);
				}
				
				if (this.board.width == GameConfig.ANIM_PULL_UP) {
					
					// Keeps the vertical centre fixed across animations of different height. With
					// a centre of 300, old height 80 gives position.y 260; after a switch to
					// height 120, position.y becomes 240.
					float y = position.y + board.getHeight()/2;
					
					this.board.setTile(GameConfig.flyerGrayMachineGun, false, -1);
					updateFacing();
					stunned = false;
					
					position.y = y - board.getHeight()/2;
					
				} else if (this.board.width == GameConfig.flyerGrayMachineGun) {
					
					float y = position.y + board.getHeight()/2;
					
					this.board.setTile(GameConfig.ANIM_PULL_UP, false, 1);
					
					position.y = y - board.getHeight()/2;
				}
				
				// Damage is applied after the animation switch, for hits with any height.
				health -= i.timer;
				
				if (health <= 0) {
					// Here handleKnockback runs after the die animation has started.
					relocateAboveGround();
				
					handleKnockback(i);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Runs the death sequence: sound, score if damaged is false, kill count, and a switch to
	 * flyerGrayDie with the vertical centre kept in place.
	 */
	public void relocateAboveGround() {
		SoundManager.playRandomEnemyDeath();
		if (!damaged) addScore(GameConfig.ANIM_IDLE_DIVE, false);
		Player.killCount++;
		
		float y = position.y + board.getHeight()/2;
		
		this.board.setTile(GameConfig.flyerGrayDie, false, 1);
		
		position.y = y - board.getHeight()/2;
		grounded = true;
	}
	
	@Override
	public void onComplete (int type) {
		// Machine-gun and patrol completion both zero column and row, return to flying and call
		// setStunned.
		if (type == GameConfig.flyerGrayMachineGun) {
			column = 0;
			row = 0;
			this.board.setTile(GameConfig.flyerGrayFlying, false, -1);
			setStunned();
		}
		
		if (type == GameConfig.ANIM_PATROL) {
			column = 0;
			row = 0;
			this.board.setTile(GameConfig.flyerGrayFlying, false, -1);
			setStunned();
		}
		
		// Pull-up completion returns to the machine-gun animation at the same vertical centre.
		if (type == GameConfig.ANIM_PULL_UP) {
			float y = position.y + board.getHeight()/2;
			this.board.setTile(GameConfig.flyerGrayMachineGun, false, 1);
			position.y = y - board.getHeight()/2;
		}
		
		if (type == GameConfig.flyerGrayDie || type == GameConfig.ANIM_DEAD) {
			this.tickCooldown();
			health = 0;	// Reset health
			
			// Remove enemy
			StageManager.objectRemoved = true;
		}
	}
	
	/**
	 * Records the muzzle bone's world point in spawnX and spawnY, then spawns a Spiker there along
	 * the mirrored aim angle.
	 */
	public void findGroundBelow () {
		spawnX = position.x + muzzleBone.getWorldX();
		spawnY = position.y + muzzleBone.getWorldY();
		
		saveAimAngle();
		
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		
		// Holding fires straight ahead
		if (this.board.width == GameConfig.ANIM_HOLD) {
			angle = 0;
		}
		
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
	 * While flying and stunned, this calls updateFacing every sightRange frames. After attackRange
	 * frames it clears stunned and zeroes idleTimer and both counters.
	 */
	public void isOverSafeTile() {
		if (board.width == GameConfig.flyerGrayFlying && stunned) {
			if (hitCount >= sightRange) {
				updateFacing();
				hitCount = 0;
			}
			
			hitCount ++;
			shotCount ++;
			if (shotCount >= attackRange) {
				stunned = false;
				idleTimer = 0;
				hitCount = 0;
				shotCount = 0;
			}
		}
		
	}
	
	@Override
	public void onEvent(int id, float delay, String str) {
		// Every animation event fires, whatever its id.
		findGroundBelow();
	}
}
