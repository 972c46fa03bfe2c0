/*
 * A homing missile whose form depends on isLarge. The large form uses starkMissile3 at scale 1.7,
 * starting speed 8 and cruise speed 1.3. The small form uses starkMissile1 at speed 10 and cruise
 * 2, and gets scale 1.5 only when Boss.active6 is set. applyVelocity flies straight until elapsed
 * passes homingDelay, then turns toward the player's current position until homingEnd. The
 * inherited speed field is the heading in degrees, which advanceAnimation turns by 180 only around
 * board.update.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.Boss;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class HomingMissile2 extends BaseEnemy {
    int elapsed;
    float speed8;
    final float turnRate;
    float cruiseSpeed;
    int homingDelay;
    int initialSpeed;
    final int homingEnd;
    Vector3 spawnPos = new Vector3();
    boolean large;
    Bone scaleBone;
    Player player;
    Bone trailBone;

    public HomingMissile2(float posX, float posY, float angle, boolean reversed, boolean isLarge) {
        super(posX, posY);
        turnRate = 0.03f;
        cruiseSpeed = 2f;
        homingDelay = 300;
        initialSpeed = 10;
        homingEnd = 5000;
        width = 501;
        height = 508;
        large = isLarge;

        if (large) {
            board.setTile(GameConfig.starkMissile3, false, -1);
            homingDelay = 300;
            initialSpeed = 8;
            cruiseSpeed = 1.3f;
            scaleBone = board.tileSet.skeleton.getRootBone();
            scaleBone.setScale(1.7f);
        } else {
            board.setTile(GameConfig.starkMissile1, false, -1);
            if (Boss.active6) {
                scaleBone = board.tileSet.skeleton.getRootBone();
                scaleBone.setScale(1.5f);
            }
            trailBone = board.tileSet.skeleton.findBone("tale");
        }

        launch(10f, reversed, angle);
        velocity.y = 0;
        player = GameplayScreen.gameWorld.player;
    }

    @Override
    public void applyVelocity() {
        // x uses negative cosine, so heading 0 at speed 10 moves -10 in x. speed8 is 0 on the
        // first call, so the missile does not move then.
        position.x += -speed8 * PlatformUtils.cosDegrees(speed);
        position.y += speed8 * PlatformUtils.sinDegrees(speed);

        // At 16 per call, calls 1 to 18 (elapsed up to 288) fly straight. Homing runs from call 19
        // to call 312, since elapsed reaches 5008 on call 313. After that neither branch runs, so
        // the last speed and heading persist.
        elapsed += 16;

        if (elapsed < homingDelay) {
            speed8 = initialSpeed;
        } else if (elapsed <= homingEnd) {
            speed8 = cruiseSpeed;
            float angleToPlayer = (float) PlatformUtils.angleBetweenPoints(player.position, position);
            // turn the shorter way round
            if (Math.abs(speed - angleToPlayer) > 180f) {
                // Example: heading 350 and target 10 differ by 340. The target becomes 370, and a
                // lerp at 0.03 gives 350.6 before normalizing.
                angleToPlayer += speed > angleToPlayer ? 360 : -360;
            }
            speed = PlatformUtils.normalizeAngle(PlatformUtils.lerp(speed, angleToPlayer, turnRate));
        }
    }

    @Override
    public void advanceAnimation() {
        float angle = speed;
        // board.update() runs with the heading turned 180 degrees. The original value is restored
        // so the next applyVelocity steers from it.
        speed += 180;
        board.update();
        speed = angle;

        // The tile is identified by comparing board.width with the tile constants, and the scale
        // is reapplied on every frame while Boss.active6 holds.
        if (Boss.active6 && board.width == GameConfig.starkMissile1) {
            scaleBone.setScale(1.5f);
        } else if (Boss.active6 && board.width == GameConfig.starkMissile3) {
            scaleBone.setScale(1.7f);
        }
    }

    @Override
    public void updateBone() {
        if (active10) {
            spawnPos.x = position.x;
            // The hit effect sits a quarter of its animation height below the body in y.
            spawnPos.y = position.y - bodySprite.animation.getHeight() / 4;
            bodySprite.update(spawnPos, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
        // The skeleton is drawn first, so the bounds overlay it.
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
        if (bounds != null)
            bounds.draw(spriteBatch);
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.effectMissileHit);
        bodySprite.addListener(this);
    }

    @Override
    public boolean handleDamage(int damage) {
        if (!active10) {
            activate();
        }
        return false;
    }

    @Override
    public void die() {
        onDetach();
        StageManager.objectRemoved = true;
    }

    @Override
    public void onDetach() {
        StageManager.gameObjects.add(new Explosion(position.x, position.y));
    }

    @Override
    public void playWarning() {
        SoundManager.playSound(GameConfig.explosionSmall);
    }
}
