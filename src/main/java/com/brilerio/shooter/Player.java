/*
 * Controls the player character of a side-scrolling shooter. On each frame, update applies
 * gravity, turns aim input into movement, resolves wall, ceiling and ground tiles, scrolls the map
 * so the player stays inside a window, and fires the equipped gun from a muzzle bone of the Spine
 * skeleton. Much of the state is static and shared with the gameplay screen, shop and map theme:
 * the gun id, remaining ammo, facing and camera shifts are read there and reset between levels.
 * Animation state is tracked by comparing board.width with GameConfig animation ids, and the
 * onComplete and onEvent callbacks drive firing, reloads, deaths and respawns. Guns are integer
 * ids whose stocks live in static limit fields; spawnBullet counts shots against these limits and
 * falls back to id 502 when a stock runs out.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.analytics.EventLogger;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.Vector3;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.GroundHit;
import com.brilerio.engine.Rect;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.enemies.FrameTimer;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.admanager.AdManager;
import com.brilerio.riextensions.services.Achievements;
import com.brilerio.shooter.enemy.Laser;
import com.brilerio.shooter.enemy.Mortar;
import com.brilerio.shooter.enemy.Pellet;
import com.brilerio.shooter.enemy.Projectile;
import com.brilerio.shooter.enemy.ScreenBoundEnemy;
import com.brilerio.shooter.enemy.Spinner;
import com.brilerio.shooter.enemy.SplitShot;
import com.brilerio.shooter.enemy.TaleActor;
import com.brilerio.shooter.enemy.TimedBomb;
import com.brilerio.shooter.enemy.TrackingMissile;

public class Player extends GameObject {

    /**
     * Ammo limits for 516, 522 and 523. spawnBullet sets ammo to a limit minus shotCount, so
     * raising a limit, as buyAmmo does, adds shots without resetting the count. Character perks
     * lower some limits, and setWeapon with resetBullets raises them back.
     */
    public static int maxWideAmmo = 300;
    public static int maxChaserAmmo = 30;
    public static int maxBounceAmmo = 40;
    /**
     * Copies taken during class initialisation, after the three fields above, so they hold 300, 30
     * and 40 even after a perk halves the live limits. setWeapon, the perks and buyAmmo read them
     * as the full stock.
     */
    private static final int defaultWideAmmo = Player.maxWideAmmo;
    private static final int defaultChaserAmmo = Player.maxChaserAmmo;
    private static final int defaultBounceAmmo = Player.maxBounceAmmo;
    /**
     * Limits for 503, 505, 519, 504 and 506, in that order. setWeapon with resetBullets puts back
     * the literals 200, 30, 10, 30 and 40 rather than reading saved copies.
     */
    public static int maxMachineAmmo = 200;
    public static int maxRocketAmmo = 30;
    public static int maxRoboAmmo = 10;
    public static int maxPlasmaAmmo = 30;
    public static int maxFlameAmmo = 40;
    /**
     * Whole pixels the map scrolled sideways in the current scrollWithPlayer call. It is zeroed at
     * the start of each call, drives the layer scrolling, and is subtracted from standingTile so
     * that tile keeps matching the screen.
     */
    public static int cameraShiftX;

    /**
     * Fractional scroll carried between calls, so sub-pixel amounts add up into whole-pixel shifts
     * instead of being dropped.
     */
    public static float scrollRemainder;
    /**
     * Vertical scroll applied by the current scrollWithPlayer call, or 0 when the camera did not
     * move up or down.
     */
    public static float verticalShift;

    /**
     * True while facing left. It mirrors the skeleton, selects the left-facing scroll window, and
     * decides which bounds edge is probed for walls and which way blockers push the player.
     */
    public static boolean flipped;
    /**
     * Set on touching code 101. It makes the player immune to the damage checks, stops scrolling
     * and screen clamping, and switches updateInput to the celebrate-and-walk-off sequence.
     */
    public static boolean levelCleared;
    public static boolean lockedAim, lockedWeapon;

    public static Vector3 target;

    /**
     * respawning makes the player immune to damage until draw has counted 420 respawnTimer ticks
     * on screen state 400. introActive holds during the descent at level start or respawn and is
     * cleared on the first landing.
     */
    public static boolean respawning, introActive, sceneLocked;

    public static int continueCount, killCount, savedLevel;
    // Totals the enemies and bosses add to; the ad reward starts at 50 dog tags and doubles.
    public static int score, bossKills, altBossKills;
    public static int dogTagReward = 50;
    public static boolean isFemale, isArmored;

    public static Skin skin;

    /**
     * Spawn point height relative to the map's vertical scroll, set in resetState and lowered by
     * each vertical scroll step.
     */
    public static float cameraOffsetY, prevY;

    public static float prevX;

    /**
     * Static id of the equipped gun, also read through this in instance code. 0 means none has
     * been set, which getCurrentGun reports as 502.
     */
    public static int currentWeapon;

    /**
     * Set by pickup code 514. While it holds, draw counts shieldTimer up, and update clears it
     * once shieldTimer reaches shieldDuration.
     */
    public static boolean shielded;

    /**
     * Set in onEvent by an event during the celebration animation after a clear. From then on,
     * updateInput walks the player off screen instead of reading aim input.
     */
    public static boolean fallen;

    /**
     * onHazardTile is recomputed by isSolidTile whenever a solid tile is found. levelEnding, set
     * by advanceLevel, makes update skip everything after updateInput.
     */
    public static boolean onHazardTile, levelEnding;

    /** Remaining shots of the equipped weapon; 111111 means unlimited. */
    public static int ammo;
    public static boolean pausedCamera;
    public static boolean holdFire;
    /**
     * When true, scrollWithPlayer makes no vertical camera moves.
     */
    public static boolean cameraLocked = false;

    /**
     * Text built by saveArray before it is written to Storage.
     */
    public static String saveBuffer = "";
    /**
     * Screen height that the vertical camera eases the player toward: 70% of the screen, so 756 on
     * a 1080-pixel screen.
     */
    static final float cameraTargetY = GameManager.screenHeight * 70 / 100;
    /**
     * 240 ticks of shieldTimer. draw increments it, so the shield lasts 240 draw calls.
     */
    static int shieldDuration = 4 * 60;

    /**
     * Pixels moved per update when running or steering in the air, and the pushback distance off
     * tileIdsQ tiles. resetState sets it to 4.
     */
    public float runSpeed;
    public boolean onGround;
    /**
     * Set when the ground probe finds tile 324; loseLife then takes a life at once.
     * clearDeathFlags clears it after the revive countdown.
     */
    boolean dead;
    boolean inWater;
    /**
     * Knock-back speed during the hit animation. updateDeathFall subtracts it from x each update
     * and moves it toward 0 by slideFriction. loseLife sets it to 6, and onComplete picks its sign
     * from the facing.
     */
    public float slideSpeed;
    /**
     * Reported in the level-clear analytics event.
     */
    int bulletCount;
    /**
     * Shots taken from the current stock. setWeapon zeroes it for each known gun id, and
     * resetState restores it from MapTheme.stage when a cleared level carried it over.
     */
    public int shotCount;

    /**
     * Used by draw as a blink phase. While shielded or respawning, the skeleton is drawn only when
     * this is true, and the phase flips after three frames.
     */
    boolean muzzleFlash;
    /**
     * jumpRequested marks the single upward hop of a hit. Landing while it is set turns it into
     * landed, which stops updateDeathFall from hopping again until respawn clears landed.
     */
    boolean jumpRequested;
    boolean landed, jumping;
    /**
     * scrollAtEnd stops horizontal scrolling once the map reaches its end. stepUpTile, set by
     * isSolidTile, makes the next landing add the tile's GameConfig.getHitScale offset.
     * blockedJump, set by a code 36 collision, refuses jumps until update clears it.
     */
    boolean scrollAtEnd, reloadPending, stepUpTile, blockedJump;
    /**
     * Set after a step-up landing. While it is set, updateGroundCollision keeps probing even when
     * the player is moving up.
     */
    boolean onSteepTile;

    /**
     * Last solid tile landed on. update shifts it by the camera moves so it stays in screen
     * coordinates, and tile 324 puts the player back on top of it.
     */
    GroundHit standingTile;

    /**
     * When true, running out of lives does not call goToGameOver.
     */
    public boolean disabled;

    /**
     * frameTicks times the blink in draw; respawnTimer and shieldTimer also advance only in draw.
     */
    int frameTicks, respawnTimer, shieldTimer;

    /**
     * Horizontal window the player is kept inside. Each scroll eases it toward the limits below,
     * and it collapses onto the player's x when scrolling is not allowed.
     */
    public float cameraMaxX, cameraMinX;

    /**
     * Set by onComplete when the hit animation ends on the last life. updateDeathFall then calls
     * tryRevive each update until sendGameOverAnalytics clears it.
     */
    public boolean deathFallPending;

    /**
     * Found by name in the loaded skeleton. setWeapon replaces muzzleBone with the bone named for
     * the new gun, and fire reads its world position.
     */
    private Bone rootBone, muzzleBone, headBone;

    /**
     * Rest rotations captured by cacheBoneHeights. updateArmPose adds the aim to these values
     * instead of to the current rotation, so the pose does not build up from one update to the
     * next.
     */
    private float headRestRot;

    private Bone armUpperNearBone;
    private float armNearRest;

    private Bone armUpperFarBone;
    private float armFarRest;

    /**
     * fireTimer starts on a jump and times the single jump shot of the heavy guns in
     * tryFireSpecial. idleSoundTimer triggers the reload flourish after uninterrupted idling.
     */
    private FrameTimer fireTimer, idleSoundTimer;
    /**
     * Frames counted while off screen at the end of a cleared level.
     */
    private int flashFrames;
    /**
     * True once tryRevive has paused the sounds for the current countdown.
     */
    boolean reviveStarted;
    /**
     * Jumps since the last landing: 0 on the ground, 1 after the first jump, 2 after a double
     * jump, which blocks further jumps.
     */
    private int jumpCount;

    final int hitboxWidth = 200;
    final int hitboxHeight = 400;
    final int hitboxDepth = 200;

    /**
     * Clock.now() of the last shot that passed the rate gate in fire. Gun 503 bypasses the gate
     * and leaves it unchanged.
     */
    long lastShotTime = 0;
    /**
     * Scroll window edges as fractions of screen width: 30% to 35% facing right, 70% to 75% facing
     * left. On a 1920-pixel screen that is 576 to 672 or 1344 to 1440, leaving most of the screen
     * in front of the player.
     */
    final float flippedLeftLimit = GameManager.screenWidth * 70 / 100;
    final float flippedRightLimit = GameManager.screenWidth * 75 / 100;
    final float leftLimit = GameManager.screenWidth * 30 / 100;
    final float rightLimit = GameManager.screenWidth * 35 / 100;
    /**
     * Share of the remaining distance covered per scroll call, for both the window edges and the
     * vertical camera.
     */
    final float cameraLerp = 0.03f;
    final float cameraLerpY = 0.03f;
    /**
     * Amount by which slideSpeed moves toward 0 per update during the hit slide. It is set to 0
     * when a tileIdsQ tile is met during the hit animation.
     */
    public float slideFriction = 0.15f;
    /**
     * Negative because y grows downward and gravity adds to velocity.y each update. resetState
     * uses -20 for theme 0.
     */
    int jumpSpeed = -18;
    /**
     * Gravity during the descent started by spawnHeadEffect, paired with a fall cap of 1.
     * gravityFull is restored on landing.
     */
    private final float gravityWater = 0.1f;

    private final float gravityFull = 1f;

    /**
     * Base gravity in the jump animation. applyGravity halves it while the vertical speed is
     * within 5 of zero, which slows the top of the arc.
     */
    private final float gravityAir = 1f;
    private float gravity = 1f;
    /**
     * Downward speed limit, applied after the move in applyGravity: 1 during the slow descent, 8
     * otherwise.
     */
    private float maxFallSpeed = 8;
    /**
     * Countdown of 4.0 that tryRevive ticks after the last life. When it elapses, the game-over
     * ads or analytics run.
     */
    public FrameTimer reviveTimer = new FrameTimer(4.0f);
    public GameplayScreen.Panel gameOverPanel = new GameplayScreen.Panel();

    /**
     * Set by collidesWith when an object in GameConfig.isSoundGroup is in front of the player, so
     * the aim methods choose the close-range attack animations. It is cleared at the end of
     * update, so it reflects only collisions since then.
     */
    boolean enemyNear = false;
    /**
     * Keeps onLevelComplete from showing a second ad before advanceLevel resets it.
     */
    boolean adShown = false;

    /**
     * Flips between 1 and -1 on each 503 shot to offset the bullet to one side or the other.
     */
    int barrelSide = 1;
    /**
     * Enables the second jump in jump. The constructor sets it when the shop counter "Dj" is 1.
     */
    public boolean doubleJumpUnlocked;

    GameplayScreen game;

    /**
     * loseLife sets cameraTarget.y, and respawn reads cameraTarget.x after a fall below the
     * screen. cameraDelta collects the scroll applied by scrollWithPlayer.
     */
    public Vector3 cameraTarget;
    Vector3 cameraDelta;
    boolean muzzleLocked;

    int shotDelay;

    /**
     * Build order matters. board must exist before initBones reads its skeleton, and position,
     * velocity and cameraDelta must exist before resetState, whose scrollWithPlayer calls add into
     * cameraDelta. Any exception is printed and caught, so the object is returned with the fields
     * after the failing step left unset.
     */
    public Player(GameplayScreen gameScreen) {
        try {
            if (ShopManager.getCounter("Dj") == 1) {
                doubleJumpUnlocked = true;
            }

            initState();
            GameConfig.selectPistolSet();
            width = 600;

            game = gameScreen;
            position = new Vector3();
            board = new AnimationState2(this, "Images/GameObjects/Players/" + GameController.playerName + "/", "skeleton", 0.13f);
            initBones();
            board.setTile(GameConfig.parachute, false, -1);
            cameraTarget = new Vector3();
            cameraDelta = new Vector3();
            velocity = new Vector3();
            muzzleLocked = false;
            shotDelay = 6;
            resetState();
            for (int i = 0; i < 3; i++) {
                board.update();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared per-level static state. With MapTheme.useAltTiles set, ammo is kept and
     * the shop loadout is not reloaded; otherwise ammo drops to 0 and ShopManager.reloadLoadout
     * runs last, after currentWeapon is zeroed.
     */
    public static void resetStatics() {
        if (!MapTheme.useAltTiles) {
            Player.ammo = 0;
        }
        Player.pausedCamera = false;
        Player.holdFire = false;
        Player.cameraShiftX = 0;
        Player.scrollRemainder = 0.0f;
        Player.verticalShift = 0.0f;
        Player.flipped = false;
        Player.levelCleared = false;
        Player.lockedAim = false;
        Player.lockedWeapon = false;
        Player.target = null;
        Player.respawning = false;
        Player.introActive = false;
        Player.sceneLocked = false;
        Player.cameraOffsetY = 0;
        Player.shielded = false;
        Player.prevX = 0.0f;
        Player.prevY = 0.0f;
        Player.fallen = false;
        Player.onHazardTile = false;
        Player.levelEnding = false;
        Player.cameraLocked = false;
        Player.currentWeapon = 0;
        if (!MapTheme.useAltTiles) {
        	ShopManager.reloadLoadout();
        }
    }

    /**
     * Looks up the bones by name in the skeleton loaded by board, then records the head and arm
     * rest rotations. cacheBoneHeights reads those bones at once, so all three must exist in the
     * skeleton.
     */
    private void initBones() {
        this.rootBone = this.board.tileSet.skeleton.findBone("root");

        this.muzzleBone = this.board.tileSet.skeleton.findBone("muzzle");

        this.headBone = this.board.tileSet.skeleton.findBone("head");

        this.armUpperNearBone = this.board.tileSet.skeleton.findBone("arm_upper_near");
        this.armUpperFarBone = this.board.tileSet.skeleton.findBone("arm_upper_far");
        cacheBoneHeights();
    }

    /**
     * Records the current rotations as the rest pose for updateArmPose. crouch and aimRun call it
     * again after switching animation, so the base matches the new pose.
     */
    private void cacheBoneHeights() {
        this.headRestRot = this.headBone.getRotation();
        this.armNearRest = this.armUpperNearBone.getRotation();
        this.armFarRest = this.armUpperFarBone.getRotation();
    }

    /**
     * Places the player at the spawn point for a new level or a restart, settles the camera,
     * restores any carried-over gun and lives, and starts the descent.
     */
    public void resetState() {

        Player.cameraLocked = false;
        this.fireTimer = new FrameTimer(0.5f);
        this.idleSoundTimer = new FrameTimer(6f);
        this.idleSoundTimer.start();

        // These two theme and variant pairs spawn facing left. Both branches convert the spawn
        // point to screen space by subtracting the map's horizontal scroll.
        if ((MapTheme.themeIndex == 3 && MapTheme.variant == 2) || (MapTheme.themeIndex == 4 && MapTheme.variant == 3)) {
            this.position.x = (game.spawnPoint.x - GameplayScreen.tiledBackground.scrollX);
            this.position.y = -30;
            Player.flipped = true;
        } else {

            this.position.x = (game.spawnPoint.x - GameplayScreen.tiledBackground.scrollX);
            this.position.y = -30;
        }

        Player.cameraShiftX = 0;
        Player.verticalShift = 0;
        Player.levelCleared = false;
        Player.introActive = false;
        // introActive and levelCleared are false here, so unless scrollAtEnd or sceneLocked stops
        // it, each call eases the window 3% closer to its limits and scrolls the map to keep the
        // player inside. After 1000 calls, 0.97^1000 of the starting gap remains, about 6e-14, so
        // the camera is settled before the first frame.
        for (int i = 0; i < 1000; i++) {
            scrollWithPlayer();
        }
        GameplayScreen.cursorPosition = new Vector3(this.position.x, this.position.y);
        // Vertical spawn offset in screen space, measured against the map's vertical scroll.
        Player.cameraOffsetY = game.spawnPoint.y - GameplayScreen.tiledBackground.scrollY;
        this.runSpeed = 4f;
        this.row = 0;
        this.column = 25;

        if (MapTheme.active) {
        }

        this.slideSpeed = 6;
        // The hitbox is rebuilt from row 0 and column 25, the same values aimDown restores.
        this.bounds = new Rect(this, column, row);
        this.bounds.setFromSpriteCenter(this, column, row);
        this.frameTicks = 0;
        this.muzzleFlash = false;
        this.reloadPending = false;

        levelCleared = false;
        Player.cameraShiftX = 0;
        Player.verticalShift = 0;
        // collidesWith sets levelReady on a level clear, storing the gun id in spawnY and the
        // shots used in stage, so the next level keeps both; the flag is consumed here. Without
        // it, the player starts with 502 and a full reset, next to shop entry 43.
        if (MapTheme.levelReady) {
            setWeapon(MapTheme.spawnY, false);
            this.shotCount = MapTheme.stage;
            MapTheme.levelReady = false;
        } else {
            ShopManager.selectedWeapon = 43;
            this.setWeapon(502, true);
        }

        // spawnX carries the lives left at the last clear. Setting it to -1 marks it consumed, so
        // a later restart keeps the current lives.
        if (MapTheme.spawnX > 0) {
            GameplayScreen.lives = MapTheme.spawnX;
            MapTheme.spawnX = -1;
        }

        Player.shielded = false;

        this.visible = false;
        this.onGround = false;
        Player.respawning = false;
        Player.fallen = false;

        Player.prevX = this.position.x;
        Player.prevY = this.position.y;
        // Collapsing the window onto the player makes later scrolling ease outward from the spawn
        // point.
        this.cameraMinX = this.position.x;
        this.cameraMaxX = this.position.x;
        introActive = true;

        // Theme 0 jumps with -20 instead of -18.
        if (MapTheme.themeIndex == 0) {
            this.jumpSpeed = -20;
        }
        // Adds the head attachment object and switches to the slow descent gravity.
        spawnHeadEffect();
        timer = GameConfig.pelletTimer;

        // The branch above clears levelReady whenever it was set, so at this point it is false
        // either way and the character perks run.
        if (!MapTheme.levelReady) {
            this.applyCharacterPerks();
        }

    }

    /**
     * Reads the stored gun through loadCurrentGun, which also sets currentWeapon and
     * selectedWeapon. A non-zero id is equipped without a refill, ammo is set to 111111, and
     * selectedWeapon is then replaced by the shop id that ShopManager.gunIdFromCode returns.
     */
    private void restoreGun(){
    	if(Player.loadCurrentGun() != 0){
    		setWeapon(Player.loadCurrentGun(), false);
    		Player.ammo = 111111;
    		ShopManager.selectedWeapon = ShopManager.gunIdFromCode(Player.loadCurrentGun());
    	}
    }

    /** Each character starts with its own weapon and a reduced ammo stock. */
    private void applyCharacterPerks() {
        if (GameController.playerName == "GabrielCaine") {

            // Each branch picks the shop entry, equips and sets the character's gun, lowers that
            // gun's limit, matches ammo to it and saves. The limit is written after setWeapon
            // because a reset there restores the default.
            ShopManager.selectedWeapon = 44;
            ShopManager.equipGun(503, true);
            setWeapon(503,true);
            // Half the usual 200 for gun 503.
            maxMachineAmmo = 100;
            Player.ammo = 100;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "PamelaFrost-05") {
            ShopManager.selectedWeapon = 47;
            ShopManager.equipGun(504, true);
            setWeapon(504,true);

            // 15 instead of 30 for gun 504.
            maxPlasmaAmmo = 15;
            Player.ammo = 15;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "Assassin") {
            ShopManager.selectedWeapon = 46;
            ShopManager.equipGun(505, true);
            setWeapon(505,true);

            // 15 instead of 30 for gun 505.
            maxRocketAmmo = 15;
            Player.ammo = 15;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "TurboTed-Green") {
            ShopManager.selectedWeapon = 49;
            ShopManager.equipGun(516, true);
            setWeapon(516,false);
            // Halving the saved copy instead of the live limit means repeated perks, such as after
            // each respawn, never halve twice. 300 / 2 = 150, and gun 516 uses 3 per shot, so that
            // is 50 shots.
            maxWideAmmo = defaultWideAmmo / 2;
            Player.ammo = defaultWideAmmo / 2;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "Player7") {
            ShopManager.selectedWeapon = 51;
            ShopManager.equipGun(523, true);
            setWeapon(523,false);
            // 40 / 2 = 20 shots for gun 523.
            maxBounceAmmo = defaultBounceAmmo / 2;
            Player.ammo = defaultBounceAmmo / 2;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "Player8") {
            ShopManager.selectedWeapon = 50;
            ShopManager.equipGun(522,true);
            setWeapon(522,false);

            // 30 / 2 = 15 shots for gun 522.
            maxChaserAmmo = defaultChaserAmmo / 2;
            Player.ammo = defaultChaserAmmo / 2;
            ShopManager.saveCurrentAmmo();

        } else if (GameController.playerName == "Player9") {
            ShopManager.selectedWeapon = 36;
            ShopManager.equipGun(519,true);
            setWeapon(519,false);

            // Same as the normal 10 for gun 519.
            maxRoboAmmo = 10;
            Player.ammo = 10;
            ShopManager.saveCurrentAmmo();

        }
        // Runs after the character setup, so a saved gun replaces the character's weapon and its
        // ammo becomes the 111111 marker.
        restoreGun();
    }

    private void initState() {
    }

    /**
     * Adds gravity to the vertical speed, moves, then caps the speed, so the cap limits the next
     * move rather than this one. With speed 8 and gravity 1, the player moves 9 and the speed is
     * then set back to 8.
     */
    public void applyGravity() {
        this.velocity.y += gravity;
        this.position.y += this.velocity.y;

        if (this.velocity.y > maxFallSpeed) {
            this.velocity.y = maxFallSpeed;
        }

        // In the jump animation, gravity halves while the speed is between -5 and 5. A -18 jump
        // rises at full gravity for about 13 updates, then passes the peak slowly.
        if (board.width == GameConfig.jump) {
            if (this.velocity.y >= -5 && this.velocity.y <= 5) {
                this.gravity = gravityAir / 2;
            } else {
                this.gravity = gravityAir;
            }
        }
    }

    /**
     * Order matters. Bounds are refreshed for the probes, gravity and input move the player, and
     * the tile checks correct that move. Scrolling pulls the player back into the window before
     * clamping. The arm pose is set before the animation step, and bounds are refreshed and
     * trimmed last for later collidesWith calls.
     */
    @Override
    public void update() {
        this.bounds.setFromSpriteCenter(this, column, row);
        this.applyGravity();
        this.updateInput();
        // Runs on every update while lives are 0 or fewer and disabled is false, even when
        // levelEnding is set.
        if (GameplayScreen.lives <= 0 && !disabled) {
            goToGameOver();
        }
        if (!levelEnding) {
            this.updateGroundCollision();
            this.stopOnHazard();
            updateFireTimer();
            // shieldTimer counts draw calls, so expiry at 240 depends on how often draw runs.
            if (this.shieldTimer >= shieldDuration && Player.shielded) {
                Player.shielded = false;
                this.visible = false;
                this.shieldTimer = 0;
            }
            // 420 ticks of respawnTimer, which draw counts only on screen state 400.
            if (this.respawnTimer >= 420 && Player.respawning) {
                Player.respawning = false;
                this.respawnTimer = 0;
            }
            // Scrolling first moves the player back into the window; the clamp then keeps x 10
            // pixels inside the screen sides.
            this.scrollWithPlayer();
            this.clampToScreen();
            this.tryFireSpecial();
            this.updateDeathFall();
            // Recorded after all moves of this update.
            Player.prevX = this.position.x;
            Player.prevY = this.position.y;

            // The cursor sits half the animation width left of the player.
            GameplayScreen.cursorPosition.x = this.position.x - board.getWidth() / 2;
            GameplayScreen.cursorPosition.y = this.position.y;

            // Head and arm rotations are set before the animation step, and the gun model is
            // attached to the posed skeleton after it.
            this.updateArmPose();
            this.board.update();
            this.updateMuzzleAttachment();
            // Refreshed after the animation step, then adjustBarrelOffset trims the box for crouch
            // and jump poses.
            this.bounds.setFromSpriteCenter(this, column, row);
            this.adjustBarrelOffset();
            this.blockedJump = false;
            // The map moved by the same shift this update, so the tile's stored position is moved
            // to match.
            if (this.standingTile != null) {
                this.standingTile.position.x -= (float) Player.cameraShiftX;
                this.standingTile.position.y -= Player.verticalShift;
            }
            // Cleared here so only collisions after this update set it again.
            enemyNear = false;
        }
    }

    /**
     * Shows the model for the equipped gun in the item_near slot. 502, 503, 504 and unknown ids
     * leave the slot as it is; setWeapon empties it for 504.
     */
    private void updateMuzzleAttachment() {
        if (this.currentWeapon == 503 || this.currentWeapon == 504) {
        } else if (this.currentWeapon == 506) {
            this.board.tileSet.skeleton.setAttachment("item_near", "Fire-Gun");
        } else if (this.currentWeapon == 505) {
            this.board.tileSet.skeleton.setAttachment("item_near", "bazooka");
        } else if (this.currentWeapon == 519) {
            this.board.tileSet.skeleton.setAttachment("item_near", "WeaponX");
        } else if (this.currentWeapon == 522) {
            this.board.tileSet.skeleton.setAttachment("item_near", "chaser");
        } else if (this.currentWeapon == 523) {
            this.board.tileSet.skeleton.setAttachment("item_near", "bounce_gun");
        } else if (this.currentWeapon == 516) {
            this.board.tileSet.skeleton.setAttachment("item_near", "wide");
        } else if (this.currentWeapon == 502) {
        }
    }

    /**
     * Plays the reload animation and sound once idleSoundTimer elapses during idle. Any other
     * animation restarts the timer, so only continuous idle time counts.
     */
    private void updateFireTimer() {
        if (this.board.width == GameConfig.gunIdle) {

            if (this.idleSoundTimer.tick()) {
                SoundManager.playSound(GameConfig.reloadFx);
                this.board.setTile(GameConfig.gunReload, false, 1);
            }
        } else {
            this.idleSoundTimer.start();
        }
    }

    /**
     * Reload flourish after buying ammo, shown only from the idle animation.
     */
    private void playReloadAnimation() {
        if (this.board.width == GameConfig.gunIdle) {
            SoundManager.playSound(GameConfig.reloadFx);
            this.board.setTile(GameConfig.gunReload, false, 1);
        }
    }

    /**
     * During the jump animation, the heavy guns 504, 506, 505 and 519 fire once, when the
     * fireTimer started by jump elapses. Stopping the timer prevents a second shot in the same
     * jump, and onEvent skips these guns while jumping, so this is their only jump shot.
     */
    private void tryFireSpecial() {
        if (this.board.width != GameConfig.jump) {
            return;
        }
        if (this.currentWeapon == 504 || this.currentWeapon == 506
                || this.currentWeapon == 505 || this.currentWeapon == 519) {
            if (this.fireTimer.tick()) {
                this.fire();
                this.fireTimer.stop();
            }
        }
    }

    /**
     * Shrinks the hitbox to the pose. Crouching drops the top by half the height, jumping trims a
     * third from both top and bottom, and other poses drop the top by 20. With a height of 400,
     * crouching moves the top down 200 and jumping trims 133 at each end.
     */
    private void adjustBarrelOffset() {
        if (board.width == GameConfig.gunShootCrouch || board.width == GameConfig.gunCrouch) {
            float top = bounds.getHeight() / 2;
            bounds.top += (int) top;
        } else if (board.width == GameConfig.jump) {
            float top = bounds.getHeight() / 3;
            bounds.top += (int) top;
            bounds.bottom -= (int) top;
        } else {
            bounds.top += 20;
        }
    }

    /**
     * Mirrors the skeleton for the facing. Only in the two aiming-run animations does it turn the
     * head and both upper arms by the mirrored heading added to their rest rotations. The
     * 45-degree variant subtracts 45 first: a mirrored heading of 30 gives rest minus 15.
     */
    private void updateArmPose() {
        this.board.tileSet.skeleton.setFlipX(flipped);
        if (this.board.width != GameConfig.gunShootRun && this.board.width != GameConfig.gunShootRun45) {
            return;
        }
        float aimHead = PlatformUtils.mirrorAngle(this.game.heading);
        float upperArm = aimHead;
        if (this.board.width == GameConfig.gunShootRun45) {
            aimHead -= 45f;
            upperArm -= 45f;
        }
        this.headBone.setRotation(PlatformUtils.normalizeAngle(this.headRestRot + aimHead));
        this.armUpperFarBone.setRotation(PlatformUtils.normalizeAngle(this.armFarRest + upperArm));
        this.armUpperNearBone.setRotation(PlatformUtils.normalizeAngle(upperArm + this.armNearRest));
    }

    /**
     * While shielded or respawning, the skeleton blinks: it is drawn only when muzzleFlash is
     * true, and frameTicks flips that phase after three frames. Otherwise the skeleton and bounds
     * draw each frame unless inWater is set, in which case nothing is drawn.
     */
    @Override
    public void draw(PolygonSpriteBatch batch) {
        if (shielded) {
            shieldTimer++;
            if (muzzleFlash) {
                SpineSkeleton.draw(batch, this.board.tileSet.skeleton);

                if (frameTicks == 3 && muzzleFlash) {
                    muzzleFlash = false;
                    frameTicks = 0;
                }

            } else {
                if (frameTicks == 3 && !muzzleFlash) {
                    muzzleFlash = true;
                    frameTicks = 0;
                }
            }

            frameTicks++;

        } else if (respawning && GameplayScreen.screenState == 400) {
            // Respawn blinking happens only on screen state 400. In any other state a respawning
            // player takes the normal path below, and respawnTimer does not advance.
            respawnTimer++;
            if (muzzleFlash) {
                PlatformUtils.drawPlatformAt(
                        batch,
                        position.x + board.getWidth() - 10,
                        position.y,
                        board.getWidth() * 1.5f, board.getHeight());

                SpineSkeleton.draw(batch, this.board.tileSet.skeleton);

                if (frameTicks == 3 && muzzleFlash) {
                    muzzleFlash = false;
                    frameTicks = 0;
                }

            } else {
                if (frameTicks == 3 && !muzzleFlash) {
                    muzzleFlash = true;
                    frameTicks = 0;
                }
            }

            frameTicks++;
        } else if (!inWater) {
            PlatformUtils.drawPlatformAt(
                    batch,
                    position.x + board.getWidth() - 10,
                    position.y,
                    board.getWidth() * 1.5f, board.getHeight());

            SpineSkeleton.draw(batch, this.board.tileSet.skeleton);
            bounds.draw(batch);
        }
    }

    /**
     * Handles contact with another object by its width code. Every effect happens through side
     * effects, and the result is false in all cases. Box pickups are ignored while the box is
     * still in its parachute or landing animation.
     */
    @Override
    public boolean collidesWith(GameObject object) {
        // A GameConfig.isSoundGroup object on the side the player faces switches the aim methods
        // to close-range attacks for this update.
        if (GameConfig.isSoundGroup(object.width) && ((!flipped && object.position.x > this.position.x)
                || (flipped && object.position.x < this.position.x))) {
            enemyNear = true;
        }

        // Code 1122 is ignored, and so is everything else while the hit animation plays, so a hit
        // cannot trigger loseLife again until it ends.
        if (object.width == 1122 || board.width == GameConfig.hitBig) {
            return false;
        }

        // A code 36 contact refuses jumps until update clears blockedJump.
        if (object.width == 36) {
            blockedJump = true;
        }

        // Damaging codes, skipped while the player is respawning, in the hit animation, shielded
        // or past a level clear. Code 1155 hurts only while alive.
        if ((object.width == 501
                || (object.width == 1155 && object.alive)
                || object.width == 30
                || object.width == 10
                || object.width == 20
                || object.width == 1159
                || object.width == 1146)
                && !(Player.respawning || board.width == GameConfig.hitBig || Player.shielded || Player.levelCleared)) {
            this.loseLife();

        } else if (object.width == 101 && !levelCleared) {

            // Level exit, handled once because levelCleared is set here. Music and sounds stop,
            // the clear sounds play, the score and achievements are sent, the level is unlocked,
            // and the gun, shots used and lives are stored in MapTheme for resetState to restore.
            SoundManager.pauseAll();
            Clock.sleep(200);
            MusicManager.pauseMusic();
            Player.levelCleared = true;
            SoundManager.playSound(GameConfig.levelClear);
            SoundManager.playSound(GameConfig.missionClear);
            if (LevelSelectScreen.selectedLevel == 0) {
                // Score slot 9 is used for level 0, selectedLevel - 1 otherwise. The score is
                // timeElapsed * 1000 / 60, so 3600 gives 60000.
                Achievements.submitScore(GameConfig.shareCodes[9], GameplayScreen.timeElapsed * 1000L / 60L);
            } else {
                Achievements.submitScore(GameConfig.shareCodes[LevelSelectScreen.selectedLevel - 1], GameplayScreen.timeElapsed * 1000L / 60L);
            }
            if (LevelSelectScreen.selectedLevel == 1) {
                Achievements.unlock("CgkIxdHUlaQREAIQEg");
            } else if (LevelSelectScreen.selectedLevel == 3) {
                Achievements.unlock("CgkIxdHUlaQREAIQEw");
            }
            // quitRequested is set by the pickups in this method and by setWeapon for guns other
            // than 502, so this unlock happens only while it is still false.
            if (!GameplayScreen.quitRequested) {
                Achievements.unlock("CgkIxdHUlaQREAIQEQ");
            }
            if (!GameplayScreen.replayRequested) {
                Achievements.unlock("CgkIxdHUlaQREAIQAg");
                // The stored flag makes the counter advance once per level, however often that
                // level is cleared without a replay.
                if (Storage.read("isFlawless" + LevelSelectScreen.selectedLevel) == null) {
                    Storage.write("isFlawless" + LevelSelectScreen.selectedLevel, "true");
                    Achievements.increment("CgkIxdHUlaQREAIQBg", 1);
                }
            }

            MapTheme.unlockLevel(LevelSelectScreen.selectedLevel);
            MapTheme.spawnY = currentWeapon;
            MapTheme.levelReady = true;
            MapTheme.stage = shotCount;
            MapTheme.spawnX = GameplayScreen.lives;

            // Session 1 logs against LevelSelectScreen; other sessions log against
            // LevelSelectScreen2 with Delta event names. The keys are sent exactly as written, so
            // renaming one changes the logged data.
            ObjectMap i = new ObjectMap<>();
            if (GameController.sessionCounter == 1) {
                i.put("clearedLevel", "" + LevelSelectScreen.selectedLevel);
                i.put("lifeRemaining", "" + GameplayScreen.lives);
                i.put("bullletType", "" + currentWeapon);
                i.put("bulletCount", "" + bulletCount);
                EventLogger.logEvent("clearLevel" + LevelSelectScreen.selectedLevel, i, false);
            } else {
                i.put("clearedLevelDelta", "" + LevelSelectScreen2.selectedLevel);
                i.put("lifeRemaining", "" + GameplayScreen.lives);
                i.put("bullletType", "" + currentWeapon);
                i.put("bulletCount", "" + bulletCount);
                EventLogger.logEvent("clearLevelDelta" + LevelSelectScreen2.selectedLevel, i, false);
            }

        } else if (object.width == 1131 && !respawning
                && object.board.width == 5 && !shielded && !levelCleared) {
            // Code 1131 hurts only while its board.width is 5.
            this.loseLife();
        } else if ((object.width == 503 || object.width == 504 || object.width == 505 || object.width == 519
                        || object.width == 506 || object.width == 516 || object.width == 522 || object.width == 523)
                        && !(object.board.width == GameConfig.boxOnParachute || object.board.width == GameConfig.boxLandAuto)) {

            // Gun pickup. If equipGun returns true, the gun is set without a refill; otherwise it
            // is set with a full stock. The pickup sound for that id plays either way.
            GameplayScreen.quitRequested = true;
            if(ShopManager.equipGun(object.width, true))
            	this.setWeapon(object.width, false);
            else
            	this.setWeapon(object.width, true);
            playWeaponSound(object.width);
        } else if (object.width == 514
                && !shielded
                && !(object.board.width == GameConfig.boxOnParachute || object.board.width == GameConfig.boxLandAuto)) {
            // Shield pickup, ignored while already shielded.
            GameplayScreen.quitRequested = true;
            SoundManager.playSound(GameConfig.invisibility);
            Player.shielded = true;
            this.visible = true;
        } else if (object.width == 525
                && !(object.board.width == GameConfig.boxOnParachute || object.board.width == GameConfig.boxLandAuto)) {
            // Adds 150 xp through ShopManager.addXp and floats "+150" from the top of the pickup.
            GameplayScreen.quitRequested = true;
            SoundManager.playSound(GameConfig.ok);
            this.visible = true;
            ShopManager.addXp(150);
            StageManager.particles.add("+150", 1500, new Vector3(object.position.x, object.position.y + object.board.getHeight()), GameplayScreen.offscreenPosition);

        } else if (object.width == 521
                && !(object.board.width == GameConfig.boxOnParachute || object.board.width == GameConfig.boxLandAuto)) {
            // Extra life, shown with a floating label.
            GameplayScreen.lives++;
            SoundManager.playSound(GameConfig.oneUp);
            StageManager.particles.add(
                    "+1 LIFE",
                    1000,
                    new Vector3(position.x, position.y),
                    new Vector3(0.0f, -1000.0f));
        } else if (object.width == 32 || object.width == 11530) {

            // a collected pickup no longer blocks the player
            if (object.width == 11530 && ((PickupItem) object).effect.burstDone) {
                return false;
            }
            // Stops the player from entering the object from the facing side. The offset from x to
            // the leading bounds edge is kept, and that edge is placed on the object's near edge.
            // Facing right, with the edge 100 ahead of x and the object's min x at 900, x becomes
            // 800.
            if (flipped && object.position.x < this.position.x) {
                float right = this.position.x - this.bounds.left;
                this.position.x = right + object.board.tileSet.bounds.getMaxX();
            } else if (!flipped && object.position.x > this.position.x) {
                float left = this.bounds.right - this.position.x;
                this.position.x = object.board.tileSet.bounds.getMinX() - left;
            }
        } else if (object.width == 33
                || object.width == 34
                || object.width == 35
                || object.width == 37
                || object.width == 38
                || object.width == 39
                || object.width == 40
                || object.width == 42
                || object.width == 41
                ) {
                // Same pushback for the other blocker codes, using the object's own bounds instead
                // of its skeleton bounds.
                if (Player.flipped && object.position.x < this.position.x) {
                    float right = this.position.x - this.bounds.left;
                    this.position.x = right + object.bounds.right;
                } else if (!Player.flipped && object.position.x > this.position.x) {
                    float left = this.bounds.right - this.position.x;
                    this.position.x = object.bounds.left - left;
                }

        }

        // Second set of damaging codes, checked apart from the chain above and also skipped during
        // the intro. Code 1152 hurts only while alive.
        if ((object.width == 1133 || object.width == 1132 || object.width == 1126 || object.width == 1113
                || object.width == 1112 || object.width == 1138
                || object.width == 1137 || object.width == 1114 || object.width == 1130
                || object.width == 1143 || object.width == 1144 || object.width == 1141
                || object.width == 1142 || object.width == 1140 || object.width == 1145
                || object.width == 1147 || object.width == 1158 || object.width == 5001
                || object.width == 5002 || (object.width == 1152 && object.alive)
                || object.width == 1148 || object.width == 1136)
                && !(respawning || introActive
                || board.width == GameConfig.hitBig || shielded || levelCleared)) {
            this.loseLife();
        }
        return false;
    }

    /**
     * True when the player is not respawning, in the intro, in the hit animation, shielded or past
     * a clear, the same conditions the second damage list checks.
     */
    public boolean canAct() {
        return !Player.respawning && !Player.introActive && board.width != GameConfig.hitBig && !Player.shielded && !Player.levelCleared;
    }

    /*
     * Assign and equip guns using id
     */
    public void setWeapon(int weaponId, boolean resetBullets) {
        // A reset puts every limit back to its default before the chosen gun refills, undoing any
        // perk-lowered limit.
        if (resetBullets) {
            maxMachineAmmo = 200;
            maxRocketAmmo = 30;
            maxRoboAmmo = 10;
            maxPlasmaAmmo = 30;
            maxFlameAmmo = 40;
            maxWideAmmo = defaultWideAmmo;
            maxChaserAmmo = defaultChaserAmmo;
            maxBounceAmmo = defaultBounceAmmo;
        }

        // Each known id sets its muzzle bone and GameConfig set, zeroes shotCount, and sets
        // quitRequested except for 502. Ammo and the matching limit are refilled only with
        // resetBullets. shotDelay is 3 for 503 and 8 for 505, 519, 522, 523 and 516.
        if (weaponId == 503) {
            GameConfig.selectMachineGunSet();
            this.muzzleBone = this.board.tileSet.skeleton.findBone("muzzle");
            this.shotDelay = 3;
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                Player.ammo = 200;
                maxMachineAmmo = 200;
            }
        } else if (weaponId == 504) {
            this.muzzleBone = this.board.tileSet.skeleton.findBone("muzzle");
            GameConfig.selectShotgunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            // Gun 504 shows no model in the item_near slot.
            this.board.tileSet.skeleton.setAttachment("item_near", null);
            if (resetBullets) {
                Player.ammo = 30;
                maxPlasmaAmmo = 30;
            }
        } else if (weaponId == 506) {
            this.muzzleBone = this.board.tileSet.skeleton.findBone("flameMuzzle");
            GameConfig.selectShotgunSet();
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                Player.ammo = 40;
                maxFlameAmmo = 40;
            }
            this.shotCount = 0;
        } else if (weaponId == 505) {

            this.muzzleBone = this.board.tileSet.skeleton.findBone("rocketxMuzzle");
            GameConfig.selectShotgunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                maxRocketAmmo = 30;
                Player.ammo = 30;
            }
            this.shotDelay = 8;
        } else if (weaponId == 519) {

            this.muzzleBone = this.board.tileSet.skeleton.findBone("rocketxMuzzle");
            GameConfig.selectShotgunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                maxRoboAmmo = 10;
                Player.ammo = 10;
            }
            this.shotDelay = 8;
        } else if (weaponId == 522) {

            this.muzzleBone = this.board.tileSet.skeleton.findBone("rocketxMuzzle");
            GameConfig.selectShotgunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                maxChaserAmmo = defaultChaserAmmo;
                Player.ammo = maxChaserAmmo;
            }
            this.shotDelay = 8;
        } else if (weaponId == 523) {

            this.muzzleBone = this.board.tileSet.skeleton.findBone("rocketxMuzzle");
            GameConfig.selectShotgunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                maxBounceAmmo = defaultBounceAmmo;
                Player.ammo = maxBounceAmmo;
            }
            this.shotDelay = 8;
        } else if (weaponId == 516) {
            this.muzzleBone = this.board.tileSet.skeleton.findBone("rocketxMuzzle");
            GameConfig.selectMachineGunSet();
            this.shotCount = 0;
            GameplayScreen.quitRequested = true;
            if (resetBullets) {
                maxWideAmmo = defaultWideAmmo;
                Player.ammo = maxWideAmmo;
            }
            this.shotDelay = 8;
        } else if (weaponId == 502) {
        	ShopManager.selectedWeapon = 43;
            this.muzzleBone = this.board.tileSet.skeleton.findBone("muzzle");
            GameConfig.selectPistolSet();
            Player.ammo = 111111;
            this.shotCount = 0;
            if (resetBullets) {

                this.shotDelay = 8;
            }
        }
        // Set last. An unknown id changes nothing above but is still recorded, and spawnBullet
        // then spawns nothing for it.
        currentWeapon = weaponId;
    }

    /**
     * Pickup sound per gun id; 502 and other ids play nothing.
     */
    private void playWeaponSound(int weaponId){
    	if(weaponId  ==  503){
    		SoundManager.playSound(GameConfig.machineGunPowerUp);
    	}else if(weaponId  == 504){
    		SoundManager.playSound(GameConfig.shotgunPowerUp);
    	}else if(weaponId == 506){
    		SoundManager.playSound(GameConfig.fireGunPowerUp);
    	}else if(weaponId == 505){
    		SoundManager.playSound(GameConfig.rocketLauncherPowerUp);
    	}else if(weaponId == 519){
    		SoundManager.playSound(GameConfig.weaponX);
    	}else if(weaponId == 523){
    		SoundManager.playSound(GameConfig.blobShot);
    	}else if(weaponId == 522){
    		SoundManager.playSound(GameConfig.enemyChaser);
    	}else if(weaponId == 516){
    		SoundManager.playSound(GameConfig.wideGun);
    	}
	}

    /**
     * Starts a death: the shop loadout is released and reloaded, the hit animation starts, and the
     * slide is reset. onComplete takes the life when the animation ends. When dead was set by the
     * tile 324 fall, a life is taken here at once too, and either the game ends or dead is
     * cleared.
     */
    public void loseLife() {
        ShopManager.releaseLoadout();
        ShopManager.reloadLoadout();
        SoundManager.playPlayerDeath();
        this.board.setTile(GameConfig.hitBig, false, 1);
        this.slideSpeed = 6;
        this.slideFriction = 0.15f;
        // Two tiles above the player.
        this.cameraTarget.y = this.position.y - TileMap.tileHeight * 2;


        if (dead) {
            GameplayScreen.lives--;
            if (GameplayScreen.lives <= 0) {
                if (!disabled) {
                    this.goToGameOver();
                }
            } else {
                dead = false;
            }
        }
    }

    /**
     * When the hit animation ends, a life is taken. With none left, deathFallPending starts the
     * revive countdown; otherwise the slide sign follows the facing and respawn runs. Reload and
     * attack return to idle, and the crouch attack returns to crouch.
     */
    @Override
    public void onComplete(int animId) {
        if (animId == GameConfig.hitBig) {
            GameplayScreen.lives--;
            if (GameplayScreen.lives <= 0) {
                this.deathFallPending = true;
            } else {
                if (flipped) {
                    this.slideSpeed = -6;
                } else {
                    this.slideSpeed = 6;
                }

                respawn();
            }
        } else if (animId == GameConfig.gunReload || animId == GameConfig.gunAttack) {
            this.board.setTile(GameConfig.gunIdle, false, -1);
        } else if (animId == GameConfig.gunAttackCrouch) {
            this.board.setTile(GameConfig.gunCrouch, false, -1);
        }

    }

    /**
     * Chooses the airborne animation, the shooting version while gameActive. The hit animation is
     * left alone.
     */
    public void idle() {
        if (board.width == GameConfig.hitBig) {
            return;
        }
        if (GameplayScreen.gameActive) {
            this.board.setTile(GameConfig.gunShootInAir, false, -1);
        } else {
            this.board.setTile(GameConfig.gunInAir, false, -1);
        }
    }

    /**
     * Fires one shot of the equipped gun while gameActive or during a close-range attack. Guns
     * other than 503 are rate-gated by Clock.now(): a gap of 400 for 504, 506, 505 and 519, 200
     * for the rest. With 505, a shot at 1000 and a try at 1300 drops the second, since 300 < 400.
     */
    public void fire() {


        if (GameplayScreen.gameActive || this.board.width == GameConfig.gunAttack || this.board.width == GameConfig.gunAttackCrouch) {
            if (currentWeapon != 503) {
                long now = Clock.now();
                int fireGap = currentWeapon == 504 || currentWeapon == 506 || currentWeapon == 505 || currentWeapon == 519 ? 400 : 200;
                fireGap = currentWeapon != 516 ? fireGap : 200;
                if (now - lastShotTime < fireGap) {
                    return;
                }
                lastShotTime = now;
            }
            // Shots start at position.x plus muzzleBone.getWorldX() and at position.y plus muzzleBone.getWorldY().
            // The close-range animations start them at position.x instead.
            float fireX = this.position.x + this.muzzleBone.getWorldX();
            float fireY = this.position.y;
            // fireAngle first holds the muzzle's screen y, which is copied into fireY below before
            // the variable is reused for the angle.
            float fireAngle = this.muzzleBone.getWorldY() + fireY;
            if (this.board.width == GameConfig.gunAttack || this.board.width == GameConfig.gunAttackCrouch) {
                fireX = position.x;
            }
            fireY = fireAngle;

            // The angle is the mirrored heading; the crouch attack always fires level.
            fireAngle = PlatformUtils.mirrorAngle(this.game.heading);
            if (this.board.width == GameConfig.gunAttackCrouch) {
                fireAngle = 0;
            }
            // Headings within 15 degrees of 0 snap to 0, so 350 and 14 both fire level while 20
            // stays 20.
            if (fireAngle > 345 || fireAngle < 15) {
                fireAngle = 0;
            }
            // Shooting up fixes 90, and the shooting crouch fixes 0.
            if (this.board.width == GameConfig.gunShootUp) {
                fireAngle = 90;
            } else if (this.board.width == GameConfig.gunShootCrouch) {
                fireAngle = 0;
            }
            // While gameActive, the in-air shooting animation fires level at 0.
            float sendAngle = !GameplayScreen.gameActive || this.board.width != GameConfig.gunShootInAir ? fireAngle : 0;
            spawnBullet(fireX, fireY, sendAngle, currentWeapon);

        }


    }

    /**
     * Animation events fire the gun. Nothing fires during the hit animation or after a clear. In
     * that state, an event during the celebration switches to the relaxed run and sets fallen,
     * which starts the walk off screen.
     */
    @Override
    public void onEvent(int animId, float time, String type) {
        if (board.width == GameConfig.hitBig || levelCleared) {
            if (board.width == GameConfig.celebration && levelCleared) {
                this.board.setTile(GameConfig.gunRelaxedRun, false, -1);
                Player.fallen = true;
            }
            return;
        }
        // Heavy guns skip event shots while jumping, leaving tryFireSpecial their single jump
        // shot.
        if (board.width == GameConfig.jump) {
            if (currentWeapon == 504 || currentWeapon == 506
                    || currentWeapon == 505 || currentWeapon == 519) {
                return;
            }
            this.fire();
        } else {

            this.fire();
        }
    }

    /**
     * Adds a PlayerAttachment at the head bone's world position, zeroes the previous position and
     * starts the slow descent. With gravity 0.1 and a fall cap of 1, the player drops about a
     * pixel per update until updateInput or a landing raises them.
     */
    private void spawnHeadEffect() {
        Player.prevX = 0;
        Player.prevY = 0;
        StageManager.gameObjects.add(new PlayerAttachment(GameplayScreen.instance, this.headBone.getWorldX(), this.headBone.getWorldY()));
        this.gravity = gravityWater;
        this.maxFallSpeed = 1;
    }

    /**
     * With MapTheme.useAltTiles, goes to state 1411 and loads the best boss rush score; otherwise
     * goes to state 411 and opens the store. update calls it every frame while no lives remain.
     */
    public void goToGameOver() {
    	if(MapTheme.useAltTiles){
    		GameplayScreen.screenState = 1411;
    		this.game.loadBestBossRushScore();
    	}else{
    		Logger.info("Purchase screen first");
            GameplayScreen.screenState = 411;
            GameController.openStore();
    	}
    }

    /**
     * Called when the revive countdown ends. It clears deathFallPending, then shows a ready ad,
     * "start" before "middle". With no ad ready, sounds pause, the state becomes 407 and a
     * game-over event is logged.
     */
    public void sendGameOverAnalytics() {

        this.deathFallPending = false;
        if (AdManager.isAdReady("start")) {
            GameController.musicVolume = 52;
            AdManager.showAd("start");
            AdManager.loadAd("end");
        } else if (AdManager.isAdReady("middle")) {
            GameController.musicVolume = 52;
            AdManager.showAd("middle");
        } else {
            SoundManager.pauseAll();
            GameplayScreen.screenState = 407;

            if (GameController.sessionCounter == 1) {
                try {
                    ObjectMap i = new ObjectMap<>();
                    i.put("CurrentLevelType-Level  ", GameplayScreen.bossRushStage + "-" + LevelSelectScreen.selectedLevel);
                    // Positions are truncated to buckets: x to 100 and y to 50, so (1234.5, 77)
                    // logs as (1200.0 , 50.0). Screen buckets use the screen size, so x 2500 on a
                    // 1920 screen gives 1920.0. Keys keep their spaces.
                    i.put("PlayerPosition ", "(" + (float) ((int) (position.x / 100f) * 100) + " , " + (float) ((int) (position.y / 50f) * 50) + ")");
                    i.put("ScreenPosition  ", (float) ((int) (position.x / GameManager.screenWidth) * GameManager.screenWidth) + "," + (float) ((int) (position.y / GameManager.screenHeight) * GameManager.screenHeight));
                    i.put("LaunchCount ", com.brilerio.riextensions.utilities.ThreadUtils.getString("launchCount", "0"));
                    EventLogger.logEvent("GameOverEvent", i, false);
                } catch (Exception e) {
                    // A failure while building the event is logged, and the game-over flow
                    // continues.
                    Logger.log("Error While Creating Analytics Game Over Event", (short) 1);
                }
            } else {
                try {
                    ObjectMap i = new ObjectMap<>();
                    i.put("CurrentLevelTypeDelta-Level  ", GameplayScreen.bossRushStage + "-" + LevelSelectScreen2.selectedLevel);
                    i.put("PlayerPosition ", "(" + (float) ((int) (position.x / 100f) * 100) + " , " + (float) ((int) (position.y / 50f) * 50) + ")");
                    i.put("ScreenPosition  ", (float) ((int) (position.x / GameManager.screenWidth) * GameManager.screenWidth) + "," + (float) ((int) (position.y / GameManager.screenHeight) * GameManager.screenHeight));
                    i.put("LaunchCount ", com.brilerio.riextensions.utilities.ThreadUtils.getString("launchCount", "0"));
                    EventLogger.logEvent("GameOverEventDelta", i, false);
                } catch (Exception e) {
                    Logger.log("Error While Creating Analytics Game Over Event", (short) 1);
                }
            }
        }

    }

    /** Keeps the player inside the scroll window and scrolls the map and the parallax layers instead. */
    public void scrollWithPlayer() {
        // Shifts describe only this call, so they are zeroed before any early return.
        Player.cameraShiftX = 0;
        Player.verticalShift = 0;

        if (Player.introActive || Player.levelCleared) {
            return;
        }
        float targetMinX, targetMaxX;

        // Horizontal scrolling runs only while the map end is not reached and the scene is not
        // locked. The window eases toward the limits for the facing, so turning around slides it
        // across the screen over many frames.
        if (!Player.levelCleared && !scrollAtEnd && !Player.sceneLocked) {
            if (flipped) {
                targetMinX = flippedLeftLimit;
                targetMaxX = flippedRightLimit;
            } else {
                targetMinX = leftLimit;
                targetMaxX = rightLimit;
            }
            cameraMinX = PlatformUtils.lerp(cameraMinX, targetMinX, cameraLerp);
            cameraMaxX = PlatformUtils.lerp(cameraMaxX, targetMaxX, cameraLerp);

            float scrollAmt;
            // Scrolls left only while the map is not at its left edge, and right only while map
            // remains past the screen. The player is pinned to the window edge, and the overshoot
            // becomes the scroll: with cameraMaxX at 672 and x at 700, the map scrolls 28 and x
            // returns to 672.
            if (position.x < cameraMinX && GameplayScreen.tiledBackground.scrollX > 0) {
                scrollAmt = this.position.x - cameraMinX;

                this.position.x = cameraMinX;

            } else if (this.position.x > cameraMaxX && GameplayScreen.tiledBackground.scrollX + GameManager.screenWidth < GameplayScreen.tiledBackground.mapPixelWidth) {
                scrollAmt = this.position.x - cameraMaxX;
                this.position.x = cameraMaxX;
            } else {
                scrollAmt = 0f;
            }

            // The integer part scrolls now, and the fraction joins the remainder. A scroll of 2.7
            // with a remainder of 0.5 gives 2, then 1.2 adds 1 for a total of 3 and leaves 0.2.
            // Casts truncate toward zero, so leftward fractions add up negatively the same way.
            Player.cameraShiftX = (int) scrollAmt;
            Player.scrollRemainder = scrollAmt - (int) scrollAmt + Player.scrollRemainder;
            Player.cameraShiftX += (int) Player.scrollRemainder;
            Player.scrollRemainder -= (float) (int) Player.scrollRemainder;
            // Themes 0, 2, 5 and 6 use MapTheme.lightLevel and fogDensity as parallax factors and
            // leave cameraDelta.x alone; the rest use 0.3 and 0.6.
            if(MapTheme.themeIndex != 2 && MapTheme.themeIndex != 0 && MapTheme.themeIndex != 6 && MapTheme.themeIndex != 5) {
	            game.skyLayer.scroll(cameraShiftX * 0.3f);
	            game.foregroundLayer.scroll(cameraShiftX * 0.6f);
	            GameplayScreen.tiledBackground.scroll((float) cameraShiftX, 0);
	            cameraDelta.x += cameraShiftX;
            }else {
            	game.skyLayer.scroll(cameraShiftX * MapTheme.lightLevel);
                game.foregroundLayer.scroll(cameraShiftX * MapTheme.fogDensity);
            	GameplayScreen.tiledBackground.scroll((float) cameraShiftX, 0);
            }
        } else {
            // With scrolling stopped, the window collapses onto the player, so it eases out from
            // there when scrolling resumes.
            cameraMinX = this.position.x;
            cameraMaxX = this.position.x;
        }

        // These themes have no vertical camera and skip the map-end checks below.
        if (MapTheme.themeIndex == 0 || MapTheme.themeIndex == 2 || MapTheme.themeIndex == 6 || MapTheme.themeIndex == 5) {
            return;
        }

        // The player eases 3% toward 70% of the screen height: at y 900 with a target of 756, the
        // new y would be 895.68, a shift of 4.32. If the sprite extends past the bottom, the whole
        // overflow scrolls at once. The shift applies only while the scroll stays strictly inside
        // the map's vertical range.
        if ((onGround || position.y < 0 || this.position.y + this.board.getHeight() > GameManager.screenHeight)
                && !Player.sceneLocked && !Player.cameraLocked) {
            float newTargetY = PlatformUtils.lerp(this.position.y, cameraTargetY, cameraLerpY);
            float deltaY = this.position.y - newTargetY;
            if (this.position.y + this.board.getHeight() > GameManager.screenHeight) {
                deltaY = this.position.y + this.board.getHeight() - GameManager.screenHeight;
            }
            if (GameplayScreen.tiledBackground.scrollY + deltaY < GameplayScreen.tiledBackground.mapPixelHeight - GameManager.screenHeight && GameplayScreen.tiledBackground.scrollY + deltaY > 0) {
                this.position.y -= deltaY;
                GameplayScreen.tiledBackground.scroll(0, deltaY);
                cameraDelta.y += deltaY;
                Player.cameraOffsetY -= deltaY;
                Player.verticalShift = deltaY;
            }
        }
        // The end test compares scrollX with mapWidthTiles minus the screen width. Once set, it
        // clears only when the player is left of 60% of the screen.
        if (GameplayScreen.tiledBackground.scrollX >= GameplayScreen.tiledBackground.mapWidthTiles - GameManager.screenWidth) {
            scrollAtEnd = true;
        }

        if (this.position.x < GameManager.screenWidth * 0.6f) {
            scrollAtEnd = false;
        }
    }

    /**
     * Turns aim input into movement and animation. GameplayScreen.isPaused serves here as the jump
     * request, which jump clears. Input is ignored while fallen, in the hit animation or past a
     * clear, and the level-clear sequence below takes over.
     */
    public void updateInput() {
    	if(!Player.fallen && this.board.width != GameConfig.hitBig && !levelCleared){
    		// During the intro, once a heading is given and the player is on screen, the descent
    		// speeds up to gravity 1/3 with a fall cap of 8.
    		if(Player.introActive && this.game.heading != 0 && this.position.y >= 0){
    			this.idle();
    			this.gravity = 0.33333334f;
    			this.maxFallSpeed = 8;
    		}
            // While respawning in the air, the request is dropped unless jumpCount is 1, so only a
            // double jump can be asked for mid-air.
            if (Player.respawning && !onGround && jumpCount != 1) {
            	GameplayScreen.isPaused = false;
            }

    		if(game.isAimingRight() && !Player.introActive)
    			Player.flipped = false;
	        if(game.isAimingLeft() && !Player.introActive)
	            Player.flipped = true;

    		// While jumping or asking to jump, aiming sideways steers in the air. A pending
    		// request also calls jump, which works from the ground or as a double jump.
    		if((GameplayScreen.isPaused || jumping) && game.isAimingRight() && board.width != GameConfig.hitBig && !Player.introActive){
                this.position.x += runSpeed;
                if(GameplayScreen.isPaused)
                	this.jump();
            }else if((GameplayScreen.isPaused || jumping) && game.isAimingLeft() && board.width != GameConfig.hitBig && !Player.introActive){
                this.position.x -= runSpeed;
                if(GameplayScreen.isPaused)
                	this.jump();
            }else if(GameplayScreen.isPaused && board.width != GameConfig.hitBig){
         		if(GameplayScreen.isPaused)
         			this.jump();
     		}else if(game.isAimingLeft() && board.width != GameConfig.hitBig && onGround && board.width != GameConfig.gunShootInAir && board.width != GameConfig.gunInAir && !Player.introActive){
                // On the ground, aiming sideways runs, but the close-range attack holds the player
                // still while its animation plays.
                if (this.board.width != GameConfig.gunAttack) {
                this.position.x -= runSpeed;
                }

                this.continueRun();

     		}else if(game.isAimingRight() && board.width != GameConfig.hitBig && onGround && board.width != GameConfig.gunShootInAir && board.width != GameConfig.gunInAir && !Player.introActive){
                if (this.board.width != GameConfig.gunAttack) {
                this.position.x += runSpeed;
                }

                this.continueRun();
     		}
            else if (this.game.isAimingUp() && this.board.width != GameConfig.hitBig && this.onGround && !Player.introActive){
                // Aiming up switches to the upward aim, and aiming down crouches or attacks up
                // close. With no aim, the player returns to idle or aim unless airborne or
                // parachuting.
                this.crouch();
        	}else if (this.game.isAimingDown() && this.board.width != GameConfig.hitBig && this.onGround){
                this.aimUpDown();
            } else if (board.width != GameConfig.hitBig && board.width != GameConfig.jump && board.width != GameConfig.gunShootInAir && board.width != GameConfig.gunInAir && this.board.width != GameConfig.parachute ) {
                this.idleOrAim();
            }

    	}

        // After a clear, the player celebrates until fallen, then walks right, or left when
        // MapTheme.active.
        if (Player.levelCleared) {

            if (!Player.fallen) {
                this.board.setTile(GameConfig.celebration, false, -1);
            } else {
                if (!MapTheme.active && board.width == GameConfig.gunRelaxedRun) {
                    this.position.x += runSpeed;
                } else if (MapTheme.active && board.width == GameConfig.gunRelaxedRun) {
                    this.position.x -= runSpeed;
                }
            }
            // Walking right, onLevelCleared runs on every frame the right edge is past the screen,
            // while flashFrames counts. Walking left, it runs once flashFrames passes 90 with the
            // player fully off the left side, which is the 91st such frame.
            if (Player.fallen) {
                if (!MapTheme.active) {
                    if (this.position.x + this.board.getWidth() > GameManager.screenWidth) {
                        flashFrames++;

                        onLevelCleared();
                        if (flashFrames > 90) {
                            flashFrames = 0;

                        }
                    }
                } else {
                    if (this.position.x + this.board.getWidth() < 0) {
                        flashFrames++;

                        if (flashFrames > 90) {
                            flashFrames = 0;
                            onLevelCleared();
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows one ad when the level is done, "start" before "middle"; with none ready, it advances
     * directly. adShown blocks a second ad until advanceLevel clears it.
     */
    public void onLevelComplete() {
        if (!adShown) {
            adShown = true;
            if (AdManager.isAdReady("start")) {
                GameController.musicVolume = 53;
                AdManager.showAd("start");
                AdManager.loadAd("end");
            } else if (AdManager.isAdReady("middle")) {
                GameController.musicVolume = 53;
                AdManager.showAd("middle");
            } else {
                advanceLevel();
            }
        }
    }

    /**
     * Levels 1 to 8 move to the next level and 9 wraps to 0. Both request view 202 and set
     * levelEnding, which freezes update. Level 0 shows story 2 in view 207 and logs gameEnd.
     */
    public void advanceLevel() {
        adShown = false;
        continueCount = 0;
        killCount = 0;
        if (LevelSelectScreen.selectedLevel != 0) {
            if (LevelSelectScreen.selectedLevel != 9) {
                LevelSelectScreen.selectedLevel++;
                Player.levelEnding = true;
                GameController.requestView(202);
            } else {
                LevelSelectScreen.selectedLevel = 0;
                Player.levelEnding = true;
                GameController.requestView(202);
            }
        } else {

            StoryView.setStory(2);
            GameController.requestView(207);
            EventLogger.logEvent("gameEnd", null, false);
        }
    }

    /**
     * Probes the tile at the player's x where the top of the bounds will be after this update's
     * vertical move; tile 951 there stops vertical motion. With the top at 100 and a speed of -10,
     * the probe is at y 90.
     */
    public void stopOnHazard() {
        GroundHit hit = GameplayScreen.tiledBackground.tileAt(
                this.position.x,
                this.bounds.top + this.velocity.y,
                0);
        if (hit != null && hit.tileValue == 951) {

            this.velocity.y = 0;
        }
    }

    /**
     * Resolves tiles ahead and below. It returns early if the bounds, the screen or the map is
     * missing, and while rising unless on a steep tile.
     */
    public void updateGroundCollision() {
        if (bounds == null) {
            return;
        }
        if (game == null) {
            return;
        }

        if (GameplayScreen.tiledBackground == null) {
            return;
        }
        if (this.velocity.y < 0 && !onSteepTile) {
            return;
        }
        // The foot probe sits 5 pixels up, except in themes 1, 3 and 4.
        int adjY = 5;
        if (MapTheme.themeIndex == 1 || MapTheme.themeIndex == 3 || MapTheme.themeIndex == 4) {
            adjY = 0;
        }
        GroundHit tileObj;
        // The leading bounds edge is checked at foot height for a tileIdsQ tile. Such a tile
        // pushes the player back by runSpeed, ends the jump, and stops the slide during the hit
        // animation.
        if (!flipped) {
            tileObj = GameplayScreen.tiledBackground.tileAt(
                    this.bounds.right,
                    this.position.y - adjY,
                    0);
        } else {
            tileObj = GameplayScreen.tiledBackground.tileAt(
                    this.bounds.left,
                    this.position.y - adjY,
                    0);
        }
        if (tileObj != null && this.isHazardTile(tileObj)) {

            if (this.board.width == GameConfig.hitBig) {
                this.slideSpeed = 0;
                this.slideFriction = 0;
            }
            if (!flipped) {
                this.position.x -= runSpeed;
            } else {
                this.position.x += runSpeed;
            }
            this.position.y = (this.position.y);
            this.jumping = false;

        }
        // A steep-tile step can reach here while moving up; ground checks stop at this point.
        if (this.velocity.y < 0) {
            return;
        }

        // Probes below the bounds at the next vertical move, so a landing is found before the
        // player sinks into the tile.
        GroundHit tile = GameplayScreen.tiledBackground.tileAt(
                this.position.x,
                this.bounds.bottom + this.velocity.y,
                0);


        // Tile 324 puts the player back on top of the last standing tile and sets dead. loseLife
        // runs unless inWater, and respawn runs only if loseLife cleared dead.
        if (tile != null && (tile.tileValue == 324)) {
            this.position.x = (this.standingTile.position.x + TileMap.tileWidth / 2);
            this.position.y = (this.standingTile.position.y + TileMap.tileHeight);
            dead = true;
            if (!inWater) {
                this.loseLife();
            }
            if (!dead) {
                respawn();
            }
        }
        // Landing puts the bounds bottom on the tile: y becomes the tile's y minus half the bounds
        // height, so a tile at 800 with a 400-high box gives 600. Step-up tiles add
        // GameConfig.getHitScale and set the steep state.
        if (tile != null && this.isSolidTile(tile)) {

            if (stepUpTile) {
                this.bounds.setFromSpriteCenter(this, column, row);
                this.position.y = (tile.position.y - this.bounds.getHeight() / 2 + GameConfig.getHitScale(tile.tileValue));
                this.stepUpTile = false;
                onSteepTile = true;
            } else {
                this.bounds.setFromSpriteCenter(this, column, row);
                this.position.y = tile.position.y - this.bounds.getHeight() / 2;
                onSteepTile = false;
            }

            // Landing ends any jump and resets the jump count; a pending hit hop becomes landed.
            this.onGround = true;
            this.jumping = false;
            this.jumpCount = 0;
            this.standingTile = tile;
            if (this.jumpRequested) {
                this.jumpRequested = false;
                this.landed = true;
            }
            // Landing from an airborne or parachute animation picks the ground animation, ends the
            // intro and restores full gravity.
            if (this.board.width == GameConfig.jump || board.width == GameConfig.gunShootInAir || board.width == GameConfig.gunInAir || board.width == GameConfig.parachute) {
                this.idleOrAim();
                introActive = false;
                this.gravity = gravityFull;
                this.maxFallSpeed = 8;
            }
        } else if (!this.jumping && !Player.introActive && !this.jumpRequested) {
            // With no ground below and no jump, the airborne animation is chosen.
            this.idle();
        }

        // The same tileIdsQ check runs again after the landing step, so a tile ahead moves the
        // player back by runSpeed a second time in this update.
        if (tileObj != null && this.isHazardTile(tileObj)) {

            if (this.board.width == GameConfig.hitBig) {
                this.slideSpeed = 0;
                this.slideFriction = 0;
            }
            if (!flipped) {
                this.position.x -= runSpeed;
            } else {
                this.position.x += runSpeed;
            }


            this.jumping = false;
        }
    }

    /**
     * A ground jump uses jumpSpeed, starts fireTimer for the heavy guns' jump shot and sets the
     * count to 1. A second jump needs jumpCount 1 and the unlock, and is 5 weaker, so -18 becomes
     * -13. Afterward jumpCount is 2, and no jump starts until landing.
     */
    public void jump() {
        if (this.onGround && !blockedJump) {
            this.jumping = true;
            this.velocity.y = this.jumpSpeed;
            this.fireTimer.start();
            this.board.setTile(GameConfig.jump, false, 1);
            this.onGround = false;
            this.jumpCount++;
            GameplayScreen.isPaused = false;
        } else if (jumpCount == 1 && doubleJumpUnlocked && !blockedJump) {
            jumping = true;
            velocity.y = jumpSpeed + 5;
            board.setTile(GameConfig.jump, false, 1);
            jumpCount++;
            GameplayScreen.isPaused = false;
        }
    }

    /**
     * On the ground, uses the relaxed run after a clear or outside gameActive, unless a
     * close-range attack is playing; otherwise calls aimRun.
     */
    public void continueRun() {
        if (!this.onGround) {
            return;
        }
        if (Player.levelCleared) {
            this.board.setTile(GameConfig.gunRelaxedRun, false, -1);
            return;
        }
        if (GameplayScreen.gameActive) {
            this.aimRun();
        } else {
        	if(this.board.width != GameConfig.gunAttack)
            	this.board.setTile(GameConfig.gunRelaxedRun, false, -1);
        }
    }

    /**
     * On the ground, switches to the upward aim. When the shooting version starts, the animation
     * steps once and the rest rotations are recaptured, so arm aiming builds on the new pose.
     */
    public void crouch() {
        if (!this.onGround) {
            return;
        }
        if (GameplayScreen.gameActive) {
            if (this.board.width != GameConfig.gunShootUp) {
                this.board.setTile(GameConfig.gunShootUp, false, -1);
                this.board.update();
                this.cacheBoneHeights();
            }
        } else if (!GameplayScreen.gameActive) {
            this.board.setTile(GameConfig.gunUp, false, -1);
        }

    }

    /**
     * On the ground, restores the standard row and column and crouches, shooting while gameActive.
     * A playing crouch attack is not replaced.
     */
    public void aimDown() {
        if (!this.onGround) {
            return;
        }
        this.row = 0;
        this.column = 25;
        if (GameplayScreen.gameActive) {
            this.board.setTile(GameConfig.gunShootCrouch, false, -1);
        } else if (this.board.width != GameConfig.gunAttackCrouch) {
            this.board.setTile(GameConfig.gunCrouch, false, -1);
        }
    }

    /**
     * With an enemy near, the crouch attack plays while gameActive and the plain crouch otherwise;
     * with none near, aimDown runs.
     */
    public void aimUpDown() {
        if (enemyNear) {
            if (GameplayScreen.gameActive) {
                this.board.setTile(GameConfig.gunAttackCrouch, false, 1);
            } else if (this.board.width != GameConfig.gunAttackCrouch) {
                this.board.setTile(GameConfig.gunCrouch, false, -1);
            }
        } else {
            this.aimDown();
        }
    }

    /**
     * Linear search of tileIdsR. A match also sets stepUpTile for tiles in tileIdsV and recomputes
     * onHazardTile from tileIdsU; a non-solid tile changes neither flag. stepUpTile is cleared by
     * the landing that uses it, not here.
     */
    public boolean isSolidTile(GroundHit tile) {
        boolean solid = false;
        int solidTiles[] = GameConfig.tileIdsR;
        int wallTiles[] = GameConfig.tileIdsV;
        int hazardTiles[] = GameConfig.tileIdsU;

        for (int i = 0; i < solidTiles.length; i++) {
            if (tile.tileValue == solidTiles[i]) {
                solid = true;

                for (int j = 0; j < wallTiles.length; j++) {
                    if (tile.tileValue == wallTiles[j]) {
                        this.stepUpTile = true;
                    }
                }

                for (int j = 0; j < hazardTiles.length; j++) {
                    // At j = 0 the old value is dropped, and later entries only add matches, so
                    // the flag ends true if any entry equals the tile. An empty tileIdsU leaves it
                    // as it was.
                    Player.onHazardTile = (j > 0 && Player.onHazardTile) || tile.tileValue == hazardTiles[j];
                }
                break;
            }
        }
        return solid;
    }

    /**
     * Tile ids found in GameConfig.tileIdsQ count as hazards; null is never one.
     */
    public boolean isHazardTile(GroundHit tile) {
        return tile != null && PlatformUtils.containsInt(GameConfig.tileIdsQ, tile.tileValue);
    }

    /**
     * Fires only while a jump is in progress.
     */
    public void fireIfHeld() {
        if (jumping) {
            this.fire();
        }
    }

    /**
     * Plays the close-range attack when an enemy is near. Otherwise it takes the shooting stance
     * while gameActive, without replacing an attack in progress.
     */
    public void aimOrFire() {
        if (enemyNear) {
            this.board.setTile(GameConfig.gunAttack, false, 1);
        } else if (GameplayScreen.gameActive && this.board.width != GameConfig.gunAttack) {
            this.board.setTile(GameConfig.gunShoot, false, -1);
        }
    }

    /**
     * Same choice while running. After switching to the aiming run, the animation steps once and
     * the rest rotations are recaptured for updateArmPose.
     */
    public void aimRun() {
        if (enemyNear) {
            this.board.setTile(GameConfig.gunAttack, false, 1);
        } else if (GameplayScreen.gameActive && this.board.width != GameConfig.gunShootRun
                && this.board.width != GameConfig.gunAttack) {
            this.board.setTile(GameConfig.gunShootRun, false, -1);
            this.board.update();
            this.cacheBoneHeights();
        }
    }

    /**
     * Outside gameActive, idle replaces only animations other than reload and the attacks, so
     * those finish and onComplete returns to idle.
     */
    public void idleOrAim() {
        if (GameplayScreen.gameActive) {
            this.aimOrFire();
        } else if (this.board.width != GameConfig.gunReload && this.board.width != GameConfig.gunAttack
                && this.board.width != GameConfig.gunAttackCrouch) {
            this.board.setTile(GameConfig.gunIdle, false, -1);
        }
    }

    /**
     * Drives the hit animation each update: the revive countdown after the last life, one upward
     * hop of -6, and the knock-back slide, which tileIdsQ tiles on either side stop. Facing right,
     * a slide of 6 decays by 0.15 to 0 over 40 updates and moves the player 123 pixels left in
     * all.
     */
    private void updateDeathFall() {
        if (this.board.width != GameConfig.hitBig) {
            return;
        }

        if (this.deathFallPending) {
            tryRevive();
        }

        GroundHit right = GameplayScreen.tiledBackground.tileAt(
                this.bounds.right,
                this.position.y,
                0);

        GroundHit left = GameplayScreen.tiledBackground.tileAt(
                this.bounds.left,
                this.position.y,
                0);
        if (right != null && this.isHazardTile(right)) {
            this.slideSpeed = 0;
        }

        if (left != null && this.isHazardTile(left)) {
            this.slideSpeed = 0;
        }

        // The hop happens once; landing turns jumpRequested into landed, which holds until
        // respawn.
        if (!this.jumpRequested && !this.landed) {
            this.velocity.y = -6;
            this.jumpRequested = true;
        }
        this.position.x -= this.slideSpeed;

        if (!flipped) {
            this.slideSpeed -= this.slideFriction;
            if (this.slideSpeed < 0) {
                this.slideSpeed = 0;
            }
        } else {
            this.slideSpeed += this.slideFriction;
            if (this.slideSpeed > 0) {
                this.slideSpeed = 0;
            }
        }
    }

    /**
     * Spawns one projectile for the gun id and counts it against the stock. Close-range attack
     * animations spawn a TimedBomb instead, whatever the gun, without counting.
     */
    private void spawnBullet(float x, float y, float angle, int id) {
        if (this.board.width == GameConfig.gunAttack || this.board.width == GameConfig.gunAttackCrouch) {
            StageManager.gameObjects.add(new TimedBomb(x, y, angle, !flipped, true));
        } else {

            switch (id) {

                case 502:
                    StageManager.gameObjects.add(new Pellet(x, y, angle, !flipped, true));
                    break;
                case 503:
                    // alternate between the two barrels
                    this.barrelSide *= -1;

                    // An offset of 5 at right angles to the shot: at angle 0 it is 0 in x and 5 or
                    // -5 in y, alternating each shot.
                    float offset = this.barrelSide * 5.0f;
                    float offX = PlatformUtils.sinDegrees(angle) * offset;
                    float offY = PlatformUtils.cosDegrees(angle) * offset;

                    StageManager.gameObjects.add(new Laser(offX + x, offY + y, angle, !flipped, true));

                    // Each counted gun sets ammo to its limit minus shotCount. At the limit, the
                    // gun leaves the loadout and the player falls back to 502 with a reset. With a
                    // limit of 200, the 199th shot leaves 1 and the 200th reaches 0 and switches.
                    // The 111111 marker skips the counting.
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxMachineAmmo - shotCount;
                        if (shotCount >= maxMachineAmmo) {

                            // The loadout id passed is the shop entry paired with this gun: 44 for
                            // 503, as in applyCharacterPerks.
                            ShopManager.removeFromLoadout(44);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 504:
                    StageManager.gameObjects.add(new Projectile(x, y, angle, !flipped, true));
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxPlasmaAmmo - shotCount;
                        if (shotCount >= maxPlasmaAmmo) {
                            ShopManager.removeFromLoadout(47);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 505:
                    StageManager.gameObjects.add(new TaleActor(x, y, angle, !flipped, true));
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxRocketAmmo - shotCount;
                        if (shotCount >= maxRocketAmmo) {

                            ShopManager.removeFromLoadout(46);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 506:
                    StageManager.gameObjects.add(new Spinner(x, y, angle, !flipped, true));
                    Logger.info("bullet fire blast particle effect");
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxFlameAmmo - shotCount;
                        if (shotCount >= maxFlameAmmo) {
                            ShopManager.removeFromLoadout(45);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 516:
                    StageManager.gameObjects.add(new SplitShot(x, y, angle, !flipped, true, false));
                    if (Player.ammo != 111111) {
                        // Counts 3 per shot, so a stock of 300 lasts 100 shots and the halved 150
                        // lasts 50.
                        shotCount += 3;
                        Player.ammo = maxWideAmmo - shotCount;
                        if (shotCount >= maxWideAmmo) {

                            ShopManager.removeFromLoadout(49);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 519:
                    // In the 45-degree run, the shot starts 10 to the right and 5 up.
                    if (this.board.width == GameConfig.gunShootRun45) {
                        StageManager.gameObjects.add(new ScreenBoundEnemy(10.0f + x, y - 5.0f, angle, !flipped, true));
                    } else {
                        StageManager.gameObjects.add(new ScreenBoundEnemy(x, y, angle, !flipped, true));
                    }
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxRoboAmmo - shotCount;
                        if (shotCount >= maxRoboAmmo) {

                            ShopManager.removeFromLoadout(48);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 522:
                    StageManager.gameObjects.add(new TrackingMissile(x, y, angle, !flipped ? true : false));
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxChaserAmmo - shotCount;
                        if (shotCount >= maxChaserAmmo) {

                            ShopManager.removeFromLoadout(50);
                            this.setWeapon(502, true);
                        }
                    }
                    break;
                case 523:
                    StageManager.gameObjects.add(new Mortar(x, y, angle, !flipped, true));
                    if (Player.ammo != 111111) {
                        shotCount++;
                        Player.ammo = maxBounceAmmo - shotCount;
                        if (shotCount >= maxBounceAmmo) {

                            ShopManager.removeFromLoadout(51);
                            this.setWeapon(502, true);
                        }
                    }

                    break;
                // Ids without a case spawn nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Keeps x at least 10 pixels inside both screen sides. It is skipped after a clear so the
     * player can walk off.
     */
    public void clampToScreen() {
        if (levelCleared) {
            return;
        }
        if (this.position.x > GameManager.screenWidth - 10) {
            this.position.x = GameManager.screenWidth - 10;
        } else if (this.position.x < 10) {
            this.position.x = 10;
        }
    }

    /**
     * Restarts after the hit animation or a fall below the screen, and returns otherwise; after a
     * fall, x comes from cameraTarget. The player drops in from half its height above the top with
     * the parachute animation and slow gravity, immune and in intro mode. Gun 502 is set with a
     * reset, then the character perks, which may restore a saved gun.
     */
    public void respawn() {
        if (this.board.width != GameConfig.hitBig && this.position.y < GameManager.screenHeight) {
            return;
        }

        if (this.position.y >= GameManager.screenHeight) {
            this.position.x = this.cameraTarget.x;
        }

        this.position.y = -this.board.getHeight() / 2;
        this.board.setTile(GameConfig.parachute, false, -1);

        Player.respawning = true;
        this.landed = false;
        this.onGround = false;
        Player.introActive = true;

        this.spawnHeadEffect();
        this.initState();
        this.setWeapon(502, true);
        ShopManager.selectedWeapon = 43;
        this.applyCharacterPerks();

    }

    /**
     * Full reset of the shared state. Unlike resetStatics, it always zeroes ammo, leaves the
     * loadout alone, and also clears the counters, skin and saveBuffer.
     */
    public static void resetStaticState() {
        Player.ammo = 0;
        Player.pausedCamera = false;
        Player.holdFire = false;
        Player.cameraShiftX = 0;
        Player.scrollRemainder = 0.0f;
        Player.verticalShift = 0.0f;
        Player.flipped = false;
        Player.levelCleared = false;
        Player.lockedAim = false;
        Player.lockedWeapon = false;
        Player.target = null;
        Player.respawning = false;
        Player.introActive = false;
        Player.sceneLocked = false;
        Player.cameraOffsetY = 0;
        Player.currentWeapon = 0;
        Player.shielded = false;
        Player.prevX = 0.0f;
        Player.prevY = 0.0f;
        Player.fallen = false;
        Player.onHazardTile = false;
        Player.levelEnding = false;

        Player.continueCount = 0;
        Player.killCount = 0;
        Player.savedLevel = 0;
        Player.skin = null;
        Player.saveBuffer = "";
    }

    /**
     * Joins the first ten entries with commas, so ten zeros give "0,0,0,0,0,0,0,0,0,0", and stores
     * the text under key. An array shorter than 10 throws ArrayIndexOutOfBoundsException, and
     * entries past the tenth are ignored.
     */
    public static void saveArray(String key, int counter[]) {
        Player.saveBuffer = "";
        for (int i = 0; i < 10; i++) {
            Player.saveBuffer = Player.saveBuffer + counter[i];
            if (i != 9) {
                Player.saveBuffer = Player.saveBuffer + ",";
            }
        }
        Storage.write(key, Player.saveBuffer);

    }

    /**
     * Saves ammo, sets state 403, marks the level cleared in the session's array, and prepares the
     * ad panel. Session 1 stores level 0 at index 9 and other levels at level - 1; sessions 2 and
     * 3 use level - 1. When walking left under MapTheme.active, the panel waits until x is at most
     * 0.
     */
    public void onLevelCleared() {

        ShopManager.saveCurrentAmmo();

        GameplayScreen.screenState = 403;
        if (GameController.sessionCounter == 1) {
            if (LevelSelectScreen.selectedLevel == 0) {
                GameController.slotScores[9] = 1;
            } else {
                GameController.slotScores[LevelSelectScreen.selectedLevel - 1] = 1;
            }
            saveArray("LEVEL_CLEARED_MISSION_1_NEW", GameController.slotScores);
        } else if (GameController.sessionCounter == 2) {
            GameController.slotKills[LevelSelectScreen2.selectedLevel - 1] = 1;
            saveArray("LEVEL_CLEARED_MISSION_2_NEW", GameController.slotKills);
        } else if (GameController.sessionCounter == 3) {
            GameController.slotTimes[LevelSelectView.selectedLevel - 1] = 1;
            saveArray("LEVEL_CLEARED_MISSION_3_NEW", GameController.slotTimes);
        }

        if (!MapTheme.active) {
            game.prepareAdPanel();
        } else if (this.position.x <= 0 && MapTheme.active) {
            game.prepareAdPanel();
        }

    }

    /**
     * Pauses sounds once per countdown, then ticks reviveTimer on each call. When it elapses, the
     * countdown and dead are cleared and the game-over step runs.
     */
    public void tryRevive() {
        if (!reviveStarted) {
            SoundManager.pauseAll();
            reviveStarted = true;
        }
        if (reviveTimer.tick()) {
            clearRevive();
            clearDeathFlags();
            this.sendGameOverAnalytics();
        }
    }

    /** Stops the revive countdown, so the next death starts a fresh one. */
    private void clearRevive() {
        reviveStarted = false;
        reviveTimer.stop();
    }

    /**
     * Clears the flag set by the tile 324 fall once the countdown ends.
     */
    private void clearDeathFlags() {
        dead = false;
    }

    /** Buys a refill of the equipped weapon with dogtags, or offers the store when there are too few. */
    public void buyAmmo() {
        // Prices and amounts: 503 costs 400 for 200, 504 costs 600 for 30, 506 and 505 cost 500
        // for 40 and 30, 519 costs 1000 for 10, 516 costs 500 for 300, and 522 and 523 cost 600
        // for 30 and 40. Ammo and the limit rise together, so limit minus shotCount still equals
        // ammo: a limit of 200 with 150 used leaves 50, and a purchase gives 250 against 400 -
        // 150. Other ids buy nothing.
        if (currentWeapon == 503) {
            if (ShopManager.hasXpAtLeast(400)) {
                ShopManager.reduceXp(400);
                Player.ammo += 200;
                maxMachineAmmo += 200;
                showPurchaseText(200);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                // With too few dog tags, the store is opened; if it did not open, state 412 and
                // the not-enough dialog follow.
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 504) {
            if (ShopManager.hasXpAtLeast(600)) {
                ShopManager.reduceXp(600);
                Player.ammo += 30;
                maxPlasmaAmmo += 30;
                showPurchaseText(30);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 506) {
            if (ShopManager.hasXpAtLeast(500)) {
                ShopManager.reduceXp(500);
                Player.ammo += 40;
                maxFlameAmmo += 40;
                showPurchaseText(40);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 505) {
            if (ShopManager.hasXpAtLeast(500)) {
                ShopManager.reduceXp(500);
                Player.ammo += 30;
                maxRocketAmmo += 30;
                showPurchaseText(30);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 519) {
            if (ShopManager.hasXpAtLeast(1000)) {
                ShopManager.reduceXp(1000);
                Player.ammo += 10;
                maxRoboAmmo += 10;
                showPurchaseText(10);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 516) {
            if (ShopManager.hasXpAtLeast(500)) {
                ShopManager.reduceXp(500);
                Player.ammo += defaultWideAmmo;
                maxWideAmmo += defaultWideAmmo;
                showPurchaseText(defaultWideAmmo);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 522) {
            if (ShopManager.hasXpAtLeast(600)) {
                ShopManager.reduceXp(600);
                Player.ammo += defaultChaserAmmo;
                maxChaserAmmo += defaultChaserAmmo;
                showPurchaseText(defaultChaserAmmo);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        } else if (currentWeapon == 523) {
            if (ShopManager.hasXpAtLeast(600)) {
                ShopManager.reduceXp(600);
                Player.ammo += defaultBounceAmmo;
                maxBounceAmmo += defaultBounceAmmo;
                showPurchaseText(defaultBounceAmmo);
                playReloadAnimation();
                ShopManager.saveCurrentAmmo();
            } else {
                GameController.openStore();
                if (!GameController.storeOpened) {
                    GameplayScreen.screenState = 412;
                    showNotEnoughDogtags();
                }
            }
        }
    }

    /**
     * Floating "+amount" label at 60% of the width plus 25 and 5% of the height plus 35; on 1920
     * by 1080 that is (1177, 89).
     */
    public void showPurchaseText(int dogtags) {
        Vector3 tpos = new Vector3((GameManager.screenWidth * 0.6f) + 25, (GameManager.screenHeight * 0.05f) + 35);
        StageManager.particles.add("+" + dogtags, 1500, tpos, GameplayScreen.offscreenPosition, false);
    }

    /**
     * Sets pendingTransition and asks Yes or No through Clock.showDialog.
     */
    public void showNotEnoughDogtags() {
        GameplayScreen.pendingTransition = true;
        Clock.showDialog("Insufficient Dogtags", "would you like to Buy Dogtags from Store", new String[]{"Yes", "No"});
    }

    public static void setSkin(Skin selectedSkin) {
        Player.skin = selectedSkin;
    }

    /**
     * Stored under "CURRENT_SKIN" as the enum's name, such as "CHAR3".
     */
    public static void saveSkin(Skin selectedSkin) {
        Player.setSkin(selectedSkin);
        Storage.write("CURRENT_SKIN", selectedSkin.toString());
    }

    /**
     * 0 means nothing is equipped yet and reads as 502.
     */
    public static int getCurrentGun() {
        if (currentWeapon == 0) {
            return 502;
        }
        return currentWeapon;
    }

    public static void setCurrentGunId(int newWeapon) {
        currentWeapon = newWeapon;
    }

    /**
     * A saved id also becomes currentWeapon and selectedWeapon; 0 leaves both unchanged.
     */
    public static int loadCurrentGun() {
        int savedGun = readSavedGun();
        if (savedGun != 0) {
            setCurrentGunId(savedGun);
            ShopManager.selectedWeapon = savedGun;
        }
        return savedGun;
    }

    /**
     * A missing value reads as 0. Any other stored text goes through Integer.parseInt, which
     * throws NumberFormatException if it is not a number.
     */
    public static int readSavedGun() {
        String stored = Storage.read("CURRENT_GUN");
        if (stored == null || stored == "0") {
            return 0;
        }
        return Integer.parseInt(stored);

    }

    /**
     * Stored under "CURRENT_GUN" as the decimal text of the id, which readSavedGun parses back.
     */
    public static void saveGun(int gunId) {
        setCurrentGunId(gunId);
        Storage.write("CURRENT_GUN",""+currentWeapon);
    }

    /**
     * Nine character skins, saved by name through saveSkin.
     */
    public enum Skin {
        CHAR1, CHAR2, CHAR3, CHAR4, CHAR5, CHAR6, CHAR7, CHAR8, CHAR9;
    }

}
