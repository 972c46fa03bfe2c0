/*
 * Slow shot (width 501, height 511) launched at 3 units per update with the blue spinning bullet
 * animation.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;

public class Glider extends BaseEnemy {
	public Glider(float x, float y, float angle, boolean faceRight) {
		super(x, y);
		width = 501;
		height = 511;
		board.setTile(GameConfig.blueSpinningBullet2, false, -1);
		launch(3f, faceRight, angle);
	}
}
