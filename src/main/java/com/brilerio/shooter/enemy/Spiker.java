/*
 * Slow spike shot (width 501, height 518) launched at 1.8 units per update, which plays the skull
 * attack sound.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Spiker extends BaseEnemy {
	public Spiker(float x, float y, float angle, boolean faceRight) {
		super(x, y);
		width = 501;
		height = 518;
		board.setTile(GameConfig.spikes, false, -1);
		launch(1.8f, faceRight, angle);
		SoundManager.playSound(GameConfig.skullAttack);
	}
}
