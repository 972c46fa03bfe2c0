/*
 * Walking enemy on a Spine skeleton that patrols by shifting position.x each frame. When the
 * player is ahead within chaseRange and at a similar height, it switches to an angry animation,
 * and onComplete then chains turn and run. update runs the shared Enemy steps in a fixed order,
 * then moves, attacks and flips the skeleton, and last rebuilds bounds so the facing shift lands
 * on a fresh rectangle. collidesWith reads the other object's width and height codes to deal
 * damage or kill, onEvent strikes the player, and a finished death animation raises
 * StageManager.objectRemoved.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.BaseEnemy;

public class DashingEnemy extends Enemy {

	public boolean playerDetected;
	boolean landed2;
	boolean turnPending;
	private boolean destructed;
	private int patrolMax;
	private int patrolMin;
	public Bone rootBone8;
	private static int spawnType = GameConfig.dashingEnemyId;

	
	/**
	 * The animation state must exist before positioning, because position.y lifts yPos by half of
	 * board.getHeight(). Any exception is printed and rethrown unchecked.
	 */
	public DashingEnemy(GameplayScreen gameScreen, int xPos, int yPos) {
		try {
			nextId++;
			this.width = 1131;
			this.alive = true;

			SpineSkeleton skel = new SpineSkeleton(this, Assets.dasherSkeletonData,
					Assets.dasherAtlas);
			this.board = new AnimationState2(this, skel);
			// Advance the animation state a few times before first use
			for (int i = 0; i < 3; i++) {
				this.board.update();
			}
			this.rootBone8 = this.board.tileSet.skeleton.findBone("root");
			// Sets a 0.002 mix between angry and turn and between turn and run, the two
			// transitions that onComplete chains.
			skel.mix(GameConfig.bruteAngry, GameConfig.dasherTurnAnim, .002f);
			skel.mix(GameConfig.dasherTurnAnim, GameConfig.bruteRun, .002f);

			this.difficulty = gameScreen;
			this.position = new Vector3();
			this.position.x = xPos;
			this.position.y = yPos - this.board.getHeight() / 2;
			this.velocity = new Vector3();
			this.walkSpeed = 2;
			this.recoil = -5;
			this.row = 20;
			this.health = 5;
			this.chaseRange = 80;
			this.facingLeft = true;
			this.turnPending = true;
			// When respawn is allowed, or the stage is flipped with a freshly loaded map,
			// tryRespawn decides the facing and mapLoaded is cleared.
			if (this.canRespawn
					|| (StageManager.flipped && StageManager.mapLoaded)) {
				this.facingLeft = this.tryRespawn(this.facingLeft);
				StageManager.mapLoaded = false;
			}
			this.cooldown++;
			this.patrolMin = -70;
			this.patrolMax = 70;
			this.column = this.patrolMin;
			// Starts in the turn animation when isOutOfRange is false for the spawn x, otherwise
			// straight in the run animation.
			if (!this.isOutOfRange(this.position.x)) {
				this.board.setTile(GameConfig.dasherTurnAnim, false, 1);
			} else {
				this.board.setTile(GameConfig.bruteRun, false, -1);
			}

			// Bounds are a square of side row, which is 20.
			this.bounds = new Rect(this, this.row, this.row);
			this.bounds.setFromSpriteCenter(this, this.column, this.row);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void update() {
		if (this.health <= 0 && !this.damaged) {
			addScore(GameConfig.dashingEnemyId,false);
		}
		applyScroll();
		onDefeated();
		applyGravity();
		updateInRange();
		// Update facing unless dying
		if (this.board.width != GameConfig.dasherAltDeathAnim && this.board.width != GameConfig.bruteDie) {
			updateFacing();
		}
		updateGroundSnap();
		getGunOffset();
		updateDashing();
		// Knockback decays only during the normal death animation, while applyKnockbackMove below
		// runs every frame.
		if (this.board.width == GameConfig.bruteDie && this.board.width != GameConfig.dasherAltDeathAnim) {
			applyKnockbackDecay();
		}
		applyKnockbackMove();
		this.board.tileSet.skeleton.setFlipX(facingLeft);
		updateAimOffset();
		this.board.update();
		// Bounds are rebuilt from the sprite centre every frame before isOverSafeTile widens them,
		// so the shift never builds up.
		if (this.bounds != null) {
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
			isOverSafeTile();
		}
	}

	/**
	 * Pushes bounds 30 ahead and 10 in behind. Facing right gives left+10 and right+30, facing
	 * left gives left-30 and right-10, so the width grows by 20. Once destructed is set, no shift
	 * is applied.
	 */
	private void isOverSafeTile() {
		// Shift the bounds towards the facing side
		if (!this.destructed) {
			if (!this.facingLeft) {
				this.bounds.right += 30;
				this.bounds.left += 10;
			} else {
				this.bounds.left -= 30;
				this.bounds.right -= 10;
			}
		}
	}

	/**
	 * Gives column 0 during the angry and run animations and 70 in any other, which overrides a
	 * column set in collidesWith.
	 */
	private void updateAimOffset() {
		if (this.board.width != GameConfig.bruteAngry && this.board.width != GameConfig.bruteRun) {
			this.column = 70;
		} else {
			this.column = 0;
		}
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {

		if (!this.hitSide && !this.hitPlatform) {
			PlatformUtils.drawPlatformAt(spriteBatch, position.x + board.getWidth() / 2,
					position.y + board.getHeight() / 2,
					board.getWidth(), board.getHeight());
		}
		SpineSkeleton.draw(spriteBatch, this.board.tileSet.skeleton);
		if (this.bounds != null) {
			this.bounds.draw(spriteBatch);
		}
		if (this.board.width == GameConfig.runOnFire) {
			effect.draw(spriteBatch);
		}
	}

	/**
	 * Moves the enemy and starts the attack. While running, or while angry and airborne, x drops
	 * by walkSpeed; that is 2 at spawn, so the enemy drifts left 2 per frame until a turn negates
	 * it.
	 */
	public void getGunOffset() {
		if (this.board.width == GameConfig.bruteRun || (this.board.width == GameConfig.bruteAngry && !this.touchingGround)) {
			this.position.x = this.position.x - this.walkSpeed;
		}
		if (this.board.width == GameConfig.bruteRun) {
			this.landed2 = true;
		}
		// Attack when the player is in range at a similar height
		if (isWithinRange(facingLeft, this.chaseRange) && this.board.width != GameConfig.bruteDie && !Player.shielded && !Player.respawning && !Player.introActive && this.board.width != GameConfig.runOnFire && this.board.width != GameConfig.dieOnFire && this.bounds != null) {
			float playerY = GameplayScreen.gameWorld.player.bounds.bottom;
			// With chaseRange 80 the bottoms must differ by less than 40. Enemy bottom 300 and
			// player bottom 345 differ by 45, so the attack is skipped.
			if (Math.abs(this.bounds.bottom - playerY) >= this.chaseRange/2) {
				return;
			}
			this.board.setTile(GameConfig.bruteAngry, false, 1);
			this.playerDetected = true;
			// A hop of velocity.y -8 needs both a pending turn and a run seen since the last hop.
			// Clearing both makes the next hop wait for onComplete and a new run.
			if (this.turnPending && this.landed2) {
				this.velocity.y = -8;
				this.turnPending = false;
				this.landed2 = false;
			}
		}
	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// Widths 32–35 and 37 reverse the patrol: facing, walkSpeed and turnSpeed all flip, and
		// column becomes 80.
		if (obj.width == 33 || obj.width == 32 || obj.width == 34 || obj.width == 35 || obj.width == 37) {
			this.facingLeft = !this.facingLeft;
			this.walkSpeed = -this.walkSpeed;
			this.turnSpeed = -this.turnSpeed;
			this.column = 80;
		}
		// Height 506 kills into the burning run unless the player is in hitBig or the enemy
		// already burns. This path skips the knockback and death steps below.
		if (obj.width == 500 && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && this.board.width != GameConfig.dieOnFire && obj.height == 506) {
			this.board.setTile(GameConfig.runOnFire, false, -1);
			this.health = 0;
		} else {
			// Every other contact is ignored while the hurt animation plays.
			if (this.board.width != GameConfig.dasherHurtAnim) {
				if (obj.width == 500 && obj.height == 505) {
					this.health = 0;
				} else if (obj.width == 500 && obj.height == 519) {
					this.health = 0;
				}
				// During run or turn, a front hit on an enemy without destructed only sets
				// BaseEnemy.dirty. Any other such hit zeroes health.
				if ((this.board.width == GameConfig.bruteRun || this.board.width == GameConfig.dasherTurnAnim) && obj.width == 500) {
					if (isHitFromFront(obj) && !this.destructed) {
						BaseEnemy.dirty = true;
					} else {
						this.health = 0;
					}
				}
				// relocateAboveGround chooses between chip damage and an instant kill. Chip damage
				// truncates timer, so health 5 and timer 2.7 leave 3.
				if (obj.width == 500 && !relocateAboveGround() && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig) {
					this.health -= (int) obj.timer;
				}
				if (obj.width == 500 && relocateAboveGround() && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig) {
					this.health = 0;
				}
				if (this.health <= 0 && obj.width == 500) {
					handleKnockback(obj);
				}
				if (this.health <= 0 && obj.width == 500) {
					findGroundBelow();
				}
				// Health here is exactly 1. Outside the turn animation the hit plays the hurt
				// sound and animation and sets destructed, which ends the bounds shift and the
				// front-hit guard.
				if (this.health <= 1 && this.board.width != GameConfig.dasherTurnAnim && !this.destructed && obj.width == 500 && this.health > 0) {
					SoundManager.playSound(GameConfig.dasherHurtSound);
					GameConfig.selectKnifeSetA();
					this.board.setTile(GameConfig.dasherHurtAnim, false, 1);
					this.destructed = true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An object without bounds never counts as a front hit.
	 */
	private boolean isHitFromFront(GameObject obj) {
		boolean result = true;
		if (obj.bounds == null) {
			result = false;
		} else {
			if (this.facingLeft) {
				if (!(obj.bounds.left < this.position.x)) {
					result = false;
				}
			} else {
				if (!(obj.bounds.right > this.position.x)) {
					result = false;
				}
			}
		}
		return result;
	}

	public boolean relocateAboveGround() {
		// True when Player.flipped equals facingLeft or the player is within 1.5 × chaseRange (120
		// for 80).
		return Player.flipped == this.facingLeft || isWithinRange(facingLeft, this.chaseRange + this.chaseRange/2);
	}

	/**
	 * Death sequence: scores unless damaged, counts the kill, plays a sound and starts bruteDie,
	 * whose completion requests removal.
	 */
	public void findGroundBelow() {
		if (!this.damaged) {
			addScore(GameConfig.dashingEnemyId,false);
		}
		Player.killCount++;
		this.grounded = true;
		SoundManager.playRandomEnemyDeath();
		this.board.setTile(GameConfig.bruteDie, false, 1);
		GameConfig.selectKnifeSetB();
	}

	@Override
	public void onComplete(int trackIndex) {
		if (trackIndex == GameConfig.bruteAngry) {
			this.board.setTile(GameConfig.dasherTurnAnim, false, 3);
		} else if (trackIndex == GameConfig.dasherTurnAnim) {
			this.board.setTile(GameConfig.bruteRun, false, -1);
			this.turnPending = true;
			// The direction reverses after a turn only when inRange is false.
			if (!this.inRange) {
				this.facingLeft = !this.facingLeft;
				this.walkSpeed = -this.walkSpeed;
				this.turnSpeed = -this.turnSpeed;
			}
		} else if(trackIndex == GameConfig.dasherHurtAnim) { 
			this.board.setTile(GameConfig.bruteRun, false, -1);
		} else if (trackIndex == GameConfig.bruteDie || trackIndex == GameConfig.dieOnFire || trackIndex == GameConfig.dasherAltDeathAnim) {
			this.tickCooldown();
			this.health = 0;
			StageManager.objectRemoved = true;
		}
	}

	@Override
	public void onEvent(int trackIndex, float time, String eventName) {
		// Any animation event strikes the player while playerDetected is set and the player is
		// within chaseRange horizontally. It sets slide 6, friction 0.15, and a camera y two tile
		// heights below the player's y. Clearing the flag limits this to one strike per detection.
		if (playerDetected && Math.abs(GameplayScreen.gameWorld.player.position.x - this.position.x) < this.chaseRange) {
			SoundManager.playPlayerDeath();
			GameplayScreen.gameWorld.player.board.setTile(GameConfig.hitBig, false, 1);
			GameplayScreen.gameWorld.player.slideSpeed = 6;
			GameplayScreen.gameWorld.player.slideFriction = 0.15f;
			GameplayScreen.gameWorld.player.cameraTarget.y = GameplayScreen.gameWorld.player.position.y - TileMap.tileHeight * 2;
			this.playerDetected = false;
		}
	}
}
