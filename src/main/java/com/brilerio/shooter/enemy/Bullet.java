/*
 * A straight enemy shot launched at speed 9. Its launch ignores reversed, and collidesWith always
 * answers false for every object.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.GameObject;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.GameConfig;

public class Bullet extends BaseEnemy {
    float speed11 = 9;

    public Bullet(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        height = 515;
        board.setTile(GameConfig.enemyGun, false, -1);
        launch(speed11, reversed, angle);
    }

    @Override
    public void launch(float initialSpeed, boolean reversed, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * initialSpeed;
        // y is negated, so angle 90 gives a velocity of about (0, -9). The speed field stores the
        // heading, normalized, rather than a magnitude.
        velocity.y = -PlatformUtils.sinDegrees(angle) * initialSpeed;
        speed = PlatformUtils.normalizeAngle(angle);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        return false;
    }
}
