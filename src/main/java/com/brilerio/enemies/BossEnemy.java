/*
 * Runs a boss enemy as an integer state machine driven from update(), with animation callbacks
 * moving it between states. State 1 walks or jumps back toward homeX. State 2 waits on attackTimer
 * and then picks an attack. States 3 to 6 run the attacks, spawning Bullet and Dart projectiles at
 * skeleton bone positions. Hits come in through collidesWith: below half health it switches
 * animation set, and at zero die() grants the reward and starts state 7. The static health, reward
 * and active flags are shared with other code and are set again by each new instance.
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
import com.brilerio.engine.Vector3;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.BossMusic;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.LevelSelectView;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Bullet;
import com.brilerio.shooter.enemy.Dart;
import com.brilerio.shooter.enemy.Dart2;
import com.brilerio.platform.Clock;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;

public class BossEnemy extends GameObject {
    /**
     * Set true by the constructor and cleared by deactivate() or by checkDefeat() once the death
     * effect finishes.
     */
    public static boolean bossActive;
    private static int maxHealth;
    private static int rewardValue;
    /**
     * Tint applied to the skeleton for a short time after each damaging hit.
     */
    static final Color fireColor = new Color(1.0f, 0.271f, 0.0f, 1.0f);
    /**
     * Computed once, when the class is initialised, from the screen width at that moment. The
     * swipe run switches to its landing animation after crossing left of it.
     */
    private static final float walkThreshold = GameManager.screenWidth * 0.51f;
    public static boolean unlockSent = false;
    private Bone barrelBone;
    private int barrelAngleOffset;
    private int aimAngleOffset;
    private Bone handBone;
    private boolean lowHealthTriggered;
    private boolean rewardGiven;
    long lastHitTime;
    private boolean onGround;
    private FrameTimer attackTimer;
    private FrameTimer throwTimer;
    private FrameTimer fireTimer;
    private int shotCount;
    private FrameTimer burstTimer;
    private boolean defeated;
    private Player player;
    private RandomBag attackPicker;
    /**
     * 1 walks home, 2 waits, 3 charge shots, 4 swipe, 5 spit, 6 barrage, 7 dying; chooseAttack and
     * die set these codes.
     */
    private int state;
    private Bone muzzleLeftBone;
    private Bone muzzleRightBone;
    private Bone aimBone;
    /**
     * Target x for state 1, at 85% of the screen width; isNearHome accepts anything within 10 of
     * it.
     */
    private final float homeX;
    private final int chaseRange;
    private final int burstLimit;
    private final float moveSpeed;
    private GameplayScreen world;
    private SpineSkeleton body;
    Color tint;
    private BlastExplosion deathEffect;
    private ExplosionEnemy lowHealthEffect;

    public BossEnemy(float xPos, float yPos) {
        homeX = GameManager.screenWidth * 0.85f;
        chaseRange = 250;
        burstLimit = 7;
        moveSpeed = 3.0f;
        world = GameplayScreen.instance;
        unlockSent = false;
        // object type id of this boss
        width = 1138;
        ++nextId;
        bossActive = true;
        // maxHealth must be stored before getRewardValue runs, because that method reads
        // maxHealth. For example, a starting health of 1500 gives rewardValue 3000.
        health = getStartingHealth();
        maxHealth = health;
        rewardValue = getRewardValue();
        body = new SpineSkeleton(this, Assets.bossSkeletonFile, Assets.bossAtlasFile);
        initAttackPicker();
        // initTimers creates position and velocity, so it has to run before position.x is assigned
        // below.
        initTimers();
        GameConfig.selectPlayerAnimsA();
        board = new AnimationState2(this, body);
        // Advances the new animation state three times before bindBones looks up bones on its
        // skeleton.
        for (int i = 0; i < 3; ++i) {
            board.update();
        }
        position.x = xPos;
        bindBones();
        BossMusic.startWithDefaultDelay();
        row = 10;
        bounds = new Rect(this, column, row);
        bounds.setFromSpriteCenter(this, column, row);
        // Places the object so yPos is the vertical centre of the bounds: yPos 600 with a bounds
        // height of 200 gives position.y 500.
        position.y = yPos - bounds.getHeight() / 2;
        active = true;
        tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        deathEffect = new BlastExplosion(this);
        lowHealthEffect = new ExplosionEnemy(this);
        // Starts in state 1, so the first frames walk or jump toward homeX before any attack.
        resetToIdle();
        HealthBar.setValues(width, health);
        Player.sceneLocked = true;
        GameplayScreen.loadingStarted = true;
    }

    public static void deactivate() {
        bossActive = false;
    }

    private void bindBones() {
        muzzleLeftBone = board.tileSet.skeleton.findBone("bone602");
        muzzleRightBone = board.tileSet.skeleton.findBone("bone60");
        aimBone = board.tileSet.skeleton.findBone("bone82");
        aimAngleOffset = 5;
        barrelBone = board.tileSet.skeleton.findBone("bone8");
        barrelAngleOffset = 70;
        handBone = board.tileSet.skeleton.findBone("bone28");
    }

    private void initAttackPicker() {
        attackPicker = new RandomBag(new int[] { 3, 4, 5, 6, 6 });
    }

    private void initTimers() {
        player = GameplayScreen.controller.player;
        position = new Vector3();
        velocity = new Vector3();
        attackTimer = new FrameTimer(2.0f);
        burstTimer = new FrameTimer(0.05f);
        throwTimer = new FrameTimer(0.15f);
        fireTimer = new FrameTimer(0.05f);
    }

    @Override public void update() {
        long now = Clock.now();
        // The fire tint stays on until more than 100 Clock.now units have passed since the last
        // hit, then returns to white.
        if (now - lastHitTime > 100L) {
            tint.set(1.0f, 1.0f, 1.0f, 1.0f);
        }
        updateState();
        checkDefeat();
        // States change before the animation advances, so animation events and completions fired
        // by this update see the new state.
        board.update();
        if (bounds != null) {
            bounds.setFromSpriteCenter(this, column, row);
        }
        // while dying, the hitbox is moved to a tiny area at the bottom of the screen
        if (state == 7 && bounds != null) {
            bounds.top = GameManager.screenHeight - 2;
            bounds.bottom = GameManager.screenHeight;
            bounds.left = 0;
            bounds.right = 2;
        }
        deathEffect.update();
        lowHealthEffect.update();
        BossMusic.updateSpawner();
    }

    private void updateState() {
        // State 3 has no branch here; onComplete alone advances it.
        if (state == 1) {
            applyVelocityX();
            applyGravity();
            updateLanding();
            if (!isNearHome()) {
                seekHome();
            } else {
                stopHorizontal();
                beginAttackSequence();
            }
        } else if (state == 2) {
            // Once attackTimer fires, the timer is stopped so chooseAttack runs only once per
            // wait; beginAttackSequence restarts it.
            if (attackTimer.tick()) {
                SoundManager.pauseSound(GameConfig.antTankIdle);
                attackTimer.stop();
                chooseAttack();
            }
            applyGravity();
            updateLanding();
        } else if (state == 4) {
            applyVelocityX();
            updateRetreat();
        } else if (state == 6) {
            // burstTimer is only running between frame events 1 and 2 of the bomb animation, so
            // darts fire only during that window.
            if (burstTimer.tick()) {
                fireBarrage();
            }
        } else if (state == 5) {
            applyVelocityX();
            // fireTimer and throwTimer are started and stopped together by the walk-shoot frame
            // events; each tick spawns one projectile.
            if (fireTimer.tick()) {
                fireSpread();
            }
            if (throwTimer.tick()) {
                fireHomingShot();
            }
        } else if (state == 7) {}
    }

    private void updateRetreat() {
        // Only the run animation started by finishSwipe triggers the switch. It switches once x
        // drops below walkThreshold, and velocity then starts easing toward zero.
        if (board.width == GameConfig.playerStandUpRun && position.x < walkThreshold) {
            board.setTile(GameConfig.playerStandUpLand, false, 1);
            SoundManager.pauseSound(GameConfig.antStandUpRun);
            SoundManager.playSound(GameConfig.bossStopSound);
        }
        if (board.width == GameConfig.playerStandUpLand) {
            // Eases toward 0 by 3.5% of the remaining speed per frame: -10 becomes -9.65 on the
            // next frame.
            velocity.x = PlatformUtils.lerp(velocity.x, 0.0f, 0.035f);
        }
    }

    private void beginAttackSequence() {
        board.setTile(GameConfig.playerIdle, false, -1);
        state = 2;
        attackTimer.start();
        SoundManager.pauseSound(GameConfig.antStandUpLand);
        SoundManager.pauseSound(GameConfig.antTankWalking);
        SoundManager.playSound(GameConfig.antTankIdle);
    }

    private void applyVelocityX() {
        position.x += velocity.x;
    }

    private void stopHorizontal() {
        velocity.x = 0.0f;
    }

    private void updateLanding() {
        // Ground is tested only while velocity.y is zero or positive (falling, since gravity adds
        // positive y), so an upward jump is never snapped to the floor.
        if (velocity.y < 0.0f) {
            return;
        }
        if (bounds == null) {
            return;
        }
        // Samples the tile under the bottom centre of the skeleton, half its height below
        // position.y.
        GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, position.y + board.getHeight() / 2, 0.0f);
        if (hitsGround(hit)) {
            // The landing animation plays only on the first contact after a jump, because onGround
            // stays true until the next jump event clears it.
            if (!onGround && isTurnAnimation(board.width)) {
                playTurnAnimation(board.width);
            }
            // Snaps the bottom of the skeleton to the hit tile's y.
            position.y = hit.position.y - board.getHeight() / 2;
            onGround = true;
        }
    }

    private void playTurnAnimation(int anim) {
        if (anim == GameConfig.playerJumpFwd) {
            board.setTile(GameConfig.playerLandFwd, false, 1);
        } else if (anim == GameConfig.playerJumpBack) {
            board.setTile(GameConfig.playerLandBack, false, 1);
        }
        SoundManager.playSound(GameConfig.antLandForward);
    }

    private boolean isTurnAnimation(int anim) {
        return anim == GameConfig.playerJumpFwd || anim == GameConfig.playerJumpBack;
    }

    private boolean hitsGround(GroundHit hit) {
        // Only tiles whose value is listed in tileIdsV count as ground.
        return hit != null && PlatformUtils.containsInt(GameConfig.tileIdsV, hit.tileValue);
    }

    private void applyGravity() {
        // Adds 0.6 per frame and caps the fall speed at 10. A jump starting at -10 is moving down
        // again after 17 frames (-10 + 17 × 0.6 = 0.2).
        velocity.y += 0.6f;
        if (velocity.y > 10.0f) {
            velocity.y = 10.0f;
        }
        position.y += velocity.y;
    }

    private void checkDefeat() {
        // Runs on every frame after the death effect finishes, restoring phase 1 music and marking
        // the object for removal.
        if (deathEffect.finished) {
            defeated = true;
            bossActive = false;
            StageManager.objectRemoved = true;
            if (MapTheme.useAltTiles) {
                world.storeLevelState();
            }
            MusicManager.playForPhase(1);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Once the death burst is done, only the effects and the health bar are drawn.
        if (!deathEffect.burstDone) {
            if (bounds != null) {
                bounds.draw(batch);
            }
            SpineSkeleton.draw(batch, board.tileSet.skeleton);
            PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth() / 2, position.y, board.getWidth() * 1.2f, board.getHeight());
            // The colour is set after drawing, so a new tint shows on the next frame's draw.
            board.tileSet.skeleton.setColor(tint);
        }
        deathEffect.draw(batch);
        lowHealthEffect.draw(batch);
        HealthBar.draw(batch, health);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // A dying boss ignores all hits.
        if (state == 7) {
            return false;
        }
        // Only objects whose width is 500 deal damage. The amount is their timer truncated to int,
        // and every path returns false.
        if (other.width == 500) {
            health -= (int)other.timer;
            // Uses integer division: with maxHealth 1001 the threshold is 500, so health 499
            // triggers. The animation set switch and restart run once, guarded by
            // lowHealthTriggered.
            if (health < maxHealth / 2) {
                if (!lowHealthTriggered) {
                    GameConfig.selectPlayerAnimsB();
                    beginAttackSequence();
                    SoundManager.pauseAll();
                    lowHealthTriggered = true;
                }
                lowHealthEffect.active5 = true;
            }
            // Health at or below zero kills the boss; any surviving hit sets the tint and records
            // lastHitTime for update's fade-back.
            if (health <= 0) {
                die();
            } else {
                tint.set(fireColor.r, fireColor.g, fireColor.b, fireColor.a);
                lastHitTime = Clock.now();
            }
        }
        return false;
    }

    @Override
    public void onComplete(int animId) {
        if (animId == GameConfig.playerLandFwd || animId == GameConfig.playerLandBack) {
            board.setTile(GameConfig.playerIdle, false, -1);
            return;
        }
        if (isChargeAnimation(animId)) {
            // shotCount is checked before it is incremented. Starting from 0, completions 1 to 5
            // replay the charge animation and the 6th returns to waiting, so it plays six times in
            // all.
            if (shotCount >= 5) {
                beginAttackSequence();
            } else {
                board.setTile(animId, true, 1);
            }
            ++shotCount;
            return;
        }
        // The stand-up walk is shared by swipe and spit, so the current state picks which
        // follow-up runs.
        if (animId == GameConfig.playerStandUpWalk) {
            if (state == 4) {
                finishSwipe();
                return;
            }
            if (state == 5) {
                finishSpit();
                return;
            }
        } else {
            if (animId == GameConfig.playerStandUpLand) {
                resetToIdle();
                return;
            }
            if (animId == GameConfig.playerBombAttack) {
                resetToIdle();
                return;
            }
            // Stops the walk-shoot sequence by halting and playing the landing animation, whose
            // completion then returns the boss to state 1.
            if (animId == GameConfig.playerStandUpWalkShoot || board.width == GameConfig.playerStandUpShoot) {
                stopHorizontal();
                board.setTile(GameConfig.playerStandUpLand, false, 1);
                SoundManager.playSound(GameConfig.bossStopSound);
                SoundManager.pauseSound(GameConfig.antShootThreeBullets);
                return;
            }
            if (animId == GameConfig.playerStandUpLand && state == 5) {
                resetToIdle();
                return;
            }
        }
    }

    @Override
    public void onEvent(int frameIndex, float eventTime, String eventName) {
        // Events are dispatched by the current animation id compared against board.width, not by
        // eventName.
        if (board.width == GameConfig.playerJumpFwd) {
            onLeftTurnEvent();
        } else if (board.width == GameConfig.playerJumpBack) {
            onRightTurnEvent();
        } else if (board.width == GameConfig.playerLandFwd) {
            onDashStart();
        } else if (board.width == GameConfig.playerLandBack) {
            onDashEnd();
        } else if (board.width == GameConfig.playerShooting) {
            fireAimedShot();
        } else if (board.width == GameConfig.playerBombAttack) {
            // Frame events 1 and 2 of the bomb animation bracket the burst window in which
            // fireBarrage runs on every burstTimer tick.
            if (frameIndex == 1) {
                SoundManager.playSound(GameConfig.antBombAttackFast);
                burstTimer.start();
            } else if (frameIndex == 2) {
                SoundManager.pauseSound(GameConfig.antBombAttackFast);
                burstTimer.stop();
            }
        } else if (board.width == GameConfig.playerStandUp) {
            // A stand-up event switches to the walk-shoot animation, and its own frame events then
            // control the spit timers.
            board.setTile(GameConfig.playerStandUpWalkShoot, false, 1);
            SoundManager.playSound(GameConfig.antBombAttackFast);
        } else if (board.width == GameConfig.playerStandUpWalkShoot || board.width == GameConfig.playerStandUpShoot) {
            if (frameIndex == 1) {
                fireTimer.start();
                throwTimer.start();
            } else if (frameIndex == 2) {
                SoundManager.pauseSound(GameConfig.antBombAttackFast);
                fireTimer.stop();
                throwTimer.stop();
            }
        }
    }

    private void chooseAttack() {
        // The picker holds 3, 4, 5, 6, 6, so the barrage takes two of its five entries; values
        // outside 3 to 6 would leave the state unchanged.
        int choice = attackPicker.next();
        if (choice == 3) {
            beginChargeAttack();
        } else if (choice == 5) {
            beginSpit();
        } else if (choice == 4) {
            beginSwipe();
        } else if (choice == 6) {
            beginBarrage();
        }
    }

    private void resetToIdle() {
        state = 1;
    }

    private boolean isNearHome() {
        // The 10 tolerance gives a 20-wide window. Walking at 3 and jumping at 7 per frame are
        // both smaller steps, so the boss cannot step over it.
        return Math.abs(position.x - homeX) < 10.0f;
    }

    private void seekHome() {
        // While any jump, land or walk animation is playing, the current move continues and
        // nothing new starts.
        if (isLeftAnimation(board.width) || isRightAnimation(board.width)) {
            return;
        }
        // More than 250 away, the boss jumps toward home; the jump's frame event supplies the ±7
        // horizontal speed. Closer than that, it walks at ±3.
        if (Math.abs(position.x - homeX) > 250.0f) {
            stopHorizontal();
            if (position.x > homeX) {
                board.setTile(GameConfig.playerJumpBack, false, 1);
            } else {
                board.setTile(GameConfig.playerJumpFwd, false, 1);
            }
        } else {
            turnAround();
        }
    }

    private void turnAround() {
        SoundManager.playSound(GameConfig.antTankWalking);
        if (position.x < homeX) {
            board.setTile(GameConfig.playerWalkFwd, false, -1);
            velocity.x = 3.0f;
        } else {
            board.setTile(GameConfig.playerWalkBack, false, -1);
            velocity.x = -3.0f;
        }
    }

    private boolean isLeftAnimation(int anim) {
        return anim == GameConfig.playerJumpFwd || anim == GameConfig.playerLandFwd || anim == GameConfig.playerWalkFwd;
    }

    private boolean isRightAnimation(int anim) {
        return anim == GameConfig.playerJumpBack || anim == GameConfig.playerLandBack || anim == GameConfig.playerWalkBack;
    }

    private void onLeftTurnEvent() {
        // Clearing onGround lets updateLanding play the landing animation on the next floor
        // contact.
        onGround = false;
        velocity.x = 7.0f;
        velocity.y = -10.0f;
        SoundManager.playSound(GameConfig.antJumpBackwards);
    }

    private void onRightTurnEvent() {
        onGround = false;
        velocity.x = -7.0f;
        velocity.y = -10.0f;
        SoundManager.playSound(GameConfig.antJumpBackwards);
    }

    private void onDashStart() {
        stopHorizontal();
    }

    private void onDashEnd() {
        stopHorizontal();
    }

    private void beginChargeAttack() {
        state = 3;
        board.setTile(GameConfig.playerShooting, false, 1);
        // Resets the counter that onComplete uses to cap the charge animation repeats.
        shotCount = 0;
        SoundManager.playSound(GameConfig.antStandUpLand);
    }

    private void fireAimedShot() {
        // Bone world coordinates are relative to the skeleton, so position is added to get stage
        // coordinates.
        float startX = position.x + handBone.getWorldX();
        float startY = position.y + handBone.getWorldY();
        Vector3 origin = new Vector3(startX, startY);
        // Aims at the player's position at the moment of the event, so each shot targets where the
        // player is at that moment.
        float angle = (float)PlatformUtils.angleBetweenPoints(origin, player.position);
        StageManager.gameObjects.add(new Bullet(startX, startY, angle, false));
    }

    private boolean isChargeAnimation(int anim) {
        return anim == GameConfig.playerShooting;
    }

    private void beginSwipe() {
        state = 4;
        board.setTile(GameConfig.playerStandUpWalk, false, 1);
    }

    private void finishSwipe() {
        board.setTile(GameConfig.playerStandUpRun, false, -1);
        // Runs left at 10 per frame; updateRetreat later eases it to a stop past walkThreshold.
        velocity.x = -10.0f;
        SoundManager.playSound(GameConfig.antStandUpRun);
    }

    private void beginBarrage() {
        state = 6;
        board.setTile(GameConfig.playerBombAttack, false, 1);
    }

    private void fireBarrage() {
        // Each burst tick spawns two darts at angle 0, one from each muzzle bone.
        float startXLeft = position.x + muzzleLeftBone.getWorldX();
        float startYLeft = position.y + muzzleLeftBone.getWorldY();
        StageManager.gameObjects.add(new Dart(startXLeft, startYLeft, 0.0f, false));
        float startXRight = position.x + muzzleRightBone.getWorldX();
        float startYRight = position.y + muzzleRightBone.getWorldY();
        StageManager.gameObjects.add(new Dart(startXRight, startYRight, 0.0f, false));
    }

    private void beginSpit() {
        state = 5;
        board.setTile(GameConfig.playerStandUpWalk, false, 1);
    }

    private void finishSpit() {
        SoundManager.playSound(GameConfig.antShootThreeBullets);
        // Random parity picks between shooting in place and the stand-up variant, which drifts
        // left at 3 per frame while applyVelocityX runs in state 5.
        if (Clock.randomInt() % 2 == 0) {
            board.setTile(GameConfig.playerStandUpShoot, false, 1);
        } else {
            board.setTile(GameConfig.playerStandUp, false, 1);
            velocity.x = -3.0f;
        }
    }

    private void fireSpread() {
        float startX = position.x + muzzleRightBone.getWorldX();
        float startY = position.y + muzzleRightBone.getWorldY();
        // Angle comes from the barrel bone's current rotation plus its 70 offset, passed through
        // mirrorAngle, so the spread follows the animation.
        float angle = PlatformUtils.mirrorAngle(barrelBone.getRotation() + barrelAngleOffset);
        StageManager.gameObjects.add(new Dart(startX, startY, angle, false));
    }

    private void fireHomingShot() {
        float startX = position.x + muzzleLeftBone.getWorldX();
        float startY = position.y + muzzleLeftBone.getWorldY();
        // Uses the aim bone's rotation plus 5, without mirroring, for Dart2.
        float angle = aimBone.getRotation() + aimAngleOffset;
        StageManager.gameObjects.add(new Dart2(startX, startY, angle, false));
    }

    private void die() {
        if (!unlockSent) {
            Achievements.unlock("ACHIEVEMENT_ID");
        }
        GameManager.device.shake(3000, 10.0f);
        BossMusic.stop();
        SoundManager.pauseAll();
        SoundManager.playSound(GameConfig.antTankDie);
        ++Player.bossKills;
        // grantReward has its own rewardGiven guard, so the reward is granted at most once per
        // instance.
        grantReward();
        deathEffect.active5 = true;
        lowHealthEffect.active5 = false;
        active = false;
        if (GameplayScreen.instance.currentState != null) {
            GameplayScreen.instance.currentState.finish();
        }
        // Entering state 7 makes collidesWith ignore further hits and lets update move the hitbox
        // away.
        state = 7;
        board.setTile(GameConfig.die, false, 1);
        stopHorizontal();
        if (MapTheme.useAltTiles) {
            ++Player.altBossKills;
        }
        GameplayScreen.instance.onBossDefeated();
    }

    private void grantReward() {
        if (rewardGiven) {
            return;
        }
        int gold;
        gold = rewardValue;
        // Touch mode doubles the payout: a rewardValue of 3000 grants 4000 only if rewardValue
        // were 2000; in general gold is 2 × rewardValue.
        if (GameplayScreen.isTouchEnabled) {
            gold = rewardValue * 2;
        }
        ShopManager.addXp(gold);
        rewardGiven = true;
        GameplayScreen.levelName = "" + gold;
        Player.score = gold + Player.score;
        if (!MapTheme.useAltTiles) {
            // Holds screenState at 409 while the background thread reloads assets. The thread then
            // sets 400, after the try block, so this happens even if loading throws.
            GameplayScreen.screenState = 409;
        }
        StageManager.particles.add("+" + GameplayScreen.levelName, 1500, GameplayScreen.cursorPosition, GameplayScreen.offscreenPosition);
        // Unloading and loading level assets run on a separate thread, not inside the boss's death
        // frame.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!MapTheme.useAltTiles) {
                        if (world != null) {
                            world.heading = 0.0f;
                        }
                        Assets.unloadLevelAssets();
                        Assets.loadTiles(MapTheme.enemyTiles);
                        GameplayScreen.showLoadingScreen();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (!MapTheme.useAltTiles) {
                    GameplayScreen.screenState = 400;
                }
            }
        }.start();
    }

    public int getStartingHealth() {
        int result;
        if (MapTheme.useAltTiles) {
            result = GameConfig.tuneNQ;
        } else {
            // A sessionCounter of 3 selects by LevelSelectView's level; otherwise
            // LevelSelectScreen2's level and sessionCounter 2 choose among the stage values.
            if (GameController.sessionCounter == 3) {
                if (LevelSelectView.selectedLevel == 4) {
                    result = GameConfig.bossHealthLevel4;
                } else if (LevelSelectView.selectedLevel == 6) {
                    result = GameConfig.bossHealthLevel6;
                } else if (LevelSelectView.selectedLevel == 7) {
                    result = GameConfig.bossHealthLevel7;
                } else {
                    result = LevelSelectView.selectedLevel == 8 ? GameConfig.bossHealthLevel8 : GameConfig.bossHealthLevel8;
                }
            } else if (LevelSelectScreen2.selectedLevel == 2) {
                result = GameConfig.bossHealthStage2;
            } else if (GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 5) {
                result = GameConfig.bossHealthStage5;
            } else {
                result = GameConfig.bossHealthDefault;
            }
        }
        return result;
    }

    public int getRewardValue() {
        int result;
        if (MapTheme.useAltTiles) {
            result = GameConfig.tuneOp;
        } else {
            // Reads the static maxHealth, so the constructor must set it first; alternate tiles
            // use a fixed tuned value instead.
            result = maxHealth * 2;
        }
        return result;
    }
}
