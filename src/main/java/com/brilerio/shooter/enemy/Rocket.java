/*
 * A bazooka rocket that drops under steady gravity. The constructor plays the shot sound, launches
 * at launchSpeed, and then zeroes velocity.y. applyVelocity only changes y. Damage activates it;
 * onDetach pauses the shot sound and queues an Explosion.
 */
package com.brilerio.shooter.enemy;

import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class Rocket extends BaseEnemy {

    final float launchSpeed = 15;
    Vector3 offset = new Vector3();

    public Rocket(float x, float y, float angle, boolean flip) {
        super(x, y);
        width = 501;
        height = 512;
        SoundManager.playSound(GameConfig.bazookaShot);
        board.setTile(GameConfig.bazooka2, false, -1);
        launch(launchSpeed, flip, angle);
        velocity.y = 0;
    }


    @Override
    public void applyVelocity() {

        // Adding 1/15 per frame reaches the cap of 10 after 150 frames. Here the clamp comes
        // before the move, so the rocket never moves more than 10.
        velocity.y += 0.06666667f;
        if (velocity.y > 10f) {
            velocity.y = 10f;
        }
        position.y += velocity.y;
    }


    @Override
    public void updateBone() {
        if (active) {
            offset.x = position.x;
            // Sets the trail a quarter of its height off the rocket's y. It only runs once the
            // rocket is active.
            offset.y = position.y - bodySprite.animation.getHeight() / 4;
            bodySprite.update(offset, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.rocketTrailEffect);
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
        onDetach();
        StageManager.objectRemoved = true;
    }


    @Override
    public void onDetach() {
        SoundManager.pauseSound(GameConfig.bazookaShot);
        StageManager.gameObjects.add(new Explosion(position.x, position.y));
    }

    @Override
    public void playWarning() {
        SoundManager.pauseSound(GameConfig.bazookaShot);
        SoundManager.playSound(GameConfig.explosionSmall);
    }

}
