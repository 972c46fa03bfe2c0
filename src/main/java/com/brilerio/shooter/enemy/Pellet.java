/*
 * A pistol shot that uses pelletTimer and plays a pistol sound. The four-argument form uses
 * enemyBullet2 at speed 2 and width 501. The strong form uses pistolWhite at speed 15 and width
 * 500.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Pellet extends BaseEnemy {
    final float speed14 = 2f;
    final float damage = 15f;

    public Pellet(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        height = 502;
        timer = GameConfig.pelletTimer;
        board.setTile(GameConfig.enemyBullet2, false, -1);
        // The literal 2 matches speed14.
        launch(2, reversed, angle);
        SoundManager.playSound(GameConfig.pistol);
    }

    public Pellet(float posX, float posY, float angle, boolean reversed, boolean strong) {
        super(posX, posY);
        width = 500;
        height = 502;
        timer = GameConfig.pelletTimer;
        board.setTile(GameConfig.pistolWhite, false, -1);
        launch(15f, reversed, angle);
        SoundManager.playSound(GameConfig.pistol);
    }

}
