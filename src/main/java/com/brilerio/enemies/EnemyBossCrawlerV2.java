/*
 * Runs a boss enemy as a frame-driven state machine. Each update applies gravity, snaps it onto
 * platform tiles and runs the handler for the current Mode, then advances the Spine animation and
 * its effects. switchMode changes mode by running the old mode's exit step and then the new mode's
 * enter step, while the animation callbacks onComplete and onEvent chain modes together and fire
 * the attacks and sounds. Attacks are drawn from a RandomBag of Mode ordinals when the stand timer
 * runs out, and the pool grows once the boss drops below half health and falls. Damage arrives
 * through collidesWith, which also triggers the leg fall and death; once the death burst finishes,
 * update releases the scene lock and restores level assets and music.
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
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.BossMusic;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.LevelSelectView;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.MusicManager;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.enemy.Beam;
import com.brilerio.shooter.enemy.HomingMissile;

public class EnemyBossCrawlerV2 extends Enemy {

	public static boolean active3;
	/**
	 * Cleared by the constructor and set true when the leg-fall mode is exited, after the boss
	 * gets up again.
	 */
	public static boolean stunned2;
	Bone headBone;
	/**
	 * Started when the fall animation completes and polled by updateLoseLegFall; when it fires,
	 * the get-up animation begins.
	 */
	FrameTimer attackTimer = new FrameTimer(1.5f);
	/**
	 * Holds Mode ordinals, as returned by indexOfMode. chooseNextAttack draws from it, and
	 * setValues swaps the pool after the leg fall.
	 */
	RandomBag attackPicker;
    RandomBag missileTargets;
    Mode mode;
    /**
     * Four ordinals at spawn. enterLoseLegFall replaces it with five by adding SLIDE, so a slide
     * can be picked only after the leg fall.
     */
    private int[] attackModes;

	/**
	 * Sign of facing and movement. A value of 1 flips the skeleton on X in update;
	 * faceTowardPlayer sets -1 when the player is more than 10 units to the right and 1 when more
	 * than 10 to the left.
	 */
	int direction;
    /**
     * True from enterJump until the jump animation completes. While it is true the boss does not
     * move sideways, and touching ground does not play the land animation.
     */
    boolean airborne;
    int bounceCount;
    boolean halfHealthReached;
	Bone tailBone;
	private Bone leg13Bone;
    float speed3;
    private ExplosionEnemy bloodEffects;
    private BlastExplosion dieEffects;
    private BlastExplosion legEffects;
    private final Bone topBone;
    GameplayScreen shooterState = GameplayScreen.instance;
	Color tint;
	Player player;
	float shakeAmount;
	private int startHealth;
	private FrameTimer recoveryTimer;
	long lastHitTime;
	float savedX;
	int missileCount;
	/**
	 * Twenty candidate x positions for beams, refilled on each missile attack; the size matches
	 * the 20-beam count checked in tickMissiles.
	 */
	int[] missileXs = new int[20];
	int missileX;
	/**
	 * While true the boss takes no damage and its stand timer is frozen. It is set on the
	 * half-health hit and cleared when the get-up animation completes.
	 */
	private boolean legDetached;
	private Vector3 velocityTemp;
	float[] jumpVelocities;
	boolean legsBroken;
	/**
	 * Static copy of the starting health, used for the 30% and 50% thresholds in collidesWith. The
	 * constructor replaces the initializer value.
	 */
	private static int maxHealth2 = GameConfig.crawlerDefaultHealth;
	private boolean chasingBombMode;
    /**
     * tickStandTimer multiplies delay by 60 to get a frame count. delay is baseDelay between
     * attacks and missileDelay during a missile attack, and baseDelay drops to 1.3 after the leg
     * fall.
     */
    float missileDelay = .05f, baseDelay = 1.5f, delay = baseDelay;
	float jumpPower = 2f;
	/**
	 * With a limit of 0, the first edge contact in updateSlide after the cooldown ends returns the
	 * boss to STAND.
	 */
	int bounceLimit = 0;
	private int slideTimer = 0;

	static final Color DAMAGE_COLOR = new Color(1, .271f,0,1.f);
	/**
	 * Static and mutable, so it is shared by all instances; the constructor resets it to opaque
	 * white before use.
	 */
	static Color WHITE_COLOR = new Color(1, 1, 1, 1);
	static final Color FLASH_COLOR = new Color(0.992156863f,1.000000000f,0.482352941f,1);
    int idleTimer2;

    /**
     * Interval between beams in a missile attack. Animation events start it, and tickMissiles
     * restarts it after each beam.
     */
    FrameTimer missileTimer = new FrameTimer(0.15f);
    /**
     * Edge checks in updateSlide are skipped while this runs.
     */
    FrameTimer slideCooldown = new FrameTimer(2f);

    /**
     * Lands the boss only while it is falling or resting (velocity.y >= 0, since gravity adds to
     * y). It samples the tile at its feet, half the skeleton height below position.y; if that tile
     * id is listed in tileIdsR, it rests the feet on the tile, zeroes velocity.y and sets
     * touchingGround. Returns false when rising, when there are no bounds, or over a non-platform
     * tile.
     */
    @Override
    public boolean updateGroundSnap() {
        boolean foundGround = true;
        if (velocity.y < 0 || bounds == null) { foundGround = false; }
        else {
            touchingGround = false;
            GroundHit hit = GameplayScreen.tiledBackground.tileAt(position.x, (int)(position.y + (board.getHeight() * .5f)), 0);
            if (isPlatformTile(hit)) {
                // After the jump animation completes, airborne is already cleared, so ground
                // contact while the jump animation is still current plays the land animation.
                // Completion of the land animation starts REVERSE_WALK.
                if (!(touchingGround) && isJumpAnim(board.width) && !airborne) {
                    if (board.width != GameConfig.land) {
                        playAnimation(GameConfig.land);
                        SoundManager.playSound(GameConfig.antLandForwardAlt);
                    }
                }
                // Offsets by half the height so the bottom of the skeleton, not its center, sits
                // on the tile's y.
                position.y = (int) ((hit.position.y - (board.getHeight() * .5f)));
                touchingGround = true;
                velocity.y = 0;
            } else { foundGround = false; }
        }
        return foundGround;
    }

    private void playAnimation(int animId) {
        board.setTile(animId, true, 1); }

    private boolean isJumpAnim(int animId) {
        return animId == GameConfig.jumpSlot; }

    /**
     * A null hit counts as no ground.
     */
    private boolean isPlatformTile(GroundHit hit) {
        return hit != null && PlatformUtils.containsInt(GameConfig.tileIdsR, hit.tileValue); }

	/**
	 * Order matters here. The animation is stepped before its size is used for the spawn position,
	 * bounds and shake. isOverSafeTile must run before the first update, because mode is null
	 * until then and a switch on a null enum throws.
	 */
	public EnemyBossCrawlerV2 (int startX, int startY) {
		stunned2 = false;
		active3 = true;
		nextId++;
		width = 1152;

		player = GameplayScreen.gameWorld.player;

		BossMusic.startWithDefaultDelay();

		tint = new Color(); tint.set(WHITE_COLOR.r, WHITE_COLOR.g, WHITE_COLOR.b, WHITE_COLOR.a);

        active = true;
		SoundManager.loadCrawler();

		// Loads the skeleton assets once; later spawns reuse them.
		if (Assets.crawlerData == null) { Assets.loadCrawler(); }
		// Health depends on the game mode and the selected level
		int spriteId = GameConfig.crawlerHealthLevel1;
		if (MapTheme.useAltTiles) 					{ spriteId = GameConfig.tuneNK; } else {
			// Session 3 reads LevelSelectView and defaults to the level-8 value, so level 5 gets
			// crawlerHealthSession3Level8. Other sessions read LevelSelectScreen2 and fall back to
			// the level-1 value.
			if (GameController.sessionCounter == 3) {
				spriteId = GameConfig.crawlerHealthSession3Level8;

				if (LevelSelectView.selectedLevel == 3) {
					spriteId = GameConfig.crawlerHealthSession3Level3;

				} else if (LevelSelectView.selectedLevel == 6) {
					spriteId = GameConfig.crawlerHealthSession3Level6;

				} else if (LevelSelectView.selectedLevel == 8) {
					spriteId = GameConfig.crawlerHealthSession3Level8;
				}

			} else {
				if (LevelSelectScreen2.selectedLevel == 7) {
					spriteId = GameConfig.crawlerHealthLevel7;
				} else if (LevelSelectScreen2.selectedLevel == 1) { spriteId = GameConfig.crawlerHealthLevel1; }
				else if (LevelSelectScreen2.selectedLevel == 8) { spriteId = GameConfig.crawlerHealthLevel8; }
			}
		}

		health = spriteId;

		maxHealth2 = health;
		startHealth = GameConfig.crawlerReward;

		// startHealth is the reward passed to addScore. On alt tiles it is twice the health.
		if (MapTheme.useAltTiles) { startHealth = GameConfig.crawlerReward; startHealth = maxHealth2 * 2; }

		WHITE_COLOR.set(1, 1, 1, 1);
		// By declaration order these are ordinals 0, 5, 1 and 3. chooseNextAttack maps the picked
		// int back to a mode.
		attackModes = new int[] { indexOfMode(Mode.MISSILE), indexOfMode(Mode.JUMP), indexOfMode(Mode.KNIFE_ATTACK), indexOfMode(Mode.CHASING_BOMB)};
		attackPicker = new RandomBag (attackModes);
		SpineSkeleton spine = new SpineSkeleton(this,Assets.crawlerAtlas, Assets.crawlerSkeleton);

		setupMixes(spine);

		board = new AnimationState2(this, spine);

		// Steps the animation three times before getWidth and getHeight are first read below.
		for(int i  = 0; i < 3; i++) { board.update(); }

		// y grows downward, so the skeleton starts a full height above startY, centered half a
		// width right of startX.
		position = new Vector3(startX + (board.getWidth() / 2), startY - board.getHeight());
		velocity = new Vector3();
		velocityTemp = new Vector3();
		jumpVelocities = new float[] {2.5f, 2, 3.5f};
		getGunOffset();
		headBone = board.tileSet.skeleton.getRootBone();
		column = 30;
		row = 15;
		bounds = new Rect(this, column, row);
		speed3 = -2;
		tint = new Color(1,1,1,1);
		dieEffects = new BlastExplosion(this);
		legEffects = new BlastExplosion(this);
		bloodEffects = new ExplosionEnemy(this);
		HealthBar.setValues(width, health);
		if (!(StageManager.flipped)) { direction = 1; speed3 = -speed3; StageManager.mapLoaded = false; }
		topBone = board.tileSet.skeleton.findBone("bone26");
		GameplayScreen.loadingStarted = true;
		recoveryTimer = new FrameTimer(1);
		legDetached = false;
		shakeAmount = (int) (board.getWidth() * .1f);
		// Puts the boss in INITIAL_WALK_INTO_SCREEN, walking left at speed 3.
		isOverSafeTile();
		GameplayScreen.loadingStarted = true;
		// Keeps the scene locked until update sees the death burst finished, where it is unlocked.
		Player.sceneLocked = true;
		tailBone = board.tileSet.skeleton.findBone("bone15");
		alive = true;
	}

	protected void getGunOffset() {
		leg13Bone = board.tileSet.skeleton.findBone("bone13");
    }

    /**
     * GameConfig ids are read when queueCollisionRules runs, so the same mix table is registered
     * once for the ids current after each selection call. The four-leg set A is the last one
     * selected.
     */
    private void setupMixes(SpineSkeleton spine) {
        GameConfig.selectTwoLegSetB();
        queueCollisionRules(spine);
		GameConfig.selectFourLegSetA();
		queueCollisionRules(spine);
	}

    /**
     * Linear search over the names; since names are unique, the result equals the enum ordinal.
     * JUMP, for example, gives 5.
     */
    int indexOfMode(Mode mode){
        for(int i = 0; i < Mode.values().length; i++)
            if(Mode.values()[i].toString().equals(mode.toString()))
                return i;
        return 0;
    }

    /**
     * Registers short crossfades between animation pairs: stand to and from the shooting and drill
     * animations, the jump-land-stand chain, fall into get-up, and slide end back to stand.
     */
    private void queueCollisionRules(SpineSkeleton spine) {
        spine.mix(GameConfig.shootMulti, GameConfig.stand, .01f);
        spine.mix(GameConfig.drill, GameConfig.stand, .005f);
        spine.mix(GameConfig.stand, GameConfig.shootMulti, .005f);
        spine.mix(GameConfig.stand, GameConfig.drill, .005f);

        spine.mix(GameConfig.stand, GameConfig.jumpSlot, .005f);
        spine.mix(GameConfig.jumpSlot, GameConfig.land, .005f);
        spine.mix(GameConfig.land, GameConfig.stand, .005f);

        spine.mix(GameConfig.stand, GameConfig.fall, .005f);
        spine.mix(GameConfig.fall, GameConfig.getup, .005f);
        spine.mix(GameConfig.crawlerSlideEndAnim, GameConfig.stand, .005f);
    }

    /**
     * Chains modes from animation ends. Get-up, drill and a chasing-bomb shot return to STAND,
     * land starts REVERSE_WALK, fall starts the get-up countdown, and the jump launches the arc.
     * Any other completion while stand is current starts walkBack at speed -4.
     */
    @Override
    public void onComplete(int trackIndex) {
        if (trackIndex == GameConfig.getup) { legDetached = false; switchMode(Mode.STAND); } else
            if (trackIndex == GameConfig.shootMulti || trackIndex == GameConfig.shootChaser) {
            if (chasingBombMode) {
                switchMode(Mode.STAND);
            } else {
                // In a plain missile attack the mode stays MISSILE after the animation ends;
                // tickMissiles keeps firing until 20 beams are out and then switches to STAND.
                board.setTile(GameConfig.stand, false, -1);
            }
        } else if (trackIndex == GameConfig.drill) { switchMode(Mode.STAND); }
        else if (trackIndex == GameConfig.land) { switchMode(Mode.REVERSE_WALK); }
        else if (trackIndex == GameConfig.fall) { attackTimer.start(); GameConfig.selectTwoLegSetB();}
        else if (trackIndex == GameConfig.jumpSlot) {
            // Clearing airborne lets updateJump move the boss sideways and lets the next ground
            // contact play the land animation.
            airborne = false;
            faceTowardPlayer();
            board.tileSet.setTimeScale( 1f);
            // Sets velocity for the arc and puts its horizontal speed in speed3, which updateJump
            // applies along the direction just chosen.
            aimAtPlayer();
            SoundManager.playSound(GameConfig.antJumpBackwardsAlt);
        } else if (board.width == GameConfig.stand) {  speed3 = -4; board.setTile(GameConfig.walkBack, false, -1); }
        else if (board.width == GameConfig.crawlerSlideAnim) {
            // The slide only starts moving here; enterSlide begins it with speed3 at 0.
            speed3 = 8;

            board.setTile(GameConfig.crawlerSlideEndAnim, false, -1);
        }
    }
    /**
     * Solves for a launch speed whose arc, under the 0.8-per-frame gravity, reaches the player's x
     * and height. On level ground with dx = 1520: the angle is 45°, launchSpeed2 = 0.4 * 1520² /
     * 1520 = 608, and the speed is about 34.9. That gives vx = vy ≈ 24.7, so the boss is airborne
     * for about 62 frames and covers about 1520.
     */
    private void aimAtPlayer() {

        float possibleX = GameplayScreen.gameWorld.player.position.x;
        float possibleY = GameplayScreen.gameWorld.player.position.y;
        float distanceX1 = Math.abs(possibleX - position.x );

        Logger.info(".... " +  (distanceX1));

        // The angle is steeper when the player is closer. A dx of 0 makes the quotient float
        // infinity, which gives 90°.
        float angle = (float) Math.toDegrees( Math.atan(1520/ distanceX1) );
        Logger.info(".... " +  (angle));

        float diffLength = possibleY - position.y;
        Logger.info(".... " +  (diffLength));


        // This is v²·cos²θ = (g/2)·dx² / (dx·tanθ + dy), where 0.4 is half the 0.8 added per frame
        // in applyGravity. dy is positive when the player is lower, since y grows downward.
        float launchSpeed2 = (float) (0.4000000059604645 * distanceX1 * distanceX1) / ( (distanceX1 * PlatformUtils.tanDegrees(angle) + diffLength) );
        float launchSpeed = 0;
        // The absolute value keeps sqrt defined when the denominator is negative, which happens
        // when the player is above the launch line.
        launchSpeed2 = Math.abs(launchSpeed2);
        try {
            launchSpeed =  (float) (    ( 1f / (PlatformUtils.cosDegrees(angle)) ) * (Math.sqrt(launchSpeed2)) );
        } catch (Exception e) {
            e.printStackTrace();
            launchSpeed = 1.2f;
        }

        // Negative y is upward. applyGravity moves the position only by velocity.y; the sideways
        // part reaches the position through speed3.
        velocity = new Vector3((launchSpeed * PlatformUtils.cosDegrees(angle)), -(   launchSpeed   * PlatformUtils.sinDegrees(angle)));
        speed3 = velocity.x;

    }

	/**
	 * Keeps the current direction inside a 10-unit dead zone around the player's x. Since movement
	 * is position.x -= speed3 * direction, a positive speed3 then moves toward the player and a
	 * negative one away.
	 */
	private void faceTowardPlayer() { if (player.position.x > position.x + 10) { direction = -1; } else if (player.position.x < position.x - 10) { direction = 1; } }
	/**
	 * Sets mode directly rather than through switchMode, so no exit step runs. In this class it is
	 * called from the STAND enter step and the reverse-walk finish.
	 */
	public void idle() { idleTimer2 = 0; faceTowardPlayer(); mode = Mode.STAND; board.setTile(GameConfig.stand, false, -1); }

	/**
	 * y grows downward, so adding 0.8 each frame accelerates the boss down; updateGroundSnap
	 * cancels this on a platform.
	 */
	@Override
	public void applyGravity() {
		velocity.y += 0.8f;
		position.y += velocity.y;
	}

	@Override
	public void update() {

		// Gravity runs before the ground snap so that a landing sees this frame's fall. The
		// skeleton flip is set before board.update poses it.
		applyGravity();
        updateGroundSnap();
		updateCurrentMode();
		applyScroll();
		resetTintIfIdle();
		board.tileSet.skeleton.setFlipX(direction == 1);
		// The bounds follow the sprite except in DIE, where updateDie parks them.
		board.update(); if (bounds != null && mode != Mode.DIE) { bounds.setFromSpriteCenter(this, column, row); }
		bloodEffects.update();
		dieEffects.update();


		// Runs on every update in which the death burst reports finished.
		if (dieEffects.finished) {
			StageManager.objectRemoved = true;
			Player.sceneLocked = false;
			GameplayScreen.loadingStarted = false;

			// Alt-tile runs save the level state. Otherwise level 8 swaps the loaded assets for
			// the theme's enemy tiles, and failures are only printed.
			if (MapTheme.useAltTiles) {

				shooterState.storeLevelState();
			} else {
				if (LevelSelectScreen2.selectedLevel == 8) {
						try {
							Assets.unload();
							Assets.load(MapTheme.enemyTiles);
						} catch (Exception e) {
							e.printStackTrace();
						}

				}

			}


			MusicManager.playForPhase(1);
		}
		legEffects.update();
		BossMusic.updateSpawner();
    }

    /**
     * Holds the damage tint until more than 100 Clock.now units have passed since the last hit.
     */
    private void resetTintIfIdle() { if (Clock.now() - lastHitTime > 100) {  tint.set(WHITE_COLOR.r, WHITE_COLOR.g, WHITE_COLOR.b, WHITE_COLOR.a);  } }

    /**
     * During either shooting animation, events fire the attack. With chasingBombMode, every event
     * except 20 spawns a homing knife and 20 plays the shot sound. Otherwise 53 plays the sound
     * and any other event starts the beam timer that tickMissiles polls. Outside shooting, events
     * 50, 55, 56 and 57 pick sounds.
     */
    @Override
    public void onEvent(int trackIndex, float time, String eventName) {
        int animId = board.width;
        if(animId == GameConfig.shootMulti || animId == GameConfig.shootChaser) {

            if (chasingBombMode) {
                if (trackIndex != 20) {
                    spawnKnife();

                } else {
                    SoundManager.playSound(GameConfig.crawlerMultishoot);
                }
            } else {

                if (trackIndex == 53) { SoundManager.playSound(GameConfig.crawlerMultishoot); } else {
                    missileTimer.start();
                }
            }

        } else {
            if (trackIndex == 50) { SoundManager.playSound(GameConfig.antWalk); }
            else if (trackIndex == 55) { SoundManager.playSound(GameConfig.crawlerWalk); }
            else if (trackIndex == 57) { SoundManager.playSound(GameConfig.crawlerClawSound); }
            else if (trackIndex == 56) { SoundManager.playSound(GameConfig.crawlerScrapeSound); }
        }
    }

    /* -------------------------------------- ATTACKS -------------------------------------- */

    private void spawnBeam() {
        // Each beam takes its x from missileTargets, filled in findGroundBelow, so the beams
        // spread over those positions.
        Beam beam = new Beam(missileTargets.next(), -Clock.randomInt(10, 70), 180f, false);

      	beam.startFiring(1);
        beam.setAccel(Clock.randomFloat(2f, 3f), 1.8f);
        StageManager.gameObjects.add(beam);

			missileX += (int)((board.getWidth() * .6f));
        Logger.info(" POSITION " + missileX);

    }



    private void spawnKnife() {
        Bone bone = board.tileSet.skeleton.findBone("bone13");
        // Adds the boss position to the bone's world coordinates to place the knife at that bone.
        HomingMissile missile = new HomingMissile(bone.getWorldX() + position.x, bone.getWorldY() + position.y, -30f, false, 0);
        missile.chasing = true;
        missile.maxSpeed = 1.5f;
        missile.lifetime = Clock.randomInt(300, 1000);
        missile.aim(5, direction == -1, bone.getRotation() + 50, 1.3f);
        StageManager.gameObjects.add(missile);
        Logger.info(" POSITION " + (0 + Clock.randomFloat(board.getWidth() * .5f, (board.getWidth() * .9f))));
    }

    /**
     * Counts stand frames only while the leg is attached. More than delay * 60 frames triggers the
     * next attack, which at the 1.5 base delay means on the 91st frame.
     */
    private void tickStandTimer() {
        if (!legDetached) {
            idleTimer2++;
            if (idleTimer2 > delay * 60) {
                chooseNextAttack();
            }
		}
	}

    /**
     * Resets delay first, so the next STAND wait uses baseDelay. The CHASING_BOMB ordinal reuses
     * MISSILE with chasingBombMode set, and plain MISSILE clears the flag.
     */
    private void chooseNextAttack() {
        delay = baseDelay;
        int nextMode = attackPicker.next();
        if (nextMode == indexOfMode(Mode.JUMP)) { switchMode(Mode.JUMP); }
        else if (nextMode == indexOfMode(Mode.MISSILE)) {
            chasingBombMode = false; switchMode(Mode.MISSILE); }
        else if (nextMode == indexOfMode(Mode.SLIDE)) { switchMode(Mode.SLIDE); }
        else if (nextMode == indexOfMode(Mode.KNIFE_ATTACK)) { switchMode(Mode.KNIFE_ATTACK); }
        else if (nextMode == indexOfMode(Mode.CHASING_BOMB)) { chasingBombMode = true; switchMode(Mode.MISSILE); }
	}

	private void playStopSound() {
		SoundManager.pauseSound(GameConfig.crawlerWalk); }
    /* ------------------------------------ JUMP ATTACK ------------------------------------ */


    public void enterJump() { mode = Mode.JUMP; airborne = true; board.setTile(GameConfig.jumpSlot, false, 1); board.tileSet.setTimeScale(.5f); }

    /**
     * Moves sideways only after the launch (airborne cleared) while the jump animation is current.
     * It then clamps x so the skeleton stays within the screen width.
     */
    private void updateJump() {
        if (isJumpAnim(board.width) && !airborne) { position.x -= (speed3 * direction); }

    	if (position.y < - GameManager.screenHeight * .5f) { position.y = 0; velocity.y = -(    GameManager.screenHeight * .5f  ); }
		if (position.x < board.getWidth()/2) { position.x = board.getWidth()/2; }
		if (position.x > GameManager.screenWidth - board.getWidth()/2) { position.x = GameManager.screenWidth - board.getWidth()/2; }
    }

    /* ----------------------------------- MISSILE ATTACK ----------------------------------- */

    public void findGroundBelow() {
        // Starts the missile attack: the shot animation's events start the beams, and delay stays
        // at missileDelay until resetMissileState restores it on exit.
        mode = Mode.MISSILE;

        faceTowardPlayer();

        delay = this.missileDelay;

        int animId = GameConfig.shootMulti;
        if (!chasingBombMode) { board.setTile(animId, false, 1); }
        else { board.setTile(GameConfig.shootChaser, false, 1); }

			missileCount = 0;
	        // Targets start 300 left of the player and step right by 45% of the skeleton width,
	        // wrapping to x = 25 once past the screen. With width 400 and the player at 800, they
	        // run 500, 680, 860 and so on.
	        missileX = ((int) (GameplayScreen.gameWorld.player.position.x - 300));

			for (int i = 0; i < missileXs.length; i++) {
				missileXs[i] = missileX;
				float space = board.getWidth() * .45f;
				missileX += ((int) ((space)));
				if (missileX > GameManager.screenWidth) {
					missileX = 25;
				}

			}
		missileTargets = new RandomBag(missileXs);
    }

    /**
     * Each timer fire spawns one beam until 20 have been spawned; the next fire after that ends
     * the attack with STAND.
     */
    private void tickMissiles() {
        if (missileTimer.tick()) {
            if (missileCount == 20 ) { switchMode(Mode.STAND); missileTimer.stop();
			} else { missileTimer.start(); missileCount++; spawnBeam(); }
		}
	}

	/**
	 * Exit step of MISSILE. Restoring delay here keeps the short missileDelay out of the next
	 * STAND wait.
	 */
	private void resetMissileState() {
		missileCount = 0;
        delay = baseDelay;
	}

    /* ------------------------------- INITIAL WALK INTO SCREEN ----------------------------- */

    public void isOverSafeTile() {
        // Set without switchMode, which would run exitMode on a null mode.
        mode = Mode.INITIAL_WALK_INTO_SCREEN;
        board.setTile(GameConfig.walk, false, -1);
        speed3 = 3;
        direction = 1;
	}

	private void updateWalkIn() {
		position.x -= (speed3 * direction);
		// Ends once the right edge of the skeleton is on screen, that is, when x is below the
		// screen width minus half the skeleton width.
		if (position.x < GameManager.screenWidth - board.getWidth() / 2) { switchMode(Mode.STAND); }
    }

	private void onExitWalkIn() { }

    /* ---------------------------------------- WALK ---------------------------------------- */

	public void enterWalk() { idleTimer2 = 0; mode = Mode.STAND; board.setTile(GameConfig.walk, false, -1); }

    private void updateWalk() {
		position.x -= (speed3 * direction);
    }

	private void onExitWalk() { }

    /* ---------------------------------- KNIFE ATTACK ---------------------------------- */

	private void enterKnifeAttack() { faceTowardPlayer(); mode = Mode.KNIFE_ATTACK; board.setTile(GameConfig.drill, false, 1); }

	/**
	 * Does nothing per frame; completion of the drill animation returns to STAND.
	 */
	private void updateKnifeAttack() {
    }

	private void onExitKnifeAttack() { }

    /**
     * Plays stand once with speed3 at 0. When stand completes, onComplete starts walkBack at -4,
     * which moves the boss away from the player.
     */
    private void enterReverseWalk() {
        faceTowardPlayer();
        mode = Mode.REVERSE_WALK;
        board.setTile(GameConfig.stand, false, 1);
        mode = Mode.REVERSE_WALK;
        speed3 = 0;
    }

    private void updateReverseWalk() {
		position.x -= (speed3 * direction);
    	// && binds tighter than ||, so the left-edge stop applies only while the leg is attached.
    	// The right-edge stop, at x beyond the screen width minus one skeleton width, applies in
    	// every case.
    	if (position.x > GameManager.screenWidth - board.getWidth() ||
				position.x < board.getWidth() && !legDetached) {
			finishReverseWalk(); }
    }

    private void finishReverseWalk() {
		idle();
    }

    /* ------------------------------------ LOSE LEG FALL ----------------------------------- */

    private void enterLoseLegFall() {
        // Entered from collidesWith on the first hit that drops health below half.
        mode = Mode.LOSE_LEG_FALL;
        legDetached = true;
        shakeAmount = (int) (board.getWidth() * .25f);
        board.setTile(GameConfig.fall, false, 1);
		attackModes = new int [] { indexOfMode(Mode.MISSILE), indexOfMode(Mode.JUMP), indexOfMode(Mode.KNIFE_ATTACK), indexOfMode(Mode.SLIDE), indexOfMode(Mode.CHASING_BOMB)};
		attackPicker.setValues(attackModes);
		// Shorter wait between attacks for the rest of the fight.
		baseDelay = 1.3f;
		legEffects.active5 = true;
		legsBroken = true;

	}

	/**
	 * When the countdown started by the fall animation fires, it records x and plays get-up.
	 * Completion of get-up reattaches the leg and returns to STAND.
	 */
	private void updateLoseLegFall() {
		if (attackTimer.tick()) {
			savedX = position.x;
			board.setTile(GameConfig.getup, false, 1); attackTimer.stop();
		}
    	// Both lerp endpoints come from the saved x, so the target does not drift. With a linear
    	// lerp at .1, the boss sits at savedX - 3 * direction.
    	if (board.width == GameConfig.getup) { position.x = PlatformUtils.lerp(savedX, savedX - (direction * 30), .1f); }
    }

	private void onExitLoseLegFall() { attackTimer.stop(); stunned2 = true; }

    /* ---------------------------------------- DIE ---------------------------------------- */

	private void enterDie() {
		// Death path: counts the kill, stops the boss music, awards startHealth as score and
		// notifies the current state. The fall animation plays while dieEffects runs, and update
		// finishes the teardown when the burst ends.
		GameManager.device.shake(3000, 10f);
		mode = Mode.DIE;
		dieEffects.active5 = true;
        active = true;
        alive = false;
		Player.bossKills++;
        board.setTile(GameConfig.fall, false, 1);
        BossMusic.stop();
	if (MapTheme.useAltTiles) {
		Player.altBossKills++;
	}
addScore(startHealth, true);
if (GameplayScreen.instance.currentState != null) {
	GameplayScreen.instance.currentState.onBossDefeated();
}
    }

    /**
     * Parks the bounds every frame as a 2-by-2 box at the screen's bottom-left corner; update does
     * not reset them while in DIE.
     */
    private void updateDie() {
		bounds.top = GameManager.screenHeight - 2;
		bounds.bottom = GameManager.screenHeight;
		bounds.left = 0;
		bounds.right = 2;
	}

	private void onExitDie() { }

	/* ----------------------------------------- SLIDE ------------------------------------------ */
	private void enterSlide() { mode = Mode.SLIDE; board.setTile(GameConfig.crawlerSlideAnim, false, 1); speed3 = 0; slideTimer = 50; slideCooldown.start(); }

	/**
	 * Edge checks wait for slideCooldown. At the right edge bounceCount increases before the limit
	 * check, at the left it does not. Either edge pins the boss half a skeleton width inside and
	 * reverses direction.
	 */
	private void updateSlide() {
		position.x -= (speed3 * direction);
		if (position.x > GameManager.screenWidth - (board.getWidth() * .5f) && !slideCooldown.isRunning()) {
			bounceCount++;
			direction = -direction; position.x = GameManager.screenWidth - (board.getWidth() * .5f);
			if (bounceCount >= bounceLimit) { switchMode(Mode.STAND); }
		} else if (position.x < (board.getWidth() * .5f) && !slideCooldown.isRunning()) {
			direction = -direction;
			position.x = (board.getWidth() * .5f);
			if (bounceCount >= bounceLimit) { switchMode(Mode.STAND); }
			if (bounceCount >= bounceLimit) { switchMode(Mode.STAND); }
		} if (slideCooldown.tick()) {
			slideCooldown.stop();
		}

		// Java evaluates arguments left to right, so lerp receives the previous shakeAmount first
		// and the 10%-of-width target second. The inner assignment runs before lerp and is then
		// overwritten by its result.
		shakeAmount = PlatformUtils.lerp(shakeAmount, shakeAmount = (int) (board.getWidth() * .1f), .01f);
	}

	private void onExitSlide() { slideCooldown.stop(); }


	/* --------------------------------------------------- STATES --------------------------------------------------- */

	void switchMode(Mode m) { board.tileSet.setTimeScale(1f); exitMode(mode); enterMode(m); }
	void enterMode(Mode mode) {
    	switch (mode) {
			case STAND: idle(); break;
			case JUMP: enterJump(); break;
			case MISSILE: findGroundBelow(); break;
			case KNIFE_ATTACK: enterKnifeAttack(); break;
			case REVERSE_WALK: enterReverseWalk(); break;
			case SLIDE: enterSlide(); break;
			case LOSE_LEG_FALL: enterLoseLegFall(); break;
			case DIE: enterDie(); break;
			case WALK: enterWalk(); break;
			default: break;
		}
	}

	/**
	 * Called once per update. INITIAL_WALK_INTO_SCREEN has an update step but no enter step,
	 * because only isOverSafeTile sets it.
	 */
	public void updateCurrentMode() {
		switch(mode) {
			case STAND: tickStandTimer(); break;
			case JUMP: updateJump(); break;
			case MISSILE: tickMissiles(); break;
			case KNIFE_ATTACK: updateKnifeAttack(); break;
			case REVERSE_WALK: updateReverseWalk(); break;
			case SLIDE: updateSlide(); break;
			case LOSE_LEG_FALL: updateLoseLegFall(); break;
			case DIE: updateDie(); break;
			case WALK: updateWalk(); break;
			case INITIAL_WALK_INTO_SCREEN: updateWalkIn(); break;
		}
	}

	/**
	 * Exit steps can change state themselves: leaving JUMP starts a reverse walk, and leaving
	 * REVERSE_WALK calls idle, before enterMode runs the new mode's setup.
	 */
	void exitMode(Mode mode) {
    	switch(mode) {
			case STAND: playStopSound(); break;
			case JUMP: onExitJump(); break;
			case MISSILE: resetMissileState(); break;
			case KNIFE_ATTACK: onExitKnifeAttack(); break;
			case REVERSE_WALK: finishReverseWalk(); break;
			case SLIDE: onExitSlide(); break;
			case LOSE_LEG_FALL: onExitLoseLegFall(); break;
			case DIE: onExitDie(); break;
			case WALK: onExitWalk(); break;
			case INITIAL_WALK_INTO_SCREEN: onExitWalkIn(); break;
		}
	}

	private void onExitJump() { enterReverseWalk(); }

	/**
	 * Stops drawing the skeleton and its bounds once the death burst is done, while the effects
	 * and health bar keep drawing. The tint is applied after the skeleton draw, so it reaches the
	 * skeleton on the next draw.
	 */
	@Override
    public void draw(PolygonSpriteBatch spriteBatch) {
    	if (!(dieEffects.burstDone)) {
			if (bounds != null) { bounds.draw(spriteBatch); }
			SpineSkeleton.draw(spriteBatch, board.tileSet.skeleton);
		}
		board.tileSet.skeleton.setColor(tint);
		dieEffects.draw(spriteBatch);
		legEffects.draw(spriteBatch);
		bloodEffects.draw(spriteBatch);
		HealthBar.draw(spriteBatch, health);
    }

    /**
     * Applies damage as a side effect and returns false on every path. Only objects whose width
     * equals 500 deal damage, in the amount of their timer field. No damage is taken while the
     * fall, get-up or any of the four invulnerable animations plays, or while the leg is detached.
     */
    @Override
	public boolean collidesWith(GameObject g) {
		if (g.width == 500) {
			if (board.width != GameConfig.fall
					&& board.width != GameConfig.getup && board.width != GameConfig.crawlerInvulnerableAnim1 && board.width != GameConfig.crawlerInvulnerableAnim2 && board.width != GameConfig.crawlerInvulnerableAnim3 && board.width != GameConfig.crawlerInvulnerableAnim4) {
				if (!(legDetached)) {

					health -= g.timer;
					// At or below 30% of starting health the blood effect switches on; with 1000
					// health that is from 300 down.
					if (health <= (maxHealth2 * .3f)) {
						bloodEffects.active5 = true;
					} if (health < (maxHealth2 / 2) && !halfHealthReached){
						// Checked before the death branch, so the first hit that takes health
						// below half enters the leg fall even if it also reaches zero.
						// halfHealthReached limits this to one fall.
						legDetached = true; halfHealthReached = true; halfHealthReached = true; shakeAmount = (int) (board.getWidth() * .25f);
						switchMode(Mode.LOSE_LEG_FALL);
					} else if (health <= 0) {
						if (mode != Mode.DIE) { switchMode(Mode.DIE); }
					} else {

						// Non-lethal hits flash DAMAGE_COLOR, and resetTintIfIdle restores white
						// once the hit time ages out.
						tint.set(DAMAGE_COLOR.r, DAMAGE_COLOR.g, DAMAGE_COLOR.b, DAMAGE_COLOR.a);
						lastHitTime = Clock.now();
					}
				}
				return false;
			}
		}
		return false;
    }

    /**
     * CHASING_BOMB is only a picker entry; mode is never set to it.
     */
    static protected enum Mode { MISSILE, KNIFE_ATTACK, SLIDE, CHASING_BOMB, STAND, JUMP, LOSE_LEG_FALL, DIE, WALK, REVERSE_WALK, INITIAL_WALK_INTO_SCREEN }
}
