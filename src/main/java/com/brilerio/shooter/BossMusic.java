/*
 * Static enemy spawner that the game loop drives by calling updateSpawner each frame. start sets
 * active and arms a fresh FrameTimer; whenever that timer's tick returns true, a Parachutist
 * subclass is built at a random x above the top edge and added to StageManager.gameObjects. stop
 * only clears active and keeps the timer, while reset also drops it. spawnTimer is null until
 * start runs, so active must not be set any other way.
 */
package com.brilerio.shooter;

import com.brilerio.engine.GameManager;
import com.brilerio.engine.StageManager;
import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.EnemyBossVomit;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.enemies.VomitBoss;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;

/**
 * Spawns a random parachuting enemy above the screen each time the spawn timer fires.
 */
public class BossMusic {

    private static boolean active;
    private static FrameTimer spawnTimer;

    public static void reset() {
        active = false;
        spawnTimer = null;
    }

    public static void updateSpawner() {
        if (active) {
            if (spawnTimer.tick()) {
                spawnEnemy();
            }
        }
    }

    private static void spawnEnemy() {
        int x = (int) randomX();
        // A negative y puts the spawn a tenth of the screen height above the top edge, e.g. -108
        // on a 1080-high screen.
        int y = (int) (-0.1f * GameManager.screenHeight);
        Parachutist parachutist = createEnemy(x, y);
        StageManager.gameObjects.add(parachutist);
    }

    private static Parachutist createEnemy(int x, int y) {
        // Each enemy loads its own SpineSkeleton from the shared asset path, with a null first
        // argument.
        SpineSkeleton skeleton = new SpineSkeleton(null, Assets.skeletonPath, Assets.skeletonName);
        Parachutist parachutist = null;
        int id = Clock.randomInt(7);
        // While a boss is active the last enemy type is left out
        if (BossEnemy.bossActive || EnemyBossVomit.active7 || VomitBoss.bossActive) {
            id = Clock.randomInt(5);
        }
        // Mapping: 0 gives PowerupFireEnemy, 1 and 2 Enemy505, 3 and 4 Enemy503, 5 and 6 Enemy504,
        // each spawned at the same x, y and skeleton.
        switch (id) {
            case 0:
                parachutist = new PowerupFireEnemy(GameplayScreen.instance, x, y, skeleton);
                break;
            case 1:
            case 2:
                parachutist = new Enemy505(GameplayScreen.instance, x, y, skeleton);
                break;
            case 3:
            case 4:
                parachutist = new Enemy503(GameplayScreen.instance, x, y, skeleton);
                break;
            case 5:
            case 6:
                parachutist = new Enemy504(GameplayScreen.instance, x, y, skeleton);
                break;
        }
        return parachutist;
    }

    private static float randomX() {
        // Spawn x lies between 10% and 50% of the screen width, e.g. 192 to 960 on a 1920-wide
        // screen; the caller truncates it to int.
        return Clock.randomRange(GameManager.screenWidth * 0.1f, GameManager.screenWidth * 0.5f);
    }

    public static void start(float delay) {
        active = true;
        spawnTimer = new FrameTimer(delay);
        spawnTimer.start();
    }

    public static void startWithDefaultDelay() {
        // 35 is handed straight to FrameTimer as the delay between spawns, in that class's units.
        start(35);
    }

    public static void stop() {
        // spawnTimer is kept, so a later start replaces it with a new timer rather than resuming
        // it.
        active = false;
    }

}
