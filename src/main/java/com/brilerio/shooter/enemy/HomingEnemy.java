/*
 * Moves the enemy along a heading in degrees, kept in the field speed, at a step size kept in
 * speed5, and steers toward the player for part of its life. applyVelocity counts time in fixed
 * steps of 16: before 300 it runs at idleSpeed, up to 5000 it chases at chaseSpeed and turns
 * toward the player, and after that it keeps its last speed and heading. advanceAnimation poses
 * the skeleton from the heading turned by 180. Damage only starts the body effect, and die spawns
 * an Explosion and flags removal.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.enemies.Boss;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class HomingEnemy extends BaseEnemy {

	/**
	 * Grows by 16 per applyVelocity call, not by real time: the chase starts on the 19th call
	 * (304) and ends on the 313th (5008).
	 */
	int elapsedTime;
	float speed5, chaseSpeed = 2.0f;
	final float TURN_RATE = 0.03f;
	boolean armed;
	Bone gunBone, tailBone;
	Player target;
	int chaseStartTime = 300;
	int idleSpeed = 10;
	final int chaseEndTime = 5000;
	Vector3 tmpPos = new Vector3();

	public HomingEnemy(float x, float y, float oldAngle, boolean flipped, boolean armed) {
		super(x,y);

		width = 501;
		height = 508;
		this.armed = armed;

		if (armed) {
			board.setTile(GameConfig.skull, false, -1);
			chaseStartTime = 300;
			idleSpeed = 8;
			chaseSpeed = 1.3f;
			gunBone = board.tileSet.skeleton.getRootBone();
		} else {
			board.setTile(GameConfig.skull,
				false, -1);
			// Without Boss.active6 at construction, gunBone is left unset.
			if (Boss.active6) gunBone = board.tileSet.skeleton.getRootBone();
			tailBone = board.tileSet.skeleton.findBone("tale");
		}

		launch(10, flipped, oldAngle);
		velocity.y = 0;
		target = GameplayScreen.gameWorld.player;
	}

	@Override
	public void applyVelocity() {
		// Moves with the speed5 chosen on the previous call, so the first call moves by 0.
		// Negative cosine means heading 0 moves toward smaller x.
		position.x += -speed5 * PlatformUtils.cosDegrees(speed);
		position.y += speed5 * PlatformUtils.sinDegrees(speed);
		elapsedTime += 16;
		if (elapsedTime < chaseStartTime) {
			speed5 = idleSpeed;
		} else if ((elapsedTime > chaseEndTime)) {
			// chase is over, keep the last speed and heading
		} else {
			speed5 = chaseSpeed;
			float angle = (float) PlatformUtils.angleBetweenPoints(target.position, position);
			// The gap is wrapped into -180..180 so the heading turns the short way.
			float delta = angle - speed;
			// Example: target angle 350 and heading 10 give delta 340, wrapped to (880 % 360) -
			// 180 = -20, so the heading turns down through 0 rather than up through 180.
			delta = ((delta % 360f) + 540f) % 360f - 180f;
			// With TURN_RATE 0.03 as the interpolation fraction, the -20 gap above turns the
			// heading by about -0.6 this step.
			speed = PlatformUtils.lerp(speed, speed + delta, TURN_RATE);
		}
	}

	@Override
	public void advanceAnimation() {
		float oldSpeed = speed;
		// The skeleton is updated with the heading turned by 180. It is restored afterwards so
		// applyVelocity() keeps steering from the unturned heading.
		speed += 180;
		board.update();
		speed = oldSpeed;
	}

	@Override
	public void updateBone() {
		if (active10) {
			tmpPos.x = position.x;
			tmpPos.y = position.y - bodySprite.animation.getHeight()/4;
			bodySprite.update(tmpPos,
				- Player.cameraShiftX, -Player.verticalShift,
				0);
		}
	}

	@Override
	public void drawBody(PolygonSpriteBatch spriteBatch) {
		SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
		if (bounds!=null) {
			bounds.draw(spriteBatch);
		}
	}

	@Override
	public void initSprites() {
		bodySprite = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT);
		bodySprite.addListener(this);
	}

	@Override
	public boolean handleDamage(int playerDamage) {
		// Any hit only starts the body effect on the first hit and always returns false.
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
		SoundManager.playSound(GameConfig.enemyDie1); // enemy die sound
	}

}
