/*
 * A stationary blade. It launches with speed 0, creates a particle effect that reports back to
 * this object, and plays a fire sound. updateBone passes speed to the effect as its rotation. Each
 * onPassed call grows spinX and spinY and accumulates offsets along that angle, which drive
 * column, row and the bounds. lifeTime starts at -100 and gains 4 per call, so from the 26th call
 * the bounds also sink by lifeTime and the spin values are fixed.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

/**
 * Stationary blade effect. When the effect completes it sets discharged, and each onPassed call
 * grows and moves its hit bounds.
 */
public class Spinner extends BaseEnemy {
    float spinX = 0f;
    float spinY = 0.5f;
    int offsetX = 0;
    int offsetY = 0;
    float lifeTime = -100f;
    private boolean flag;
    private ParticleEffect blade;
    private float radius;

    public Spinner(float posX, float posY, float angle, boolean reversed) {
        super(posX, posY);
        flag = reversed;
        width = 501;
        height = 506;
        timer = GameConfig.spinnerTimer;
        launch(0, flag, angle);
        blade = new ParticleEffect(Assets.effectSpinner, this);
        blade.addListener(this);
        blade.restart();

        SoundManager.playSound(GameConfig.fireGun);
    }

    public Spinner(float posX, float posY, float angle, boolean reversed, boolean strong) {
        this(posX, posY, angle, reversed);
        radius = angle;
        width = 500;
    }

    @Override
    public void updateBone() {
        blade.update(position, -Player.cameraShiftX, -Player.verticalShift, speed);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        blade.draw(spriteBatch);
        if (bounds != null)
            bounds.draw(spriteBatch);
    }

    @Override
    public void onComplete(ParticleEffect effect) {
        discharged = true;
    }

    @Override
    public void onPassed() {
        // At speed 0, spinX grows by 0.1 and spinY by 0.4 per call, so the first call gives column
        // 90 and row 10. At 90 degrees the two weights swap.
        spinX += Math.abs(PlatformUtils.cosDegrees(speed)) * 0.1f + Math.abs(PlatformUtils.sinDegrees(speed)) * 0.4f;
        spinY += Math.abs(PlatformUtils.cosDegrees(speed)) * 0.4f + Math.abs(PlatformUtils.sinDegrees(speed)) * 0.1f;
        // The offsets accumulate, so at speed 0 the bounds move 11, 22, 33 and so on in x on
        // successive calls.
        offsetX += (int) (11f * PlatformUtils.cosDegrees(speed));
        offsetY += (int) (11f * PlatformUtils.sinDegrees(speed));
        column = (int) (100 - spinX * 100);
        row = (int) (100 - spinY * 100);
        bounds.left += offsetX;
        bounds.right += offsetX;
        bounds.top -= offsetY;
        bounds.bottom -= offsetY;
        // width / 2 is integer division, and the shift adds half the width along cosine minus the
        // camera shift.
        int width = bounds.getWidth();
        bounds.left += (int) (width / 2 * PlatformUtils.cosDegrees(speed) - Player.cameraShiftX);
        bounds.right += (int) (width / 2 * PlatformUtils.cosDegrees(speed) - Player.cameraShiftX);
        int height = bounds.getHeight();
        bounds.top -= (int) (height / 2 * PlatformUtils.sinDegrees(speed));
        bounds.bottom -= (int) (height / 2 * PlatformUtils.sinDegrees(speed));

        lifeTime+=4f;
        // At -100 plus 4 per call, this first holds on call 26, when lifeTime is 4.
        if(lifeTime > 0){
            bounds.top-=(int) lifeTime;
            bounds.bottom-=(int) lifeTime;
            offsetX-=(int) (4.4f*PlatformUtils.cosDegrees(speed));
            spinX=2.6f;
            spinY=10f;
        }
    }

    @Override
    public boolean handleDamage(int damage) {
        // Any damage drops the bounds. draw skips them afterwards, and the method always returns
        // false.
        bounds = null;
        return false;
    }
}
