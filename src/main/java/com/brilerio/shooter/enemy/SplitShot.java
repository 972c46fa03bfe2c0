/*
 * A wide-gun shot that can fan into three. The five-argument constructor launches one shot at
 * shotSpeed, plays the sound and advances its animation three steps. The six-argument constructor
 * builds that shot and then has spawnSides add two more, spreadAngle (8 degrees) either side of
 * its heading.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class SplitShot extends BaseEnemy {

    float shotSpeed = 15;
    float spreadAngle = 8;
    boolean reversed;
    boolean split;

    public SplitShot(float x, float y, float angle, boolean right, boolean reversed) {
        super(x, y);
        timer = GameConfig.splitShotTimer;
        width = 500;
        height = 516;
        board.setTile(GameConfig.wideGun, false, -1);
        this.reversed = reversed;
        launch(shotSpeed, right, angle);
        SoundManager.playSound(GameConfig.wideGun);
        advanceAnimation();
        advanceAnimation();
        advanceAnimation();
    }

    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity.y = -PlatformUtils.sinDegrees(angle) * shotSpeed;
        // reversed suppresses the mirroring. Without it, a left-facing shot at 30 degrees would
        // fly at reflectAngle(30).
        if (!right && !reversed) {
            velocity.x = -velocity.x;
            angle = PlatformUtils.reflectAngle(angle);
        }
        speed = PlatformUtils.normalizeAngle(angle);
    }

    public SplitShot(float x, float y, float angle, boolean right, boolean player, boolean split) {
        // reversed is false here, so the centre shot is mirrored when right is false, and split
        // keeps that right flag for the sides.
        this(x, y, angle, right, false);
        this.split = right;
        height = 516;
        spawnSides();
        width = 500;
    }

    public void spawnSides() {
        // The side angles come from speed, which is already mirrored. spawnShot passes true as
        // reversed, so launch does not mirror them a second time.
        spawnShot(position, speed + spreadAngle, split, true);
        spawnShot(position, speed - spreadAngle, split, true);
    }

    private void spawnShot(Vector3 timelinePosition, float launchAngle, boolean flip, boolean player) {
        SplitShot projectile = new SplitShot(timelinePosition.x, timelinePosition.y, launchAngle, flip, player);
        StageManager.gameObjects.add(projectile);
    }

}
