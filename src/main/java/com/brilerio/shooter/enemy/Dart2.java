/*
 * A dart that flies along its heading at speed 3 while age is below 100. After that it slows to 1
 * and steers toward the player's position captured at spawn. age grows by 16 per applyVelocity
 * call, so steering starts on the seventh call. The inherited speed field holds the heading in
 * degrees: launch sets it and applyVelocity reads and turns it. The dart uses its own wider
 * off-screen test, draws its skeleton directly, and adds an Explosion when it dies.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.Level;
import com.brilerio.engine.GameManager;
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

public class Dart2 extends BaseEnemy {
    int age;
    float speed9;
    final float accel = 0.06f;
    final float minSpeed = 1f;
    final int homingAge = 100;
    final int turnDelay = 3;
    Vector3 spawnPos = new Vector3();
    Vector3 target;
    Bone bone;

    public Dart2(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        height = 508;
        board.setTile(GameConfig.starkMissile1, false, -1);
        launch(3f, reversed, angle);
        Player player = GameplayScreen.gameWorld.player;
        // This is a copy of the player's position at spawn, so the dart keeps steering toward that
        // point after the player moves.
        target = new Vector3(player.position.x, player.position.y);
        bone = board.tileSet.skeleton.getRootBone();
    }

    @Override
    public void launch(float initialSpeed, boolean reversed, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * initialSpeed;
        velocity.y = -PlatformUtils.sinDegrees(angle) * initialSpeed;
        speed = angle;
    }

    @Override
    public void applyVelocity() {
        // Velocity is rebuilt from the heading every call, overwriting what launch set. speed9 is
        // still 0 on the first call, so the dart does not move on that call.
        velocity.x = speed9 * PlatformUtils.cosDegrees(speed);
        velocity.y = speed9 * -PlatformUtils.sinDegrees(speed);

        position.x += velocity.x;
        position.y += velocity.y;

        age += 16;
        if (age < homingAge) {
            speed9 = 3;
        } else {
            speed9 = minSpeed;
            float deg = (float) PlatformUtils.angleBetweenPoints(position, target);

            // accel is the turn factor, closing about 6% of the remaining angle per call. The target
            // angle is shifted by ±360 so the turn takes the shorter way.
            while (deg - speed > 180f) deg -= 360f;
            while (deg - speed < -180f) deg += 360f;
            // Example: heading 10 and target 350 give a gap of 340, so the target becomes -10. A
            // lerp at 0.06 then moves the heading to 8.8.
            speed = PlatformUtils.lerp(speed, deg, accel);
        }
    }

    @Override
    public boolean isOffScreen(Vector3 position, Level level) {
        // Each edge is the position plus or minus half the level size. The object counts as off
        // screen only past one screen width to the left, two widths to the right, or two heights
        // above or below.
        float right = position.x + level.getWidth() / 2;
        float left = position.x - level.getWidth() / 2;
        float bottom = position.y - level.getHeight() / 2;
        float top = position.y + level.getHeight() / 2;
        return right < GameManager.screenWidth * -1 || left > GameManager.screenWidth * 2 ||bottom > GameManager.screenHeight * 2 || top < GameManager.screenHeight * -2;
    }

    @Override
    public void advanceAnimation() {
        // The root bone is set to 1.5 before board.update on every frame. This replaces the base
        // advanceAnimation entirely.
        if (bone != null)
            bone.setScale(1.5f);
        board.update();
    }

    @Override
    public void updateBone() {
        if (active10) {
            spawnPos.x = position.x;
            // The hit effect sits 30% of its animation height below the body in y.
            spawnPos.y = position.y - bodySprite.animation.getHeight() * 0.3f;
            bodySprite.update(spawnPos, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
        // Bounds go into the batch before the skeleton, so the skeleton draws over them.
        if (bounds != null)
            bounds.draw(spriteBatch);
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.effectDartHit);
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
