/*
 * A bouncing blob shot that flies, falls under gravity and sticks to ground tiles. The constructor
 * either sets a fixed lob for angle 90 or launches at launchSpeed. applyVelocity applies the base
 * motion while the shot is neither stuck nor active, and adds gravity through drift only after
 * hitTimer's 0.1 s run ends. checkTileHit probes tiles at y minus and plus half the frame height;
 * the first probe triggers fall and the second triggers attach. The bounce animation then plays
 * until onComplete or event 6 clears stuck.
 */
package com.brilerio.shooter.enemy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.ParticleEffectFrames;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;

public class Mortar extends BaseEnemy {

    private final float launchSpeed = 14f;
    GameObject target;
    private boolean stuck;
    float angle;
    FrameTimer hitTimer, stickTimer;
    private boolean wasFlipped;
    private float gravity = 0.7f;
    private float fallSpeed = 9;
    private float maxFall = 8f;

    public Mortar(float x, float y, float angle, boolean flip) {
        super(x, y);
        timer = GameConfig.mortarTimer;
        board.setTile(GameConfig.blobBullet, false, -1);
        this.angle = angle;

        // Exact float comparison: only an angle of exactly 90 takes the fixed lob. It gives
        // velocity (11, -10) when Player.flipped is set and (-11, -10) otherwise.
        if (angle == 90) {
            velocity.y = -10f;
            int refX = Player.flipped ? 1 : -1;
            velocity.x = 11 * refX;
        } else {
            launch(launchSpeed, flip, angle);
        }
        // For the first 0.1 s the shot keeps its launch velocity without gravity.
        hitTimer = new FrameTimer(0.1f);
        hitTimer.start();
        width = 500;
        SoundManager.playSound(GameConfig.bounceGun);

        speed = 0;

    }

    public Mortar(float x, float y, float angle, boolean player, boolean stick) {
        this(x, y, angle, player);
        wasFlipped = player;
        height = 523;
        width = 500;
        stickTimer = new FrameTimer(0f);
    }

    @Override
    public void initSprites() {
        bodySprite = new ParticleEffectFrames(Assets.mortarEffect);
        bodySprite.addListener(this);
    }

    @Override
    public void activate() {
        // Setting stuck first makes applyVelocity and checkTileHit stop acting on the shot.
        stuck = true;
        super.activate();
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Records whichever object was last tested, hit or not.
        target = other;
        return super.collidesWith(other);
    }

    @Override
    public void onDetach() {
        stuck = true;
        active = true;
        super.onDetach();
    }

    @Override
    public void launch(float shotSpeed, boolean right, float angle) {
        super.launch(shotSpeed, right, angle);
    }

    public void drift() {
        // Velocity is added before the clamp, so from rest it reaches the cap of 8 after 12 calls.
        // Once capped, each call moves 8.7.
        velocity.y += gravity;
        position.y += velocity.y;
        if (velocity.y > maxFall) {
            velocity.y = maxFall;
        }
    }

    public void fall() {
        // This sets velocity.y to 9, above maxFall. The next drift moves by 9.7 and then clamps to
        // 8.
        velocity.y = fallSpeed;
    }

    @Override
    public boolean isTileValid(GroundHit groundHit) {
        // A null hit is rejected. Otherwise the tile value must appear in tileIdsR or tileIdsV.
        return groundHit != null
                && (PlatformUtils.containsInt(GameConfig.tileIdsR, groundHit.tileValue)
                || PlatformUtils.containsInt(GameConfig.tileIdsR, groundHit.tileValue)
                || PlatformUtils.containsInt(GameConfig.tileIdsV, groundHit.tileValue));
    }

    @Override
    public void applyVelocity() {
        if (!stuck && !active) {
            super.applyVelocity();
            if (hitTimer.tick()) {
                hitTimer.stop();
            }

            if (!hitTimer.isRunning()) {
                drift();
            }

        }
    }

    @Override
    public void checkTileHit() {
        if (bounds != null && !stuck) {
            GroundHit groundAbove = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0);
            GroundHit groundBelow = GameplayScreen.tiledBackground.tileAt(position.x, position.y - board.getHeight() / 2, 0);
            // Both probes are skipped while the bounce animation plays, so one contact cannot
            // trigger several attaches.
            if (isTileValid(groundBelow) && board.width != GameConfig.blobBulletBounce) {
                fall();
            } else {
                // The attach probe also accepts tileIdsU values, which the fall probe does not.
                if (groundAbove != null && (isTileValid(groundAbove) || PlatformUtils.containsInt(GameConfig.tileIdsU, groundAbove.tileValue)) && board.width != GameConfig.blobBulletBounce) {
                    attach(groundAbove);
                    stickTimer.stop();
                }
            }
        }
    }

    public void attach(GroundHit collision) {
        board.setTile(GameConfig.blobBulletBounce, false, 1);
        stuck = true;
        velocity.y = -fallSpeed;
        int refX = Player.flipped ? -1 : 1;
        // Snaps y to the tile position plus the per-tile offset from getHitScale and sets an
        // upward -9 velocity for the bounce.
        position.y = collision.position.y + GameConfig.getHitScale(collision.tileValue);
        // Only shots fired at exactly 270 get a new horizontal speed. It is -14 when
        // Player.flipped and +14 otherwise, the opposite sign to the lob's refX.
        if (angle == 270) {
            velocity.x = 14 * refX;
        }
    }


    @Override
    public void drawBody(PolygonSpriteBatch sBatch) {
        super.drawBody(sBatch);
    }

    @Override
    public void onComplete(int id) {
        // Only the end of the bounce animation frees the shot and restores the plain bullet frame.
        if (id == GameConfig.blobBulletBounce) {
            stuck = false;
            board.setTile(GameConfig.blobBullet, false, -1);
        }
    }

    @Override
    public void onEvent(int id, float time, String value) {
        if (id == 6) {
            stuck = false;
        }
    }

}
