/*
 * An enemy missile that first flies straight and then homes in on the player. applyVelocity adds
 * 16 to elapsed each frame. While elapsed is under lifetime (700, so 43 frames), the missile
 * slides horizontally by direction pixels, or moves by velocity3 once chasing is set and aim has
 * filled it. After that it moves along the angle held in speed at maxSpeed and turns toward
 * target, a snapshot of the player's position refreshed whenever fireTimer completes. While the
 * player's board shows gunShootInAir, homing pauses for returnTimer's run.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.engine.Level;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class HomingMissile extends BaseEnemy {

    int direction = 1;
    int elapsed;
    /**
     * Holds the current heading angle in degrees, which every velocity computation feeds to
     * cosDegrees/sinDegrees.
     */
    float speed6;
    public boolean chasing;
    boolean returning;
    Vector3 offset = new Vector3();
    final float turnRate = 0.06f;
    public float maxSpeed = 1.25f;
    public Vector3 velocity3;

    Vector3 target;
    /**
     * Despite its name, this is the root bone scale that advanceAnimation applies each frame. aim
     * overwrites it.
     */
    float heading = 1f;
    Bone bone;
    FrameTimer fireTimer, returnTimer;
    public int lifetime = 700;

    public HomingMissile(float x, float y, float angle, boolean flip, int type) {
        super(x, y);
        width = 501;
        height = 508;
        if (type == 0) {
            board.setTile(GameConfig.enemyChaserRocket, false, -1);
        } else {
            board.setTile(GameConfig.fireCopter4, false, -1);
        }
        // direction is still 1 here, so launch sets a unit-length velocity at the given angle. The
        // speed value launch stores is then replaced just below.
        launch(direction, flip, angle);
        Player player = GameplayScreen.gameWorld.player;
        // Snapshot of the player's position at spawn; the retarget step later replaces it with a
        // fresh snapshot.
        target = new Vector3(player.position.x, player.position.y);

        bone = board.tileSet.skeleton.getRootBone();
        // Flipped missiles slide +3 pixels per frame in the straight phase, others -3. The homing
        // heading starts at 180 degrees or its mirror.
        if (flip) {
            direction = 3;
            speed = PlatformUtils.mirrorAngle(180f);
        } else {
            direction = -3;
            speed = 180f;
        }
        // fireTimer runs from spawn so the first retarget comes one timer period in. returnTimer
        // is only started by the gunShootInAir check.
        fireTimer = new FrameTimer(1f);
        fireTimer.start();
        returnTimer = new FrameTimer(3f);

        velocity3 = new Vector3();
        SoundManager.playSound(GameConfig.helicopterMissile);
    }

    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity.y = -PlatformUtils.sinDegrees(angle) * shotSpeed;
        speed = angle;
    }

    public void aim(float shotSpeed, boolean right, float angle, float randomness) {
        // The randomness argument is kept in heading and so acts as a scale, not an angle. When
        // right is false the x velocity and the angle are mirrored before speed is normalized.
        velocity3.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity3.y = -PlatformUtils.sinDegrees(angle) * shotSpeed;
        heading = randomness;
        if (!right) {
            velocity3.x = -velocity3.x;
            angle = PlatformUtils.reflectAngle(angle);
        }
        speed = PlatformUtils.normalizeAngle(angle);
    }

    @Override
    public void applyVelocity() {
        elapsed += 16;
        if (elapsed < lifetime) {
            if (!chasing) {

                speed6 = direction;
                position.x += speed6;
            } else {
                position.x += velocity3.x;
                position.y += velocity3.y;
            }
        } else {

            // while the player is in this animation the missile flies straight for a while
            if (GameplayScreen.gameWorld.player.board.width == GameConfig.gunShootInAir && !returning) {
                returning = true;
                returnTimer.start();
            }
            if (returning) {
                position.x += velocity.x;
                position.y += velocity.y;
                // While returning, velocity still holds the last steered direction from the homing
                // branch, so the missile coasts along its final heading.
                if (returnTimer.tick()) {
                    returning = false;
                    returnTimer.stop();
                }
            } else {
                if (fireTimer.tick()) {
                    Player player = GameplayScreen.gameWorld.player;
                    target = new Vector3(player.position.x, player.position.y);
                    // The restart makes the player snapshot refresh once per fireTimer period
                    // instead of only once.
                    fireTimer.start();
                }
                // Velocity is rebuilt from speed every frame, so turning changes the path
                // immediately.
                velocity.x = maxSpeed * PlatformUtils.cosDegrees(speed);
                velocity.y = -maxSpeed * PlatformUtils.sinDegrees(speed);

                position.x += velocity.x;
                position.y += velocity.y;
                float targetAngle = (float) PlatformUtils.angleBetweenPoints(position, target);
                // turn the short way round
                if (Math.abs(speed - targetAngle) > 180) {
                    targetAngle += speed > targetAngle ? 360 : -360;
                }
                speed = PlatformUtils.normalizeAngle(PlatformUtils.lerp(speed, targetAngle, turnRate));
            }
        }
    }

    @Override
    public boolean isOffScreen(Vector3 objectPosition, Level objectBoard) {
        float right = objectPosition.x + objectBoard.getWidth() / 2;
        float left = objectPosition.x - objectBoard.getWidth() / 2;
        float top = objectPosition.y - objectBoard.getHeight() / 2;
        float bottom = objectPosition.y + objectBoard.getHeight() / 2;
        // Margins are wide so a homing missile can loop outside the view. On an 800×480 screen it
        // is removed only when right < -800, left > 1600, top > 960 or bottom < -960.
        if (right < (GameManager.screenWidth * -1f) || left > GameManager.screenWidth * 2f
                || top > GameManager.screenHeight * 2f || bottom < (GameManager.screenHeight * -2f)) {
            return true;
        }
        return false;
    }

    @Override
    public void advanceAnimation() {
        if (bone != null) {
            bone.setScale(heading);
        }
        board.update();
    }

    @Override
    public void updateBone() {
        if (active) {
            offset.x = position.x;
            // Puts the trail effect 30% of its own height off the missile's y and scrolls it by
            // the negated camera shifts. This happens only after activation.
            offset.y = position.y - bodySprite.animation.getHeight() * 0.3f;
            bodySprite.update(offset, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch sBatch) {
        if (bounds != null) {
            bounds.draw(sBatch);
        }
        SpineSkeleton.draw(sBatch, board.tileSet.skeleton);
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.missileTrailEffect);
        bodySprite.addListener(this);
    }

    @Override
    public boolean handleDamage(int damage) {
        if (!active) {
            activate();
        }
        return false;
    }

    @Override
    public void die() {
        // onDetach queues the Explosion before the removal flag is raised.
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
