/*
 * Drives a falling projectile. The constructor launches it at speed 15 and then zeroes its
 * vertical velocity. applyVelocity adds accel to velocity.y, caps it at limit and moves only in y,
 * and setAccel can replace both values after construction. Damage only starts the hit effect. die
 * and onDetach add an Explosion at the current position, and collidesWith rejects objects whose
 * width is 1157 or 1156 before asking the base check.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.GameObject;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

/**
 * Beam that drops vertically with capped acceleration. startFiring pins its root-bone scale on
 * every frame; both callers pass 1.
 */
public class Beam extends BaseEnemy {
    private boolean firing;
    private float fireAngle;
    private final float accelStep = 0.2f;
    private final float maxSpeed = 3.0f;
    Vector3 trailPos = new Vector3();
    float accel;
    float limit;

    public Beam(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        height = 517;
        board.setTile(GameConfig.enemyBulletBig, false, -1);
        launch(15f, reversed, angle);
        velocity.y = 0;
        Logger.info("vx: " + velocity.x);
        accel = 0.2f;
        limit = 3.0f;
    }

    @Override
    public void applyVelocity() {
        // With the defaults of accel 0.2 and limit 3, speed climbs 0.2, 0.4 and so on until it
        // hits 3 on the 15th call, then stays there.
        velocity.y += accel;
        if (velocity.y > limit) {
            velocity.y = limit;
        }

        position.y += velocity.y;
    }

    @Override
    public void updateBone() {
        if (active10) {
            trailPos.x = position.x;
            // The hit effect is offset by a quarter of its animation height in negative y from the
            // body.
            trailPos.y = position.y - bodySprite.animation.getHeight() / 4;
            bodySprite.update(trailPos, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void advanceAnimation() {
        super.advanceAnimation();
        // This runs after the base step, so fireAngle is the last root-bone scale written in the
        // frame.
        if (firing) {
            board.tileSet.skeleton.getRootBone().setScale(fireAngle);
        }
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.effectBeamHit);
        bodySprite.addListener(this);
    }

    @Override
    public boolean handleDamage(int damage) {
        // Only the first hit activates the effect. Later hits do nothing, and the method always
        // returns false.
        if (!active10) {
            activate();
        }
        return false;
    }

    public void startFiring(float fireAngle) {
        firing = true;
        this.fireAngle = fireAngle;
    }

    /**
     * limit is only compared against velocity.y, so it caps the fall speed and leaves x untouched.
     */
    public void setAccel(float accel, float limit) {
        this.accel = accel;
        this.limit = limit;
    }

    @Override
    public void die() {
        // The base die is not called. The explosion is added through onDetach, then the shared
        // StageManager.objectRemoved flag is set.
        onDetach();
        StageManager.objectRemoved = true;
    }

    @Override
    public void onDetach() {
        StageManager.gameObjects.add(new Explosion(position.x, position.y));
    }

    @Override
    public boolean collidesWith(GameObject other) {
        return other.width != 1157 && other.width != 1156 && super.collidesWith(other);
    }

    @Override
    public void playWarning() {
        SoundManager.playSound(GameConfig.explosionSmall);
    }
}
