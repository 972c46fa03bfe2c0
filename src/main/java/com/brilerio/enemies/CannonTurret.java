/*
 * A stationary cannon enemy drawn with a Spine skeleton. Each frame, update applies scrolling and
 * ground snapping, and then getGunOffset picks between the fireCanon and standCanon animations
 * based on the player's range and state. Shells are spawned from the muzzleCannon bone in
 * findGroundBelow, which onEvent calls only while fireCanon plays. Hits from objects of width 500
 * subtract their truncated timer from health, and onComplete of canonDie or dieOnFire sets
 * StageManager.objectRemoved. board.width is compared against animation ids throughout, so it acts
 * as the current animation.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Hanger;

public class CannonTurret extends Enemy {

    private static int SCORE_CODE = GameConfig.SCORE_CANNON_TURRET;
    public Bone rootBone;

    public CannonTurret(GameplayScreen difficulty, int spawnX, int spawnY) {
        nextId++;
        this.width = 1125;
        alive = true;
        checkStateDefaults();

        SpineSkeleton sk = new SpineSkeleton(this, Assets.cannonTurretAtlas, Assets.cannonTurretData);
        board = new AnimationState2(this, sk);
        for (int i = 0; i < 3; i++) {
            board.update();
        }
        rootBone = board.tileSet.skeleton.findBone("root");
        facingLeft = true;
        this.difficulty = difficulty;

        velocity = new Vector3();
        position = new Vector3();
        position.x = spawnX;
        // Raises the spawn point by half the skeleton height, then adds 3: with spawnY 200 and a
        // height of 60, y becomes 173.
        position.y = spawnY - board.getHeight() / 2 + 3;
        column = -40;
        // Needs the skeleton built above; findGroundBelow reads muzzleBone later to place shells.
        findMuzzle();
        // Fire plays from spawn; getGunOffset switches back to idle when fire conditions no longer
        // hold.
        board.setTile(GameConfig.fireCanon, false, -1);
        bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);
    }

    @Override
    protected void findMuzzle() {
        muzzleBone = board.tileSet.skeleton.findBone("muzzleCannon");
    }

    @Override
    public void update() {
        if (health <= 0 && !damaged)
            addScore(GameConfig.SCORE_CANNON_TURRET, false);
        updateGroundSnap();
        onDefeated();

        applyScroll();
        getGunOffset();
        if (!GameplayScreen.skipOverlay) {
        }
        // Facing is frozen while canonDie plays, so the death animation keeps the direction it
        // started in.
        if (board.width != GameConfig.canonDie)
            updateFacing();
        updateDashing();
        updateInRange();

        board.tileSet.skeleton.setFlipX(facingLeft);
        board.update();

        // Bounds are recentred after the skeleton update so they follow this frame's position.
        if (bounds != null) {
            bounds.setFromSpriteCenter(this, column, row);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        if (!hitSide && !hitPlatform)
            PlatformUtils.drawPlatformAt(spriteBatch, position.x, position.y, board.getWidth() * 2, board.getHeight());
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
        if (board.width == GameConfig.runOnFire)
            effect.draw(spriteBatch);
        if (bounds != null)
            bounds.draw(spriteBatch);
    }

    /**
     * Plays fire when the player is in range and not dying, shielded or hidden, and this turret is
     * not dying or hit. Otherwise it plays idle, but never over death or hit.
     */
    public void getGunOffset() {
        // Both branches exclude the death-related animations, so a dying or burning turret is
        // never switched back to fire or idle.
        if (isWithinRange(facingLeft, chaseRange) && GameplayScreen.level.player.board.width != GameConfig.hitBig &&
                !Player.shielded && !Player.introActive && board.width != GameConfig.canonDie &&
                board.width != GameConfig.runOnFire && board.width != GameConfig.dieOnFire) {
            board.setTile(GameConfig.fireCanon, false, -1);
        } else if (board.width != GameConfig.canonDie && board.width != GameConfig.dieOnFire
                && board.width != GameConfig.runOnFire) {
            board.setTile(GameConfig.standCanon, false, -1);
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Damage is taken only before canonDie or dieOnFire starts; runOnFire is not excluded, so
        // a burning turret can still be hit.
        if (other.width == 500 && board.width != GameConfig.canonDie
                && board.width != GameConfig.dieOnFire) {
            if (other.height == 506) {
                board.setTile(GameConfig.runOnFire, false, -1);
                // The cast truncates, so a timer of 2.7 removes 2 health.
                health -= (int) other.timer;
            } else {
                health -= (int) other.timer;
                if (health <= 0) {
                    relocateAboveGround();
                }
            }
        }
        return false;
    }

    /**
     * Adds score unless damaged is set, counts the kill, plays canonDie with a death sound;
     * removal waits for onComplete.
     */
    public void relocateAboveGround() {
        grounded = true;
        if (!damaged)
            addScore(SCORE_CODE, false);
        Player.killCount++;
        board.setTile(GameConfig.canonDie, false, 1);
        SoundManager.playRandomEnemyDeath();
    }

    @Override
    public void onComplete(int animId) {
        // Only the two death animations end the turret, forcing health to 0 and flagging the stage
        // for removal.
        if (animId == GameConfig.canonDie || animId == GameConfig.dieOnFire) {
            tickCooldown();
            health = 0;
            StageManager.objectRemoved = true;
        }
    }

    public void findGroundBelow() {
        // Spawn the shell at the muzzle, offset by facing
        if (facingLeft) {
            // With position.x 300 and a muzzle world x of 40, a left-facing shell starts at x 325;
            // facing right it would start at 348.
            boneX = position.x + muzzleBone.getWorldX() - 15;
            boneY = position.y + muzzleBone.getWorldY() - 5;
        } else {
            boneX = position.x + muzzleBone.getWorldX() + 8;
            boneY = position.y + muzzleBone.getWorldY();
        }
        StageManager.gameObjects.add(new Hanger(boneX, boneY, 45, facingLeft));
    }

    @Override
    public void onEvent(int event, float strength, String message) {
        if (board.width == GameConfig.fireCanon) {
            findGroundBelow();
        }
    }
}
