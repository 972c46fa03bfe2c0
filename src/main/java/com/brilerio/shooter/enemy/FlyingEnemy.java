/*
 * Launches an enemy at a fixed speed 8 along oldAngle and then only animates, draws and plays
 * sounds. One constructor uses the plane tile, the other the copter tile and also keeps type and
 * the root bone. advanceAnimation updates the skeleton each frame, and updateBone moves the body
 * effect only once active10 is set.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class FlyingEnemy extends BaseEnemy {

	/**
	 * Launch speed passed to launch() by both constructors.
	 */
	final float flySpeed = 8;
	Bone tailBone, bodyBone;
	int type;
	Vector3 tmpPos = new Vector3();

	public FlyingEnemy(float x, float y, float oldAngle, boolean flipped) {
		super(x, y);

		width = 501;
		height = 20;
		board.setTile(GameConfig.plane, false, -1);

		float top = y - board.getHeight() / 2;
		// The skeleton is posed once before launch and before bones are looked up.
		board.update();
		launch(flySpeed, flipped, oldAngle);
		tailBone = board.tileSet.skeleton.findBone("tale");
	}

	/**
	 * Differs from the first constructor in the copter tile, the stored type and the root bone
	 * kept in bodyBone.
	 */
	public FlyingEnemy(float x, float y, float oldAngle, boolean flipped, int type) {
		super(x, y);

		width = 501;
		height = 20;
		this.type = type;
		board.setTile(GameConfig.copter, false, -1);

		float top = y - board.getHeight() / 2;
		board.update();
		launch(flySpeed, flipped, oldAngle);
		bodyBone = board.tileSet.skeleton.getRootBone();
		tailBone = board.tileSet.skeleton.findBone("tale");
	}

	@Override
	public void advanceAnimation() {
		board.update();

		if (type == 1132) {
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
			tmpPos.y = position.y - bodySprite.animation.getHeight()/4;
			// Camera offsets are passed negated, matching the scroll the other enemies apply.
			bodySprite.update(tmpPos, - Player.cameraShiftX, -Player.verticalShift, 0);
		}
	}

	@Override
	public void drawBody(PolygonSpriteBatch spriteBatch) {
		// Bounds are drawn first, so the skeleton draws over them.
		if (bounds != null) {
			bounds.draw(spriteBatch);
		}
		SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
	}

	@Override
	public void playWarning() {
		SoundManager.playSound(GameConfig.enemyDie1); // enemy die sound
	}
}
