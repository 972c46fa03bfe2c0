/*
 * Runs a Spine-animated ground enemy through an int behavior code: 2 chase, 3 single shot, 4 aimed
 * shots, 5 burst, 6 fire sequence, 7 dead, 8 volley. The constructor builds the skeleton, takes
 * animation indices and ground placement from the subclass, and opens with a volley. Each update
 * restores the hit tint, chases or aims depending on behavior, manages the run sound and offscreen
 * removal, and flips the skeleton toward facing. Animation callbacks drive the rest: onEvent
 * spawns the projectile that matches the current animation, and onComplete asks attackPicker for
 * the next action. Static fields are shared by every gunner and cleared by getGunOffset.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Level;
import com.brilerio.engine.RandomBag;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.BossMusic;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.ArcShot;
import com.brilerio.shooter.enemy.FlyingEnemy;
import com.brilerio.shooter.enemy.HomingMissile2;
import com.brilerio.shooter.enemy.Shell;

/**
 * Abstract gunner enemy with a full state machine.
 * Subclasses implement setupAnimations() and findGroundBelow().
 *
 * Behaviors (coded as ints):
 * 2 = chase, 3 = shoot, 4 = aimed shoot,
 * 5 = flash burst, 6 = fire sequence, 7 = death, 8 = volley
 */
public abstract class GunnerEnemy4 extends Enemy {

    /**
     * Every constructor sets this to true. It is cleared when any gunner leaves the extended
     * screen area or when getGunOffset runs.
     */
    public static boolean warningActive;
    protected static int activeCount;
    protected static int totalCount;
    /**
     * Horizontal step per update while chasing, multiplied by facing (+1 or -1) so its sign comes
     * from direction. After getGunOffset it is zero, so chasers stand still until it is set again.
     */
    protected static float moveSpeed;

    /**
     * Tint shown after a non-lethal hit; updateFlash restores white once more than 100 ms have
     * passed.
     */
    private static final Color flashColor = new Color(1, 0.271f, 0, 1);

    // State machine
    int behavior;

    // Enemy classification
    public int enemyType;
    /**
     * chooseNextAction draws behavior codes from this; 2, 4, 5 and 6 start an action, and any
     * other value leaves the current state unchanged.
     */
    public RandomBag attackPicker;
    /**
     * collidesWith subtracts damage from this value, and update copies it into health each frame.
     */
    public int hitPoints;

    // Animation indices
    public int forwardAnim;
    /**
     * onEvent, isRunning and updateFacing4 compare these indices with board.width, and onComplete
     * compares them with the track index; if two indices are equal, the first matching branch
     * wins.
     */
    public int shootAnim;
    public int volleyAnim;
    public int burstAnim;
    public int deathAnim;
    public int backwardAnim;
    public int fireAnim;

    /**
     * Clock time of the last non-lethal hit, read by updateFlash.
     */
    private long hitTime;
    /**
     * Score passed to addScore on death. Types other than 0, 1111 and 2222 keep whatever value it
     * already holds, which starts at 0.
     */
    private int deathEffectId;
    /**
     * startShootSequence sets this to 1, so continueShooting's >= 1 check ends an aimed sequence
     * after its first shoot animation completes.
     */
    private int attackCount;
    /**
     * Gun rotation in degrees, clamped to 150..210 by aimAtPlayer and reused as the aimed
     * projectile angle.
     */
    private float aimAngle;
    private Bone flashBone;
    private Bone auxBone;
    /**
     * +1 faces right and -1 faces left; set only by faceTowardPlayer.
     */
    private int facing;
    public Bone rootBone;
    /**
     * Starts at 2 and the constructor's startVolley lowers it to 1. The first volley's completion
     * therefore starts a second volley (leaving 0), whose completion chooses a new action: two
     * volleys in all.
     */
    private int volleysLeft;
    private Player player;
    /**
     * Gun world position captured when an aimed sequence starts; aimAtPlayer measures the angle
     * from this fixed point.
     */
    private Vector3 aimTarget;
    private Color tint;

    /**
     * Death effect. Its finished flag triggers removal in updateEffects, and its burstDone flag
     * hides the skeleton in draw.
     */
    public BlastExplosion effects;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public GunnerEnemy4(GameplayScreen level, int startX, int startY) {
        // Combined below with the level-4 / type-2222 test to produce alive.
        boolean defaultAlive = true;
        facing = 1;
        volleysLeft = 2;

        width = 1132;
        this.difficulty = level;
        // The game world must already hold its player, because facing, distance and aiming all
        // read this reference.
        player = GameplayScreen.gameWorld.player;
        warningActive = true;

        position = new Vector3();
        velocity = new Vector3(1, 1);
        aimTarget = new Vector3();

        // Must run before the position math and findBones, since both read board, which
        // initSkeleton creates.
        initSkeleton();

        if (LevelSelectScreen.selectedLevel == 4) {
            BossMusic.startWithDefaultDelay();
        }

        position.x = startX;
        // Position is treated as the sprite centre (isOutOfBounds adds and subtracts half the
        // size), so half the animation height is removed from the tile-offset start y.
        position.y = TileMap.tileHeight + startY - board.getHeight() / 2;

        tint = new Color(1, 1, 1, 1);
        // Subclass hooks run in this order: animation indices, bones, ground placement.
        // startVolley then needs volleyAnim already assigned.
        setupAnimations();
        findBones();
        findGroundBelow();
        // Enters behavior 8 and decrements volleysLeft from 2 to 1.
        startVolley();

        effects = new BlastExplosion(this);
        // After death this rectangle is set to null, which stops ground snapping, re-centering and
        // bounds drawing.
        bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);
        active = true;

        // The type-2222 enemy on level 4 starts out not alive
        alive = !(LevelSelectScreen.selectedLevel == 4 && enemyType == 2222) && defaultAlive;

        board.update();
    }

    // -------------------------------------------------------------------------
    // Class-level reset
    // -------------------------------------------------------------------------

    /**
     * Resets the state shared by all gunners.
     */
    public static void getGunOffset() {
        warningActive = false;
        totalCount = 0;
        // With moveSpeed at zero, a chasing gunner plays its backward run animation in place,
        // because playFacingAnim sees a zero velocity.
        moveSpeed = 0;
    }

    // -------------------------------------------------------------------------
    // Hook called at the end of every update
    // -------------------------------------------------------------------------

    public void relocateAboveGround() { }

    // -------------------------------------------------------------------------
    // Skeleton bones
    // -------------------------------------------------------------------------

    @Override
    public void findBones() {
        // Spine's findBone looks bones up by name. gunBone is the aim pivot, flashBone spawns
        // Shell shots and auxBone spawns HomingMissile2 shots.
        rootBone = board.tileSet.skeleton.findBone("root");
        gunBone = board.tileSet.skeleton.findBone("gun_bone");
        flashBone = board.tileSet.skeleton.findBone("flash2");
        auxBone = board.tileSet.skeleton.findBone("bone4");
    }

    // -------------------------------------------------------------------------
    // Initialization helpers
    // -------------------------------------------------------------------------

    private void initSkeleton() {
        // Runs before the skeleton exists, so that forwardAnim is known for the setTile call
        // below.
        setupAnimations();
        SpineSkeleton spineSkeleton = new SpineSkeleton(this, Assets.gunnerAtlas, Assets.gunnerSkeletonData);
        board = new AnimationState2(this, spineSkeleton);
        rootBone = board.tileSet.skeleton.getRootBone();

        for (int i = 0; i < 5; i++) {
            board.update();
        }
        // Sets the forward run as the first animation. Run animations here use false and -1, while
        // attack animations use true and 1.
        board.setTile(forwardAnim, false, -1);
    }

    // -------------------------------------------------------------------------
    // Update
    // -------------------------------------------------------------------------

    @Override
    public void update() {
        // hitPoints is the working value and health only mirrors it, once per frame.
        health = hitPoints;

        // Scale up the boss if the active tile theme is variant 4
        if (MapTheme.variant == 4 && enemyType == 2222) {
            rootBone.setScale(1.2f);
        }

        // The boss is not alive while level 4 is selected
        if (LevelSelectScreen.selectedLevel == 4 && enemyType == 2222) {
            alive = false;
        }

        clearGunIfDead();
        updateFlash();
        onDefeated();
        applyScroll();

        // During a volley (8), neither chasing nor aiming runs. Behaviors 3, 5, 6 and 7 are
        // advanced only by animation callbacks.
        if (behavior != 8) {
            if (behavior == 2) {
                updateApproach();
                onChase();
                snapToGround();
            } else if (behavior == 4) {
                // Re-aims every frame of an aimed sequence, so the gun tracks the player while
                // shooting.
                aimAtPlayer();
            }
        }

        if (enemyType == 2222 && LevelSelectScreen.selectedLevel == 4) {
            BossMusic.updateSpawner();
        }

        // Plays the run sound while a run animation is current and pauses it otherwise.
        updateWarning();
        checkOffscreen();
        // Flip is applied after the behavior logic, so it uses this frame's facing.
        updateFacing4();
        board.update();
        updateEffects();
        // The subclass hook runs last and sees this frame's final position.
        relocateAboveGround();
    }

    private void clearGunIfDead() {
        // die() sets grounded, so from the next update on the hit rectangle is dropped.
        if (grounded) bounds = null;
    }

    /**
     * Snaps the enemy onto the ground tile found below it.
     */
    private void snapToGround() {
        // Skips snapping while velocity.y is negative and after death, when bounds is null.
        if (velocity.y < 0 || bounds == null) return;

        // Samples the tile at the enemy's x, offset from the centre by half the rectangle height
        // along y.
        GroundHit hit = GameplayScreen.tiledBackground.tileAt(
                position.x,
                position.y + bounds.getHeight() / 2,
                0
        );

        if (isPlatformTile(hit)) {
            // Aligns the rectangle edge with the tile. For example, a tile y of 600 and a bounds
            // height of 200 give position.y 500.
            position.y = hit.position.y - bounds.getHeight() / 2;
        }
    }

    private boolean isPlatformTile(GroundHit hit) {
        return hit != null && PlatformUtils.containsInt(GameConfig.tileIdsR, hit.tileValue);
    }

    private void aimAtPlayer() {
        // Angle from the captured gun point to the player. It is mirrored, subtracted from 180 and
        // normalized, then clamped so the gun swings at most 30 degrees either side of 180; a
        // computed 240 becomes 210.
        aimAngle = (float) PlatformUtils.angleBetweenPoints(aimTarget, player.position);
        aimAngle = 180 - PlatformUtils.mirrorAngle(aimAngle);
        aimAngle = PlatformUtils.normalizeAngle(aimAngle);
        aimAngle = PlatformUtils.clampToRange(aimAngle, 150, 210);
        gunBone.setRotation(aimAngle);
    }

    /**
     * Per-frame chase logic: close the gap then trigger an attack when in range.
     */
    private void updateApproach() {
        faceTowardPlayer();
        float distance = distanceToPlayer();
        // An attack needs the player within 60% of the screen width horizontally and the enemy's
        // own x on screen. With a width of 1280, the distance must be under 768.
        if (distance < GameManager.screenWidth * 0.6f && isInAttackRange()) {
            Logger.info("distanceToPlayer: " + distance);
            startAttack();
        } else {
            // Otherwise keeps walking toward the player, re-picking the run animation from facing
            // and velocity.
            velocity.x = moveSpeed * facing;
            playFacingAnim(facing, velocity.x);
            moveHorizontal();
        }
    }

    private boolean isInAttackRange() {
        return position.x > 0 && position.x < GameManager.screenWidth;
    }

    private float distanceToPlayer() {
        return Math.abs(player.position.x - position.x);
    }

    private void startAttack() {
        // Stops and plays one shoot animation. Its event fires fireBullet and its completion calls
        // chooseNextAction.
        velocity.x = 0;
        behavior = 3;
        board.setTile(shootAnim, true, 1);
    }

    private void updateFlash() {
        if (Clock.now() - hitTime > 100L) {
            tint.set(1f, 1f, 1f, 1f);
        }
    }

    public void updateEffects() {
        effects.update();
        // Once the effect finishes, the removal flag is raised on every update. For type 2222 on
        // level 4 the boss music also stops.
        if (effects.finished) {
            StageManager.objectRemoved = true;
        }
        if (!effects.finished) {
            // Only a living enemy still has bounds to re-center.
            if (bounds != null) {
                bounds.setFromSpriteCenter(this, column, row);
            }
        } else {
            StageManager.objectRemoved = true;
            StageManager.objectRemoved = true;
            if (LevelSelectScreen.selectedLevel == 1 && enemyType == 1111) { }
            if (LevelSelectScreen.selectedLevel == 4 && enemyType == 2222) {
                BossMusic.stop();
            }
        }
    }

    private void updateWarning() {
        // Checks isPlaying first, so the looping run sound is not restarted every frame.
        if (isRunning()) {
            if (!SoundManager.isPlaying(GameConfig.gunnerRunSound)) {
                SoundManager.playSound(GameConfig.gunnerRunSound);
            }
        } else if (SoundManager.isPlaying(GameConfig.gunnerRunSound)) {
            SoundManager.pauseSound(GameConfig.gunnerRunSound);
        }
    }

    @Override
    public void checkOffscreen() {
        // On leaving the area, pauses the pistol and run sounds and flags removal. Only type 2222
        // on level 4 also stops the boss music.
        if (isOutOfBounds(position, board)) {
            warningActive = false;
            SoundManager.pauseSound(GameConfig.pistol);
            SoundManager.pauseSound(GameConfig.gunnerRunSound);
            StageManager.objectRemoved = true;
            // Only the boss stops the boss music.
            if (enemyType == 2222 && LevelSelectScreen.selectedLevel == 4) {
                BossMusic.stop();
            }
        }
    }

    @Override
    public boolean isOutOfBounds(Vector3 position, Level target) {
        // Keeps objects within one screen width to the left and one width past the right edge.
        // With a width of 1280 and a skeleton width of 200, removal happens at x < -1380 or x >
        // 2660.
        float rightEdge = position.x + target.getWidth() / 2;
        float leftEdge = position.x - target.getWidth() / 2;
        float bottomEdge = position.y - target.getHeight() / 2;
        float topEdge = position.y + target.getHeight() / 2;
        return rightEdge < -GameManager.screenWidth
                || leftEdge > GameManager.screenWidth * 2
                || bottomEdge > GameManager.screenHeight
                || topEdge < -GameManager.screenHeight * 0.5f;
    }

    // -------------------------------------------------------------------------
    // Draw
    // -------------------------------------------------------------------------

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Once the burst is done the skeleton is hidden, but the effects are still drawn.
        if (!effects.burstDone) {
            SpineSkeleton.draw(batch, board.tileSet.skeleton);
        }
        if (bounds != null) bounds.draw(batch);
        // The tint is set after the skeleton has been drawn, so a hit colour shows from the next
        // draw.
        board.tileSet.skeleton.setColor(tint);
        effects.draw(batch);
        if (enemyType == 2222 && LevelSelectScreen.selectedLevel == 4) {
            HealthBar.draw(batch, hitPoints);
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void moveHorizontal() {
        position.x += velocity.x;
    }

    private void updateFacing4() {
        boolean defaultFlip = true;
        // Flip is frozen while the death animation is current, so the corpse keeps its last
        // orientation.
        if (board.width != deathAnim) {
            // facing 1 sets facingLeft true (flipped). Projectiles receive facingLeft as well.
            facingLeft = facing == 1 ? defaultFlip : !defaultFlip;
            board.tileSet.skeleton.setFlipX(facingLeft);
        }
    }

    /** Override to add per-tick logic while chasing. */
    public void onChase() { }

    // -------------------------------------------------------------------------
    // Collision / death
    // -------------------------------------------------------------------------

    @Override
    public boolean collidesWith(GameObject other) {
        // Only objects whose width is 500 deal damage, using their timer as the amount, and only
        // before death (behavior 7). For example, 30 hit points and a timer of 12 leave 18 and
        // trigger the flash.
        if (other.width == 500 && behavior != 7) {
            hitPoints -= (int) other.timer;
            if (hitPoints <= 0) {
                die();
            } else {
                tint.set(flashColor.r, flashColor.g, flashColor.b, flashColor.a);
                hitTime = Clock.now();
            }
        }
        // Always reports no collision to the caller; damage is applied as a side effect.
        return false;
    }

    public void die() {
        // Score is picked by type and selected level.
        if (enemyType == 2222) {
            if (LevelSelectScreen.selectedLevel == 4) {
                deathEffectId = GameConfig.level4BossScore;
            } else {
                deathEffectId = GameConfig.bossScore;
            }
        } else if (enemyType == 0) {
            deathEffectId = GameConfig.gunnerScore;
        } else if (enemyType == 1111) {
            if (LevelSelectScreen.selectedLevel == 1) {
                deathEffectId = GameConfig.level1EliteScore;
            } else {
                deathEffectId = GameConfig.eliteScore;
            }
        }
        addScore(deathEffectId, true);

        // The first session on level 4 gets a 3000 shake duration; all other cases get 2999.
        if (GameController.sessionCounter == 1 && LevelSelectScreen.selectedLevel == 4) {
            GameManager.device.shake(3000, 10);
        } else {
            GameManager.device.shake(2999, 10);
        }

        // Behavior 7 blocks further damage, and grounded makes the next update drop bounds.
        behavior = 7;
        effects.active5 = true;
        board.setTile(deathAnim, false, 1);
        grounded = true;
        Player.killCount++;

        // Reads LevelSelectScreen2's selected level, not LevelSelectScreen's. Level 6 with type
        // 2222 switches music to phase 1.
        if (LevelSelectScreen2.selectedLevel == 6 && enemyType == 2222) {
            MusicManager.playForPhase(1);
        }
    }

    @Override
    public void onComplete(int trackIndex) {
        // Shoot completion in behavior 3 goes straight to the next action, while behavior 4 may
        // repeat. Burst and fire completions always choose again, and other tracks, including
        // death, change nothing.
        if (trackIndex == shootAnim) {
            if (behavior == 3) {
                chooseNextAction();
            } else if (behavior == 4) {
                continueShooting();
            }
        } else if (trackIndex == burstAnim) {
            chooseNextAction();
        } else if (trackIndex == fireAnim) {
            chooseNextAction();
        } else if (trackIndex == volleyAnim) {
            // A volley repeats while volleysLeft is still above zero.
            if (volleysLeft <= 0) {
                chooseNextAction();
            } else {
                startVolley();
            }
        }
    }

    private void continueShooting() {
        if (attackCount >= 1) {
            chooseNextAction();
        } else {
            attackCount++;
            board.setTile(shootAnim, true, 1);
        }
    }

    private void chooseNextAction() {
        // Code 5 is turned into a chase for type 2222 when its x is off screen, so it walks back
        // into range instead of bursting offscreen.
        int nextAction = attackPicker.next();

        // The boss also starts a chase when it is off screen
        if (nextAction == 5 && enemyType == 2222 && !isInAttackRange()) {
            startChase();
        } else if (nextAction == 2) {
            startChase();
        } else if (nextAction == 4) {
            startShootSequence();
        } else if (nextAction == 5) {
            startBurst();
        } else if (nextAction == 6) {
            startFireSequence();
        }
    }

    private void startVolley() {
        faceTowardPlayer();
        // Decrements before playing; behavior 8 suspends chasing and aiming in update.
        volleysLeft--;
        board.setTile(volleyAnim, true, 1);
        behavior = 8;
    }

    // -------------------------------------------------------------------------
    // Fire methods
    // -------------------------------------------------------------------------

    public void fireBullet() {
        // The muzzle bone's world coordinates are added to the enemy position to get the spawn
        // point.
        float baseX = position.x;
        float shotX = muzzleBone.getWorldX() + baseX;
        float baseY = position.y;
        float shotY = muzzleBone.getWorldY() + baseY;
        StageManager.gameObjects.add(new ArcShot(shotX, shotY, 0, facingLeft, width));
        SoundManager.playSound(GameConfig.pistol);
    }

    private void fireAimedBullet() {
        float baseX = position.x;
        float shotX = muzzleBone.getWorldX() + baseX;
        float baseY = position.y;
        float shotY = muzzleBone.getWorldY() + baseY;
        SoundManager.playSound(GameConfig.pistol);

        // In behavior 4 with the configured aimed shoot animation, the projectile uses
        // aimAtPlayer's angle directly and also receives width. Otherwise the angle is mirrored;
        // for example, aimAngle 200 gives -20.
        if (behavior == 4 && shootAnim == GameConfig.aimedShootAnim) {
            StageManager.gameObjects.add(new FlyingEnemy(shotX, shotY, aimAngle, facingLeft, width));
        } else {
            StageManager.gameObjects.add(new FlyingEnemy(shotX, shotY, 180 - aimAngle, facingLeft));
        }
    }

    private void fireFlashShot() {
        // Spawns a Shell at the flash bone with angle 0 and no sound.
        float shotX = position.x + flashBone.getWorldX();
        float shotY = position.y + flashBone.getWorldY();
        StageManager.gameObjects.add(new Shell(shotX, shotY, 0, facingLeft));
    }

    private void fireSideShot() {
        float baseX = position.x;
        float shotX = auxBone.getWorldX() + baseX;
        float baseY = position.y;
        float shotY = auxBone.getWorldY() + baseY;
        // Spawns a HomingMissile2 at the aux bone with 200 as its third argument.
        StageManager.gameObjects.add(new HomingMissile2(shotX, shotY, 200, facingLeft, true));
        SoundManager.playSound(GameConfig.pistol);
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName) {
        // Dispatches on the current animation (board.width) rather than on the event name, and
        // within the shoot animation on behavior.
        if (board.width == shootAnim) {
            if (behavior == 3) {
                fireBullet();
            } else if (behavior == 4) {
                fireAimedBullet();
            }
        } else if (board.width == burstAnim) {
            fireFlashShot();
        } else if (board.width == fireAnim) {
            fireSideShot();
        }
    }

    private boolean isRunning() {
        return board.width == backwardAnim || board.width == forwardAnim;
    }

    // -------------------------------------------------------------------------
    // State transitions
    // -------------------------------------------------------------------------

    private void startChase() {
        behavior = 2;
        faceTowardPlayer();
        velocity.x = moveSpeed * facing;
        playFacingAnim(facing, velocity.x);
    }

    private void faceTowardPlayer() {
        // When the x values are equal, the enemy faces right.
        if (player.position.x < position.x) {
            facing = -1;
        } else {
            facing = 1;
        }
    }

    private void startShootSequence() {
        faceTowardPlayer();
        behavior = 4;
        attackCount = 1;
        board.setTile(shootAnim, true, 1);
        // The gun point is captured once per sequence; later aiming pivots from here even if the
        // skeleton moves.
        aimTarget.x = gunBone.getWorldX() + position.x;
        aimTarget.y = gunBone.getWorldY() + position.y;
    }

    private void startBurst() {
        faceTowardPlayer();
        behavior = 5;
        board.setTile(burstAnim, true, 1);
    }

    private void startFireSequence() {
        faceTowardPlayer();
        behavior = 6;
        board.setTile(fireAnim, true, 1);
    }

    private void playFacingAnim(float facingValue, float velocityX) {
        // Plays the forward run when velocity agrees with facing. It plays the backward run
        // otherwise, including at zero velocity.
        if (facingValue * velocityX > 0) {
            board.setTile(forwardAnim, false, -1);
        } else {
            board.setTile(backwardAnim, false, -1);
        }
    }

    /**
     * Called once, at the end of construction after findBones.
     */
    public abstract void findGroundBelow();

    /**
     * Called twice during construction (in initSkeleton and again in the constructor). It must set
     * every animation index and attackPicker before they are used.
     */
    public abstract void setupAnimations();

}
