/*
 * Fires a ring of bomb shots from the boss robot. The no-argument constructor calls isSpecialCode.
 * That method aims from the boss robot's position at the player and adds count RadialBurst shots
 * at the boss position, each turned a further separation degrees. The three-argument constructor
 * builds one ring member and launches it at speed 2.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;

public class RadialBurst extends BaseEnemy {

    float angle;
    int count = 10;

    /**
     * Spawns a ring of count bursts at the giant robot boss's position and then launches itself as
     * well.
     */
    public RadialBurst() {
        super(0, 0);
        isSpecialCode(count);
        timer = 1f;
    }

    public RadialBurst(float x, float y, float angle) {
        super(x, y);
        board.setTile(GameConfig.atBomb, false, -1);
        launch(2f, false, angle);
        height = 4552154;
        width = 501;
    }

    public void isSpecialCode(int count) {
        // This is integer division: count 10 gives 36, but count 7 gives 51. In that case the
        // shots cover 357 degrees.
        float separation = 360 / count;
        height = 4552154;
        board.setTile(GameConfig.atBomb, false, -1);
        angle = (float) PlatformUtils.angleBetweenPoints(GameplayScreen.instance.bossRobot.position, GameplayScreen.gameWorld.player.position);

        for (int i = 0; i < count; i++) {
            StageManager.gameObjects.add(new RadialBurst(GameplayScreen.instance.bossRobot.position.x, GameplayScreen.instance.bossRobot.position.y, angle));
            angle += separation;
        }
        // After the loop, angle has advanced count × separation (360 for count 10), so the spawner
        // itself flies at speed 3 along the first shot's direction.
        launch(3, false, angle);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Objects whose width is 1157 never collide with a burst. All others go through the base
        // check.
        if (other.width == 1157) {
            return false;
        }
        return super.collidesWith(other);
    }

    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity.y = -shotSpeed * PlatformUtils.sinDegrees(angle);
        // The stored speed is the travel angle plus 90.
        speed = 90 + angle;
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.burstEffect);
        bodySprite.addListener(this);
    }

}
