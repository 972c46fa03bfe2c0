/*
 * Runs a boss enemy as a frame-by-frame state machine held in state3: 0 descends into view, 1
 * idles, 2 drops until ground is found, 3 charges and turns, 4 sways then dashes toward the
 * player, 5 eases back to screen centre, 6 sweeps off the left edge and returns, 7 only logs, and
 * 8 is the death fall. Each update runs the state step, applies speedX and speedY, checks for
 * death, switches to rage mode at half health, fires shots and updates the two helper controllers.
 * Animation completions arrive in onComplete and move the machine on, and Spine events fire
 * missiles from two bones. Static fields are shared by every instance and are cleared by the
 * static getGunOffset. Defeat hands control to the controllers, and when aiController reports
 * finished the reward and level teardown run once.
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
import com.brilerio.shooter.enemy.Beam;

public class EnemyBossVomit extends Enemy {

    /**
     * The last per-frame step as a speed, using the same sign as speedX (the step is subtracted).
     * relocateAboveGround copies the speeds here outside states 4 and 5, and those two states
     * write lastVelocityX themselves.
     */
    static float lastVelocityX;
    static float lastVelocityY;
    public static boolean isRaging;
    /**
     * Set true in the constructor, and cleared by markFinished, checkDeathState and the static
     * reset.
     */
    public static boolean active7;
    public static float savedX;
    public static float savedY;
    /**
     * Applied on each damaging hit; update restores the normal colour once more than 100 ms have
     * passed since lastHitTime.
     */
    static final Color hitColor = new Color(1.0f, 0.271f, 0.0f, 1.0f);
    static Color normalColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    static final Color shieldColor = new Color(0.2196078431372549f, 0.6196078431372549f, 1.0f, 1.0f);
    /**
     * Static, so the most recently built boss sets it for all. It is the basis of the half-health
     * rage check and of rewardScore, and the static reset returns it to the default.
     */
    private static int maxHealth5 = GameConfig.defaultHealth;
    int idleTicks;
    boolean turnReady;
    int hitCount5;
    boolean atLeftEdge;
    private boolean shouldEnd;
    long lastHitTime;
    int attackTimer;
    float dashSpeed;
    float effectX;
    float effectY;
    int distanceToTarget;
    Bone bodyBone;
    Bone missileLeftBone;
    Bone missileRightBone;
    boolean swayDone;
    boolean enraged;
    int previousState;
    int idleTimer3;
    private boolean rewardGiven;
    final float speedMultiplier = 2.0f;
    final int attackThreshold = 200;
    final int shakeCount = 7;
    float swayOffset = 0.0f;
    private int rewardScore = GameConfig.baseReward;
    Color tint;
    Vector3 targetPos;
    /**
     * Built from the values 4, 6 and 6 in the constructor; pickAttackState turns each draw into
     * the next attack state.
     */
    RandomBag attackPicker;
    Vector3 restPos;
    public float speedY;
    public float speedX;
    float moveSpeed;
    int shotCount3;
    float baseAngle;
    /**
     * The current behaviour state from 0 to 8, chosen in updateState, collidesWith and onComplete.
     */
    int state3;
    private ExplosionEnemy movementController;
    private BlastExplosion aiController;

    public EnemyBossVomit(GameplayScreen screen, int startX, int startY) {
        super();

        // Any failure during setup is printed and then rethrown unchecked, so a boss is never left
        // half-built.
        try {
            this.nextId++;
            this.width = 1114;

            BossMusic.startWithDefaultDelay();
            GameplayScreen.gameWorld.bossPlane = this;

            SpineSkeleton skeleton = new SpineSkeleton(this, Assets.vomitAtlas, Assets.vomitSkeleton);
            this.board = new AnimationState2(this, skeleton);

            for (int i = 0; i < 3; ++i) {
                this.board.update();
            }

            this.tint = new Color();
            this.tint.set(normalColor.r, normalColor.g, normalColor.b, normalColor.a);

            this.position = new Vector3();
            this.velocity = new Vector3();
            this.targetPos = new Vector3();
            // Starts at the horizontal centre with y = 10. State 0 sets speedY to -0.8, and
            // because the speed is subtracted, y grows by 0.8 each frame until it reaches
            // restPos.y plus 0.3 body heights.
            this.position.x = GameManager.screenWidth / 2;
            this.position.y = 10.0f;

            this.active7 = true;
            this.active = true;

            // Health comes from the level choice. For example, without alternate tiles and with
            // LevelSelectScreen level 9, both health and maxHealth5 become levelNineHealth; with
            // alternate tiles, tuneAd is used.
            if (!MapTheme.useAltTiles) {
                if (LevelSelectScreen.selectedLevel == 2) {
                    this.health = GameConfig.levelTwoHealth;
                    this.maxHealth5 = GameConfig.levelTwoHealth;
                }
                else if (LevelSelectScreen.selectedLevel == 9) {
                    this.health = GameConfig.levelNineHealth;
                    this.maxHealth5 = GameConfig.levelNineHealth;
                }
                else if (LevelSelectScreen.selectedLevel == 5) {
                    this.health = GameConfig.levelFiveHealth;
                    this.maxHealth5 = GameConfig.levelFiveHealth;
                }
                else if (GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 3) {
                    this.health = GameConfig.levelThreeHealth;
                    this.maxHealth5 = GameConfig.levelThreeHealth;
                }
                else {
                    this.health = GameConfig.defaultHealth;
                    this.maxHealth5 = GameConfig.defaultHealth;
                }
            }
            else {
                this.health = GameConfig.tuneAd;
                this.maxHealth5 = GameConfig.tuneAd;
            }

            // Session 3 overrides any earlier choice. Levels other than 1, 3 and 5 fall back to
            // hardHealthEight, the same as level 8.
            if (GameController.sessionCounter == 3) {
                if (LevelSelectView.selectedLevel == 1) {
                    this.health = GameConfig.hardHealthLow;
                    this.maxHealth5 = GameConfig.hardHealthLow;
                }
                else if (LevelSelectView.selectedLevel == 3) {
                    this.health = GameConfig.hardHealthThree;
                    this.maxHealth5 = GameConfig.hardHealthThree;
                }
                else if (LevelSelectView.selectedLevel == 5) {
                    this.health = GameConfig.hardHealthFive;
                    this.maxHealth5 = GameConfig.hardHealthFive;
                }
                else if (LevelSelectView.selectedLevel == 8) {
                    this.health = GameConfig.hardHealthEight;
                    this.maxHealth5 = GameConfig.hardHealthEight;
                }
                else {
                    this.health = GameConfig.hardHealthEight;
                    this.maxHealth5 = GameConfig.hardHealthEight;
                }
            }

            // The reward is twice the maximum health. A maximum of 1000 gives 2000, and
            // grantReward doubles it again to 4000 when touch is enabled.
            this.rewardScore = this.maxHealth5 * 2;
            this.attackPicker = new RandomBag(new int[]{4, 6, 6});
            // Rest point at the horizontal centre and 20% down the screen height. It is the
            // reference for the state 0 and state 3 height thresholds.
            this.restPos = new Vector3(GameManager.screenWidth / 2, GameManager.screenHeight * 0.2f);

            // Sets 0.005 s blends between vomit and idle in both moods, and from idle into charge
            // and retreat, so those switches cross-fade.
            skeleton.mix(GameConfig.vomitAnim, GameConfig.idleAnim, 0.005f);
            skeleton.mix(GameConfig.vomitRageAnim, GameConfig.idleRageAnim, 0.005f);
            skeleton.mix(GameConfig.idleAnim, GameConfig.vomitAnim, 0.005f);
            skeleton.mix(GameConfig.idleRageAnim, GameConfig.vomitRageAnim, 0.005f);
            skeleton.mix(GameConfig.idleAnim, GameConfig.chargeAnim, 0.005f);
            skeleton.mix(GameConfig.idleAnim, GameConfig.retreatAnim, 0.005f);

            // Speeds are subtracted from the position each frame, so these initial values move the
            // boss right by 1.0 and increase y by 0.4.
            this.speedY = -0.4f;
            this.speedX = -1.0f;
            this.moveSpeed = 0.6f;
            this.shotCount3 = 0;

            // Must run before bodyBone is read on the next line and before shootVolley uses its
            // height.
            this.findBones();

            this.baseAngle = this.bodyBone.getRotation();
            Enemy.cooldown = 0;
            this.board.setTile(GameConfig.recoverAnim, false, 1);

            if (!SoundManager.isPlaying(GameConfig.planeFly)) {
                SoundManager.playSound(GameConfig.planeFly);
            }

            this.state3 = 0;
            // An opening volley of three shots at the body bone's height adds 3 to shotCount3.
            this.shootVolley();

            this.bounds = new Rect(this, this.column, this.row);
            this.bounds.setFromSpriteCenter(this, this.column, this.row);

            this.movementController = new ExplosionEnemy(this);
            this.aiController = new BlastExplosion(this);

            this.tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);

            // Sizes the shared health bar for this enemy's width and maximum health.
            HealthBar.setValues(this.width, this.maxHealth5);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets every shared static of the boss to its starting value, including maxHealth5 back to
     * the default.
     */
    public static void getGunOffset() {
        EnemyBossVomit.savedX = 0.0f;
        EnemyBossVomit.savedY = 0.0f;
        EnemyBossVomit.lastVelocityX = 0.0f;
        EnemyBossVomit.lastVelocityY = 0.0f;
        EnemyBossVomit.isRaging = false;
        EnemyBossVomit.active7 = false;
        EnemyBossVomit.maxHealth5 = GameConfig.defaultHealth;
    }

    /**
     * Maps a picked value of 4, 6 or 7 to that state; any other value leaves state3 unchanged. The
     * sway attack 4 is replaced by sweep 6 while the player is respawning or in the intro.
     */
    private void pickAttackState() {
        int nextAttack = this.attackPicker.next();
        if (nextAttack == 4) {
            this.state3 = 4;
        } else if (nextAttack == 6) {
            this.state3 = 6;
        } else if (nextAttack == 7) {
            this.state3 = 7;
        }

        if (this.state3 == 4 && (Player.respawning || Player.introActive)) {
            this.state3 = 6;
        }
    }

    /**
     * Spawns three ranged shots from the same point, at the boss's x and the body bone's height,
     * counting each one in shotCount3.
     */
    private void shootVolley() {
        for (int i = 0; i < 3; ++i) {
            this.spawnRangedShot((int) this.position.x, (int) (this.position.y + this.bodyBone.getWorldY()));
            ++this.shotCount3;
        }
    }

    private void shootSingle() {
        for (int i = 0; i < 1; ++i) {
            this.spawnProjectile((int) this.position.x, (int) (this.position.y + this.bodyBone.getWorldY()));
            ++this.shotCount3;
        }
    }

    /**
     * The order matters: updateState chooses this frame's speeds before relocateAboveGround
     * applies them, and checkDeathState runs after the move so removal is flagged in the same
     * frame.
     */
    @Override
    public void update() {
        this.applyScroll();
        this.updateState();
        this.relocateAboveGround();
        this.checkDeathState();

        if (this.shouldEnd) {
            this.markFinished();
        }

        // Each time two hits have been counted, turnReady is set and the count starts again.
        if (this.hitCount5 >= 2) {
            this.turnReady = true;
            this.hitCount5 = 0;
        }

        // switch to rage mode once health drops to half
        if (this.health <= this.maxHealth5 / 2 && this.state3 != 8) {
            // Runs every frame while health is at or below half, not just once. It clears active,
            // sets enraged so the play helpers pick rage animations, sets column to 70 for the
            // bounds, and turns on the movement controller. With a maximum of 999, integer
            // division puts the threshold at 499.
            this.active = false;
            this.enraged = true;
            this.column = 70;
            this.movementController.active5 = true;
        }

        if (Clock.now() - this.lastHitTime > 100L) {
            this.tint.set(normalColor.r, normalColor.g, normalColor.b, normalColor.a);
        }

        // Both paths need distanceToTarget within 120 and a current animation other than the death
        // animation. Enraged bosses fire one projectile once the shared cooldown reaches 0, and
        // calm bosses fire a three-shot volley when it is at most 1.
        if (Enemy.cooldown <= 0 && this.distanceToTarget <= 120
                && this.board.width != GameConfig.deathAnim && this.enraged) {
            this.shootSingle();
        }
        else if (Enemy.cooldown <= 1 && this.distanceToTarget <= 120
                && this.board.width != GameConfig.deathAnim && !this.enraged) {
            this.shootVolley();
        }

        // Shifts the saved target by the player's camera movement so it stays in screen
        // coordinates; state 8 depends on this to reach its death target.
        this.targetPos.x -= Player.cameraShiftX;
        this.targetPos.y -= Player.verticalShift;

        this.board.update();

        if (this.bounds != null) {
            this.bounds.setFromSpriteCenter(this, this.column, this.row);
        }

        // While dying, the collision box is replaced by a 2x2 box at x from 0 to 2 and y within
        // the last 2 units of screen height, overriding the sprite bounds set just above.
        if (this.state3 == 8 && this.bounds != null) {
            this.bounds.top = GameManager.screenHeight - 2;
            this.bounds.bottom = GameManager.screenHeight;
            this.bounds.left = 0;
            this.bounds.right = 2;
        }

        BossMusic.updateSpawner();
        this.aiController.update();
        this.movementController.update();
    }

    private void markFinished() {
        EnemyBossVomit.active7 = false;
        StageManager.objectRemoved = true;
    }

    /**
     * Reached only through collidesWith, and only while state3 is not 8, so it runs once. It
     * shakes the device, stops the boss music and flight sound, swaps the two controllers and
     * starts the death animation.
     */
    private void onDefeated2() {
        GameManager.device.shake(3000, 10.0f);
        this.state3 = 8;
        BossMusic.stop();

        this.aiController.active5 = true;
        this.movementController.active5 = false;
        SoundManager.pauseSound(GameConfig.planeFly);
        this.active = false;

        ++Player.bossKills;
        this.board.setTile(GameConfig.deathAnim, false, -1);

        // The death target is the found ground lifted by 1.3 body heights, or the current position
        // when no tile is found. State 8 then moves by velocity until within 10 units of it on
        // both axes.
        GroundHit hit = this.findGroundBelow2();
        // After the search gives up, hit can be non-null yet not a platform tile; its position is
        // still used as the target.
        if (hit != null) {
            this.targetPos.x = hit.position.x;
            this.targetPos.y = hit.position.y - this.board.getHeight() * 1.3f;
        }
        else {
            this.targetPos.x = this.position.x;
            this.targetPos.y = this.position.y;
        }

        // Heads toward the target at a speed of 1, applied each frame by moveByVelocity in state
        // 8.
        this.setVelocityToward(this.targetPos, 1.0f);

        if (MapTheme.useAltTiles) {
            ++Player.altBossKills;
        }

        if (GameplayScreen.instance.currentState != null) {
            GameplayScreen.instance.currentState.f();
        }
    }

    /**
     * Builds a direction from Vector22.subtract of the position and the target, normalises it, and
     * scales it by speed, so each moveByVelocity step is speed units long.
     */
    private void setVelocityToward(Vector3 target, float speed) {
        Vector22 from = new Vector22();
        from.x = this.position.x;
        from.y = this.position.y;

        Vector22 to = new Vector22();
        to.x = target.x;
        to.y = target.y;

        Vector22 direction = Vector22.subtract(from, to);
        direction.normalize();

        this.velocity.x = direction.x * speed;
        this.velocity.y = direction.y * speed;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // The body, bounds and platform are hidden once aiController reports burstDone, while the
        // controllers and the health bar keep drawing.
        if (!this.aiController.burstDone) {
            if (this.bounds != null) {
                this.bounds.draw(batch);
            }

            SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
            // The platform is 1.2 body widths wide and shifted right. A width of 200 puts it at
            // position.x + 120 with a width of 240.
            PlatformUtils.drawPlatformAt(batch,
                    this.position.x + this.board.getWidth() / 2 * 1.2f,
                    this.position.y,
                    this.board.getWidth() * 1.2f,
                    this.board.getHeight());
        }

        this.movementController.draw(batch);
        this.aiController.draw(batch);
        HealthBar.draw(batch, this.health);
        // The tint is applied after drawing, so a colour change shows from the next frame on.
        this.board.tileSet.skeleton.setColor(this.tint);
    }

    /**
     * Runs every frame once aiController has finished; the rewardGiven flag inside grantReward
     * keeps the reward and the teardown thread to a single time.
     */
    private void checkDeathState() {
        if (this.aiController.finished) {
            active7 = false;
            StageManager.objectRemoved = true;
            this.grantReward();

            if (MapTheme.useAltTiles) {
                this.difficulty.j();
            }

            MusicManager.playForPhase(1);
        }
    }

    /**
     * Moves by subtracting the speeds. A speedX of -2.5 moves x by +2.5 per frame.
     */
    public void relocateAboveGround() {
        this.position.y -= this.speedY;
        this.position.x -= this.speedX;

        if (this.state3 != 4 && this.state3 != 5) {
            EnemyBossVomit.lastVelocityX = this.speedX;
            EnemyBossVomit.lastVelocityY = this.speedY;
        }
    }

    private void updateState() {
        float swayStep;
        int side;

        if (this.state3 == 0) {
            this.playEntryAnim();

            this.speedX = 0.0f;
            this.speedY = -0.8f;

            // For example, with restPos.y = 144 and a body height of 200, the entry ends once y
            // reaches 204.
            if (this.position.y >= this.restPos.y + this.board.getHeight() * 0.3f) {
                this.state3 = 1;
            }
        }
        else if (this.state3 == 1) {
            this.playIdleAnim();
            this.tickIdle();

            this.speedX = 0.0f;
            this.speedY = 0.0f;
        }
        else if (this.state3 == 2) {
            // While a hurt animation plays, the boss moves 2 units per frame in +y until
            // hasGroundBelow finds a platform. It then stops and plays recover, whose completion
            // returns it to state 1.
            if (this.board.width == GameConfig.hurtAnim || this.board.width == GameConfig.hurtRageAnim) {
                this.speedY = -2.0f;
                this.speedX = 0.0f;
            }

            if (this.hasGroundBelow()) {
                this.speedX = 0.0f;
                this.speedY = 0.0f;
                this.playRecoverAnim();
            }
        }
        else if (this.state3 == 3) {
            // During the turn animation the speeds depend on where the attack came from. After a
            // sweep the boss moves -2 in y and +2.5 in x per frame; after states 5 or 7 it moves
            // vertically only.
            if (this.board.width == GameConfig.turnAnim || this.board.width == GameConfig.turnRageAnim) {
                if (this.previousState == 6) {
                    this.speedY = 2.0f;
                    this.speedX = -2.5f;
                }
                else if (this.previousState == 5) {
                    this.speedY = 2.0f;
                    this.speedX = 0.0f;
                }
                else if (this.previousState == 7) {
                    this.speedY = 2.0f;
                    this.speedX = 0.0f;
                }
            }

            // Coming from state 5, spit starts at restPos.y plus 0.6 body heights; otherwise it
            // starts at restPos.y minus 0.3 heights. Coming from a sweep, state 6 then starts at
            // once with the vomit animation and x falling by 3.1 per frame.
            if (this.position.y <= this.restPos.y + this.board.getHeight() * 0.6f && this.previousState == 5) {
                this.playSpitAnim();
            }
            else if (this.position.y <= this.restPos.y - this.board.getHeight() * 0.3f) {
                this.playSpitAnim();
                if (this.previousState == 6) {
                    this.state3 = 6;
                    this.playVomitAnim();

                    this.speedY = 0.0f;
                    this.speedX = 3.1f;
                }
            }
        }
        else if (this.state3 == 4) {
            // Side 0 means the boss is left of the player, so it sways toward -8; otherwise it
            // sways toward +8.
            side = this.findGroundBelow();
            swayStep = side == 0 ? -8.0f : 8.0f;

            // Once the sway passes 8 degrees beyond baseAngle on the matching side, the rotation
            // is held, swayDone stops further easing, and tickWait counts frames toward the dash.
            if (this.swayOffset >= this.baseAngle + 8.0f && side == 1) {
                this.bodyBone.setRotation(this.baseAngle + this.swayOffset);
                this.swayDone = true;
                this.tickWait();
            }

            if (this.swayOffset <= this.baseAngle - 8.0f && side == 0) {
                this.bodyBone.setRotation(this.baseAngle + this.swayOffset);
                this.swayDone = true;
                this.tickWait();
            }

            this.swayToward(0.0f, swayStep);
        }
        else if (this.state3 == 5) {
            // Both branches set the same rotation. The offset eases back by 0.4 per frame toward
            // zero, and once it crosses zero swayDone stops it.
            side = this.findGroundBelow();

            if (side == 1) {
                this.bodyBone.setRotation(this.baseAngle + this.swayOffset);
            }
            else {
                this.bodyBone.setRotation(this.baseAngle + this.swayOffset);
            }

            if (!this.swayDone && side == 1) {
                this.swayOffset -= 0.4f;
            }
            else if (!this.swayDone && side == 0) {
                this.swayOffset += 0.4f;
            }

            if (this.swayOffset <= 0.0f && side == 1) {
                this.swayDone = true;
            }
            else if (this.swayOffset >= 0.0f && side == 0) {
                this.swayDone = true;
            }

            // The boss drifts 0.6 per frame: right when at or right of the player, left otherwise.
            // It attacks again once it reaches the screen centre on that side, which from x = 600
            // with a centre of 640 takes about 67 frames.
            if (side == 1) {
                this.position.x += this.moveSpeed;
                EnemyBossVomit.lastVelocityX = -this.moveSpeed;
            }
            else {
                this.position.x -= this.moveSpeed;
                EnemyBossVomit.lastVelocityX = this.moveSpeed;
            }

            if (this.position.x >= GameManager.screenWidth / 2 && side == 1) {
                this.idleTicks = 0;
                this.swayOffset = 0.0f;
                this.startAttack();
            }
            else if (this.position.x <= GameManager.screenWidth / 2 && side == 0) {
                this.idleTicks = 0;
                this.swayOffset = 0.0f;
                this.startAttack();
            }
        }
        else if (this.state3 == 6) {
            // Past the left edge by half a body height, the speeds reverse so x grows by 2 and y
            // by 0.2 per frame. Back at the centre, the boss idles again.
            if (this.position.x <= -this.board.getHeight() / 2) {
                this.speedX = -2.0f;
                this.speedY = -0.2f;
                this.playIdleAnim();
                this.atLeftEdge = true;
            }

            if (this.position.x >= GameManager.screenWidth / 2 && this.atLeftEdge) {
                this.atLeftEdge = false;
                this.state3 = 1;
            }
        }
        else if (this.state3 == 7) {
            // Only logs; the speeds from the previous state stay in effect.
            Logger.info("ATTACK_WITH_ENEMIES");
        }
        else if (this.state3 == 8) {
            // The speeds are zeroed so relocateAboveGround adds nothing, and the boss moves only
            // by velocity until it is within 10 units of the target.
            this.speedX = 0.0f;
            this.speedY = 0.0f;

            if (!this.isNearTarget()) {
                this.moveByVelocity();
            }
        }
    }

    private boolean isNearTarget() {
        return Math.abs(this.position.x - this.targetPos.x) <= 10.0f
                && Math.abs(this.position.y - this.targetPos.y) <= 10.0f;
    }

    private void moveByVelocity() {
        this.position.x += this.velocity.x;
        this.position.y += this.velocity.y;
    }

    /**
     * Remembers the current state so state 3 can pick its speeds and its exit by previousState.
     */
    private void startAttack() {
        this.previousState = this.state3;
        this.state3 = 3;
        this.playChargeAnim();
    }

    /**
     * Checks a single tile at the boss's x and 1.15 times the bounds' bottom. A bottom of 400
     * probes y = 460.
     */
    private boolean hasGroundBelow() {
        Vector3 probe = new Vector3();
        probe.x = this.position.x;
        probe.y = this.bounds.bottom * 1.15f;

        return this.isPlatformTile(GameplayScreen.tiledBackground.tileAt(probe.x, probe.y, 0.0f));
    }

    /**
     * Starts half a body height below position.y and steps down by TileMap.tileHeight. If the
     * probe passes screenHeight, it logs and returns the last tile read, which may be null or a
     * non-platform tile.
     */
    private GroundHit findGroundBelow2() {
        Vector3 probe = new Vector3();
        probe.x = this.position.x;
        probe.y = this.position.y + this.board.getHeight() / 2;

        // step down one tile at a time until a platform tile is hit or the screen ends
        GroundHit hit = GameplayScreen.tiledBackground.tileAt(probe.x, probe.y, 0.0f);
        while (!this.isPlatformTile(hit)) {
            probe.y += TileMap.tileHeight;

            if (probe.y > GameManager.screenHeight) {
                Logger.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short) 2);
                break;
            }

            hit = GameplayScreen.tiledBackground.tileAt(probe.x, probe.y, 0.0f);
        }

        return hit;
    }

    /**
     * A tile counts as ground only when it exists and its value is listed in GameConfig.tileIdsR.
     */
    private boolean isPlatformTile(GroundHit hit) {
        return hit != null && PlatformUtils.containsInt(GameConfig.tileIdsR, hit.tileValue);
    }

    /**
     * Each play helper picks the rage variant when enraged; entry is the only animation with a
     * single variant.
     */
    private void playVomitAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.vomitRageAnim, false, -1);
        }
        else {
            this.board.setTile(GameConfig.vomitAnim, false, -1);
        }
    }

    private void playIdleAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.idleRageAnim, false, -1);
        }
        else {
            this.board.setTile(GameConfig.idleAnim, false, -1);
        }
    }

    private void playEntryAnim() {
        this.board.setTile(GameConfig.entryAnim, false, -1);
    }

    private void playRetreatAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.retreatRageAnim, false, 1);
        }
        else {
            this.board.setTile(GameConfig.retreatAnim, false, 1);
        }
    }

    private void playHurtAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.hurtRageAnim, false, -1);
        }
        else {
            this.board.setTile(GameConfig.hurtAnim, false, -1);
        }
    }

    private void playRecoverAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.recoverRageAnim, false, 1);
        }
        else {
            this.board.setTile(GameConfig.recoverAnim, false, 1);
        }
    }

    private void playSpitAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.spitRageAnim, false, 1);
        }
        else {
            this.board.setTile(GameConfig.spitAnim, false, 1);
        }
    }

    private void playChargeAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.chargeRageAnim, false, 1);
        }
        else {
            this.board.setTile(GameConfig.chargeAnim, false, 1);
        }
    }

    private void playTurnAnim() {
        if (this.enraged) {
            this.board.setTile(GameConfig.turnRageAnim, false, -1);
        }
        else {
            this.board.setTile(GameConfig.turnAnim, false, -1);
        }
    }

    // 0 when left of the player, 1 otherwise
    protected int findGroundBelow() {
        return this.position.x < GameplayScreen.gameWorld.player.position.x ? 0 : 1;
    }

    /**
     * Each call adds lerp(from, to, 0.01) to the offset and rotates the body bone, but only while
     * the offset is at most 8 and the sway is not marked done.
     */
    protected void swayToward(float from, float to) {
        if (this.swayOffset <= 8.0f && !this.swayDone) {
            this.swayOffset += PlatformUtils.lerp(from, to, 0.01f);
            this.bodyBone.setRotation(this.baseAngle + this.swayOffset);
        }
    }

    /**
     * Dashes toward the player by dashSpeed times the cosine of the sway angle, storing the
     * negated step in lastVelocityX to match the speedX sign convention.
     */
    protected void isOverSafeTile() {
        if (this.findGroundBelow() == 1) {
            this.position.x += -this.dashSpeed * PlatformUtils.cosDegrees(this.swayOffset);
            EnemyBossVomit.lastVelocityX = -(-this.dashSpeed * PlatformUtils.cosDegrees(this.swayOffset));
        }
        else {
            this.position.x -= -this.dashSpeed * PlatformUtils.cosDegrees(this.swayOffset);
            EnemyBossVomit.lastVelocityX = -this.dashSpeed * PlatformUtils.cosDegrees(this.swayOffset);
        }

        // The timer grows by 10 per call. The first call after maybeDecide moves 0, because
        // dashSpeed was reset; calls 2 to 19 move 7 each, and call 20 moves 7 and then hands over
        // to state 5 when the timer reaches 200.
        this.attackTimer += 10;
        if (this.attackTimer < 200) {
            this.dashSpeed = 7.0f;
        }
        else {
            this.state3 = 5;
            this.swayDone = false;

            if (this.bounds.left <= GameManager.screenWidth * 0.15f) {
                this.state3 = 5;
                this.swayDone = false;
            }
        }
    }

    @Override
    protected void findBones() {
        // The Spine findBone call returns null for a bone name the skeleton does not contain.
        this.bodyBone = this.board.tileSet.skeleton.findBone("bone2");
        this.missileLeftBone = this.board.tileSet.skeleton.findBone("missileLeft");
        this.missileRightBone = this.board.tileSet.skeleton.findBone("missileRight");
    }

    /**
     * maybeDecide runs on the 301st idle frame, and it restarts the count.
     */
    private void tickIdle() {
        ++this.idleTimer3;
        if (this.idleTimer3 > 300.0f) {
            this.maybeDecide();
        }
    }

    /**
     * After more than 50 frames of holding the sway, every further frame clears swayDone and takes
     * a dash step.
     */
    private void tickWait() {
        ++this.idleTicks;
        if (this.idleTicks > 50.0f) {
            this.swayDone = false;
            this.isOverSafeTile();
        }
    }

    /**
     * With no ground under the boss it starts the drop of state 2. Otherwise it clears the attack
     * fields and picks an attack; states 6 and 7 go through the charge of state 3 with that state
     * recorded, while sway 4 starts directly.
     */
    private void maybeDecide() {
        this.idleTimer3 = 0;

        if (this.state3 == 1 && !this.hasGroundBelow()) {
            this.startApproach();
        }
        else if (this.state3 == 1 && this.hasGroundBelow()) {
            this.idleTicks = 0;
            this.swayOffset = 0.0f;
            this.swayDone = false;
            this.speed = 0.0f;
            this.attackTimer = 0;
            this.dashSpeed = 0.0f;

            this.pickAttackState();
            if (this.state3 != 4) {
                this.startAttack();
            }
        }
    }

    private void startApproach() {
        this.state3 = 2;
        this.playRetreatAnim();
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Only objects with width 500 do damage, equal to their timer value. Health 30 hit by a
        // timer of 40 falls to -10 and starts the defeat; a hit that leaves health above 0 flashes
        // the hit colour. The result is always false.
        if (other.width == 500) {
            this.health -= (int) other.timer;

            if (this.health <= 0) {
                if (this.state3 != 8) {
                    this.onDefeated2();
                }
            }
            else {
                this.tint.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
                this.lastHitTime = Clock.now();
            }
        }

        return false;
    }

    @Override
    public void onComplete(int animId) {
        // Recover and spit in either mood end in idle state 1. Retreat leads into the hurt
        // animation of state 2, and charge leads into the turn that state 3 waits for.
        if (animId == GameConfig.recoverAnim) {
            this.state3 = 1;
        }

        if (animId == GameConfig.spitAnim) {
            this.state3 = 1;
        }

        if (animId == GameConfig.recoverRageAnim) {
            this.state3 = 1;
        }

        if (animId == GameConfig.spitRageAnim) {
            this.state3 = 1;
        }

        if (animId == GameConfig.retreatAnim) {
            this.playHurtAnim();
        }

        if (animId == GameConfig.chargeAnim) {
            this.playTurnAnim();
        }

        if (animId == GameConfig.retreatRageAnim) {
            this.playHurtAnim();
        }

        if (animId == GameConfig.chargeRageAnim) {
            this.playTurnAnim();
        }
    }

    /**
     * Spawns a Beam at the bone's world position plus the boss position, shifted by (-28, -10) and
     * facing opposite to facingLeft.
     */
    public void spawnBoneEffect(Bone bone) {
        this.effectX = this.position.x + bone.getWorldX();
        this.effectY = this.position.y + bone.getWorldY();

        StageManager.gameObjects.add(new Beam(this.effectX - 28.0f, this.effectY - 10.0f, 0.0f, !this.facingLeft));
    }

    @Override
    public void onEvent(int index, float time, String name) {
        // Every Spine event, whatever its name, fires from both missile bones.
        this.spawnBoneEffect(this.missileLeftBone);
        this.spawnBoneEffect(this.missileRightBone);
    }

    private void grantReward() {
        // Guarded so the XP, the score and the teardown thread happen once. The reward doubles
        // when touch is enabled, and the amount is also shown as a "+" particle.
        if (!this.rewardGiven) {
            int reward = this.rewardScore;
            if (GameplayScreen.isTouchEnabled) {
                reward = this.rewardScore * 2;
            }

            ShopManager.addXp(reward);
            this.rewardGiven = true;
            GameplayScreen.levelName = "" + reward;
            Player.score += reward;

            StageManager.particles.add("+" + GameplayScreen.levelName, 1500,
                    GameplayScreen.cursorPosition, GameplayScreen.offscreenPosition);

            GameplayScreen.screenState = 409;

            // level teardown runs on a separate thread
            new Thread() {
                @Override
                public void run() {
                    try {
                        GameplayScreen.showLoadingScreen();

                        if (EnemyBossVomit.this.difficulty != null) {
                            EnemyBossVomit.this.difficulty.fade = 0.0f;
                        }

                        // Level 2 keeps the boss assets loaded and does not reload the tiles.
                        if (LevelSelectScreen.selectedLevel != 2) {
                            Assets.unloadBossAssets();
                            Assets.loadTiles(MapTheme.enemyTiles);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs even if the loading steps threw, since it sits outside the try;
                    // with alternate tiles the screen state stays at 409.
                    if (!MapTheme.useAltTiles) {
                        GameplayScreen.transitioning = false;
                        GameplayScreen.screenState = 400;
                    }
                }
            }.start();
        }
    }
}
