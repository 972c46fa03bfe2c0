/*
 * Missile turret sharing the turret skeleton. While the player is ahead within chaseRange (600) it
 * alternates fire and idle animations, and each animation event launches an ArcShot from the
 * muzzle with a rocket sound. updateGunAim runs every frame and holds the gun bone at a mirrored
 * 45 degrees. Hits tint the turret red for 100 ms. At zero health findGroundBelow starts the death
 * animation and sets active5 on the BlastExplosion; removal is requested when that explosion
 * finishes or when the death animation completes.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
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
import com.brilerio.shooter.enemy.ArcShot;

public class TankEnemy extends Enemy {

	public Bone rootBone;
	public BlastExplosion gun;
	boolean shooting;
	Color tint;
	static final Color hitColor = new Color(1, 0, 0, 1);
	long lastHitTime;
	private static int spawnType = GameConfig.tankEnemyId;

	/**
	 * Exceptions are printed and not rethrown, so fields after the failing step keep their
	 * defaults.
	 */
	public TankEnemy(GameplayScreen gameScreen, int xPos, int yPos) {
		try {
			nextId++;
			this.width = 1142;
			this.alive = true;

			SpineSkeleton skel = new SpineSkeleton(this, Assets.turretSkeletonData,
					Assets.turretAtlas);
			this.board = new AnimationState2(this, skel);
			// Advance the animation state a few times before first use
			for (int i = 0; i < 3; i++) {
				this.board.update();
			}
			this.rootBone = this.board.tileSet.skeleton.findBone("root");
			this.difficulty = gameScreen;
			this.position = new Vector3();
			this.position.x = xPos;
			// The animation state is built first because position.y uses its height.
			this.position.y = yPos - this.board.getHeight() / 2 + 3;
			this.velocity = new Vector3();
			this.health = GameConfig.tankHealth;
			this.chaseRange = 600;
			this.facingLeft = true;
			findMuzzle();
			findBones();
			this.shooting = false;
			this.active = true;
			if (Player.sceneLocked) {
				this.cooldown++;
			}
			this.gun = new BlastExplosion(this);
			this.board.setTile(GameConfig.turretMissileIdle, false, -1);
			
			this.tint = new Color(1, 1, 1, 1);
			this.bounds = new Rect(this, this.row, this.row);
			this.bounds.setFromSpriteCenter(this, this.column, this.row);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isOverSafeTile() {
		if (this.gun.finished) {
			StageManager.objectRemoved = true;
		}
	}

	@Override
	public void update() {
		// A hit at 5000 ms keeps the red tint until 5100 ms and is cleared from 5101 ms on.
		if (Clock.currentMillis() - this.lastHitTime > 100) {
			this.tint.set(1, 1, 1, 1);
		}
		onDefeated();
		applyScroll();
		applyGravity();

		updateGroundSnap();
		updateFacing();
		getGunOffset();
		updateInRange();
		// Unlike idle-only aiming, the aim is refreshed every frame, including during firing.
		updateGunAim();
		isOverSafeTile();
		this.gun.update();
		// Apply facing direction
		this.board.tileSet.skeleton.setFlipX(facingLeft);
		this.board.update();

		if (this.bounds != null) {
			this.bounds.setFromSpriteCenter(this, this.column, this.row);
		}
	}

	@Override
	protected void updateGunAim() {
		if (!Player.respawning && !Player.introActive) {
			this.board.tileSet.skeleton.setFlipX(facingLeft);
			this.boneX = this.position.x + this.muzzleBone.getWorldX();
			this.boneY = this.position.y + this.muzzleBone.getWorldY();
			if (this.gunBone != null) {
				float angle = PlatformUtils.mirrorAngle(45f);
				this.gunBone.setRotation(angle);
			}
		}
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		// After the burst only the explosion is drawn.
		if (!this.gun.burstDone) {

			if (!this.hitSide && !this.hitPlatform) {
				float x = this.position.x;
				if (!this.facingLeft) {
					x += this.board.getWidth();
				}
				PlatformUtils.drawPlatformAt(spriteBatch, x,
						position.y + board.getHeight() / 2,
						board.getWidth(), board.getHeight());
			}

			// Spine
			SpineSkeleton.draw(spriteBatch, this.board.tileSet.skeleton);
			this.board.tileSet.skeleton.setColor(this.tint);
			if (this.bounds != null) {
				this.bounds.draw(spriteBatch);
			}

		}

		this.gun.draw(spriteBatch);
	}

	public void getGunOffset() {
		// Starts one firing cycle on entering range. shooting blocks a restart until the player
		// leaves range or respawns, which resets to looping idle unless the turret is dying.
		if (isWithinRange(this.facingLeft, this.chaseRange) && !Player.shielded && !Player.respawning && !Player.introActive && !this.shooting) {
			this.board.setTile(GameConfig.turretMissileFire, false, 1);
			this.shooting = true;
		}
		if (!isWithinRange(this.facingLeft, this.chaseRange) || Player.respawning || Player.introActive) {
			if (this.board.width != GameConfig.turretMissileDie) {
				this.board.setTile(GameConfig.turretMissileIdle, false, -1);
				this.shooting = false;
			}
		}
	}

	/**
	 * Plays the rocket sound and spawns an ArcShot at the muzzle world point with the mirrored
	 * saved aim angle and this tank's width (1142).
	 */
	public void relocateAboveGround() {
		// Position arc
		this.boneX = this.position.x + this.muzzleBone.getWorldX();
		this.boneY = this.position.y + this.muzzleBone.getWorldY();
		saveAimAngle();
		float angle = PlatformUtils.mirrorAngle(lastAimAngle);
		SoundManager.playSound(GameConfig.tankRocket);
		StageManager.gameObjects.add(new ArcShot(this.boneX, this.boneY, angle, !this.facingLeft, this.width));
	}

	@Override
	public boolean collidesWith(GameObject obj) {
		// Damage is timer truncated to int. Hits are ignored at zero health or while the player is
		// in hitBig.
		if (this.health > 0 && obj.width == 500 && GameplayScreen.gameWorld.player.board.width != GameConfig.hitBig) {
			this.health -= (int) obj.timer;
			if (this.health <= 0) {
				findGroundBelow();
			} else {
				this.tint.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
				this.lastHitTime = Clock.currentMillis();
			}
		}
		return false;
	}

	/**
	 * Scores, counts the kill, shakes the device and starts the one-shot death animation. The
	 * explosion with active5 set ends the tank through its finished flag.
	 */
	public void findGroundBelow() {
		Logger.log(GameConfig.tankEnemyId + " is tank",(short) 1);
		addScore(GameConfig.tankEnemyId,false);
		Player.killCount++;
		GameManager.device.shake(2999, 10.0F);
		this.board.setTile(GameConfig.turretMissileDie, false, 1);
		this.gun.active5 = true;
		this.grounded = true;
		SoundManager.playRandomEnemyDeath();
	}

	@Override
	public void onComplete(int trackIndex) {
		// Idle leads to fire when in range, and fire leads to a one-shot idle. The end of the
		// death animation ticks the cooldown and requests removal.
		if (trackIndex == GameConfig.turretMissileIdle && isWithinRange(this.facingLeft, this.chaseRange)) {
			this.board.setTile(GameConfig.turretMissileFire, false, 1);
		}
		if (trackIndex == GameConfig.turretMissileFire) {
			this.board.setTile(GameConfig.turretMissileIdle, false, 1);
		}
		if (trackIndex == GameConfig.turretMissileDie) {
			this.tickCooldown();
			StageManager.objectRemoved = true;
		}
	}

	@Override
	public void onEvent(int trackIndex, float time, String eventName) {
		// Every event from any animation launches a shot; track and name are not checked.
		relocateAboveGround();
	}
}
