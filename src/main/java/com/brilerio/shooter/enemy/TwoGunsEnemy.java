/*
 * Moves and steers like a heading-based chaser: the field speed holds the heading in degrees and
 * speed5 holds the step size. elapsedTime grows by 16 per call, giving idle, chase and coast
 * phases at 300 and 5000. Turning unwraps the target angle, interpolates and then normalizes the
 * heading. The armed variant uses bluePlane2 with the root bone scaled to 1.7. The unarmed one
 * uses whitePlane, scaled to 1.5 only when Boss.active6. advanceAnimation reapplies these scales
 * after each skeleton update. Damage only starts the body effect, and die spawns an Explosion.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.enemies.Boss;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class TwoGunsEnemy extends BaseEnemy {

	/**
	 * elapsedTime is a float here, but it still grows by a fixed 16 per call.
	 */
	float elapsedTime, speed5, chaseSpeed = 2.0f;
	final float TURN_RATE = 0.03f;
	boolean armed;
	Bone gunBone, tailBone;
	Player target;
	int chaseStartTime = 300;
	int idleSpeed = 10;
	final int chaseEndTime = 5000;
	Vector3 tmpPos = new Vector3();

	public TwoGunsEnemy(float x, float y, float oldAngle, boolean flipped, boolean armed) {
		super(x, y);
		width = 501;
		height = 508;
		this.armed = armed;
		if (armed) {
			// Only the armed variant plays this sound and logs on spawn.
			SoundManager.playSound(GameConfig.explosionBomb);
			Logger.log("EnemyWithTwoGunsBomb sound");
			board.setTile(GameConfig.bluePlane2, false, -1);
			chaseStartTime = 300;
			idleSpeed = 8;
			chaseSpeed = 1.3f;
			gunBone = board.tileSet.skeleton.getRootBone();
			// Scaling the root scales the whole skeleton.
			gunBone.setScale(1.7f);
		} else {
			board.setTile(GameConfig.whitePlane, false, -1);
			if (Boss.active6) {
				gunBone = board.tileSet.skeleton.getRootBone();
				gunBone.setScale(1.5f);
			}
			// Without Boss.active6, gunBone stays unset for the unarmed variant.
			tailBone = board.tileSet.skeleton.findBone("tale");
		}
		launch(10, flipped, oldAngle);
		velocity.y = 0;
		target = GameplayScreen.gameWorld.player;
	}

	@Override
	public void applyVelocity() {
		// move
		position.x += -speed5 * PlatformUtils.cosDegrees(speed);
		// The step uses the speed5 set on the previous call, so the first call moves by 0.
		position.y += speed5 * PlatformUtils.sinDegrees(speed);

		// chase
		elapsedTime += 16;
		if (elapsedTime < chaseStartTime) {
			speed5 = idleSpeed;
		} else if ((elapsedTime > chaseEndTime)) {
			// chase is over, keep the last speed and heading
		} else {
			speed5 = chaseSpeed;
			float angle = (float) PlatformUtils.angleBetweenPoints(target.position, position);

			// If the gap is over 180, the target angle is shifted by 360 toward the heading.
			// Example: heading 10 and angle 350 give 340, so the angle becomes -10.
			if ((Math.abs(speed-angle))>180) {
				angle += (speed > angle) ? 360 : -360;
			}
			// With TURN_RATE 0.03 as the fraction, heading 10 toward -10 becomes 9.4 before being
			// normalized.
			speed = PlatformUtils.normalizeAngle(PlatformUtils.lerp(speed,angle,TURN_RATE));
		}
	}


	@Override
	public void advanceAnimation() {
		float oldSpeed = speed;
		// The skeleton updates with the heading turned by 180. It is restored so applyVelocity() steers
		// from the unturned value.
		speed += 180;
		board.update();
		speed = oldSpeed;
		// Board updates can reset bone scale, so it is set again for the current tile while
		// Boss.active6.
		if (Boss.active6 && board.width == GameConfig.whitePlane) {
			gunBone.setScale(1.5f);
		} else if (Boss.active6 && board.width == GameConfig.greenPlane) {
			gunBone.setScale(1.7f);
		}
	}

	@Override
	public void updateBone() {
		if (active10) {
			tmpPos.x = position.x;
			tmpPos.y = position.y - bodySprite.animation.getHeight()/4;
			// Camera offsets are passed negated, as in the other enemies.
			bodySprite.update(tmpPos, - Player.cameraShiftX, - Player.verticalShift, 0);
		}
	}

	@Override
	public void drawBody(PolygonSpriteBatch w) {
		SpineSkeleton.draw(w, board.tileSet.skeleton);
		if (bounds!=null) {
			bounds.draw(w);
		}
	}

	@Override
	public void initSprites() {
		bodySprite = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT);
		bodySprite.addListener(this);
	}

	@Override
	public boolean handleDamage(int playerDamage) {
		// A hit only starts the body effect once, and always returns false.
		if (!active10) {
			activate();
		}

		return false;
	}

	@Override
	public void die() {
		onDetach();
		// The Explosion is queued before the removal flag is raised.
		StageManager.objectRemoved = true;
	}

	@Override
	public void onDetach() {
		StageManager.gameObjects.add(new Explosion(position.x, position.y));
	}

	@Override
	public void playWarning() {
		SoundManager.playSound(GameConfig.enemyDie1);
	}

}
