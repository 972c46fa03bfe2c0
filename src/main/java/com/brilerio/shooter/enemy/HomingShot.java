/*
 * A homing rocket using the enemyRocketBig tile. applyVelocity moves it along its heading at speed
 * 6 until elapsed reaches 200. It then slows to 2 and turns toward the player's current position
 * until elapsed passes 5000, after which speed and heading stay fixed. The inherited speed field
 * holds the heading in degrees, with x moving along negative cosine. advanceAnimation rotates it
 * by 180 only around board.update. Damage starts the hit effect, and death adds an Explosion.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class HomingShot extends BaseEnemy {
    int elapsed;
    float speed10;
    final float turnRate;
    float cruiseSpeed;
    int homingDelay;
    int initialSpeed;
    final int homingEnd;
    Vector3 spawnPos = new Vector3();
    Bone trailBone;
    Player player;

    public HomingShot(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        turnRate = 0.03f;
        cruiseSpeed = 2f;
        homingDelay = 200;
        initialSpeed = 6;
        homingEnd = 5000;
        width = 501;
        height = 508;
        board.setTile(GameConfig.enemyRocketBig, false, -1);
        trailBone = board.tileSet.skeleton.findBone("tale");
        launch(10f, reversed, angle);
        velocity.y = 0;
        player = GameplayScreen.gameWorld.player;
    }

    @Override
    public void applyVelocity() {
        position.x += -speed10 * PlatformUtils.cosDegrees(speed);
        position.y += speed10 * PlatformUtils.sinDegrees(speed);

        // Calls 1 to 12 (elapsed up to 192) fly straight. Steering runs from call 13 to call 312,
        // and call 313 pushes elapsed to 5008.
        elapsed += 16;

        if (elapsed < homingDelay) {
            speed10 = initialSpeed;
        } else if (elapsed <= homingEnd) {
            speed10 = cruiseSpeed;
            float angleToPlayer = (float) PlatformUtils.angleBetweenPoints(player.position, position);
            // The gap is wrapped into -180..180 so the heading turns the short way, moving by
            // 3% of the gap per call.
            float delta = angleToPlayer - speed;
            // The +540 keeps the operand positive, because Java % keeps the sign of the dividend.
            // Example: target 10 and heading 350 give delta -340, which wraps to 20.
            delta = ((delta % 360f) + 540f) % 360f - 180f;
            // The heading is not normalized here, so it can drift outside 0 to 360. The wrapped
            // gap still picks the short turn.
            speed = PlatformUtils.lerp(speed, speed + delta, turnRate);
        }
    }

    @Override
    public void advanceAnimation() {
        float angle = speed;
        // board.update() runs with the heading turned 180 degrees. The original is restored so
        // steering uses the true heading.
        speed += 180;
        board.update();
        speed = angle;
    }

    @Override
    public void updateBone() {
        if (active10) {
            spawnPos.x = position.x;
            spawnPos.y = position.y - bodySprite.animation.getHeight() / 4;
            // The hit effect sits a quarter of its animation height below the body in y.
            bodySprite.update(spawnPos, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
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
