/*
 * Fires a slow shot at speed 3 and plays a machine-gun sound on spawn. Its launch mirrors the
 * direction when reversed is false. The first hit plays the warning, restarts the hit effect and
 * zeroes velocity. die plays a small explosion and adds a half-scale Explosion near the body.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.StageManager;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.SoundManager;

public class Drill extends BaseEnemy {
    float speed13 = 3;

    public Drill(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        width = 501;
        height = 524;
        board.setTile(GameConfig.roboBomb, false, -1);
        launch(speed13, reversed, angle);
        SoundManager.playSound(GameConfig.machineGunShot);
    }

    public Drill(float posX, float posY, float angle, boolean reversed, boolean strong) {
        this(posX, posY, angle, reversed);
        width = 501;
    }

    @Override
    public void update() {
        super.update();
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

    /**
     * This does not call the base activate. It performs its own steps and also stops the drill
     * where it was hit.
     */
    @Override
    public void activate() {
        playWarning();
        active10 = true;
        bodySprite.restart();
        velocity.x = 0;
        velocity.y = 0;
    }

    @Override
    public void die() {
        SoundManager.playSound(GameConfig.explosionSmall);
        // The explosion is shifted 25 in x and by a quarter of the board height in y. updateScale
        // runs before the explosion joins the shared list, so it enters that list already at half
        // size.
        Explosion explosion = new Explosion(position.x - 25, position.y - (board.getHeight() / 2) * 0.5f);
        explosion.setTargetScale(0.5f, 0.5f);
        explosion.updateScale();
        StageManager.gameObjects.add(explosion);
        StageManager.objectRemoved = true;
    }

    @Override
    public void applyVelocity() {
        super.applyVelocity();
    }

    @Override
    public void launch(float initialSpeed, boolean reversed, float angle) {
        velocity.x = PlatformUtils.cosDegrees(angle) * initialSpeed;
        velocity.y = -initialSpeed * PlatformUtils.sinDegrees(angle);
        // When reversed is false, x is negated and the angle reflected. At angle 0 and speed 3
        // this gives vx -3, and vy is unchanged.
        if (!reversed) {
            velocity.x = -velocity.x;
            angle = PlatformUtils.reflectAngle(angle);
        }
        speed = PlatformUtils.normalizeAngle(angle);
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
        super.drawBody(spriteBatch);
    }
}
