/*
 * Runs a stationary hazard whose life follows its particle effect. Each update scrolls the
 * position with the camera, advances TURRET_EFFECT there and refits a 100 by 200 rectangle below
 * the position. When emission ends, bounds is dropped, and when the effect completes, removal is
 * flagged. collidesWith always returns false.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.ParticleEffectListener;
import com.brilerio.engine.Rect;
import com.brilerio.engine.Vector3;
import com.brilerio.shooter.EffectIds;
import com.brilerio.shooter.Player;

public class TurretEnemy extends GameObject implements ParticleEffectListener {

	private final int boundsWidth = 100, boundsHeight = 200;
	ParticleEffect effect;

	public TurretEnemy(float x, float y) {
		// Set directly; no base-class constructor arguments are used.
		width = 11356;
		this.position = new Vector3(x, y);
		effect = new ParticleEffect(EffectIds.TURRET_EFFECT, this);
		effect.addListener(this);
		// The effect starts at once, so the turret is live from its first frame.
		effect.restart();
		bounds = new Rect(this, column, row);
	}

	@Override
	public void update() {
		scroll();
		effect.update(position, -Player.cameraShiftX, Player.verticalShift, 0);
		updateBounds();
	}

	public void scroll() {
		position.x = position.x - Player.cameraShiftX;
		position.y = position.y - Player.verticalShift;
	}

	private void updateBounds() {
		if (bounds != null) {
			// Example: x 400 and y 300 give left 350, right 450, bottom 100 and top 300, so the
			// rectangle hangs below the position.
			int left = (int) position.x - boundsWidth / 2;
			int right = (int) position.x + boundsWidth / 2;
			int top = (int) position.y;
			int bottom = (int) position.y - boundsHeight;
			bounds.set(left, right, bottom, top);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		effect.draw(batch);
		if (bounds!=null) { bounds.draw(batch); }
	}

	@Override
	public boolean collidesWith(GameObject other) {
		return false;
	}

	@Override
	public void onComplete(int playerDamage) {

	}

	@Override
	public void onEvent(int type, float pow, String name) {
	}

	@Override
	public void onComplete(ParticleEffect effect) {
		StageManager.objectRemoved = true;
	}

	@Override
	public void onEmissionEnd(ParticleEffect effect) {
		// After this the rectangle is neither refitted nor drawn, though the effect keeps drawing
		// until it completes.
		bounds = null;
	}

}
