/*
 * Parachute drop that drifts sideways while it falls, and plays a burst effect when hit instead of
 * being destroyed. Its overrides replace the base movement, effect placement, draw order and death
 * handling. die spawns an Explosion object and flags removal at once, whereas damage only starts
 * the burst.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class Hanger extends BaseEnemy {
	Vector3 tailPos = new Vector3();
	boolean flipped;
	Bone tailBone;
	
	public Hanger(float x, float y, float angle, boolean flip) {
		super(x, y);
		SoundManager.playSound(GameConfig.helicopterBlades);
		width = 501;
		height = 20;
		board.setTile(GameConfig.parachuteDrop, false, -1);
		// mirror is the negation of flip, and velocity.y is overwritten next, so only the
		// horizontal part of launch is kept.
		launch(6f, !flip, angle);
		velocity.y = -4f;
		flipped = flip;
		tailBone = board.tileSet.skeleton.findBone("tale");
	}
	
	@Override
	public void applyVelocity() {
		position.x += velocity.x;
		velocity.x = PlatformUtils.lerp(velocity.x, 0f, 0.03f);
		if (velocity.x < 1f) {
			if (!flipped) {
				velocity.x = 1.8f;
				speed -= 0.5f;
			} else {
				velocity.x = -1.8f;
				speed += 0.5f;
			}
		}
		if (!flipped) {
			speed -= velocity.x * 0.4f;
		} else {
			speed -= velocity.x * 0.1f;
		}
		velocity.y += 0.05f;
		if (velocity.y > 10) { velocity.y = 10f; }
		position.y += velocity.y;
	}
	
	@Override
	public void updateBone() {
		if (active10) {
			tailPos.x = position.x;
			// The burst is offset by half its height in -y and drawn with no rotation.
			tailPos.y = position.y - bodySprite.animation.getHeight() * 0.5f;
			bodySprite.update(tailPos, -Player.cameraShiftX, -Player.verticalShift, 0);
		}
	}
	
	@Override
	public void drawBody(PolygonSpriteBatch batch) {
		SpineSkeleton.draw(batch, board.tileSet.skeleton);
		if (bounds != null) { bounds.draw(batch); }
	}
	
	@Override
	public void initSprites() {
		bodySprite = new ParticleEffectFrames(Assets.burstEffect);
		bodySprite.addListener(this);
	}
	
	@Override
	public boolean handleDamage(int effectType) {
		if (!active10) {
			activate();
		}
		return false;
	}
	
	@Override
	public void die() {
		onDetach();
		StageManager.objectRemoved = true;
	}
	
	@Override
	public void onDetach() {
		StageManager.gameObjects.add(new Explosion(position.x, position.y));
	}
	
	@Override
	public void playWarning() {
		SoundManager.playSound(GameConfig.explosionBig);
	}
}
