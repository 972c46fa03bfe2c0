/*
 * Fast shot (width 501, height 516) launched at 40 units per update with the orange spinning
 * bullet animation.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;

public class Dart extends BaseEnemy {
	float launchSpeed;

	public Dart(float x, float y, float angle, boolean faceRight) {
		super(x, y);
		launchSpeed = 40;
		width = 501;
		height = 516;
		board.setTile(GameConfig.orangeSpinningBullet, false, -1);
		launch(launchSpeed, faceRight, angle);
	}
}
