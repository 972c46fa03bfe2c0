/*
 * An invisible hit area that lives for a few updates. Each update counts ticks, sets the shared
 * objectRemoved flag from the third call on, and recenters the bounds on the sprite at column -10.
 * collidesWith accepts only objects whose width GameConfig.isEffectRange accepts. For those it
 * increments an achievement counter and calls back other.collidesWith(this).
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.GameConfig;

public class TimedBomb extends BaseEnemy {
    int ticks = 0;

    public TimedBomb(float posX, float posY, float angle, boolean reversed, boolean strong) {
        super(posX, posY);
        width = 500;
        height = 502;
        timer = GameConfig.timedBombTimer;
        board.setTile(GameConfig.atColor, false, -1);
        column = -10;
    }

    @Override
    public void update() {
        ticks++;

        // Ticks 1 and 2 pass. From the third update on, the flag is set on every call.
        if (ticks > 2) {
            StageManager.objectRemoved = true;
        }

        board.update();
        // column was set to -10 in the constructor, so the bounds sit offset from the sprite
        // center.
        bounds.setFromSpriteCenter(this, column, row);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        // nothing is drawn
    }

    @Override
    public boolean collidesWith(GameObject other) {
        boolean result = true;

        if (GameConfig.isEffectRange(other.width)) {
            Achievements.increment("YOUR_ACHIEVEMENT_ID", 1);
            // The call back lets the other object run its own collision handling against the bomb.
            // Its result is ignored, and this method returns true.
            other.collidesWith(this);
        } else {
            result = false;
        }
        return result;
    }
}
