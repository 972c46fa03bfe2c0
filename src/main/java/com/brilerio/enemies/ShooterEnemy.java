/*
 * A shooting enemy with one of two Spine skeletons; the variant also sets its width value and
 * projectile type. While running it steps by walkSpeed, and when the player comes within
 * chaseRange it plays the shoot-start tile and then the shoot tile. Spine events fire a Rocket2
 * for variant A or a HomingMissile otherwise, except while dying. When the idle tile completes,
 * the enemy returns to running and calls setStunned, and while stunned is set isOverSafeTile
 * re-faces it on a countdown. One damaging hit kills it, and it slides sideways during the die
 * tile before being flagged for removal.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.FrameAnimation;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class ShooterEnemy extends Enemy {
	public static int VARIANT_A = 0;
	public static int VARIANT_B = 1;
	private static int idleAnim = GameConfig.shooterIdle;
	float spawnX;
	float spawnY;
	
	int variant;
	int attackCooldown = 60;
	public Bone root;
	float verticalVelocity;
	int ageTicks;

	public ShooterEnemy(GameplayScreen gp, int x, int y, int variant) {
		try {

			nextId += 1;

			// Variant A uses width value 1127, and any other variant uses 1150.
			if (variant == VARIANT_A) {
				this.width = 1127;
			} else {
				this.width = 1150;
			}
			this.variant = variant;
			
			this.alive = true;
			this.board = new FrameAnimation(this);

			SpineSkeleton spine = null;
			if (variant == VARIANT_B) {
				spine = new SpineSkeleton(this, Assets.atlasB, Assets.jsonB);
			}
			else {
				spine = new SpineSkeleton(this, Assets.atlasA, Assets.jsonA);
			}
			// The Spine-driven state is the one every later call on board uses.
			board = new AnimationState2(this, spine);

			Logger.info("Done Loading Player Skeleton: imageSet " + board);
			for (int i = 0; i < 3; i++) {
				board.update();
			}

			root = board.tileSet.skeleton.findBone("root");

			this.difficulty = gp;

			this.position = new Vector3();
			this.position.x = x;
			this.position.y = y - (board.getHeight() / 2) + 3;

			this.velocity = new Vector3();

			this.walkSpeed = 2;

			this.health = 1;
			this.column = 0;
			this.row = 20;
			this.facingLeft = true;
			this.chaseRange = 400;
			this.verticalVelocity = -5;
			this.stunned = false;
			findMuzzle();
			findBones();
			board.setTile(GameConfig.pistolManIdle, false, 3);

			onPrepare();
			this.cooldown++;

			// Unlike the chaser, respawn placement here depends only on canRespawn.
			if (this.canRespawn) {
				this.facingLeft = tryRespawn(this.facingLeft);
			}
			this.bounds = new Rect(this, this.column, this.row);

			this.bounds.setFromSpriteCenter(this, this.column, this.row);

		} catch (Exception e) {
			// A failure is printed but not rethrown, so the enemy is returned with whatever fields
			// were set up to that point.
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		
		// Score is requested on every tick while health is at or below zero and damaged is false.
		if (this.health <= 0 && !this.damaged) {
			this.addScore(GameConfig.shooterIdle, false);
			
		}

		applyScroll();
		applyGravity();
		updateInRange();
		getGunOffset();
		isOverSafeTile();
		updateGroundSnap();
		onDefeated();
		updateDashing();

		// Aim updates only outside respawn and while isNearPlayer holds.
		if (!Player.respawning) {
			if (isNearPlayer()) {
				updateGunAim();
			}
		}
		applyKnockbackDecay();
		this.ageTicks++;
		applyKnockbackMove();

		board.tileSet.skeleton.setFlipX(facingLeft);
		board.update();
		if (bounds != null) {
			bounds.setFromSpriteCenter(this, this.column, this.row);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (!hitSide && !hitPlatform) {
			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth() / 2, position.y + board.getHeight() / 2,
					board.getWidth(), board.getHeight());
		}

		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		if (board.width == GameConfig.pistolShieldHurt) {
			effect.draw(batch);
		}
		if (bounds != null) {
			bounds.draw(batch);

		}
	}

	/**
	 * While running, a player in range with nothing blocking and no stun starts the shoot-start
	 * tile and turns the enemy. Otherwise running steps by walkSpeed. A shoot-start tile moves
	 * straight on to the shoot tile on the next call.
	 */
	public void getGunOffset() {
		if (isWithinRange(this.facingLeft, this.chaseRange)
				&& GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig
				&& board.width == GameConfig.pistolShieldRun && !Player.respawning && !Player.introActive && !stunned) {
			board.setTile(GameConfig.shootStartTile, false, 1);
			updateFacing();
		} else if (board.width == GameConfig.pistolShieldRun) {
			position.x -= walkSpeed;
		} else if (board.width == GameConfig.shootStartTile) {
			board.setTile(GameConfig.pistolShieldShoot, false, 1);
		}
		// When isWithinRange fails for twice chaseRange (800 with the constructor's 400), or
		// during respawn or intro, the enemy is reset to running and turnAtPlayerOutside is
		// called, unless it is dying, dead or hurt.
		if (!isWithinRange(this.facingLeft, this.chaseRange * 2) || Player.respawning || Player.introActive) {
			if (board.width != GameConfig.pistolShieldDie && board.width != GameConfig.deadTile
					&& board.width != GameConfig.pistolShieldHurt) {
				board.setTile(GameConfig.pistolShieldRun, false, -1);
				turnAtPlayerOutside();
			}
		}

	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// Only objects of width 500 deal damage, and not while dying or dead. Damage is obj.timer
		// truncated to int. A hit from an object of height 506 plays the hurt tile, and starts the
		// death sequence at zero health without the knockback.
		if (obj.width == 500 && board.width != GameConfig.pistolShieldDie && board.width != GameConfig.deadTile) {
			if (obj.height == 506) {
				board.setTile(GameConfig.pistolShieldHurt, false, -1);

				health -= (int) obj.timer;
				if (health <= 0) relocateAboveGround();
			} else {
				health -= (int) obj.timer;

				if (health <= 0) {
					// The die tile starts before the knockback is applied.
					relocateAboveGround();
					handleKnockback(obj);
				}
			}
		}
		return false;
	}

	/**
	 * Kills the enemy: score unless damaged, a kill count, a slide speed of -5 or 5 by facing, the
	 * die tile and a death sound. Unlike the diving enemy, position.y is not re-anchored across
	 * the tile change.
	 */
	public void relocateAboveGround() {
		if (!damaged) {
			this.addScore(GameConfig.shooterIdle, false);
		}
		Player.killCount++;
		this.verticalVelocity = this.facingLeft ? -5 : 5;
		board.setTile(GameConfig.pistolShieldDie, false, 1);

		grounded = true;
		SoundManager.playRandomEnemyDeath();
	}

	@Override
	public void onComplete(int index) {

		// The spawn tile leads to shooting unless skipOverlay is set.
		if (index == GameConfig.spawnTile && !GameplayScreen.skipOverlay) {

			board.setTile(GameConfig.pistolShieldShoot, false, 1);
		}
		if (index == GameConfig.pistolShieldShoot) {

			board.setTile(GameConfig.pistolManIdle, false, 1);
		}
		// Both counters are cleared so the stun countdown in isOverSafeTile starts from zero.
		if (index == GameConfig.pistolManIdle) {
			board.setTile(GameConfig.pistolShieldRun, false, -1);
			this.hitCount = 0;
			this.shotCount = 0;

			setStunned();
		}

		// When the die or dead tile ends, the enemy ticks the cooldown, zeroes health and raises
		// StageManager.objectRemoved.
		if (index == GameConfig.pistolShieldDie || index == GameConfig.deadTile) {
			tickCooldown();
            health = 0;
            StageManager.objectRemoved = true;
           

		}
	}

	public void findGroundBelow() {

		spawnX = position.x + muzzleBone.getWorldX();
		spawnY = position.y + muzzleBone.getWorldY();

		saveAimAngle();
		float outAngle = PlatformUtils.mirrorAngle(lastAimAngle);

		boolean flip = false;
		
		// flip is true exactly when the enemy faces right.
		if (!this.facingLeft) {
			flip = true;
		}
		// Variant A fires a Rocket2 carrying its width value 1127, and any other variant fires a
		// HomingMissile with 1.
		if (variant == VARIANT_A) {
			StageManager.gameObjects.add(new com.brilerio.shooter.enemy.Rocket2(spawnX, spawnY, outAngle, flip, width));
		}
		else {
			StageManager.gameObjects.add(new com.brilerio.shooter.enemy.HomingMissile(spawnX, spawnY, outAngle, flip,
					1));
		}

	}

	@Override
	public void applyKnockbackDecay() {
		// This is the diving enemy's fall slide keyed to the die tile. A solid tile below stops
		// it, and otherwise the speed eases 0.15 per tick toward zero.
		if (board.width == GameConfig.pistolShieldDie) {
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

	/**
	 * While running and stunned, hitCount re-faces the enemy every sightRange ticks, and shotCount
	 * ends the stun after attackRange ticks. Example: with sightRange 30 and attackRange 90, it
	 * turns on ticks 31 and 61, and the stun ends on tick 90.
	 */
	public void isOverSafeTile() {

		if (board.width == GameConfig.pistolShieldRun && stunned) {
			if (hitCount >= sightRange) {
				this.updateFacing();
				this.hitCount = 0;
			}
			this.hitCount++;

			shotCount++;
			if (shotCount >= attackRange) {
				stunned = false;
				hitCount = 0;
				shotCount = 0;
			}
		}

	}

	@Override
	public void onEvent(int trackIndex, float time, String value) {

		// An event fires a projectile unless the die tile is current, the player is playing
		// hitBig, or skipOverlay is set.
		if (board.width != GameConfig.pistolShieldDie && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && !GameplayScreen.skipOverlay) {
			findGroundBelow();
		}

	}

}
