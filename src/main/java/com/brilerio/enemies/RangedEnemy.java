/*
 * Grenade-throwing enemy. getGunOffset counts idleTimer up each frame and plays the throw
 * animation once the timer reaches attackRange with the player in range. Every animation event
 * during the throw spawns a Pellet from the muzzle bone. Hits from width-500 objects subtract
 * damage, and at zero health relocateAboveGround plays the death animation, whose completion
 * requests removal.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Pellet;

public class RangedEnemy extends Enemy {

	float bulletX;
	float bulletY;
	int frameCount;
	private static int spawnType = GameConfig.rangedEnemyId;


	@Override
	public void update() {
		if (this.health <= 0 && !this.damaged) {
			addScore(GameConfig.rangedEnemyId,false);
		}
		onDefeated();
		applyScroll();
		// Update facing unless dying
		if (this.board.width != GameConfig.grenadierDie) {
			updateFacing();
		}
		applyGravity();
		getGunOffset();
		updateInRange();
		applyKnockbackMove();
		updateGroundSnap();
		updateDashing();
		// Update aim
		if (this.board.width == GameConfig.throwGrenade) {
			updateGunAim();
		}
		// Apply facing direction
		frameCount++;
		this.board.tileSet.skeleton.setFlipX(facingLeft);
		this.board.update();

		if (this.bounds != null) {
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		// Spine
		SpineSkeleton.draw(spriteBatch, this.board.tileSet.skeleton);
		if (this.board.width == GameConfig.hurtGrenade) {
			effect.draw(spriteBatch);
		}
		if (this.bounds != null) {
			this.bounds.draw(spriteBatch);
		}
	}

	public void getGunOffset() {
		this.idleTimer++;
		// idleTimer grows by 1 per update. With attackRange 60 the throw starts at 60 and the
		// timer resets at 120.
		if (isWithinRange(facingLeft, this.chaseRange) && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig && !Player.respawning && !Player.introActive && this.board.width != GameConfig.grenadierDie && this.board.width != GameConfig.hurtGrenade && this.board.width != GameConfig.stunDeathAnim && this.idleTimer >= this.attackRange) {
			this.board.setTile(GameConfig.throwGrenade, false, -1);
			if (this.idleTimer >= this.attackRange * 2.0F) {
				this.idleTimer = 0;
			}
		} else if ((isWithinRange(facingLeft, this.chaseRange) && !Player.respawning && !Player.introActive) || this.board.width == GameConfig.grenadierDie || this.board.width == GameConfig.stunDeathAnim || this.board.width == GameConfig.hurtGrenade || this.board.width == GameConfig.grenadierStand) {
			if (this.board.width != GameConfig.grenadierDie && this.board.width != GameConfig.stunDeathAnim && this.board.width != GameConfig.hurtGrenade && this.board.width != GameConfig.grenadierStand) {
				this.board.setTile(GameConfig.grenadierStand, false, -1);
			}
		} else {
			this.board.setTile(GameConfig.grenadierStand, false, -1);
		}
	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// Hits are ignored during die, stun-death and hurt. Damage is timer truncated to int.
		if (obj.width == 500 && this.board.width != GameConfig.grenadierDie && this.board.width != GameConfig.stunDeathAnim && this.board.width != GameConfig.hurtGrenade) {
			// Height 506 stuns as well as damaging, and kills at zero health without the knockback.
			if (obj.height == 506) {
				this.board.setTile(GameConfig.hurtGrenade, false, -1);
				this.health -= (int) obj.timer;
				if (this.health <= 0) relocateAboveGround();
			}
			if (obj.height != 506) {
				this.health -= (int) obj.timer;
				if (this.health <= 0) {
					handleKnockback(obj);
					relocateAboveGround();
				}
			}
		}
		return false;
	}

	/**
	 * Keeps the vertical centre across the animation change. With y 100 and height 40 the centre
	 * is 120; a new height of 60 gives y 90.
	 */
	public void relocateAboveGround() {
		if (!this.damaged) {
			addScore(GameConfig.rangedEnemyId,false);
		}
		Player.killCount++;
		float newY = this.position.y + this.board.getHeight() / 2;
		this.board.setTile(GameConfig.grenadierDie, false, 1);
		this.position.y = newY - this.board.getHeight() / 2;
		this.grounded = true;
		SoundManager.playRandomEnemyDeath();


	}

	@Override
	public void onComplete(int trackIndex) {
		// Either death animation ending ticks the cooldown, pins health at 0 and requests removal.
		if (trackIndex == GameConfig.grenadierDie || trackIndex == GameConfig.stunDeathAnim) {
			this.tickCooldown();
			this.health = 0;
			StageManager.objectRemoved = true;
		}
	}

	public void findGroundBelow() {
		// The pellet starts at the muzzle's world point plus position and heads right when not
		// facing left.
		this.bulletX = this.position.x + this.muzzleBone.getWorldX();
		this.bulletY = this.position.y + this.muzzleBone.getWorldY();
		saveAimAngle();
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		StageManager.gameObjects.add(new Pellet(this.bulletX, this.bulletY, angle, !facingLeft));
	}

	@Override
	public void onEvent(int trackIndex, float time, String eventName) {
		// Only events raised during the throw animation release a pellet.
		if (this.board.width == GameConfig.throwGrenade) {
			findGroundBelow();
		}
	}
}
