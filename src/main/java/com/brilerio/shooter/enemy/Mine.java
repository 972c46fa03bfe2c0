/*
 * Bomb shot (width 501, height 510) that plays the bomb sound and launches at 37 / 4, which
 * integer division makes 9 units per update.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Mine extends BaseEnemy {
	final float				radius = 9;

	public Mine(float x, float y, float angle, boolean faceRight) {
		super(x, y);
		width = 501;
		height = 510;
		SoundManager.playSound(GameConfig.explosionBomb);
		board.setTile(GameConfig.runningBomb7, false, -1);
		launch(37 / 4, faceRight, angle);
	}
}
