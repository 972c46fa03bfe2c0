/*
 * A straight machine-gun shot with two constructors. Both set shellTimer and play a shot sound.
 * The int form picks its tile from laserSize and launches at 1 or 5. The boolean form uses
 * machineGunBullet, width 500, and the field default of 12.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Laser extends BaseEnemy {

    float length = 12;

    public Laser(float posX, float posY, float angle, boolean reversed, int laserSize) {
        super(posX, posY);
        width = 501;
        height = 503;
        timer = GameConfig.shellTimer;

        if(laserSize == 1141) {
            board.setTile(GameConfig.machineGunForTank, false, -1);
        } else if (laserSize == 1155){
            board.setTile(GameConfig.machineGunForTankAlt, false, -1);
        } else {
            board.setTile(GameConfig.machineGunBullet, false, -1);
        }

        // For 1123, 1115 and 1149, this replaces whatever tile was chosen above with enemyBullet2
        // and launches at speed 1. Every other size launches at 5.
        if (laserSize == 1123 || laserSize == 1115 || laserSize == 1149) {
            length = 1;
            board.setTile(GameConfig.enemyBullet2, false, -1);
        } else {
            length = 5;
        }

        launch(length, reversed, angle);
        SoundManager.playSound(GameConfig.machineGunShot);
    }

    public Laser(float posX, float posY, float angle, boolean reversed, boolean strong) {
        super(posX, posY);
        width = 500;
        height = 503;
        timer = GameConfig.shellTimer;
        board.setTile(GameConfig.machineGunBullet, false, -1);
        // length still holds its initializer here, so this shot launches at speed 12.
        launch(length, reversed, angle);
        SoundManager.playSound(GameConfig.machineGunShot);
    }
}
