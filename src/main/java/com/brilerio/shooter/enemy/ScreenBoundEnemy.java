/*
 * Launches a thunderBall enemy scaled to 1.2 along oldAngle and removes it in two stages as it
 * leaves the screen. checkBounds runs both stages each call: leaving the play margin drops bounds,
 * and only the wider isFarOffScreen margin, or discharge, flags removal. The five-argument
 * constructor makes width 500 and sets timer, and PlatformEnemy.collidesWith reads both as damage.
 * Damage only starts the body effect, and die spawns an Explosion and flags removal.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.Level;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

/**
 * Flies at speed 13 from spawn. It stops colliding once off screen but is only removed when far
 * off screen or discharged.
 */
public class ScreenBoundEnemy extends BaseEnemy {

	private Bone tailBone;
	Vector3 tmpPos = new Vector3();
	private Vector3 spare;

	public ScreenBoundEnemy(float x, float y, float oldAngle, boolean flipped) {
		super(x, y);

		SoundManager.playSound(GameConfig.planeLevitate);
		width = 501;
		height = 519;
		board.setTile(GameConfig.thunderBall, false, -1);
		// Scales the whole skeleton from its root, so the sprite draws 1.2 times larger.
		board.tileSet.skeleton.getRootBone().setScale(1.2f);
		tailBone = board.tileSet.skeleton.findBone("tale");
		launch(13, flipped, oldAngle);
		// The skeleton is posed after launch, using the launched state.
		board.update();
		spare = new Vector3();
	}

	public ScreenBoundEnemy(float x, float y, float oldAngle, boolean flipped, boolean reallyFlipped) {
		this(x, y, oldAngle, flipped);
		// The width 500 and timer set here are the values PlatformEnemy.collidesWith checks and
		// subtracts from its health.
		this.width = 500;
		timer = GameConfig.SCREEN_BOUND_ENEMY_TIMER;
	}

	@Override
	public void updateBone() {
		if (active10) {
			tmpPos.x = position.x;
			// The effect sits half the animation height below the body, lower than the quarter
			// most other enemies use.
			tmpPos.y = position.y - bodySprite.animation.getHeight()*0.5f;
			bodySprite.update(tmpPos,
				- Player.cameraShiftX, -Player.verticalShift, 0);
		}
	}

	@Override
	public void drawBody(PolygonSpriteBatch spriteBatch) {
		if (bounds != null) {
			bounds.draw(spriteBatch);
		}
		SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
	}

	@Override
	public void checkBounds() {
		// Removal needs the wider margins of isFarOffScreen. Dropping bounds first stops
		// collisions while the enemy is still drawn, and discharged triggers both.
		if (isFarOffScreen(position, board) || discharged) {
			StageManager.objectRemoved = true;
		}

		if (isOffScreen (position, board) || discharged) {
			bounds = null;
		}
	}

	private boolean isFarOffScreen(Vector3 position2, Level sprite) {

		// Edges come from the board's width and height around the centre position.
		float rightSide = position2.x + sprite.getWidth() / 2;
		float leftSide = position2.x - sprite.getWidth() / 2;
		float bot = position2.y - sprite.getHeight() / 2;
		float top = position2.y + sprite.getHeight() / 2;

		// Example with a screen of 800 by 480: out once the right edge is below -400, the left
		// edge above 1200, bot above 480 or top below -240.
		boolean outside = rightSide < -0.5f * GameManager.screenWidth ||
			leftSide > 1.5f * GameManager.screenWidth ||
			bot > GameManager.screenHeight ||
			top < -0.5f * GameManager.screenHeight;

		return outside;
	}

	@Override
	public void initSprites() {
		bodySprite = new ParticleEffectFrames(EffectIds.ENEMY_EFFECT_ALT);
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
		SoundManager.playSound(GameConfig.enemyDie1); // enemy die sound
	}

}
