/*
 * An enemy that dives, using one of two Spine skeletons chosen by variant. The constructor places
 * it, turns it right when it spawns left of screen center, starts the dive tile and sizes the
 * bounds. Each update runs the shared Enemy steps, and getGunOffset switches between the dive and
 * idle tiles on a timer. Spine events during the dive fire a Rocket2 from the muzzle. One hit of
 * at least 1 damage kills it: the fall tile plays while verticalVelocity slides it sideways down
 * to zero, and the end of the fall or dead tile flags it for removal.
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

public class DiveEnemy extends Enemy {
	public static int VARIANT_A = 0;
	public static int VARIANT_B = 1;
	private static int idleAnim = GameConfig.diveIdle;
	float spawnX;
	float spawnY;
	int attackCooldown = 50;
	public Bone root;
	/**
	 * The horizontal slide speed used during the fall tile. It is subtracted from position.x, so a
	 * negative value moves right.
	 */
	float verticalVelocity;
	int ageTicks;

	public DiveEnemy(GameplayScreen gp, int x, int y, int variant) {
		try {

			nextId += 1;

			this.width = 1116;
			this.alive = true;

			SpineSkeleton spine = null;
			// VARIANT_B picks the B assets, and any other variant gets A.
			if (variant == VARIANT_B) {
				spine = new SpineSkeleton(this, Assets.atlasB, Assets.jsonB);
			}
			else {
				spine = new SpineSkeleton(this, Assets.atlasA, Assets.jsonA);
			}
			this.board = new AnimationState2(this, spine);

			for (int i = 0; i < 3; i++) {
				board.update();
			}
			root = board.tileSet.skeleton.findBone("root");

			this.difficulty = gp;

			this.velocity = new Vector3();
			this.position = new Vector3();
			this.position.x = x;
			this.position.y = y - (board.getHeight() / 2) + 3;

			this.walkSpeed = 3;
			this.health = 1;
			this.facingLeft = true;
			this.chaseRange = 400;
			this.verticalVelocity = -5;

			// spawned on the left half: face and move the other way
			if (x < GameManager.screenWidth / 2) {
				// Example: with screenWidth 800, spawning at x 300 leaves facingLeft false and
				// walkSpeed -3.
				this.facingLeft = this.facingLeft ? false : true;
				this.turnSpeed = -this.turnSpeed;
				this.walkSpeed = -this.walkSpeed;
			}
			this.cooldown++;
			this.row = 10;
			findMuzzle();
			findBones();
			board.setTile(GameConfig.diveTile, false, -1);
			onPrepare();

			this.bounds = new Rect(this, this.column, this.row);
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
			// position.y is recomputed from the bounds height, replacing the skeleton-based value.
			// Example: y 400 with bounds 120 tall gives 340.
			this.position.y = y - (bounds.getHeight() / 2);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void update() {

		if (this.health <= 0 && !this.damaged) {
			this.addScore(GameConfig.diveIdle, false);
		}
		onDefeated();
		applyScroll();
		
		// Facing freezes once the fall tile is current.
		if (board.width != GameConfig.fallTile) {
			updateFacing();
		}
		applyGravity();
		getGunOffset();
		updateGroundSnap();
		applyKnockbackDecay();
		updateInRange();
		updateDashing();
	
		// Aiming runs only during the dive tile and outside the player's respawn.
		if (board.width == GameConfig.diveTile && !Player.respawning) {
			updateGunAim();
		}
		this.ageTicks++;
		applyKnockbackMove();

		board.tileSet.skeleton.setFlipX(facingLeft);
		board.update();

		if (this.bounds != null) {
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		if (board.width == GameConfig.hurtTile) {
			effect.draw(batch);
		}
		if (bounds != null) {
			bounds.draw(batch);

		}
	}

	/**
	 * idleTimer gates the dive. Once the timer reaches attackRange with the player in range and
	 * nothing blocking, the dive tile is set on each tick until idleTimer reaches 1.3 times
	 * attackRange, and then the timer restarts. Example: attackRange 100 dives on ticks 100
	 * through 130.
	 */
	public void getGunOffset() {
		this.idleTimer++;
		if (isWithinRange(this.facingLeft, this.chaseRange) && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && !Player.respawning
				&& !Player.introActive && board.width != GameConfig.fallTile
				&& board.width != GameConfig.hurtTile && board.width != GameConfig.deadTile
				&& this.idleTimer >= this.attackRange) {
			board.setTile(GameConfig.diveTile, false, -1);
			if (this.idleTimer >= this.attackRange * 1.3f) {
				this.idleTimer = 0;
			}

		} else if (isWithinRange(this.facingLeft, this.chaseRange) && !Player.respawning && !Player.introActive
				|| board.width == GameConfig.fallTile || board.width == GameConfig.deadTile
				|| board.width == GameConfig.hurtTile) {
			if (board.width != GameConfig.fallTile && board.width != GameConfig.deadTile
					&& board.width != GameConfig.hurtTile) {
				board.setTile(GameConfig.idleTile, false, -1);
			}
		} else {
			board.setTile(GameConfig.idleTile, false, -1);
		}

	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// Width-500 objects deal obj.timer as damage, but not while falling or dead. A hit from an
		// object of height 506 also plays the hurt tile.
		if (obj.width == 500 && board.width != GameConfig.fallTile && board.width != GameConfig.deadTile) {
			if (obj.height == 506) {
				board.setTile(GameConfig.hurtTile, false, -1);

				health -= (int) obj.timer;
				if (health <= 0) {
					// A height-506 kill skips the knockback.
					relocateAboveGround();
				}
			} else {
				health -= (int) obj.timer;

				if (health <= 0) {
					handleKnockback(obj);
					
					relocateAboveGround();
					
				}
			}
		}
		return false;
	}

	/**
	 * Kills the enemy. The fall tile is set while position.y plus half the height stays fixed.
	 * Example: y 300 with height 100 gives 350, and a fall pose 80 tall then puts position.y at
	 * 310.
	 */
	public void relocateAboveGround() {
		if (!damaged) {
			this.addScore(GameConfig.diveIdle, false);
		}
		Player.killCount++;
		float oldY = this.position.y + (board.getHeight() / 2);
		board.setTile(GameConfig.fallTile, false, 1);
		this.position.y = oldY - (board.getHeight() / 2);
		grounded = true;
		// The slide starts at 5 units per tick, pushing the body in the direction it faces.
		this.verticalVelocity = this.facingLeft ? -5 : 5;
		SoundManager.playRandomEnemyDeath();
	}

	@Override
	public void onComplete(int index) {

		// When the fall or dead tile ends, the enemy ticks the cooldown, zeroes health and raises
		// StageManager.objectRemoved.
		if (index == GameConfig.fallTile || index == GameConfig.deadTile) {
			this.tickCooldown();
            health = 0;
            StageManager.objectRemoved = true;
           
		}
	}

	public void findGroundBelow() {

		// The muzzle bone's world coordinates are offset by position to get the rocket's start
		// point.
		spawnX = position.x + muzzleBone.getWorldX();
		spawnY = position.y + muzzleBone.getWorldY();

		saveAimAngle();
		float outAngle = PlatformUtils.mirrorAngle(lastAimAngle);

		// The Rocket2 is passed !facingLeft and this enemy's width value, 1116.
		StageManager.gameObjects.add(new com.brilerio.shooter.enemy.Rocket2(spawnX, spawnY, outAngle, !this.facingLeft, width));

	}

	@Override
	public void applyKnockbackDecay() {
		// A solid tile at position.y plus half the height stops the slide. Otherwise the speed
		// eases 0.15 toward zero on each tick and is clamped there. Example: starting at -5, the
		// body moves 5, then 4.85, and stops after about 34 ticks.
		if (board.width == GameConfig.fallTile) {
			GroundHit stage = GameplayScreen.tiledBackground.tileAt(this.position.x, this.position.y + board.getHeight() / 2,
					0);
			if (stage != null && isSolidTile(stage)) {
				this.verticalVelocity = 0;

			}
			this.position.x -= this.verticalVelocity;

			if (!this.facingLeft) {
				this.verticalVelocity -= .15f;
				if (this.verticalVelocity < 0) {
					this.verticalVelocity = 0;
				}
			} else {
				this.verticalVelocity += .15f;
				if (this.verticalVelocity > 0) {
					this.verticalVelocity = 0;
				}
			}

		}
	}

	@Override
	public void onEvent(int trackIndex, float time, String value) {

		// Events fire rockets only during the dive tile.
		if (board.width == GameConfig.diveTile) {
			findGroundBelow();
		}

	}

}
