/*
 * A walking enemy that jumps into a dash when the player is close and level with it, then lands
 * and walks on. update moves it and checks for a dash in getGunOffset, applies gravity and
 * knockback, and keeps bounds on the skeleton. onComplete chains dash, land and walk and re-arms
 * canDash on landing, while onEvent harms the player only while dashing2 is set and the player is
 * near. Lethal damage plays ANIM_DASHER_DEATH, after which onComplete flags removal.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;

public class DashEnemy extends Enemy {

    /**
     * Holds the dasher's score code, passed to addScore on death.
     */
    private static int idleAnimId = GameConfig.SCORE_DASH_ENEMY;
    /**
     * Set while walking and cleared on the jump, so a new jump needs at least one walking frame
     * since the last.
     */
    boolean sawTarget;
    /**
     * Set when a dash starts and cleared after onEvent hits the player; getGunOffset sets it again
     * on any frame the dash condition holds.
     */
    public boolean dashing2;
    public Bone rootBone20;
    /**
     * Cleared on the jump and restored when the landing animation completes, allowing one jump per
     * dash cycle.
     */
    boolean canDash;

    public DashEnemy(GameplayScreen difficulty, int spawnX, int spawnY) {
        try {
            nextId++;
            this.width = 1121;
            alive = true;

            SpineSkeleton sk = new SpineSkeleton(this, Assets.dashEnemyAtlas, Assets.dashEnemyData);
            board = new AnimationState2(this, sk);
            for (int i = 0; i < 3; i++) {
                board.update();
            }
            rootBone20 = board.tileSet.skeleton.findBone("root");
            // Very short mix times make the dash-to-land and land-to-walk switches nearly instant.
            sk.mix(GameConfig.ANIM_DASHER_DASH,
                    GameConfig.ANIM_DASHER_LAND, 0.002f);
            sk.mix(GameConfig.ANIM_DASHER_LAND,
                    GameConfig.ANIM_DASHER_WALK, 0.002f);
            this.difficulty = difficulty;

            position = new Vector3();
            position.x = spawnX;
            position.y = spawnY - board.getHeight() / 2 + 3;
            velocity = new Vector3();
            walkSpeed = 2;
            recoil = -5;
            column = -40;
            row = 20;
            health = 1;
            chaseRange = 120;
            facingLeft = true;
            canDash = true;
            // tryRespawn may choose the facing; mapLoaded is cleared after use.
            if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
                facingLeft = tryRespawn(facingLeft);
                StageManager.mapLoaded = false;
            }
            cooldown++;
            // If isOutOfRange is false the one-shot landing plays first and its completion
            // switches to walk; otherwise walking starts at once.
            if (!isOutOfRange(position.x))
                board.setTile(GameConfig.ANIM_DASHER_LAND, false, 1);
            else
                board.setTile(GameConfig.ANIM_DASHER_WALK, false, -1);
            bounds = new Rect(this, row, row);
            bounds.setFromSpriteCenter(this, column, row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        if (health <= 0 && !damaged) {
            addScore(GameConfig.SCORE_DASH_ENEMY, false);
        }
        applyScroll();
        onDefeated();
        getGunOffset();
        applyGravity();
        updateInRange();
        if (board.width != GameConfig.ANIM_DASHER_DEATH)
            updateFacing();
        updateGroundSnap();
        updateDashing();
        // Knockback decay runs only while dying, while applyKnockbackMove runs every frame.
        if (board.width == GameConfig.ANIM_DASHER_DEATH)
            applyKnockbackDecay();
        applyKnockbackMove();
        board.tileSet.skeleton.setFlipX(facingLeft);
        board.update();

        if (bounds != null)
            bounds.setFromSpriteCenter(this, 20, row);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        if (!hitSide && !hitPlatform)
            PlatformUtils.drawPlatformAt(spriteBatch, position.x + board.getWidth() / 2,
                    position.y + board.getHeight() / 2, board.getWidth(), board.getHeight());
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
        if (board.width == GameConfig.runOnFire)
            effect.draw(spriteBatch);

        if (bounds != null)
            bounds.draw(spriteBatch);
    }

    public void getGunOffset() {
        // && binds tighter than ||, so walking always moves, while dashing moves only off the
        // ground and while EnemyBossVomit.active7 is false; a positive walkSpeed lowers x.
        if (board.width == GameConfig.ANIM_DASHER_WALK ||
                board.width == GameConfig.ANIM_DASHER_DASH && !touchingGround && !EnemyBossVomit.active7)
            position.x -= walkSpeed;
        if (board.width == GameConfig.ANIM_DASHER_WALK)
            sawTarget = true;
        // Dash at the player when close and at the same height
        if (isWithinRange(facingLeft, chaseRange) &&
                board.width != GameConfig.ANIM_DASHER_DEATH && !Player.respawning && !Player.shielded && !Player.introActive &&
                board.width != GameConfig.runOnFire && board.width != GameConfig.dieOnFire && bounds != null) {
            // Dashes only when both bounds' bottoms are within 15: bottoms 100 and 112 differ by
            // 12 and trigger it, 100 and 116 do not.
            if (Math.abs(bounds.bottom - GameplayScreen.level.player.bounds.bottom) < 15) {
                board.setTile(GameConfig.ANIM_DASHER_DASH, false, 1);
                dashing2 = true;
                // The jump sets velocity.y to -8 and touchingGround to false only when both flags
                // hold; otherwise the dash animation restarts without a new jump.
                if (canDash && sawTarget) {
                    touchingGround = false;
                    velocity.y = -8.0F;
                    canDash = false;
                    sawTarget = false;
                }
            }
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // These widths reverse direction, flipping facing, walkSpeed and turnSpeed together so
        // movement stays matched to facing.
        if (other.width == 33 || other.width == 32 ||
                other.width == 34 || other.width == 35
                || other.width == 37) {
            facingLeft = !facingLeft;
            walkSpeed = -walkSpeed;
            turnSpeed = -turnSpeed;
        }
        // Hits count only while the player is not in hitBig and no death animation is playing.
        if (other.width == 500 && GameplayScreen.level.player.board.width !=
                GameConfig.hitBig && board.width != GameConfig.dieOnFire
                && board.width != GameConfig.ANIM_DASHER_DEATH) {
            if (other.height == 506) {
                board.setTile(GameConfig.runOnFire, false, -1);
                health -= (int) other.timer;
            } else {
                health -= (int) other.timer;
                if (health <= 0) {
                    // Knockback from the hitting object is applied before the death state begins.
                    handleKnockback(other);
                    relocateAboveGround();
                }
            }
        }
        return false;
    }

    public void relocateAboveGround() {
        if (!damaged)
            addScore(idleAnimId, false);
        Player.killCount++;
        board.setTile(GameConfig.ANIM_DASHER_DEATH, false, 1);
        grounded = true;
        SoundManager.playRandomEnemyDeath();
    }

    @Override
    public void onComplete(int animId) {
        // Dash finishes into landing; landing restores walking, re-arms canDash, and turns around
        // if the player is not in range.
        if (animId == GameConfig.ANIM_DASHER_DASH) {
            board.setTile(GameConfig.ANIM_DASHER_LAND, false, 3);
        } else if (animId == GameConfig.ANIM_DASHER_LAND) {
            board.setTile(GameConfig.ANIM_DASHER_WALK, false, -1);
            canDash = true;
            if (!inRange) {
                facingLeft = !facingLeft;
                walkSpeed = -walkSpeed;
                turnSpeed = -turnSpeed;
            }
        } else if (animId == GameConfig.ANIM_DASHER_DEATH || animId == GameConfig.dieOnFire) {
            tickCooldown();
            health = 0;
            StageManager.objectRemoved = true;
        }
    }

    @Override
    public void onEvent(int event, float strength, String message) {
        // The player is hit when within chaseRange (120) horizontally and within half the skeleton
        // width vertically.
        if (dashing2 && Math.abs(GameplayScreen.level.player.position.x - position.x) <
                chaseRange && Math.abs(GameplayScreen.level.player.position.y -
                position.y) < board.getWidth() / 2) {
            GameplayScreen.level.player.board.setTile(GameConfig.hitBig, false, 1);
            ShopManager.releaseLoadout();
            ShopManager.reloadLoadout();
            SoundManager.playPlayerDeath();
            GameplayScreen.level.player.slideSpeed = 6;
            GameplayScreen.level.player.slideFriction = .15f;
            // The camera target is set two tile heights less than the player's y.
            GameplayScreen.level.player.cameraTarget.y =
                    GameplayScreen.level.player.position.y - TileMap.tileHeight * 2;
            dashing2 = false;
        }
    }
}
