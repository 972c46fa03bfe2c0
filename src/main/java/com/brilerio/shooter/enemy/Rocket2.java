/*
 * A bazooka rocket that plays its shot sound on creation. It uses bazookaBig only for
 * explosionSize 1158 and bazooka2Alt otherwise. It launches at 2 for sizes 1127 and 1116 and at
 * cruiseSpeed 4 for all others. Movement comes from the base class. It draws bounds under its
 * skeleton and places its hit effect a quarter of its animation height below the body.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class Rocket2 extends BaseEnemy {
    final float cruiseSpeed = 4f;
    Vector3 trailPos = new Vector3();
    Bone trailBone;

    public Rocket2(float posX, float posY, float angle, boolean reversed, int explosionSize) {
        super(posX, posY);
        SoundManager.playSound(GameConfig.bazookaShot);
        width = 501;
        height = 20;

        if (explosionSize != 1158) {
            board.setTile(GameConfig.bazooka2Alt, false, -1);
        } else {
            board.setTile(GameConfig.bazookaBig, false, -1);
        }

        if (explosionSize == 1127 || explosionSize == 1116) {
            launch(2f, reversed, angle);
        } else {
            launch(cruiseSpeed, reversed, angle);
        }

        // The tale bone is looked up after the tile is chosen, so it comes from the skeleton that
        // was just set.
        trailBone = board.tileSet.skeleton.findBone("tale");
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.effectMissileHit);
        bodySprite.addListener(this);
    }

    @Override
    public void updateBone() {
        if (active10) {
            trailPos.x = position.x;
            trailPos.y = position.y - bodySprite.animation.getHeight() / 4;
            bodySprite.update(trailPos, -Player.cameraShiftX, -Player.verticalShift, 0f);
        }
    }

    @Override
    public void drawBody(PolygonSpriteBatch spriteBatch) {
        if (bounds != null)
            bounds.draw(spriteBatch);
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
    }

    /**
     * playWarning plays the small explosion sound.
     */
    @Override
    public void playWarning() {
        SoundManager.playSound(GameConfig.explosionSmall);
    }
}
