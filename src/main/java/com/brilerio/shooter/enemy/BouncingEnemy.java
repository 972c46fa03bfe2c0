package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

/**
 * Falls under gravity until level with the player's height at spawn, then dashes sideways with no
 * gravity.
 */
public class BouncingEnemy extends BaseEnemy {

	float dashSpeed = 6f;
	private float gravity = 0.2f;
	Vector3 tmpPos = new Vector3();
	Bone tailBone;
	private float targetY;

	public BouncingEnemy(float x, float y, int type, boolean flipped) {
		super(x, y);

		SoundManager.playSound(GameConfig.ENEMY_SPAWN_SOUND);
		width = 501;
		height = 50;
		spine.setAnimation(GameConfig.BOUNCING_ENEMY_FALL_ANIM,
			true, 1);


		tailBone = spine.data.skeleton.findBone("tale");
		velocity.y = 0;
		// targetY is shifted by verticalShift each frame below, so it stays comparable with
		// position as the view scrolls.
		targetY = GameplayScreen.gameWorld.player.position.y;

		// When not flipped, it faces 180 and dashes with negative x velocity (-6).
		if (!flipped) {
			speed = 180;
			dashSpeed = -dashSpeed;
		}
	}

	@Override
	public void move() {
		accelerateFall();
		position.x += velocity.x;
		position.y += velocity.y;
		checkTargetHeight();
	}

	// once level with the player's starting height, stop falling and dash sideways
	private void checkTargetHeight() {
		targetY -= Player.verticalShift;

		// isFalling() limits the switch to once, because the dash animation replaces the fall
		// animation. The match window is within 5 units.
		if (isFalling() && isClose(targetY, position.y)) {
			spine.setAnimation(GameConfig.BOUNCING_ENEMY_DASH_ANIM, false, -1);
			velocity.x = dashSpeed;
			gravity = 0;
			velocity.y = 0;
		}
	}

	private boolean isFalling() {
		return spine.currentAnimation == GameConfig.BOUNCING_ENEMY_FALL_ANIM;
	}

	private boolean isClose(float first, float second) {
		return Math.abs(first - second) < 5.0f;
	}

	private void accelerateFall() {
		// Starting from 0 and adding 0.2 per frame, the cap of 10 is reached after 50 frames.
		velocity.y += gravity;

		if (velocity.y > 10) {
			velocity.y = 10;
		}
	}

	@Override
	public void initParticles() {
		particles = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT);
		particles.setListener(this);
	}

	@Override
	public void updateParticles() {
		if (active10) {
			tmpPos.x = position.x;
			tmpPos.y = position.y - particles.frames.getHeight()/4;
			particles.update(tmpPos, -Player.cameraShiftX, -Player.verticalShift, 0);
		}
	}

	@Override
	public void drawEnemy(PolygonSpriteBatch spriteBatch) {
		if (bounds != null) {
			bounds.draw(spriteBatch);
		}
		SpineSkeleton.draw(spriteBatch, spine.data.skeleton);
		PlatformUtils.drawDebugRect(spriteBatch,position.x + spine.getWidth() * 0.7f, position.y, spine.getWidth() * 2, spine.getHeight());
	}

	/**
	 * Ignores damage.
	 */
	@Override
	public void takeDamage(int playerDamage) {

	}

	@Override
	public void playDeathSound() {
		SoundManager.playSound(GameConfig.ENEMY_DIE_SOUND); // enemy die sound
	}


}
