/*
 * A patrolling enemy with two skeleton variants that appears, walks across the screen, and stops
 * to shoot when the player is in range and it stands in the middle of the screen. update runs
 * gravity, movement and the shooting check in getGunOffset, then the death slide in
 * applyKnockbackDecay. onEvent spawns an ArcShot at the muzzle bone while the shoot animation
 * plays. Lethal damage starts ANIM_WALKER_DEATH with pushSpeed signed from facing, and the walker
 * slides until that speed decays or a solid tile is found, then onComplete flags removal.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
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
import com.brilerio.shooter.enemy.ArcShot;

public class PatrolWalker extends Enemy {

    private static int idleAnimId = GameConfig.SCORE_PATROL_WALKER;
    /**
     * variantLeft selects the main atlas and width 1124; any other variant value selects the alt
     * atlas and 1151.
     */
    public static int variantLeft = 0;
    public static int variantRight = 1;
    float muzzleX, muzzleY;
    int shotCount4;
    int stateTimer;
    int idleTimer4 = 80;
    public Bone rootBone19;
    GameplayScreen playerRef;
    /**
     * Death slide speed subtracted from position.x each frame; relocateAboveGround signs it from
     * facing and applyKnockbackDecay moves it toward 0.
     */
    float pushSpeed;


    public PatrolWalker(GameplayScreen playerRef, int spawnX, int spawnY, int variant) {
        try {
            nextId++;
            if (variant == variantLeft)
                this.width = 1124;
            else
                this.width = 1151;
            alive = true;

            SpineSkeleton sk = variant == variantLeft ?
                    new SpineSkeleton(this, Assets.patrolWalkerAtlas, Assets.patrolWalkerData) :
                    new SpineSkeleton(this, Assets.patrolWalkerAltAtlas, Assets.patrolWalkerAltData);
            board = new AnimationState2(this, sk);
            for (int i = 0; i < 3; i++) {
                board.update();
            }
            rootBone19 = board.tileSet.skeleton.findBone("root");
            this.playerRef = playerRef;

            velocity = new Vector3();
            position = new Vector3();
            position.x = spawnX;
            position.y = spawnY - board.getHeight() / 2 + 3;
            // If isOutOfRange is false the one-shot appear animation plays first and onComplete
            // switches to walk; otherwise walking starts immediately.
            if (!isOutOfRange(position.x))
                board.setTile(GameConfig.ANIM_WALKER_APPEAR, false, 1);
            else
                board.setTile(GameConfig.ANIM_WALKER_WALK, false, -1);
            health = 1;
            column = 0;
            row = 20;
            facingLeft = true;
            chaseRange = 400;
            walkSpeed = 3;
            pushSpeed = -5;
            findBones();
            findMuzzle();
            // tryRespawn may choose the facing; mapLoaded is cleared after use.
            if (canRespawn || (StageManager.flipped && StageManager.mapLoaded)) {
                facingLeft = tryRespawn(facingLeft);
                StageManager.mapLoaded = false;
            }
            cooldown++;
            bounds = new Rect(this, column, row);
            bounds.setFromSpriteCenter(this, column, row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findMuzzle() {
        muzzleBone = board.tileSet.skeleton.findBone("muzzle");
    }

    @Override
    public void update() {
        if (health <= 0 && !damaged) {
            addScore(idleAnimId, false);
        }
        applyScroll();
        applyGravity();

        getGunOffset();
        updateInRange();
        updateGroundSnap();
        updateDashing();
        applyKnockbackDecay();
        onDefeated();
        applyKnockbackMove();

        board.tileSet.skeleton.setFlipX(facingLeft);
        board.update();

        if (bounds != null)
            bounds.setFromSpriteCenter(this, column, row);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        if (!hitSide && !hitPlatform)
            PlatformUtils.drawPlatformAt(spriteBatch, position.x + board.getWidth() / 2, position.y + board.getHeight() / 2, board.getWidth(), board.getHeight());
        SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
        if (board.width == GameConfig.runOnFire)
            effect.draw(spriteBatch);

        if (bounds != null)
            bounds.draw(spriteBatch);
    }

    public void getGunOffset() {
        if (stateTimer >= 50 && GameplayScreen.level.player.board.width != GameConfig.hitBig &&
                board.width == GameConfig.ANIM_WALKER_WALK && !stunned) {
        }
        // Only the walk animation moves the walker; collidesWith flips walkSpeed's sign when it
        // turns.
        if (board.width == GameConfig.ANIM_WALKER_WALK)
            position.x -= walkSpeed;

        // Turn back when walking off-screen
        if ((position.x > GameManager.screenWidth + board.getWidth() / 2 ||
                position.x < -board.getWidth() / 2) &&
                board.width != GameConfig.ANIM_WALKER_DEATH && board.width != GameConfig.runOnFire &&
                board.width != GameConfig.dieOnFire) {
            updateFacing();
            board.setTile(GameConfig.ANIM_WALKER_WALK, false, -1);
        }
        // Start shooting when the player is in range
        if (GameplayScreen.level.player.board.width != GameConfig.hitBig && !Player.shielded && !Player.introActive &&
                isWithinRange(facingLeft, chaseRange) &&
                board.width != GameConfig.ANIM_WALKER_DEATH && board.width != GameConfig.ANIM_WALKER_APPEAR &&
                board.width != GameConfig.runOnFire && board.width != GameConfig.dieOnFire && touchingGround &&
                isInCenterZone(position.x)) {
            // Shooting is set every frame the conditions hold, resetting shotCount4; the walker
            // stands still because only walk moves it.
            updateFacing();
            board.setTile(GameConfig.ANIM_WALKER_SHOOT, false, -1);
            shotCount4 = 0;
        }
    }

    private boolean isInCenterZone(float x) {
        // Open interval of 10% to 90%: on an 800-wide screen x must lie strictly between 80 and
        // 720.
        return x > GameManager.screenWidth * 0.10f && x < GameManager.screenWidth * 0.90f;
    }

    @Override
    public boolean collidesWith(GameObject other) {
        if (other.width == 33 || other.width == 32 ||
                other.width == 34 || other.width == 35
                || other.width == 37) {
            facingLeft = !facingLeft;
            walkSpeed = -walkSpeed;
            turnSpeed = -turnSpeed;
        }
        // Damage counts only before a death animation starts; runOnFire is not excluded.
        if (other.width == 500 && board.width != GameConfig.ANIM_WALKER_DEATH &&
                board.width != GameConfig.dieOnFire) {
            if (other.height == 506) {
                board.setTile(GameConfig.runOnFire, false, -1);
                health -= (int) other.timer;
            } else {
                health -= (int) other.timer;
                if (health <= 0) {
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
        // Forces the sign from facing: facing left gives -5, so position.x -= pushSpeed raises x
        // by 5 on the first slide frame.
        pushSpeed = facingLeft ? -Math.abs(pushSpeed) : Math.abs(pushSpeed);
        board.setTile(GameConfig.ANIM_WALKER_DEATH, false, 1);
        grounded = true;
        SoundManager.playRandomEnemyDeath();
    }

    @Override
    public void onComplete(int animId) {
        if (animId == GameConfig.ANIM_WALKER_DEATH || animId == GameConfig.dieOnFire) {
            tickCooldown();
            health = 0;
            StageManager.objectRemoved = true;
        }
        // A finished turn resumes shooting and updates facing.
        if (animId == GameConfig.ANIM_WALKER_TURN) {
            board.setTile(GameConfig.ANIM_WALKER_SHOOT, false, -1);
            updateFacing();
        }
        if (animId == GameConfig.ANIM_WALKER_APPEAR) {
            board.setTile(GameConfig.ANIM_WALKER_WALK, false, -1);
        }
    }

    public void findGroundBelow() {
        // Spawn the projectile at the muzzle, aimed along the mirrored aim angle
        muzzleX = position.x + muzzleBone.getWorldX();
        muzzleY = position.y + muzzleBone.getWorldY();
        // The aim angle is mirrored before use; !facingLeft and this enemy's width are passed
        // along with the muzzle position.
        float mirroredAngle = PlatformUtils.mirrorAngle(lastAimAngle);
        StageManager.gameObjects.add(new ArcShot(muzzleX, muzzleY,
                mirroredAngle, !facingLeft, width));
    }

    @Override
    public void applyKnockbackDecay() {
        if (board.width == GameConfig.ANIM_WALKER_DEATH) {
            // Probes the tile at position.y plus half the skeleton height; a solid tile zeroes
            // pushSpeed and stops the slide at once.
            GroundHit groundHit = GameplayScreen.collisionMap.tileAt(
                    position.x, position.y + board.getHeight() / 2, 0);
            if (groundHit != null && isSolidTile(groundHit)) {
                pushSpeed = 0;
            }
            position.x -= pushSpeed;
            // Speed moves toward 0 by 0.15 per frame and is clamped there: from -5 it stops after
            // 34 frames.
            if (!facingLeft) {
                pushSpeed -= 0.15f;
                if (pushSpeed < 0) {
                    pushSpeed = 0;
                }
            } else {
                pushSpeed += 0.15f;
                if (pushSpeed > 0) {
                    pushSpeed = 0;
                }
            }
        }
    }

    @Override
    public void onEvent(int event, float strength, String message) {
        // Shots spawn only during the shoot animation and while the player is not in hitBig.
        if (board.width == GameConfig.ANIM_WALKER_SHOOT && board.width != GameConfig.ANIM_WALKER_DEATH &&
                GameplayScreen.level.player.board.width != GameConfig.hitBig) {
            findGroundBelow();
        }
    }
}
