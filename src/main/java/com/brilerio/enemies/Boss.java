/*
 * Runs a large skeleton-animated boss enemy. The constructor picks health and reward from the
 * current mode and level, builds the Spine skeleton and its bone handles, and starts the boss
 * walking. Each update steps a phase number: 6 and 7 walk, 4 stands until an attack is drawn from
 * a random bag, 1, 2, 3 and 8 attack, and 5 is dying. Skeleton events reach onEvent to spawn
 * projectiles from named bones, and onComplete picks the next walk direction. collidesWith applies
 * damage; when the death sequence finishes, the reward is granted and a background thread reloads
 * level assets.
 */
package com.brilerio.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.RandomBag;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectList;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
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
import com.brilerio.shooter.enemy.HomingEnemy;
import com.brilerio.shooter.enemy.HomingMissile2;
import com.brilerio.shooter.enemy.Hanger;
import com.brilerio.shooter.enemy.Patroller;

public class Boss
extends Enemy {
    /**
     * Spawn points for the missile animation's events 1 to 11, looked up by name in
     * findGroundBelow; segment1 to segment11 map to bones bone31 to bone41.
     */
    protected Bone segment1;
    protected Bone segment2;
    protected Bone segment3;
    protected Bone segment4;
    protected Bone segment5;
    protected Bone segment6;
    protected Bone segment7;
    protected Bone segment8;
    protected Bone segment9;
    protected Bone segment10;
    protected Bone segment11;
    /**
     * Spawn bone for bombs thrown during the spin animation.
     */
    protected Bone sideCannonBone;
    private Bone nearMuzzleBone;
    protected Bone farMuzzleBone;
    /**
     * Captured when the boss is constructed, so it refers to whichever GameplayScreen instance
     * existed at that moment.
     */
    GameplayScreen game = GameplayScreen.instance;
    protected Bone gunBone4;

    /**
     * Static flag shared by every Boss: set in the constructor, cleared by getGunOffset and when
     * the death sequence finishes.
     */
    public static boolean active6;
    /**
     * Current state. 6 walks with moveSpeedX 2, 7 walks with moveSpeedX -2, 4 stands and counts
     * toward an attack, 1, 2, 3 and 8 are attack animations, and 5 is dying.
     */
    int phase;
    static final Color hurtColor = new Color(1.0F, 0.271F, 0.0F, 1.0F);
    static Color normalColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    static final Color flashColor = new Color(0.99215686F, 1.0F, 0.48235294F, 1.0F);
    float moveSpeedX;
    float moveSpeedY;
    /**
     * Frames spent standing in phase 4; an attack starts once it passes 120.
     */
    int attackTimer;
    /**
     * Frame counter read by waitElapsed, reset whenever phase 4 is entered.
     */
    int waitTimer;
    float waitSeconds = 2.0F;
    /**
     * Together with shotCount2, this gates mouth-animation shots: update re-arms shotPending once
     * two mouth events have been counted.
     */
    boolean shotPending;
    int shotCount2;
    boolean lowHealthTriggered;
    /**
     * Bombs thrown by fireBombFromBone; draw renders them itself and drops any whose flag is set.
     */
    ObjectList<Object> bullets = new ObjectList<Object>();
    Player player;
    Color tint;
    /**
     * Static, so every Boss shares it. The constructor overwrites it for the selected mode and
     * level, and it is both the low-health threshold and the default reward.
     */
    private static int maxHealth4 = GameConfig.bossHealth;
    private static int rewardValue = GameConfig.bossReward;
    RandomBag attackDeck;
    /**
     * Last walk direction, using the same numbers as the walking phases: 6 or 7.
     */
    int sideIndex;
    Vector3 spareVector;
    /**
     * Only the array's length is read, as the upper argument to Clock.randomInt when a new wait is
     * chosen.
     */
    float[] waitDurations;
    private boolean rewardGiven;
    Bone rootBone12;
    /**
     * Clock.now() at the last damaging hit; update restores the normal tint 100 ms later.
     */
    long lastHitTime;
    private BlastExplosion deathSequence;
    private ExplosionEnemy effects;

    public Boss(int startX, int startY) {
        active6 = true;
        ++nextId;
        this.width = 1137;
        // Health selection runs in order: alternate tiles first, then session 1's per-level
        // values, otherwise the other-mode value. A session-3 check afterward overrides health
        // again while keeping the reward chosen earlier.
        this.player = GameplayScreen.gameWorld.player;
        BossMusic.startWithDefaultDelay();
        this.tint = new Color();
        this.tint.set(normalColor.r, normalColor.g, normalColor.b, normalColor.a);
        if (MapTheme.useAltTiles) {
            this.health = GameConfig.tuneNE;
            maxHealth4 = GameConfig.tuneNE;
            rewardValue = GameConfig.tuneOq;
        } else if (GameController.sessionCounter == 1) {
            if (LevelSelectScreen.selectedLevel == 3) {
                this.health = GameConfig.level3BossHealth;
                maxHealth4 = GameConfig.level3BossHealth;
                rewardValue = GameConfig.level3BossReward;
            } else if (LevelSelectScreen.selectedLevel == 9) {
                this.health = GameConfig.level9BossHealth;
                maxHealth4 = GameConfig.level9BossHealth;
                rewardValue = GameConfig.level9BossReward;
            } else if (LevelSelectScreen.selectedLevel == 5) {
                this.health = GameConfig.level5BossHealth;
                maxHealth4 = GameConfig.level5BossHealth;
                rewardValue = GameConfig.level5BossReward;
            } else if (LevelSelectScreen.selectedLevel == 10) {
                this.health = GameConfig.level10BossHealth;
                maxHealth4 = GameConfig.level10BossHealth;
                rewardValue = GameConfig.level10BossReward;
            } else if (GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 6) {
                this.health = GameConfig.level6BossHealth;
                maxHealth4 = GameConfig.level6BossHealth;
            } else {
                this.health = GameConfig.bossHealth;
                maxHealth4 = GameConfig.bossHealth;
                rewardValue = GameConfig.bossReward;
            }
        } else {
            this.health = GameConfig.otherModeBossHealth;
            maxHealth4 = GameConfig.otherModeBossHealth;
            rewardValue = GameConfig.bossReward;
            normalColor.set(1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (GameController.sessionCounter == 3) {
            if (LevelSelectView.selectedLevel == 3) {
                this.health = GameConfig.mode3Level3BossHealth;
                maxHealth4 = GameConfig.mode3Level3BossHealth;
            } else if (LevelSelectView.selectedLevel == 2) {
                this.health = GameConfig.mode3Level2BossHealth;
                maxHealth4 = GameConfig.mode3Level2BossHealth;
            } else if (LevelSelectView.selectedLevel == 8) {
                this.health = GameConfig.mode3BossHealth;
                maxHealth4 = GameConfig.mode3BossHealth;
            } else {
                this.health = GameConfig.mode3BossHealth;
                maxHealth4 = GameConfig.mode3BossHealth;
            }
        }
        this.attackDeck = new RandomBag(new int[]{1, 2, 3, 8});
        // Mixes are registered on the skeleton before AnimationState2 wraps it, so every later
        // animation switch uses them.
        SpineSkeleton skeleton = new SpineSkeleton(this, Assets.bossAtlas, Assets.bossSkeletonData);
        this.prepareMixes(skeleton);
        this.sideIndex = 6;
        this.board = new AnimationState2(this, skeleton);
        // Three updates are needed before board.getWidth and getHeight are read for the starting
        // position.
        for (int step = 0; step < 3; ++step) {
            this.board.update();
        }
        // Converts the given corner into a centre point; for example, a 400 by 300 board started
        // at (100, 500) is placed at (300, 350).
        this.position = new Vector3(startX + this.board.getWidth() / 2, startY - this.board.getHeight() / 2);
        this.velocity = new Vector3();
        this.spareVector = new Vector3();
        this.waitDurations = new float[]{2.5F, 2.0F, 3.5F};
        // Bone handles must be looked up after the skeleton exists and before any animation event
        // can fire.
        this.findGroundBelow();
        this.rootBone12 = this.board.tileSet.skeleton.getRootBone();
        this.column = 30;
        this.row = 15;
        this.bounds = new Rect(this, this.column, this.row);
        this.tint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        this.deathSequence = new BlastExplosion(this);
        this.effects = new ExplosionEnemy(this);
        // Starts the first walk: phase 6, moving left 2 pixels a frame.
        this.isOverSafeTile();
        // Health bar sized from the fixed width of 1137 and the health just chosen.
        HealthBar.setValues(this.width, this.health);
    }

    /**
     * Resets the static state shared by every Boss: clears active6 and returns maxHealth4 to the
     * default boss health.
     */
    public static void getGunOffset() {
        active6 = false;
        maxHealth4 = GameConfig.bossHealth;
    }

    // The mixes are registered once for each bug set.
    private void prepareMixes(SpineSkeleton skeleton) {
        // Set A is registered last, so it stays selected until collidesWith switches to set B at
        // half health.
        GameConfig.selectBugSetB();
        this.applyMixes(skeleton);
        GameConfig.selectBugSetA();
        this.applyMixes(skeleton);
    }

    /**
     * Registers blend durations in seconds between pairs of bug animations. Transitions back to
     * standing from walking use 0.01, and most of the others use 0.005.
     */
    private void applyMixes(SpineSkeleton skeleton) {
        skeleton.mix(GameConfig.bugWalkBackward, GameConfig.bugStand, 0.01f);
        skeleton.mix(GameConfig.bugWalkForward, GameConfig.bugStand, 0.01f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugWalkBackward, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugWalkForward, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugWalkAttack, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugMouth, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugMissile, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugSpin, 0.005f);
        skeleton.mix(GameConfig.bugMissile, GameConfig.bugStand, 0.005f);
        skeleton.mix(GameConfig.bugMissile, GameConfig.bugWalkForward, 0.01f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugMissile, 0.005f);
        skeleton.mix(GameConfig.bugStand, GameConfig.bugMouth, 0.005f);
        skeleton.mix(GameConfig.bugWalkAttack, GameConfig.bugStand, 0.005f);
        skeleton.mix(GameConfig.bugWalkAttack, GameConfig.bugWalkAttack, 0.005f);
        skeleton.mix(GameConfig.bugSpin, GameConfig.bugStand, 0.005f);
    }

    /**
     * Despite its name, this starts the walk that decreases x: relocateAboveGround subtracts
     * moveSpeedX, so a speed of 2 moves the boss 2 pixels left each frame.
     */
    private void isOverSafeTile() {
        this.phase = 6;
        this.board.setTile(GameConfig.bugWalkBackward, false, -1);
        this.moveSpeedX = 2.0f;
    }

    /**
     * A speed of -2 makes relocateAboveGround add 2 to x each frame, moving the boss right.
     */
    private void startMoveRightAnimation() {
        this.phase = 7;
        this.board.setTile(GameConfig.bugWalkForward, false, -1);
        this.moveSpeedX = -2.0f;
    }

    private void startCalmAnimation() {
        this.phase = 4;
        this.board.setTile(GameConfig.bugStand, false, -1);
    }

    @Override
    public void applyScroll() {
        // Keeps the boss fixed in the world while the camera moves, by shifting it opposite to
        // this frame's camera movement.
        this.position.x = this.position.x - Player.cameraShiftX;
        this.position.y = this.position.y - Player.verticalShift;
    }

    /**
     * Applies this frame's walk speed. It is skipped while dying, so the corpse moves only with
     * scrolling. moveSpeedY is never assigned here, so it stays 0.
     */
    public void relocateAboveGround() {
        if (this.phase != 5) {
            this.position.x = this.position.x - this.moveSpeedX;
            this.position.y = this.position.y - this.moveSpeedY;
        }
    }

    @Override
    public void applyKnockbackDecay() {
        super.applyKnockbackDecay();
    }

    @Override
    public void update() {
        // Order matters: movement and the phase logic run before scrolling and the death check,
        // and board.update runs after them, so animation changes made this frame take effect in
        // the same frame.
        this.applyGravity();
        this.updateGroundSnap();
        this.relocateAboveGround();
        this.updateAttackState();
        this.applyScroll();
        this.handleDeathSequence();
        // After two mouth events have been counted, the next mouth event is allowed to fire.
        if (this.shotCount2 >= 2) {
            this.shotPending = true;
            this.shotCount2 = 0;
        }
        if (this.health <= maxHealth4 / 2) {
        }
        // Restore the normal tint shortly after a hit
        if (Clock.now() - this.lastHitTime > 100L) {
            this.tint.set(normalColor.r, normalColor.g, normalColor.b, normalColor.a);
        }
        this.board.update();
        // Bounds follow the sprite centre each frame using the 30 by 15 column and row values.
        if (this.bounds != null) {
            this.bounds.setFromSpriteCenter(this, this.column, this.row);
        }
        // While dying, the hit box is collapsed to a 2 by 2 box spanning x 0 to 2 and y
        // screenHeight-2 to screenHeight.
        if (this.phase == 5) {
            this.bounds.top = GameManager.screenHeight - 2;
            this.bounds.bottom = GameManager.screenHeight;
            this.bounds.left = 0;
            this.bounds.right = 2;
        }
        this.effects.update();
        this.deathSequence.update();
        BossMusic.updateSpawner();
    }

    /**
     * Checked every frame. grantReward's rewardGiven flag keeps the reward to one grant even if
     * this runs again on later frames.
     */
    private void handleDeathSequence() {
        if (this.deathSequence.finished) {
            active6 = false;
            StageManager.objectRemoved = true;
            this.grantReward();
            if (MapTheme.useAltTiles) {
                this.game.storeLevelState();
            }
            MusicManager.playForPhase(1);
        }
    }

    @Override
    public void onEvent(int eventId, float floatValue, String stringValue) {
        if (this.board.width == GameConfig.bugWalkAttack) {
            if (eventId == 1) {
                this.fireAimedShot(this.nearMuzzleBone);
            } else {
                this.fireAimedShot(this.farMuzzleBone);
            }
        } else if (this.board.width == GameConfig.bugMouth) {
            // Every mouth event clears shotPending and counts one. Starting from zero, the first
            // two events fire nothing; after that every other event fires, as long as update runs
            // between events.
            if (this.shotPending) {
                if (eventId == 1) {
                    this.fireAimedShot(this.nearMuzzleBone);
                } else {
                    this.fireAimedShot(this.farMuzzleBone);
                }
            }
            this.shotPending = false;
            ++this.shotCount2;
        } else if (this.board.width == GameConfig.bugMissile) {
            // Events 1 to 11 fire from the matching segment bone, and event 12 fires aimed shots
            // from both muzzles.
            if (eventId == 1) {
                this.fireBulletFromBone(this.segment1);
            } else if (eventId == 2) {
                this.fireBulletFromBone(this.segment2);
            } else if (eventId == 3) {
                this.fireBulletFromBone(this.segment3);
            } else if (eventId == 4) {
                this.fireBulletFromBone(this.segment4);
            } else if (eventId == 5) {
                this.fireBulletFromBone(this.segment5);
            }
            if (eventId == 6) {
                this.fireBulletFromBone(this.segment6);
            }
            if (eventId == 7) {
                this.fireBulletFromBone(this.segment7);
            }
            if (eventId == 8) {
                this.fireBulletFromBone(this.segment8);
            }
            if (eventId == 9) {
                this.fireBulletFromBone(this.segment9);
            }
            if (eventId == 10) {
                this.fireBulletFromBone(this.segment10);
            }
            if (eventId == 11) {
                this.fireBulletFromBone(this.segment11);
            }
            if (eventId == 12) {
                this.fireAimedShot(this.nearMuzzleBone);
                this.fireAimedShot(this.farMuzzleBone);
            }
        } else if (this.board.width == GameConfig.bugSpin) {
            // Every spin event throws one bomb, whatever its id.
            this.fireBombFromBone(this.sideCannonBone);
        } else if (this.board.width == GameConfig.bugWalkForward || this.board.width == GameConfig.bugWalkBackward) {
            SoundManager.playSound(GameConfig.bugStep);
        }
    }

    /**
     * Called only from collidesWith, and only once, because the phase-5 check there blocks a
     * repeat. It hands the visuals over to deathSequence and stops the attack sounds, the step
     * sound and the boss music.
     */
    private void startDeath() {
        GameManager.device.shake(3000, 10.0f);
        this.phase = 5;
        this.deathSequence.active5 = true;
        this.effects.active5 = false;
        this.active = false;
        ++Player.bossKills;
        SoundManager.pauseSound(GameConfig.bugSpecialAttack);
        SoundManager.pauseSound(GameConfig.bugMissileLaunch);
        SoundManager.pauseSound(GameConfig.bugSpinningAttack);
        SoundManager.pauseSound(GameConfig.bugStep);
        this.board.setTile(GameConfig.dieBug, false, 1);
        BossMusic.stop();
        if (GameplayScreen.instance.currentState != null) {
            GameplayScreen.instance.currentState.finish();
        }
        if (MapTheme.useAltTiles) {
            ++Player.altBossKills;
        }
    }

    private void updateAttackState() {
        // Runs every frame in phase 4: the boss stops and the stand animation is requested again
        // while the attack timer counts. Attack phases have no case here, so the boss stays still
        // until onComplete.
        if (this.phase == 4) {
            this.moveSpeedX = 0.0f;
            this.startCalmAnimation();
            this.tickAttackTimer();
        } else if (this.phase == 6) {
            this.updateIdleState();
        } else if (this.phase == 7) {
            this.updateMoveState();
        }
    }

    private void tickAttackTimer() {
        ++this.attackTimer;
        // At 60 frames per second, the 121st standing frame, about 2 seconds, triggers an attack.
        if ((float)this.attackTimer > 120.0f) {
            this.chooseAttack();
        }
    }

    /**
     * Phase 6 moves left. With a 1280-pixel screen, the boss stops at x 768 (0.6) at the latest,
     * or at x 1152 (0.9) or less once the wait has elapsed.
     */
    private void updateIdleState() {
        if (this.waitElapsed() && this.position.x <= (float)GameManager.screenWidth * 0.9f) {
            this.waitTimer = 0;
            this.attackTimer = 0;
            this.phase = 4;
        }
        if (this.position.x <= (float)GameManager.screenWidth * 0.6f) {
            this.waitTimer = 0;
            this.attackTimer = 0;
            this.phase = 4;
        }
    }

    /**
     * Despite its name, this only resolves skeleton bones by name for the firing methods; it must
     * run after the board and skeleton are built.
     */
    protected void findGroundBelow() {
        this.nearMuzzleBone = this.board.tileSet.skeleton.findBone("muzzleRocketLauncherNearBone");
        this.farMuzzleBone = this.board.tileSet.skeleton.findBone("muzzleRocketLauncherFarBone");
        this.gunBone4 = this.board.tileSet.skeleton.findBone("gunBone");
        this.segment1 = this.board.tileSet.skeleton.findBone("bone31");
        this.segment2 = this.board.tileSet.skeleton.findBone("bone32");
        this.segment3 = this.board.tileSet.skeleton.findBone("bone33");
        this.segment4 = this.board.tileSet.skeleton.findBone("bone34");
        this.segment5 = this.board.tileSet.skeleton.findBone("bone35");
        this.segment6 = this.board.tileSet.skeleton.findBone("bone36");
        this.segment7 = this.board.tileSet.skeleton.findBone("bone37");
        this.segment8 = this.board.tileSet.skeleton.findBone("bone38");
        this.segment9 = this.board.tileSet.skeleton.findBone("bone39");
        this.segment10 = this.board.tileSet.skeleton.findBone("bone40");
        this.segment11 = this.board.tileSet.skeleton.findBone("bone41");
        this.sideCannonBone = this.board.tileSet.skeleton.findBone("bone13");
    }

    private void chooseAttack() {
        // The bag holds ids 1, 2, 3 and 8; an id 3 draw falls back to the walk attack when the
        // boss is at or beyond 0.8 of the screen width and last walked right.
        int attackId = this.attackDeck.next();
        if (attackId == 1) {
            this.startFirstAttack();
        } else if (attackId == 2) {
            this.startBeamAttack();
        } else if (attackId == 8) {
            this.startCannonAttack();
        }
        if (attackId == 3) {
            if (this.position.x >= (float)GameManager.screenWidth * 0.8f && this.sideIndex == 7) {
                this.startFirstAttack();
            } else {
                // Marks the direction as rightward, so the next chooseSideMove in the middle band
                // walks right.
                this.sideIndex = 7;
                this.startMissileAttack();
            }
        }
    }

    private void startFirstAttack() {
        this.phase = 1;
        this.board.setTile(GameConfig.bugWalkAttack, false, 1);
        SoundManager.playSound(GameConfig.bugSpecialAttack);
    }

    private void startMissileAttack() {
        this.phase = 3;
        Logger.info("played");
        this.board.setTile(GameConfig.bugMissile, false, 1);
        SoundManager.playSound(GameConfig.bugMissileLaunch);
    }

    private void startBeamAttack() {
        this.phase = 2;
        this.board.setTile(GameConfig.bugMouth, false, 1);
        SoundManager.playSound(GameConfig.bugSpinningAttack);
    }

    private void startCannonAttack() {
        this.phase = 8;
        this.board.setTile(GameConfig.bugSpin, false, 1);
    }

    /**
     * Phase 7 moves right. The boss stops after the wait elapses or once x reaches 0.9 of the
     * screen width, and a new wait length is drawn for the next walk.
     */
    private void updateMoveState() {
        if (this.waitElapsed()) {
            this.waitTimer = 0;
            this.waitSeconds = Clock.randomInt(1, this.waitDurations.length);
            this.attackTimer = 0;
            this.phase = 4;
        }
        if (this.position.x >= (float)GameManager.screenWidth * 0.9f) {
            this.waitTimer = 0;
            this.waitSeconds = Clock.randomInt(1, this.waitDurations.length);
            this.attackTimer = 0;
            this.phase = 4;
        }
    }

    /**
     * Called when an attack animation completes. Past 0.9 of the width it walks left, at or below
     * 0.6 it walks right, and in between it keeps the last direction. For a 1280-pixel screen,
     * those limits are 1152 and 768.
     */
    private void chooseSideMove() {
        if (this.position.x >= (float)GameManager.screenWidth * 0.9f) {
            this.sideIndex = 6;
            this.isOverSafeTile();
        } else if (this.position.x <= (float)GameManager.screenWidth * 0.6f) {
            this.sideIndex = 7;
            this.startMoveRightAnimation();
        } else if (this.sideIndex == 7) {
            this.sideIndex = 7;
            this.startMoveRightAnimation();
        } else if (this.sideIndex == 6) {
            this.sideIndex = 6;
            this.isOverSafeTile();
        }
    }

    // Counts frames at 60 per second
    private boolean waitElapsed() {
        // The counter is advanced by the check itself, so each call counts as one frame. For
        // example, with waitSeconds 2, the 121st call returns true.
        ++this.waitTimer;
        return (float)this.waitTimer > this.waitSeconds * 60.0f;
    }

    /**
     * Spawn point is the boss position plus the bone's world offset. Walk-attack and missile
     * animations aim at the player, and the mouth animation uses the gun bone's rotation. Other
     * animations spawn nothing but still update boneX and boneY.
     */
    public void fireAimedShot(Bone bone) {
        boolean facingRight = true;
        this.boneX = this.position.x + bone.getWorldX();
        this.boneY = this.position.y + bone.getWorldY();
        Vector3 spawnPos = new Vector3(this.boneX, this.boneY);
        if (this.board.width == GameConfig.bugWalkAttack || this.board.width == GameConfig.bugMissile) {
            float angle = PlatformUtils.mirrorAngle((float)PlatformUtils.angleBetweenPoints(spawnPos, GameplayScreen.gameWorld.player.position));
            // The direction flag passed in is just !facingLeft.
            StageManager.gameObjects.add(new HomingMissile2(this.boneX, this.boneY, angle, this.facingLeft ? false : facingRight, false));
        } else if (this.board.width == GameConfig.bugMouth) {
            float gunAngle = this.gunBone4.getRotation();
            StageManager.gameObjects.add(new HomingEnemy(this.boneX, this.boneY, gunAngle, this.facingLeft ? false : facingRight, false));
        }
    }

    public void fireBulletFromBone(Bone bone) {
        this.boneX = this.position.x + bone.getWorldX();
        this.boneY = this.position.y + bone.getWorldY();
        float gunAngle = this.gunBone4.getRotation();
        // Fired 30 degrees below the gun bone's current rotation.
        StageManager.gameObjects.add(new Hanger(this.boneX, this.boneY, gunAngle - 30.0f, !this.facingLeft));
    }

    public void fireBombFromBone(Bone bone) {
        this.boneX = this.position.x + bone.getWorldX();
        this.boneY = this.position.y + bone.getWorldY();
        // The bomb goes into the global object list and also into this boss's list, with hidden
        // set, and draw shows it only while drawing it here.
        Patroller bomb = new Patroller(this.boneX, this.boneY, !this.facingLeft, false);
        bomb.hidden = true;
        StageManager.gameObjects.add(bomb);
        this.bullets.add(bomb);
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        int count = this.bullets.size();
        // Removing an item shifts the later ones down, so index and count are both decremented to
        // visit the next bomb and stop at the new end.
        for (int index = 0; index < count; ++index) {
            Patroller bullet = (Patroller)this.bullets.get(index);
            if (bullet.flag) {
                this.bullets.removeAt(index);
                --index;
                --count;
            } else {
                bullet.hidden = false;
                bullet.draw(batch);
                bullet.hidden = true;
            }
        }
        // Once the death burst is done, the body, bounds and platform are no longer drawn, while
        // the death and effect layers still are.
        if (!this.deathSequence.burstDone) {
            if (this.bounds != null) {
                this.bounds.draw(batch);
            }
            SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
            PlatformUtils.drawPlatformAt(batch, this.position.x + this.board.getWidth() / 2, this.position.y, this.board.getWidth() * 1.2f, this.board.getHeight());
        }
        // The tint is applied after the skeleton is drawn, so a change made this frame shows on
        // the next frame.
        this.board.tileSet.skeleton.setColor(this.tint);
        this.deathSequence.draw(batch);
        this.effects.draw(batch);
        HealthBar.draw(batch, this.health);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Only objects with width 500 deal damage, equal to their timer truncated to an int; for
        // example, 12.7 removes 12 health. The method always returns false.
        if (other.width == 500) {
            this.health -= (int)other.timer;
            // Fires once, the first time health drops below half of maxHealth4 using integer
            // division: at 1001 max health, that happens below 500.
            if (this.health < maxHealth4 / 2 && !this.lowHealthTriggered) {
                GameConfig.selectBugSetB();
                this.startCalmAnimation();
                this.lowHealthTriggered = true;
                this.effects.active5 = true;
            }
            if (this.health <= 0) {
                if (this.phase != 5) {
                    this.startDeath();
                }
            } else {
                // Surviving hits flash the hurt colour; update restores the normal tint 100 ms
                // after lastHitTime.
                this.tint.set(Boss.hurtColor.r, Boss.hurtColor.g, Boss.hurtColor.b, Boss.hurtColor.a);
                this.lastHitTime = Clock.now();
            }
        }
        return false;
    }

    @Override
    public void onComplete(int animationId) {
        if (animationId == GameConfig.bugWalkAttack) {
            SoundManager.pauseSound(GameConfig.bugSpecialAttack);
            this.chooseSideMove();
        } else if (animationId == GameConfig.bugMissile) {
            SoundManager.pauseSound(GameConfig.bugMissileLaunch);
            this.chooseSideMove();
        } else if (animationId == GameConfig.bugMouth) {
            SoundManager.pauseSound(GameConfig.bugSpinningAttack);
            this.chooseSideMove();
        } else if (animationId == GameConfig.bugSpin) {
            this.chooseSideMove();
        }
    }

    private void grantReward() {
        if (!this.rewardGiven) {
            // Starts at maxHealth4. doubleReward replaces it with twice rewardValue, and alternate
            // tiles override both with plain rewardValue; for example, rewardValue 300 gives 600
            // when doubled, or 300 on alternate tiles.
            int reward = Boss.maxHealth4;
            if (GameplayScreen.doubleReward) {
                reward = rewardValue * 2;
            }
            if (MapTheme.useAltTiles) {
                reward = rewardValue;
            }
            ShopManager.addXp(reward);
            this.rewardGiven = true;
            // The reward is stored as text so the thread below can show it as a floating "+"
            // label.
            GameplayScreen.levelName = "" + reward;
            Player.score = reward + Player.score;
            if (MapTheme.useAltTiles) {
                GameplayScreen.screenState = 409;
            }
            // Shows the reward text and reloads assets on a separate thread
            new Thread() {
                @Override
                public void run() {
                    try {
                        GameplayScreen.showLoadingScreen();
                        if (Boss.this.game != null) {
                            Boss.this.game.heading = 0.0f;
                        }
                        StageManager.particles.add("+" + GameplayScreen.levelName, 1500, GameplayScreen.cursorPosition, GameplayScreen.offscreenPosition);
                        // The inner try means a failed asset reload is only printed; the outer one
                        // lets any failure still reach the final screen-state change.
                        try {
                            // Level 3 of LevelSelectScreen keeps its loaded assets; every other
                            // level clears them and reloads the common set plus the theme's enemy
                            // tiles.
                            if (LevelSelectScreen.selectedLevel != 3) {
                                Assets.clearLevel();
                                Assets.loadCommon();
                                Assets.loadTiles(MapTheme.enemyTiles);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside alternate tiles, the screen is released and moved to state 400 once
                    // loading ends. Alternate tiles keep the state 409 set before the thread
                    // started.
                    if (!MapTheme.useAltTiles) {
                        GameplayScreen.busy = false;
                        GameplayScreen.screenState = 400;
                    }
                }
            }.start();
        }
    }

}
