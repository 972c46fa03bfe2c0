/*
 * Drops the enemy from its spawn point under growing gravity until it reaches the height the
 * player had at spawn, then switches its tile and slides sideways at a fixed dash speed. Each
 * applyVelocity call adds gravity, moves by velocity, then checks the target height in that order.
 * targetY is shifted by the same vertical scroll each frame, so it stays comparable with position.
 * The dash sign is fixed once in the constructor from flipped.
 */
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

public class BouncingEnemy extends BaseEnemy {

	/**
	 * Horizontal velocity given when the dash starts; when not flipped the constructor negates it,
	 * so 6 becomes -6.
	 */
	float dashSpeed = 6f;
	private float gravity = 0.2f;
	Vector3 tmpPos = new Vector3();
	Bone tailBone;
	/**
	 * Player y captured at spawn; checkTargetHeight shifts it by Player.verticalShift every frame.
	 */
	private float targetY;

	public BouncingEnemy(float x, float y, int type, boolean flipped) {
		super(x, y);

		SoundManager.playSound(GameConfig.planeLevitate);
		width = 501;
		height = 50;
		board.setTile(GameConfig.sun,
			true, 1);


		tailBone = board.tileSet.skeleton.findBone("tale");
		velocity.y = 0;
		// Read once here, so later player movement does not change where the dash begins.
		targetY = GameplayScreen.gameWorld.player.position.y;

		if (!flipped) {
			speed = 180;
			dashSpeed = -dashSpeed;
		}
	}

	@Override
	public void applyVelocity() {
		// Gravity is added before moving, so the first frame moves down by 0.2 rather than 0.
		accelerateFall();
		position.x += velocity.x;
		position.y += velocity.y;
		checkTargetHeight();
	}

	// once level with the player's starting height, stop falling and dash sideways
	private void checkTargetHeight() {
		targetY -= Player.verticalShift;

		// The switch only happens while board.width still equals GameConfig.sun, the tile set in
		// the constructor.
		if (isFalling() && isClose(targetY, position.y)) {
			board.setTile(GameConfig.bull, false, -1);
			velocity.x = dashSpeed;
			// Zeroing gravity stops accelerateFall from building velocity.y again during the dash.
			gravity = 0;
			velocity.y = 0;
		}
	}

	private boolean isFalling() {
		return board.width == GameConfig.sun;
	}

	private boolean isClose(float first, float second) {
		// Strict 5-unit window: target 300 with y 296 counts as close, y 295 does not.
		return Math.abs(first - second) < 5.0f;
	}

	private void accelerateFall() {
		velocity.y += gravity;

		// Starting from 0 at 0.2 per frame, the cap of 10 is reached after 50 frames.
		if (velocity.y > 10) {
			velocity.y = 10;
		}
	}

	@Override
	public void initSprites() {
		bodySprite = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT);
		bodySprite.addListener(this);
	}

	@Override
	public void updateBone() {
		if (active10) {
			tmpPos.x = position.x;
			// The effect is placed a quarter of the animation height below the body position.
			tmpPos.y = position.y - bodySprite.animation.getHeight()/4;
			bodySprite.update(tmpPos, -Player.cameraShiftX, -Player.verticalShift, 0);
		}
	}

	@Override
	public void drawBody(PolygonSpriteBatch spriteBatch) {
		if (bounds != null) {
			bounds.draw(spriteBatch);
		}
		SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
		PlatformUtils.drawDebugRect(spriteBatch,position.x + board.getWidth() * 0.7f, position.y, board.getWidth() * 2, board.getHeight());
	}

	@Override
	public void attachSprite(int playerDamage) {

	}

	@Override
	public void playWarning() {
		SoundManager.playSound(GameConfig.enemyDie1); // enemy die sound
	}


}
