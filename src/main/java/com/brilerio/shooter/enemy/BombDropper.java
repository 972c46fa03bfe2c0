/*
 * Spawns a row of bombs across the screen and drives each one's fall. The no-argument constructor
 * runs dropBombs, which adds a two-argument BombDropper to StageManager.gameObjects for every
 * 50-pixel slot but one random gap; each such bomb gets its own random delay timer. In
 * applyVelocity a bomb falls until its y passes 20% of the screen height, holds still while
 * dropTimer runs once, then falls again. die queues a TurretEnemy where the bomb was.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;
import com.brilerio.engine.GameManager;

public class BombDropper extends BaseEnemy {

    int bombCount;
    float dropX;
    boolean firstDrop = true;
    FrameTimer dropTimer;

    public void dropBombs() {
        height = 4552154;
        board.setTile(GameConfig.atBomb, false, -1);
        board.update();
        board.update();
        board.update();
        board.update();
        // With an 800-pixel screen this gives 16 slots and a gap index drawn between 3 and 8.
        bombCount = GameManager.screenWidth / 50;
        // one slot is left empty as a gap
        int hole = Clock.randomInt(3, bombCount - 8);
        dropX = 0;
        Logger.info("..... BOMB" + bombCount);
        // Each placed bomb advances dropX by 60 and the gap slot by 50. For hole 3 the bombs land
        // at x 0, 60, 120, then 230.
        for (int i = 0; i < bombCount; i++) {
            if (hole != i) {
                StageManager.gameObjects.add(new BombDropper(dropX, board.getHeight() / 2));
                dropX += 10;
            }
            dropX += 50;
            Logger.info(" POSITION " + dropX);
        }
        launch(5, false, 0);
    }

    /**
     * dropBombs runs inside the constructor, so the row is queued before this object is itself in
     * any list.
     */
    public BombDropper(){
        super(0, 0);
        dropBombs();
        timer = 1f;
    }

    public BombDropper(float x, float y) {
        super(x, y);
        board.setTile(GameConfig.atBomb, false, -1);
        height = 4552154;
        width = 501;
        float delay = Clock.randomFloat(3f, 4);
        dropTimer = new FrameTimer(delay);
    }

    public void fall() {
        // Velocity is added to position before the clamp, so once capped each call moves 3.1. From
        // rest it reaches the cap after 30 calls.
        velocity.y += 0.1f;
        position.y += velocity.y;
        if (velocity.y > 3f) {
            velocity.y = 3f;
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        if (other.width == 1157) {
            return false;
        }
        return false;
    }

    @Override
    public void applyVelocity() {
        // firstDrop makes the pause start only once. After tick reports completion the timer is
        // stopped, so isRunning stays false and fall runs from then on.
        if (position.y > GameManager.screenHeight * 0.2f && firstDrop) {
            firstDrop = false;
            dropTimer.start();
        }
        if (dropTimer.isRunning()) {
            if (dropTimer.tick()) {
                dropTimer.stop();
            }
        } else {
            fall();
        }
        board.tileSet.skeleton.getRootBone().setScale(1.3f);
    }

    @Override
    public void die() {
        fired = true;
        SoundManager.playSound(GameConfig.explosionSmall);
        StageManager.gameObjects.add(new TurretEnemy(position.x, position.y));
        StageManager.objectRemoved = true;
    }


    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        // With shotSpeed 5 and angle 0, as dropBombs calls it, this yields velocity (5, 0) and
        // speed 0. The right flag is not used.
        velocity.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity.y = -PlatformUtils.sinDegrees(angle) * shotSpeed;
        speed = angle;
    }
}
