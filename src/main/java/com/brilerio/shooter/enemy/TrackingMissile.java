/*
 * A missile that seeks the live object nearest the player among those passing width/height tests.
 * findTarget scans StageManager.gameObjects and keeps the closest candidate with health above
 * zero. With no hit, it restarts retargetTimer so applyVelocity searches again each time that
 * timer completes. While a target lives, the missile steers toward it, turning by turnRate each
 * frame. When the target's health reaches zero, it searches afresh. Once active it no longer
 * moves.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Level;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.ObjectList;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class TrackingMissile extends BaseEnemy {

    int elapsed;
    private GameObject target;
    private float targetOffsetY;
    final float turnRate = 0.1f;
    /**
     * Candidates at a squared distance of 1.44E08 or more from the player are never chosen.
     * findTarget resets this bound on each scan.
     */
    private float nearestDist = 1.44E08f;
    final float maxSpeed = 10f;
    final int homingDelay = 100;
    float currentSpeed;
    final int boostSpeed = 8;
    float launchSpeed = 10f;
    Vector3 offset = new Vector3();
    FrameTimer retargetTimer = new FrameTimer(0.25f);
    /**
     * The list is static and replaced by a new empty one in every constructor. It only holds
     * targets found since the latest TrackingMissile was built.
     */
    static ObjectList<GameObject> targets;
    Bone bone;

    public TrackingMissile(float x, float y, float angle, boolean flip) {
        super(x, y);
        targets = new ObjectList<>();
        width = 500;
        height = 522;
        board.setTile(GameConfig.enemyChaser, false, -1);
        bone = board.tileSet.skeleton.getRootBone();

        // Both branches call the base launch, not this class's override. When no target exists, a
        // zero x velocity is replaced by 5 so the missile still travels.
        findTarget();
        if (target == null) {
            retargetTimer.start();
            super.launch(launchSpeed, flip, angle);
            if (velocity.x == 0) {
                velocity.x = 5f;
            }
        } else {
            super.launch(launchSpeed, flip, angle);
        }
        timer = GameConfig.trackingMissileTimer;
        SoundManager.playSound(GameConfig.helicopterMissile);
    }

    public void findTarget() {
        nearestDist = 1.44E08f;
        target = null;
        for (int i = 0; i < StageManager.gameObjects.size(); i++) {
            GameObject candidate = StageManager.gameObjects.get(i);
            // The width/height tests choose the kinds of object that may be hunted. Width 1156 is
            // excluded even when it otherwise matches.
            if ((GameConfig.isEffectRange(candidate.width) || candidate.height == 517 || candidate.width == 1159)
                    && candidate.width != 1156) {
                if (PlatformUtils.distanceSquaredPoints(GameplayScreen.gameWorld.player.position, candidate.position) < nearestDist) {
                    if (isTargetable(candidate)) {
                        if (candidate.health > 0) {
                            nearestDist = PlatformUtils.distanceSquaredPoints(GameplayScreen.gameWorld.player.position, candidate.position);
                            target = candidate;
                            if (candidate.width == 1157) {
                                // Width-1157 targets are aimed 50 units off their y.
                                targetOffsetY = -50;
                            } else {
                                targetOffsetY = 0;
                            }
                        }
                    }
                }
            }
        }
        if (target != null) {
            targets.add(target);
        } else {
            retargetTimer.start();
        }
    }

    public boolean isTargetable(GameObject candidate) {
        // Tests this missile's own position, not the candidate's. x must lie within the screen
        // widened by the candidate's width, and y strictly inside the screen height.
        if (position.x > -candidate.board.getWidth() && position.x < GameManager.screenWidth + candidate.board.getWidth()) {
            if (position.y > 0 && position.y < GameManager.screenHeight) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * shotSpeed;
        velocity.y = -PlatformUtils.sinDegrees(angle) * shotSpeed;
        speed = angle;
    }

    @Override
    public void advanceAnimation() {
        bone.setScale(1.5f);
        super.advanceAnimation();
    }

    @Override
    public void applyVelocity() {

        if (!active) {
            if (target == null) {
                position.x += velocity.x;
                position.y += velocity.y;
                if (retargetTimer.tick()) {
                    findTarget();
                }
            } else {
                if (target.health <= 0) {
                    targets.removeItem(target);
                    target = null;
                    findTarget();
                    // A zero velocity after retargeting is replaced by launchSpeed along x so the
                    // missile cannot stall.
                    if (velocity.x == 0 && velocity.y == 0) {
                        velocity.x = launchSpeed;
                    }
                    position.x += velocity.x;
                    position.y += velocity.y;
                } else {
                    // currentSpeed starts at 0, so the first frame does not move. Frames 2 to 7
                    // move 8 each. On frame 7, elapsed reaches 112 and steering starts at speed
                    // 10.
                    velocity.x = currentSpeed * PlatformUtils.cosDegrees(speed);
                    velocity.y = -currentSpeed * PlatformUtils.sinDegrees(speed);
                    position.x += velocity.x;
                    position.y += velocity.y;
                    elapsed += 16;
                    if (elapsed < homingDelay) {
                        currentSpeed = boostSpeed;
                    } else {
                        currentSpeed = maxSpeed;
                        float targetAngle = (float) PlatformUtils.angleOfVector(position.x, position.y,
                                target.position.x, target.position.y + targetOffsetY);
                        // turn the short way round
                        if (speed - targetAngle > 180) {
                            targetAngle += 360;
                        } else if (targetAngle - speed > 180) {
                            targetAngle -= 360;
                        }
                        speed = PlatformUtils.normalizeAngle(PlatformUtils.lerp(speed, targetAngle, turnRate));
                    }
                }
            }
        }
    }

    @Override
    public boolean isOffScreen(Vector3 objectPosition, Level objectBoard) {
        return super.isOffScreen(objectPosition, objectBoard);
    }

    @Override
    public void updateBone() {
        // Places the trail 30% of its height off the missile, only after activation.
        if (active) {
            offset.x = position.x;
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
    }

    @Override
    public void onDetach() {
        // Queues an Explosion at the missile's position. Removal is left to the caller.
        StageManager.gameObjects.add(new Explosion(position.x, position.y));
    }

    @Override
    public void playWarning() {
        SoundManager.playSound(GameConfig.explosionSmall);
    }

}
