/*
 * Base enemy that drifts down on a parachute, lands on ground tiles and finally flags itself for
 * removal after a blinking phase. Each update scrolls it with the camera, applies capped gravity,
 * resolves ground contact, moves it sideways, drives a bone while it is knocked away and advances
 * its timers. Subclasses only set width and three animation ids, compared here against
 * board.width: activeState plays when a width-500 object hits it, triggerState when it dies by
 * contact or by waiting, deathState when it shoots. Shooting starts shootTimer, which leads to
 * alertTimer setting hit, the value copied into StageManager.objectRemoved.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;

public abstract class Parachutist extends GameObject {

    public GameplayScreen game;
    /**
     * Set by each subclass constructor after super returns, so all three are still 0 while the
     * base constructor runs.
     */
    public int activeState;
    public int triggerState;
    public int deathState;
    /**
     * Counts grounded frames while not dying; tickDeathTimer uses it for the self-trigger.
     */
    private int frameCounter;
    /**
     * Never reset once true, so every later update keeps reporting removal.
     */
    private boolean hit;
    private FrameTimer shootTimer;
    private FrameTimer blinkTimer;
    /**
     * Flipped by blinkTimer; while true, draw skips both bounds and skeleton.
     */
    private boolean blinking;
    private FrameTimer alertTimer;

    private final float minSpeed = 0.1f;
    private final float maxSpeed = 1.0f;
    private final float slowFactor = 0.3f;
    private final float jumpSpeed = 2.0f;
    private final float fallSpeed = 10;
    private final float stepSize = 1.0f;
    private final float hoverHeight = 4.0f;
    private final float range = 6.0f;

    /**
     * World point that bone32 is pinned to after a hit; it scrolls with the camera like position
     * and its y grows by 4 each frame during the hit animation.
     */
    private Vector3 anchorPosition;
    /**
     * Multiplier applied to velocity.x; 0 until onHitFrom sets it to 1, so nothing moves the enemy
     * sideways before a hit.
     */
    private int direction;
    /**
     * Per-frame gravity step and fall-speed cap; die and onHitFrom raise them from 0.1 and 1 to
     * 0.3 and 2.
     */
    private float accel;
    private float maxAccel;

    private Bone bone;

    private boolean dying;

    public Parachutist(GameplayScreen s, int x, int y, SpineSkeleton skeleton) {
        game = s;
        // Spawn y is shifted by -10 before use.
        this.position = new Vector3(x, y - 10);
        velocity = new Vector3();
        anchorPosition = new Vector3();
        direction = 0;
        accel = 0.1f;
        maxAccel = 1f;

        this.board = new AnimationState2(this, skeleton);
        board.setTile(GameConfig.boxOnParachute, false, -1);
        // Three animation steps pose the new parachute animation before bone32 is looked up and
        // the bounds are first computed from the sprite.
        for (int i = 0; i < 3; ++i) {
            board.update();
        }
        // bone32 is the bone onHitFrom reads and updateBone moves; Spine's findBone yields null if
        // the skeleton has no such bone.
        this.bone = board.tileSet.skeleton.findBone("bone32");
        this.game = s;

        initTimers();

        this.bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);
    }

    private void initTimers() {
        shootTimer = new FrameTimer(8);
        alertTimer = new FrameTimer(2);
        blinkTimer = new FrameTimer(0.1f);
    }

    @Override
    public void update() {
        scrollWithPlayer();
        applyGravity();
        checkGround();
        applyHorizontalMove();
        updateBone();
        updateTimers();
        // Assigned rather than OR-ed, so the shared flag holds this enemy's hit value right after
        // its update.
        StageManager.objectRemoved = hit;
        board.update();
        // Bounds follow the sprite after the animation step, then their top is reduced by 15.
        bounds.setFromSpriteCenter(this, column, row);
        if (bounds != null) {
            bounds.top -= 15;
        }
    }

    /**
     * Timer chain: when shootTimer fires it is stopped and alertTimer and blinkTimer start
     * together; alertTimer firing sets hit, blinkTimer firing flips blinking. With the delays from
     * initTimers, flicker starts 8 units after shoot() and removal is flagged about 2 units later,
     * toggling every 0.1.
     */
    private void updateTimers() {
        if (shootTimer.tick()) {
            shootTimer.stop();
            alertTimer.start();
            blinkTimer.start();
        }
        if (alertTimer.tick()) {
            hit = true;
        }
        if (blinkTimer.tick()) {
            blinking = !blinking;
        }
    }

    public void scrollWithPlayer() {
        position.x -= Player.cameraShiftX;
        position.y -= Player.verticalShift;
        anchorPosition.x -= Player.cameraShiftX;
        anchorPosition.y -= Player.verticalShift;
    }

    /**
     * Example: from rest with accel 0.1, velocity.y reaches the cap of 1 after ten frames; once
     * dying it grows by 0.3 per frame up to 2.
     */
    public void applyGravity() {
        velocity.y += accel;
        if (velocity.y > maxAccel) {
            velocity.y = maxAccel;
        }
    }

    public void checkGround() {
        // Probes the tile one frame's movement below the bottom of the bounds, so contact is found
        // before the enemy passes into the tile.
        GroundHit g = GameplayScreen.tiledBackground.tileAt(position.x, bounds.bottom + velocity.y, 0);
        if (hasGround(g)) {
            // Tiles in tileIdsV keep falling but are clamped at the tile's y less half the
            // animation height plus getHitScale's offset; other ground tiles snap the center to
            // exactly half the animation height above the tile.
            if (isSurface(g)) {
                float playerBaseTrueBottom = g.position.y - board.getHeight() / 2;
                float scaleOffset = GameConfig.getHitScale(g.tileValue);
                float playerBaseBottomAfterReduce = playerBaseTrueBottom + scaleOffset;
                position.y += velocity.y;
                if (position.y > playerBaseBottomAfterReduce) {
                    position.y = playerBaseBottomAfterReduce;
                }
            } else {
                position.y = g.position.y - board.getHeight() / 2;
            }
            // Any ground contact cancels sideways motion.
            velocity.x = 0;
            // First touchdown replaces the parachute animation with the automatic landing.
            if (board.width == GameConfig.boxOnParachute) {
                board.setTile(GameConfig.boxLandAuto, false, 1);
            }
            // A hit enemy landing while still moving down switches to deathState and starts
            // shootTimer, which stops this branch from repeating on later frames.
            if (board.width == activeState && velocity.y > 0) {
                shoot();
            }
            // Runs on every grounded frame, so an enemy that is never hit eventually triggers
            // itself.
            tickDeathTimer();
        } else {
            position.y += velocity.y;
        }
    }

    /**
     * Reached either on a grounded hit enemy or when the trigger animation completes; starting
     * shootTimer begins the chain in updateTimers.
     */
    private void shoot() {
        board.setTile(deathState, false, -1);
        shootTimer.start();
    }

    /**
     * A null probe result counts as no ground, and only tile values listed in tileIdsR count as
     * ground.
     */
    private boolean hasGround(GroundHit g) {
        return g != null && PlatformUtils.containsInt(GameConfig.tileIdsR, g.tileValue);
    }

    private boolean isSurface(GroundHit g) {
        return g != null && PlatformUtils.containsInt(GameConfig.tileIdsV, g.tileValue);
    }

    // Lands without being hit: after 360 grounded frames the enemy triggers by itself
    private void tickDeathTimer() {
        if (!dying) {
            frameCounter += 1;
            // The counter must exceed 360, so die runs on the 361st grounded frame; afterwards
            // dying is true and the counter no longer advances.
            if (frameCounter > 360) {
                die();
                frameCounter = 0;
            }
        }
    }

    /**
     * Plays the break sound, switches to the faster gravity and starts triggerState, whose
     * completion leads to shoot through onComplete; the dying flag turns later calls and hits into
     * no-ops.
     */
    public void die() {
        if (!dying) {
            SoundManager.playSound(GameConfig.boxBreakPowerUp);

            accel = 0.3f;
            maxAccel = 2;
            visible = true;
            dying = true;

            board.setTile(triggerState, false, 1);
        }
    }

    public void applyHorizontalMove() {
        position.x += velocity.x * direction;
    }

    /**
     * While the hit animation plays, sets bone32's offset from the gap between anchorPosition and
     * position, with the y difference taken the other way round, then moves the anchor by 4 in y.
     */
    private void updateBone() {
        if (dying && board.width == activeState) {
            bone.setX(anchorPosition.x - position.x);
            bone.setY(position.y - anchorPosition.y);
            anchorPosition.y += 4;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (!blinking) {
            bounds.draw(batch);
            SpineSkeleton.draw(batch, board.tileSet.skeleton);
        }
    }

    /**
     * Reacts only to objects with width 500 or 600 and never reports a collision back. A 500
     * contact during the automatic landing calls die; in any other animation it knocks the enemy
     * away along the other object's horizontal velocity. A 600 contact sets hit unless the enemy
     * is still parachuting or auto-landing.
     */
    @Override
    public boolean collidesWith(GameObject o) {
        if (o.width == 500) {
            if (board.width == GameConfig.boxLandAuto) {
                die();
            } else {
                onHitFrom(o.velocity.x);
            }
        } else if (o.width == 600) {
            if (board.width != GameConfig.boxOnParachute && board.width != GameConfig.boxLandAuto) {
                hit = true;
            }
        }
        return false;
    }

    /**
     * Pins the anchor to bone32's current world position and launches the enemy against gravity at
     * fallSpeed (velocity.y = -10) and sideways at maxSpeed. Example: horizontalSpeed -3 gives
     * velocity.x = -1 and direction 1, so applyHorizontalMove shifts x by -1 per frame; with a
     * boss alive x stays put.
     */
    public void onHitFrom(float horizontalSpeed) {
        if (!dying) {
            SoundManager.playSound(GameConfig.boxBreakPowerUp);

            accel = 0.3f;
            maxAccel = 2;

            anchorPosition.x = bone.getWorldX() + position.x;
            anchorPosition.y = position.y + bone.getWorldY();
            int hitDirection = directionOf(horizontalSpeed);
            velocity.x = hitDirection * maxSpeed;
            if (StageManager.isBossAlive()) {
                velocity.x = 0;
            }
            direction = 1;

            resetVerticalSpeed();

            board.setTile(activeState, false, 1);
            visible = true;
            dying = true;
        }
    }

    private void resetVerticalSpeed() {
        velocity.y = -fallSpeed;
    }

    /**
     * Sign of value as -1, 0 or 1; a speed of 0 gives 0, which leaves no sideways knock.
     */
    private int directionOf(float value) {
        int direction = 0;
        if (value > 0) {
            direction = 1;
        } else if (value < 0) {
            direction = -1;
        }
        return direction;
    }

    /**
     * Only the trigger animation's completion matters: it carries die into shoot.
     */
    @Override
    public void onComplete(int animationId) {
        if (animationId == triggerState) {
            shoot();
        }
    }

    @Override
    public void onEvent(int id, float animationTime, String eventName) {
    }
}
