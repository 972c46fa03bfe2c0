/*
 * Shot (width 501, height 509) launched at 9 units per update, since 37 / 4 is integer division.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.GameObject;
import com.brilerio.shooter.GameConfig;

public class Orb extends BaseEnemy {
	public final int	damage = 9;

	public Orb(float x, float y, float angle, boolean faceRight) {
		super(x, y);
		width = 501;
		height = 509;
		board.setTile(GameConfig.redSpinningBullet2, false, -1);
		launch(37 / 4, faceRight, angle);
	}

	@Override
	public boolean collidesWith(GameObject other) {
		return ((other.width == width || other.width == 103 || other.width == 500 || other.visible || isMinorHit(other)) ? false : handleDamage(other.width));
	}
}
