/*
 * Runs a boss as a state machine stepped once per update. State 5 drifts between points on a high
 * row and after 301 updates picks a pattern from attackOrder; states 1, 2 and 3 prepare for 121
 * updates, start an attack animation and fire Orb, Glider or Mine objects at a per-state interval;
 * state 4 charges and drops repeatedly; state 6 follows death. Animation callbacks onEvent and
 * onComplete switch firing on and off and return to idle. Losing half its health triggers a
 * one-time enrage; at zero it awards score, saves progress on a background thread and is removed
 * once the explosion finishes.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.RandomBag;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.BossMusic;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.LevelSelectView;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.Vector22;
import com.brilerio.shooter.enemy.Glider;
import com.brilerio.shooter.enemy.Mine;
import com.brilerio.shooter.enemy.Orb;

public class VomitEnemy extends GameObject {

    public static boolean isActive;
    final static Color orangeTint = new Color(1.0f, 0.271f, 0.0f, 1.0f);
    static Color whiteTint = new Color(1f, 1f, 1f, 1f);
    final static Color yellowTint = new Color(1.0f, 1.0f, 0.0f, 1.0f);
    /**
     * Static and set by initDifficulty, so the value from the latest constructed instance is the
     * one awardScore reads.
     */
    private static int scoreValue;
    /**
     * Static and reassigned by initDifficulty; the branch that keeps baseHealth reuses whatever
     * the previous instance left, or GameConfig.vomitBaseHealth for the first.
     */
    private static int baseHealth = GameConfig.vomitBaseHealth;
    public static boolean achievementSent = false;
    private Vector3[] bottomPoints;
    private boolean isMovingToTarget;
    /**
     * Counts updates spent rising after a charge reaches its target.
     */
    private int stateTimer;
    private boolean isRecovering;
    private boolean isPreparing;
    private int prepareTimer;
    private int shootTimer;
    private float shootInterval;
    private boolean isShooting;
    /**
     * Number of repeated charges in the current charge pattern.
     */
    private int volleyCount;
    private boolean scoreAwarded;
    long lastHitTime;
    private Player player;
    private Vector3 playerPosition;
    private RandomBag attackOrder;
    private Vector3 projectilePos;
    private Bone spikeOriginBone;
    private Bone bulletBone;
    private Vector3 targetPos;
    /**
     * 1 fires Orb, 2 fires Glider, 3 fires Mine, 4 charges, 5 idles, 6 follows death; code tests
     * these numbers directly.
     */
    private int state;
    private float moveSpeed;
    private boolean isEnraged;
    private RandomBag topPathOrder;
    private Vector3[] topPathPoints;
    /**
     * Counts idle updates toward the attack timeout.
     */
    private int stateTick;
    private RandomBag bottomPathOrder;
    private GameplayScreen stage;
    Color tint;
    private FrameTimer shootFrames;
    private FrameTimer idleFrames;
    private BlastExplosion deathState;
    private ExplosionEnemy overlay;

    public VomitEnemy(float x, float y) {
        stage = GameplayScreen.instance;

        achievementSent = false;
        width = 1113;

        nextId++;
        isActive = true;
        BossMusic.startWithDefaultDelay();
        SpineSkeleton skeleton = new SpineSkeleton(this, Assets.vomitAtlas, Assets.vomitSkeleton);

        // initDifficulty creates position, velocity and targetPos, so both init calls must run
        // before position is assigned below and before resetToIdle writes targetPos.
        initPaths();
        initDifficulty();

        // Set A is used until the enrage switches to set B.
        GameConfig.selectBossSetA();
        board = new AnimationState2(this, skeleton);

        for (int i = 0; i < 3; i++) {
            board.update();
        }

        position.x = x;
        // The given y is reduced by half the board height; with y = 600 and a height of 240 the
        // boss starts at 480.
        position.y = y - board.getHeight() / 2;
        bulletBone = board.tileSet.skeleton.findBone("spinningBullet2");
        spikeOriginBone = board.tileSet.skeleton.findBone("SpikeBulletOrigin");

        bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);

        tint = new Color(1f, 1f, 1f, 1f);
        shootFrames = new FrameTimer(0.19f);
        idleFrames = new FrameTimer(1f);
        deathState = new BlastExplosion(this);
        overlay = new ExplosionEnemy(this);

        // resetToIdle enters state 5 and picks the first top-path target.
        resetToIdle();
        active = true;
        HealthBar.setValues(width, baseHealth);
    }

    /**
     * Chooses health and baseHealth from the map theme, sessionCounter and the level selected on
     * that session's screen, and a sessionCounter of 3 overrides whatever the first chain picked.
     */
    private void initDifficulty() {
        tint = new Color();
        tint.set(whiteTint.r, whiteTint.g, whiteTint.b, whiteTint.a);

        if (MapTheme.useAltTiles) {
            health = GameConfig.tuneAf;
            baseHealth = GameConfig.tuneAf;
        } else if (GameController.sessionCounter == 1) {
            if (LevelSelectScreen.selectedLevel == 0) {
                health = GameConfig.vomitHealthLevel1;
                baseHealth = GameConfig.vomitHealthLevel1;
            } else if (LevelSelectScreen.selectedLevel == 7) {
                health = GameConfig.vomitHealthLevel7;
                baseHealth = GameConfig.vomitHealthLevel7;
            } else if (LevelSelectScreen.selectedLevel == 8) {
                health = GameConfig.vomitHealthLevel8;
                baseHealth = GameConfig.vomitHealthLevel8;
            } else if (GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 7) {
                health = GameConfig.vomitHealthLevel7Alt;
                baseHealth = GameConfig.vomitHealthLevel7Alt;
            } else {
                health = baseHealth;
                whiteTint.set(1, 1, 1, 1);
            }
        } else if (GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 7) {
            health = GameConfig.vomitHealthLevel7Alt;
            baseHealth = GameConfig.vomitHealthLevel7Alt;
        } else {
            health = GameConfig.vomitHealthFallback;
            baseHealth = GameConfig.vomitHealthFallback;
        }

        if (GameController.sessionCounter == 3) {
            if (LevelSelectView.selectedLevel == 5) {
                health = GameConfig.vomitHealthMode3Level5;
                baseHealth = GameConfig.vomitHealthMode3Level5;
            } else if (LevelSelectView.selectedLevel == 8) {
                health = GameConfig.vomitHealthMode3;
                baseHealth = GameConfig.vomitHealthMode3;
            } else {
                health = GameConfig.vomitHealthMode3;
                baseHealth = GameConfig.vomitHealthMode3;
            }
        }

        // Score is twice baseHealth, for example 3000 for a baseHealth of 1500; awardScore doubles
        // it again when touch is enabled.
        scoreValue = baseHealth * 2;
        player = GameplayScreen.gameWorld.player;
        playerPosition = new Vector3();

        position = new Vector3();
        velocity = new Vector3();
        targetPos = new Vector3();
        projectilePos = new Vector3();
    }

    /**
     * Top path: five points at 20, 35, 50, 65 and 80 percent of screen width on a row at 15
     * percent of screen height, which on a 1280x720 screen gives x 256, 448, 640, 832 and 1024 at
     * y 108. Indices into the point arrays are handed out by RandomBag instances.
     */
    private void initPaths() {
        attackOrder = new RandomBag(new int[] { 3, 1, 2, 4 });

        float pathHeight = GameManager.screenHeight * 0.15f;
        topPathPoints = new Vector3[] { 
            new Vector3(GameManager.screenWidth * 0.2f,   pathHeight), 
            new Vector3(GameManager.screenWidth * 0.35f, pathHeight), 
            new Vector3(GameManager.screenWidth * 0.5f,   pathHeight), 
            new Vector3(GameManager.screenWidth * 0.65f,  pathHeight), 
            new Vector3(GameManager.screenWidth * 0.8f,  pathHeight) 
        };
        
        int[] topPathIndices = new int[topPathPoints.length];
        for (int i = 0; i < topPathIndices.length; i++) {
            topPathIndices[i] = i;
        }
        topPathOrder = new RandomBag(topPathIndices);
        
        // Two points near each side, at 5 and 95 percent of the width and 17 percent of the
        // height.
        bottomPoints = new Vector3[] { 
            new Vector3(GameManager.screenWidth * .05f, GameManager.screenHeight * .17f), 
            new Vector3(GameManager.screenWidth * .95f, GameManager.screenHeight * .17f) 
        };
        
        int[] bottomPathIndices = new int[bottomPoints.length];
        for (int i = 0; i < bottomPoints.length; i++) {
            bottomPathIndices[i] = i;
        }
        bottomPathOrder = new RandomBag(bottomPathIndices);
    }

    @Override
    public void update() {
        // The hit tint lasts until more than 100 has passed on Clock.now() since lastHitTime.
        if (Clock.now() - lastHitTime > 100) {
            tint.set(whiteTint.r, whiteTint.g, whiteTint.b, whiteTint.a);
        }
        updateState();
        checkDeath();
        board.update();

        if (bounds != null) {
            bounds.setFromSpriteCenter(this, column, row);
        }

        // In state 6 the sprite-centered box is overwritten every update with a 2-unit box at the
        // left edge near screenHeight, so the hitbox no longer follows the sprite.
        if (state == 6) {
            if (bounds != null) {
                bounds.top = GameManager.screenHeight - 2;
                bounds.bottom = GameManager.screenHeight;
                bounds.left = 0;
                bounds.right = 2;
            }
        }

        deathState.update();
        overlay.update();

        BossMusic.updateSpawner();
    }

    /**
     * Used only in state 6: shifting position and targetPos by the same camera offsets keeps the
     * remaining distance to the ground target unchanged.
     */
    private void scrollWithPlayer() {
        position.x -= (float) Player.cameraShiftX;
        position.y -= Player.verticalShift;
        targetPos.x -= (float) Player.cameraShiftX;
        targetPos.y -= Player.verticalShift;
    }

    private void checkDeath() {
        // Once the explosion finishes the boss is flagged for removal, its music stops and phase 1
        // music starts; with alternate tiles the stage is also told the boss was defeated.
        if (deathState.finished) {
            isActive = false;
            StageManager.objectRemoved = true;
            BossMusic.stop();
            if (MapTheme.useAltTiles) {
                stage.onBossDefeated();
            }
            MusicManager.playForPhase(1);
        }
    }

    private void updateState() {
        // Idle counts toward its timeout while drifting; on arriving within 10 units of the target
        // the next top point is picked at moveSpeed.
        if (state == 5) {
            updateIdle();
            if (!isNearTarget()) {
                applyVelocity();
            } else {
                moveToTopPath();
            }
        } else if (state == 1) {

            if (isPreparing) {
                updatePreparing();
            }

            // After preparing, firing alternates: a true tick of shootFrames ends a burst and a
            // true tick of idleFrames starts the next one with a fresh snapshot of the player
            // position.
            if (isShooting) {
                updateShootTimer();
                if (shootFrames.tick()) {
                    isShooting = false;
                }
            } else if (idleFrames.tick()) {
                isShooting = true;
                snapshotPlayerPos();
            }

        } else if (state == 2) {
            if (isPreparing) {
                updatePreparing();
            }

            // Fires only while isShooting, which onEvent switches on and off.
            if (isShooting) {
                updateShootTimer();
            }
        } else if (state == 3) {
            if (isShooting) {
                updateShootTimer();
            }

            if (isPreparing) {
                updatePreparing();
            }

            // Keeps moving while firing; each arrival picks the next bottom point at speed 4.
            if (!isNearTarget()) {
                applyVelocity();
            } else {
                moveToBottomPath();
            }
        } else if (state == 4) {
            // A charge has three phases: move at speed 7 to the point above the player, rise by 2
            // per update for 61 updates, then fall with gravity until tryFireAtPlayer finds
            // ground.
            if (isMovingToTarget) {
                if (!isNearTarget()) {
                    applyVelocity();
                } else {
                    isMovingToTarget = false;
                    isRecovering = true;
                }
            } else if (isRecovering) {
                position.y -= 2.0f;
                stateTimer++;
                if (stateTimer > 60.0f) {
                    stopHorizontal();
                    isRecovering = false;
                }
            } else {
                accelerateDrop();
                applyVelocity();
                tryFireAtPlayer();
            }
        } else if (state == 6) {
            // While dying the boss keeps moving until within 10 units of its ground target, then
            // only scrolls with the camera.
            if (!isNearTarget()) {
                applyVelocity();
            }
            scrollWithPlayer();
        }
    }

    /**
     * Repeats the charge while volleyCount is at most 3 and velocity.y isn't negative: counts go
     * 0, 1, 2, 3, 4, so one pattern pick gives five charges before volleyCount returns to 0 and
     * the boss idles.
     */
    private void tryNextShot() {
        if (volleyCount <= 3.0f && velocity.y >= 0) {
            volleyCount++;
            startChargeAttack();
        } else {
            volleyCount = 0;
            resetToIdle();
        }
    }

    private void accelerateDrop() {
        // Adds 1.2 per update, capped at 15; from 0 it reaches 14.4 after 12 updates and is
        // clamped on the 13th.
        velocity.y += 1.2f;
        if (velocity.y > 15.0f) {
            velocity.y = 15.0f;
        }
    }

    private void tryFireAtPlayer() {
        // Probes the tile at y plus half the board height plus this update's velocity.y, so ground
        // is found one step ahead of the move.
        GroundHit tile = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2 + velocity.y, 0);
        if (isValidTarget(tile)) {
            tryNextShot();
            playShotSound();
        }
    }

    private void playShotSound() {
        SoundManager.playSound(GameConfig.sunBounce);
    }

    private void stopHorizontal() {
        velocity.x = 0;
    }

    /**
     * Fires when shootTimer exceeds shootInterval times 60 updates, then restarts from 0; with 0.4
     * that is 24, so shots come every 25th update.
     */
    private void updateShootTimer() {
        shootTimer++;
        if (shootTimer > shootInterval * 60) {
            shootTimer = 0;
            fireByState();
        }
    }

    private void fireByState() {
        if (state == 1) {
            fireSpinningBullet();
        } else if (state == 3) {
            fireSpikeBullet();
        } else if (state == 2) {
            fireVomit();
        }
    }

    /**
     * Spawns at the bone offset by position plus random jitter of up to 30 in x and 10 in y. The
     * aim is the angle from the boss position to the snapshotted player position, truncated and
     * spread by 50 either way, so an angle of 30 becomes a random value between -20 and 80 before
     * normalizing and mirroring.
     */
    private void fireVomit() {
        projectilePos.x = bulletBone.getWorldX() + position.x + Clock.randomInt(-30, 30);
        projectilePos.y = bulletBone.getWorldY() + position.y + Clock.randomInt(-10, 10);
        float angle = (float) PlatformUtils.angleBetweenPoints(position, playerPosition);

        float rawAngle = PlatformUtils.normalizeAngle(
                Clock.randomInt((int) angle - 50, (int) angle + 50)
                );

        float gliderRotation = PlatformUtils.mirrorAngle(rawAngle);

        boolean facingRight = playerPosition.x > position.x;
        StageManager.gameObjects
                .add(new Glider(projectilePos.x, projectilePos.y, gliderRotation, facingRight));
    }

    private void fireSpikeBullet() {
        projectilePos.x = spikeOriginBone.getWorldX() + position.x + Clock.randomInt(-30, 30);
        projectilePos.y = spikeOriginBone.getWorldY() + position.y + Clock.randomInt(-10, 10);
        // Mines use the player's live position for facing and always a 270 angle.
        boolean facingRight = player.position.x > position.x;
        StageManager.gameObjects.add(new Mine(projectilePos.x, projectilePos.y, 270f,
                facingRight));
    }

    private void fireSpinningBullet() {
        projectilePos.x = bulletBone.getWorldX() + position.x + Clock.randomInt(-30, 30);
        projectilePos.y = bulletBone.getWorldY() + position.y + Clock.randomInt(-10, 10);
        // Orbs aim without spread at the snapshotted player position, measured from the boss
        // position rather than the spawn point.
        float rawAngle = (float) PlatformUtils.angleBetweenPoints(position, playerPosition);
        float adjustedAngle = PlatformUtils.mirrorAngle(rawAngle);

        StageManager.gameObjects.add(new Orb(projectilePos.x, projectilePos.y, adjustedAngle,
                playerPosition.x > position.x));
    }

    private boolean isInAttackAnim() {
        // True while any of the three attack animations is on the board.
        return isPreparingAnim() || isBlastAnim() || isShootAnim();
    }

    private boolean isPreparingAnim() {
        return board.width == GameConfig.bossReadyBounce;
    }

    private boolean isBlastAnim() {
        return board.width == GameConfig.bossAttackRed;
    }

    private boolean isShootAnim() {
        return board.width == GameConfig.bossAttackSpike;
    }

    private void updatePreparing() {
        // Preparation lasts 121 updates before the attack animation starts.
        prepareTimer++;
        if (prepareTimer > 120.0f) {
            startAttackAnim();
            isPreparing = false;
        }
    }

    private void startAttackAnim() {
        // Interval per state: 0.017 for state 1 fires every 2nd update, 0.2 for state 2 every 13th
        // and 0.4 for state 3 every 25th.
        if (state == 1) {
            SoundManager.playSound(GameConfig.sunAttack);
            shootInterval = 0.017f;
            board.setTile(GameConfig.bossReadyBounce, false, 1);
        } else if (state == 3) {
            shootInterval = 0.4f;
            board.setTile(GameConfig.bossAttackSpike, false, 1);
        } else if (state == 2) {
            SoundManager.playSound(GameConfig.sunAttack);
            shootInterval = 0.2f;
            board.setTile(GameConfig.bossAttackRed, false, 1);
        }
    }

    private void moveToTopPath() {
        // Uses moveSpeed as it stands, which resetToIdle sets to 2.
        int index = topPathOrder.next();
        targetPos.x = topPathPoints[index].x;
        targetPos.y = topPathPoints[index].y;
        setVelocityTowards(targetPos, moveSpeed);
    }

    private void moveToBottomPath() {
        int index = bottomPathOrder.next();
        targetPos.x = bottomPoints[index].x;
        targetPos.y = bottomPoints[index].y;
        // Sets moveSpeed to 4, which persists until resetToIdle restores 2.
        moveSpeed = 4.0f;
        setVelocityTowards(targetPos, moveSpeed);
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (!deathState.burstDone) {
            if (bounds != null)
                bounds.draw(batch);
            SpineSkeleton.draw(batch, board.tileSet.skeleton);
            PlatformUtils.drawPlatformAt(
                    batch,
                    position.x + board.getWidth() * .62f, 
                    position.y, 
                    board.getWidth() * 1.2f, 
                    board.getHeight()
                    );
            overlay.draw(batch);
        } else {
            // Once the burst is done bounds is cleared here, so update skips the hitbox from then
            // on.
            bounds = null;
        }
        // The tint is set after drawing, so a new hit color shows from the next draw.
        board.tileSet.skeleton.setColor(tint);
        deathState.draw(batch);
        HealthBar.draw(batch, health);
    }

    @Override
    public boolean collidesWith(GameObject o) {
        // Only objects whose width is 500 do damage, by their timer truncated to int. Dropping
        // below half of baseHealth, for example under 500 of 1000, triggers a one-time enrage that
        // pauses sounds, halts firing and both frame timers, switches to boss set B and returns to
        // idle; every hit below half also activates the overlay.
        if (o.width == 500) {
            health -= (int) o.timer;
            if (health < baseHealth * 0.5f) {
                if (!isEnraged) {
                    SoundManager.pauseAll();
                    stopShooting();
                    shootFrames.stop();
                    idleFrames.stop();
                    GameConfig.selectBossSetB();
                    resetToIdle();
                    isEnraged = true;
                }
                overlay.active5 = true;
            }
            // In state 6 further lethal hits don't repeat the death sequence, and no hit flash is
            // applied.
            if (health <= 0) {
                if (state != 6) {
                    die();
                }
            } else {
                tint.set(orangeTint.r, orangeTint.g, orangeTint.b, orangeTint.a);
                lastHitTime = Clock.now();
            }
        }
        return false;
    }

    @Override
    public void onComplete(int trackIndex) {
        // Any track completing during an attack animation ends firing and returns to idle;
        // completions in other animations are ignored.
        if (isInAttackAnim()) {
            stopShooting();
            resetToIdle();
        }
    }

    private void beginAttack() {
        isShooting = true;
        // Preloading shootTimer to the threshold makes the first shot fire on the next update:
        // with 0.4 it starts at 24 and reaches 25.
        shootTimer = (int) (shootInterval * 60f);
        snapshotPlayerPos();
    }

    private void snapshotPlayerPos() {
        playerPosition.x = player.position.x;
        playerPosition.y = player.position.y;
    }

    private void stopShooting() {
        isShooting = false;
    }

    @Override
    public void onEvent(int trackIndex, float event, String eventName) {
        // An event on track 1 starts firing and any other track stops it; for the preparing
        // animation the two frame timers are started or stopped along with it.
        if (isBlastAnim() || isShootAnim()) {
            if (trackIndex == 1) {
                beginAttack();
            } else {
                stopShooting();
            }
        } else if (isPreparingAnim()) {
            if (trackIndex == 1) {
                shootFrames.start();
                idleFrames.start();
                beginAttack();
            } else {
                shootFrames.stop();
                idleFrames.stop();
                stopShooting();
            }
        }
    }

    private void resetToIdle() {
        // Resets the idle counter and drift speed so each return to state 5 waits a full 301
        // updates.
        state = 5;
        stateTick = 0;
        moveSpeed = 2.0f;
        board.setTile(GameConfig.bossLavitation, false, -1);
        moveToTopPath();
    }

    private void updateIdle() {
        stateTick++;
        // The timeout triggers after 301 idle updates.
        if (stateTick > 300.0f) {
            onIdleTimeout();
        }
    }

    private void onIdleTimeout() {
        stateTick = 0;
        chooseAttackPattern();
    }

    private void chooseAttackPattern() {
        // Pattern 1 enters state 1, 3 enters state 3 after a bottom target is chosen, 2 enters
        // state 2 and 4 starts a charge.
        int pattern = attackOrder.next();
        if (pattern == 1) {
            startSpinAttack();
        } else if (pattern == 3) {
            startSpikeAttack();
        } else if (pattern == 2) {
            startVomitAttack();
        } else if (pattern == 4) {
            startChargeAttack();
        }
    }

    private void startVomitAttack() {
        resetAttackTimers();
        state = 2;
    }

    private void resetAttackTimers() {
        isPreparing = true;
        prepareTimer = 0;
    }

    private void startSpikeAttack() {
        resetAttackTimers();
        moveToBottomPath();
        state = 3;
    }

    private void startSpinAttack() {
        state = 1;
        resetAttackTimers();
    }

    private void startChargeAttack() {
        state = 4;
        // Clearing recovery and stateTimer makes each repeated charge run all three phases again,
        // toward the player's x at 25 percent of screen height.
        isRecovering = false;
        stateTimer = 0;
        targetPos.x = player.position.x;
        targetPos.y = GameManager.screenHeight * 0.25f;
        setVelocityTowards(targetPos, 7.0f);
        isMovingToTarget = true;
    }

    private boolean isNearTarget() {
        // Compares squared distance with 100 instead of taking a root: dx 6 and dy 8 give exactly
        // 100, which still counts as near.
        float dx = position.x - targetPos.x;
        float dy = position.y - targetPos.y;

        float tolerance = 10.0f;
        return dx * dx + dy * dy <= tolerance * tolerance;
    }

    private void applyVelocity() {
        position.x += velocity.x;
        position.y += velocity.y;
    }

    /**
     * Velocity is the normalized difference between position and target scaled by speed, so each
     * applyVelocity moves speed units; two new Vector22 objects are made on every call.
     */
    private void setVelocityTowards(Vector3 target, float speed) {
        Vector22 current = new Vector22();
        current.x = position.x;
        current.y = position.y;

        Vector22 goal = new Vector22();
        goal.x = target.x;
        goal.y = target.y;

        Vector22 direction = Vector22.subtract(current, goal);
        direction.normalize();

        velocity.x = direction.x * speed;
        velocity.y = direction.y * speed;
    }

    private void die() {
        // Runs once per kill, since collidesWith skips it in state 6. It stops music and sounds,
        // enters state 6, awards score, starts the explosion, plays the final animation and sets
        // the boss drifting at speed 1 toward ground under it, or keeps it in place when no ground
        // is found.
        if (!achievementSent) {
            Achievements.unlock("YOUR_ACHIEVEMENT_ID");
        }
        GameManager.device.shake(3000, 10f);
        BossMusic.stop();
        state = 6;
        awardScore();
        Player.bossKills++;
        active = false;
        deathState.active5 = true;
        overlay.active5 = false;
        SoundManager.pauseAll();
        board.setTile(GameConfig.finalDie, false, -1);

        // findGroundTarget reads bounds.bottom, so bounds must still be set at this point.
        GroundHit groundHit = findGroundTarget();

        if (groundHit != null) {
            targetPos.x = groundHit.position.x;
            targetPos.y = groundHit.position.y - board.getHeight() / 2;
            setVelocityTowards(targetPos, 1f);
        } else {
            targetPos.x = position.x;
            targetPos.y = position.y;
        }
        if (MapTheme.useAltTiles) {
            Player.altBossKills++;
        }
    }

    private GroundHit findGroundTarget() {
        // Scans downward from the hitbox bottom one tile height at a time; with a bottom of 300,
        // tile height 32 and screen height 720 it probes 300, 332 and so on, stopping at 748.
        Vector3 scanPos = new Vector3();
        scanPos.x = position.x;
        scanPos.y = bounds.bottom;
        GroundHit groundHit = GameplayScreen.tiledBackground.tileAt(scanPos.x, scanPos.y, 0);

        while (!isValidTarget(groundHit)) {
            scanPos.y += (float) TileMap.tileHeight;
            if (scanPos.y > GameManager.screenHeight) {
                Logger.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short) 2);
                break;
            }
            groundHit = GameplayScreen.tiledBackground.tileAt(scanPos.x, scanPos.y, 0);
        }
        // After a break the returned hit may be null or a tile that failed isValidTarget; die only
        // checks for null.
        return groundHit;
    }

    private void awardScore() {
        // scoreAwarded makes this run at most once per instance.
        if (!scoreAwarded) {
            int score = scoreValue;
            if (GameplayScreen.isTouchEnabled) {
                score = scoreValue * 2;
            }
            ShopManager.addXp(score);
            scoreAwarded = true;
            GameplayScreen.levelName = "" + score;

            Player.score += score;
            StageManager.particles.add("+" + GameplayScreen.levelName, score,
                    GameplayScreen.cursorPosition,
                    GameplayScreen.offscreenPosition);

            // Outside alternate tiles the screen state becomes 409 at once and 400 when the save
            // thread ends.
            if (!MapTheme.useAltTiles) {
                GameplayScreen.screenState = 409;
            }

            // Saving runs on a separate thread and is skipped on level 7 or with alternate tiles;
            // a failed save is printed and the state still moves to 400.
            new Thread() {

                @Override
                public void run() {
                    try {
                        if (LevelSelectScreen.selectedLevel != 7 && !MapTheme.useAltTiles) {
                            Assets.saveProgress();
                            Assets.saveEnemyTiles(MapTheme.enemyTiles);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!MapTheme.useAltTiles) {
                        GameplayScreen.rewardReady = false;
                        GameplayScreen.screenState = 400;
                    }
                }
            }.start();

        }
    }

    /**
     * Checks whether the ground hit lands on a valid tile.
     */
    private boolean isValidTarget(GroundHit tile) {
        // A null hit counts as invalid rather than throwing.
        return tile != null && PlatformUtils.containsInt(GameConfig.tileIdsR, tile.tileValue);
    }
}
