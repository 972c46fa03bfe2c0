/*
 * A straight shot with the oneColor tile, shellTimer and a machine-gun sound.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Shell extends BaseEnemy {
    float speed12 = 12;

    public Shell(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        // This is set before launch, so the shell flies at 5 rather than the field's initial 12.
        speed12 = 5f;
        height = 503;
        timer = GameConfig.shellTimer;
        board.setTile(GameConfig.oneColor, false, -1);
        launch(speed12, reversed, angle);
        SoundManager.playSound(GameConfig.machineGunShot);
    }

}
