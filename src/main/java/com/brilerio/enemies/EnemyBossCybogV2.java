/*
 * A boss enemy driven by a mode state machine over RUN, SHOOT, THROW_BOMB, DIE, JUMP and LAUGH.
 * Each frame, update runs the current mode's per-frame step, then moves, applies gravity, lands on
 * platform tiles, aims the gun bones and refreshes its bounds. Mode changes come from
 * animation-completion callbacks (onComplete), the run timer and damage, and each goes through
 * switchMode, which exits the old mode before entering the new one. Spine events (onEvent) spawn
 * shots and play sounds. The constructor raises static flags on Player, GameplayScreen and
 * StageManager, and updateDie clears them when the death timer fires.
 */
package com.brilerio.enemies;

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
import com.brilerio.shooter.enemy.ArcShot;
import com.brilerio.shooter.enemy.Laser;

public class EnemyBossCybogV2 extends Enemy {
	GameplayScreen game = GameplayScreen.instance;
	/**
	 * While true, updateGroundSnap ignores platform tiles so the boss falls through them. It is
	 * set by chooseJumpTarget and cleared in update.
	 */
	boolean airborneLock = false;

	public static boolean bossSpawned;
	/**
	 * Static copy of the starting health, read by getGunOffset to size the death score.
	 */
	private static int startHealth;

	protected enum Mode {
		RUN, SHOOT, THROW_BOMB, DIE, JUMP, LAUGH
	};

	private Bone weaponBone;
	private Bone bodyBone;
	Mode mode;
	Vector3 aimPoint = new Vector3();
	Vector3 tmpPosition = new Vector3();
	Player player;
	int gunOffset;
	int[] modeIndexes;
	/**
	 * SHOOT fills three of the five entries, so this bag holds more shooting than bombs or laughs.
	 */
	RandomBag modeSequence;
	Vector3 spawnOffset;
	float[] shotSpeeds;
	Bone rootBone2;
	private boolean pendingRun;
	/**
	 * Either 1 or -1. At 1 the skeleton is drawn flipped on X and applyRunMovement lowers x; at -1
	 * it raises x.
	 */
	int facingDir;
	/**
	 * Frames spent in RUN, reset each time RUN is entered.
	 */
	int jumpTimer;
	Vector3 leftJumpTarget;
	Vector3 rightJumpTarget;
	Vector3[] jumpTargets;
	Vector3 jumpTarget;
	boolean jumping;
	float aimAngle;
	RandomBag jumpSequence;
	int jumpDirection;

	Bone muzzleBone2;
	private Bone gunBone2;
	private Bone gunArmBone;
	private boolean hidden;
	FrameTimer shootTimer;
	FrameTimer deathTimer;

	public EnemyBossCybogV2(int originX, int originY) {
		super();
		alive = true;
		bossSpawned = true;
		nextId++;

		width = 1155;
		player = GameplayScreen.session.player;
		BossMusic.startWithDefaultDelay();
		createTargets();

		// Assignment order matters: startHealth copies health, and getGunOffset reads startHealth.
		health = selectFrame();

		startHealth = health;
		gunOffset = getGunOffset();

		SpineSkeleton spine1 = new SpineSkeleton(this, Assets.cybogAtlas, Assets.cybogSkeletonData);
		active = true;
		// Build sequence of attacks
		modeIndexes = new int[] { modeIndex(Mode.SHOOT), modeIndex(Mode.SHOOT), modeIndex(Mode.SHOOT), modeIndex(Mode.THROW_BOMB), modeIndex(Mode.LAUGH) };
		modeSequence = new RandomBag(modeIndexes);
		board = new AnimationState2(this, spine1);
		// Three skeleton updates run before board's width and height are read for the spawn
		// position.
		for (int i = 0; i < 3; i++) {
			board.update();
		}

		position = new Vector3(board.getWidth() / 2 + originX, originY - board.getHeight());
		velocity = new Vector3();

		spawnOffset = new Vector3();
		shotSpeeds = new float[] { 2.5f, 2.0f, 3.5f };
		findWeaponBone();
		rootBone2 = board.tileSet.skeleton.getRootBone();

		column = 30;
		row = 15;
		bounds = new Rect(this, column, row);
		velocity.x = -4f;
		findBones();
		onPrepare();
		findGroundBelow();
		HealthBar.setValues(width, health);
		// findGroundBelow runs again later and sets velocity.x back to 4, so only facingDir keeps
		// this branch's effect.
		if (!StageManager.flipped) {
			facingDir = 1;
			velocity.x = -velocity.x;
			StageManager.mapLoaded = false;
		}

		Player.sceneLocked = true;

		GameplayScreen.loadingStarted = true;

		jumpTargets = new Vector3[] { leftJumpTarget, rightJumpTarget };
		jumpSequence = new RandomBag(new int[] { modeIndex(Mode.RUN), modeIndex(Mode.JUMP) });
		muzzleBone2 = board.tileSet.skeleton.findBone("bone21");
		gunBone2 = board.tileSet.skeleton.findBone("bone15");
		gunArmBone = board.tileSet.skeleton.findBone("bone8");

		findGroundBelow();

		shootTimer = new FrameTimer(0.5f);

		deathTimer = new FrameTimer(5f);

		// Load audio assets
		SoundManager.loadCybog();

		// Entered last, so the boss starts in SHOOT even though findGroundBelow set RUN.
		enterShoot();
	}

	/**
	 * Chooses starting health. With alt tiles it uses tuneNs. In session 3 it picks by
	 * LevelSelectView level, and unlisted levels fall to the LEVEL8 value. Otherwise
	 * LevelSelectScreen2 levels 4 and 8 are checked before the session 2 level 5 case. For
	 * example, session 2 on level 4 gets CYBOG_HEALTH_LEVEL4.
	 */
	private int selectFrame() {
		return MapTheme.useAltTiles ? GameConfig.tuneNs
		// Session 3
				: GameController.sessionCounter == 3
						? LevelSelectView.selectedLevel == 1 ? GameConfig.CYBOG_HEALTH_S3_LEVEL1
								: LevelSelectView.selectedLevel == 2 ? GameConfig.CYBOG_HEALTH_S3_LEVEL2
										: LevelSelectView.selectedLevel == 4 ? GameConfig.CYBOG_HEALTH_S3_LEVEL4
												: LevelSelectView.selectedLevel == 8 ? GameConfig.CYBOG_HEALTH_S3_LEVEL8 : GameConfig.CYBOG_HEALTH_S3_LEVEL8
						: LevelSelectScreen2.selectedLevel == 4 ? GameConfig.CYBOG_HEALTH_LEVEL4
								: LevelSelectScreen2.selectedLevel == 8 ? GameConfig.CYBOG_HEALTH_LEVEL8
										: GameController.sessionCounter == 2 && LevelSelectScreen2.selectedLevel == 5 ? GameConfig.CYBOG_HEALTH_S2_LEVEL5 : GameConfig.CYBOG_HEALTH_DEFAULT;
	}

	/**
	 * Score awarded on death, e.g. startHealth 500 gives 1000.
	 */
	public int getGunOffset() {
		return MapTheme.useAltTiles ? GameConfig.tuneOw : startHealth * 2;
	}

	@Override
	public boolean updateGroundSnap() {
		boolean setWallHit = true;
		if (velocity.y < 0 || bounds == null) {
			return false;
		}
		touchingGround = false;
		GroundHit gh = GameplayScreen.terrain.tileAt(position.x, position.y + board.getHeight() / 2 + velocity.y, 0);
		if (isPlatformTile(gh) && !airborneLock) {
			// board.width holds the current animation id here and is compared against GameConfig
			// animation ids.
			if (!touchingGround && isJumpAnim(board.width)) {
				if (board.width != GameConfig.chiefJumpEnd) {
					playAnim(GameConfig.chiefJumpEnd);
					pendingRun = true;
				}
			}

			if (wallHit) {
				position.y = gh.position.y - board.getHeight() / 2 + GameConfig.getHitScale(gh.tileValue);
			} else {
				position.y = gh.position.y - board.getHeight() / 2;
			}

			touchingGround = true;
			velocity.y = 0;
		} else {
			setWallHit = false;
		}
		return setWallHit;
	}

	private boolean isJumpAnim(int index) {
		return index == GameConfig.chiefJumpStart ? true : false;
	}

	private void playAnim(int anim) {
		board.setTile(anim, false, 1);
	}

	@Override
	protected void findBones() {
		rootBone2 = board.tileSet.skeleton.findBone("root");
		bodyBone = board.tileSet.skeleton.findBone("bone8");
		if (bodyBone == null) {
		}
	}

	protected void findWeaponBone() {
		weaponBone = board.tileSet.skeleton.findBone("bone13");
	}

	private void createTargets() {
		leftJumpTarget = new Vector3(GameManager.screenWidth * 0.30f, GameManager.screenHeight * 0.30f);
		rightJumpTarget = new Vector3(GameManager.screenWidth * 0.70f, GameManager.screenHeight * 0.30f);
	}

	/**
	 * Returns the enum position found by name, e.g. THROW_BOMB gives 2, and 0 when nothing
	 * matches.
	 */
	int modeIndex(Mode mode) {
		for (int i = 0; i < Mode.values().length; i++) {
			if (Mode.values()[i].toString().equals(mode.toString())) {
				return i;
			}
		}
		return 0;
	};

	/**
	 * Enters RUN: it clears the jump counter, loops the run animation (-1) and sets a horizontal
	 * speed of 4 with no vertical motion.
	 */
	public void findGroundBelow() {

		jumpTimer = 0;
		mode = Mode.RUN;
		board.setTile(GameConfig.chiefRun, false, -1);
		velocity.y = 0;
		velocity.x = 4;
	}

	public void isOverSafeTile() {
		clampPosition();
		updateJumpTimer();
	}

	private void updateJumpTimer() {
		jumpTimer++;
		// For example, after 211 frames on the ground with x between 30% and 80% of screen width,
		// the boss jumps.
		if (jumpTimer > 210.0f && touchingGround && position.x > 0.3f * GameManager.screenWidth && position.x < 0.8f * GameManager.screenWidth) {
			switchMode(Mode.JUMP);
		}
	}

	/**
	 * Turns around at screen edges: at the left edge facingDir -1 makes applyRunMovement move
	 * right, and at the right edge it moves left.
	 */
	private void clampPosition() {
		if (position.x < 0) {
			position.x = 0;
			facingDir = -1;
		} else if (position.x > GameManager.screenWidth) {
			position.x = GameManager.screenWidth;
			facingDir = 1;
		}
	}

	public void exitRun() {
	}

	public void enterShoot() {
		mode = Mode.SHOOT;
		board.setTile(GameConfig.chiefShoot, false, 1);
	}

	/**
	 * Re-aims each frame, and update and onEvent read the resulting aimAngle.
	 */
	public void updateShoot() {
		updateGunAim();
		facePlayer();
	}

	public void exitShoot() {
	};

	public void enterThrowBomb() {
		mode = Mode.THROW_BOMB;
		board.setTile(GameConfig.chiefGrenadeThrow, false, 1);
	}

	public void updateThrowBomb() {
		facePlayer();
	}

	public void exitThrowBomb() {
	};

	public void enterDie() {
		alive = false;
		mode = Mode.DIE;
		active = false;
		Player.killCount++;
		board.setTile(GameConfig.die, false, 1);
		BossMusic.stop();
		if (MapTheme.useAltTiles) {
			Player.altBossKills++;
		}
		// The score comes from gunOffset, which was fixed in the constructor.
		addScore(gunOffset, true);
		deathTimer.start();

		if (GameplayScreen.instance.currentState != null) {
			GameplayScreen.instance.currentState.finish();
		}
	}

	/**
	 * When the five-unit timer fires, it releases the scene locks, then either completes the level
	 * or reloads enemy assets for the listed levels, and resumes phase 1 music.
	 */
	public void updateDie() {
		if (deathTimer.tick()) {
			deathTimer.stop();
			StageManager.objectRemoved = true;
			Player.sceneLocked = false;
			GameplayScreen.loadingStarted = false;
			if (MapTheme.useAltTiles) {
				game.completeLevel();
			} else if (LevelSelectScreen2.selectedLevel == 8 || LevelSelectView.selectedLevel == 1 || LevelSelectView.selectedLevel == 2 || LevelSelectView.selectedLevel == 4) {
				try {
					Assets.clear();
					Assets.load(MapTheme.enemyTiles);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MusicManager.playForPhase(1);
		}

		// Blink while dying
		if (deathTimer.getCount() % 7 == 0) {
			if (hidden) {
				hidden = false;
			} else {
				hidden = true;
			}
		}

		// Bounds shrink to a 2-by-2 box at the left edge. update skips setFromSpriteCenter in DIE,
		// so the box stays there.
		bounds.top = GameManager.screenHeight - 2;
		bounds.bottom = GameManager.screenHeight;
		bounds.left = 0;
		bounds.right = 2;
	}

	public void exitDie() {
	};

	public void enterJump() {
		// pendingRun makes the jump-end callback pick an attack instead of running.
		pendingRun = true;
		mode = Mode.JUMP;
		board.setTile(GameConfig.chiefJumpStart, true, 1);
		chooseJumpTarget();
		velocity.y = 0;
		computeJumpVelocity(jumpTarget.x, jumpTarget.y);
		shootTimer.start();
	}

	/**
	 * The left half of the screen picks the target at 30% width and the right half the one at 70%.
	 * Starting above 70% of screen height latches airborneLock so the boss drops through upper
	 * platforms.
	 */
	private void chooseJumpTarget() {
		jumping = true;
		if (position.x < 0.5f * GameManager.screenWidth) {
			jumpTarget = leftJumpTarget;
		} else {
			jumpTarget = rightJumpTarget;
		}
		if (position.y < 0.7f * GameManager.screenHeight) {
			airborneLock = true;
		} else {
			airborneLock = false;
		}
	}

	/**
	 * dx is floored at 100. The launch angle is atan(800/dx), so shorter jumps go steeper. Example
	 * with dx 800 and dy 0: angle 45, a1 800, rad 160000, a2 200, and a3 is sqrt(200)/cos45, about
	 * 20. That gives velocity (14.1, -14.1), with negative y meaning upward. Speeds above 21
	 * become 20.
	 */
	private void computeJumpVelocity(float originX, float originY) {
		// Set minimum dX
		float dx = Math.abs(originX - position.x);
		if (dx < 100) {
			dx = 100;
		}
		float angle = (float) Math.toDegrees(Math.atan(800f / dx));

		float dy = originY - position.y;
		float rad = (float) (0.25 * dx * dx);

		float a1 = (dy + dx * PlatformUtils.tanDegrees(angle));

		float a2 = Math.abs(rad / a1);
		float a3 = 0.0f;
		try {
			a3 = (float) (1f / PlatformUtils.cosDegrees(angle) * Math.sqrt(a2));

		} catch (Exception e) {
			e.printStackTrace();
			a3 = 10;
		}
		if (a3 > 21) {
			a3 = 20;
		}
		// velocity.x stays positive, and facingDir below sets the travel direction through
		// applyRunMovement.
		velocity = new Vector3(PlatformUtils.cosDegrees(angle) * a3, -a3 * PlatformUtils.sinDegrees(angle));
		if (position.x > jumpTarget.x) {
			jumpDirection = -1;
			facingDir = 1;
		} else {
			jumpDirection = 1;
			facingDir = -1;
		}
	};

	public void updateJump() {
	}

	public void exitJump() {
		shootTimer.stop();
	};

	private void enterLaugh() {
		mode = Mode.LAUGH;
		playLaughAnim();
	}

	private void playLaughAnim() {
		board.setTile(GameConfig.chiefLaugh, true, 1);
	}

	private void updateLaugh() {
	}

	private void exitLaugh() {
		// Stops the laugh sound that spine event 55 started.
		SoundManager.pauseSound(GameConfig.cybogLaugh);
	}

	void enterMode(Mode mode) {
		switch (mode) {
		case RUN:
			findGroundBelow();
			break;
		case SHOOT:
			enterShoot();
			break;
		case DIE:
			enterDie();
			break;
		case THROW_BOMB:
			enterThrowBomb();
			break;
		case JUMP:
			enterJump();
			break;
		case LAUGH:
			enterLaugh();
			break;
		}
	}

	public void updateMode() {
		switch (mode) {
		case RUN:
			isOverSafeTile();
			break;
		case SHOOT:
			updateShoot();
			break;
		case DIE:
			updateDie();
			break;
		case THROW_BOMB:
			updateThrowBomb();
			break;
		case JUMP:
			updateJump();
			break;
		case LAUGH:
			updateLaugh();
			break;
		}
	}

	void exitMode(Mode mode) {
		switch (mode) {
		case RUN:
			exitRun();
			break;
		case SHOOT:
			exitShoot();
			break;
		case DIE:
			exitDie();
			break;
		case THROW_BOMB:
			exitThrowBomb();
			break;
		case JUMP:
			exitJump();
			break;
		case LAUGH:
			exitLaugh();
			break;
		}
	}

	/**
	 * Vertical speed is zeroed before entering, so enterJump's fresh velocity is not overwritten.
	 */
	void switchMode(Mode nextMode) {
		velocity.y = 0;
		exitMode(mode);
		enterMode(nextMode);
	}

	@Override
	public void update() {
		updateMode();
		applyRunMovement();
		applyGravity();
		updateGroundSnap();
		// Cancel the airborne latch once the boss has dropped low enough so the player can reach it
		if (this.airborneLock && position.y > (GameManager.screenHeight * 0.60f)) {
			airborneLock = false;
		}
		if (shootTimer.tick()) {
			shootTimer.stop();
		}

		// Bone rotations follow board.update. For example, aimAngle 20 with facingDir 1 gives an
		// arm angle of 82 and a gun angle of 70.
		board.tileSet.skeleton.setFlipX(facingDir == 1 ? true : false);
		board.update();
		if (mode == Mode.SHOOT) {
			float finalAngle = facingDir == 1 ? aimAngle : -aimAngle;
			gunArmBone.setRotation(finalAngle / 2f + 72f);
			gunBone2.setRotation(50f - (facingDir == -1 ? aimAngle : -aimAngle));
		}

		if (bounds != null && mode != Mode.DIE) {
			bounds.setFromSpriteCenter(this, column, row);
		}
		BossMusic.updateSpawner();
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		// The health bar is drawn even while hidden blinks the body.
		if (!hidden) {
			SpineSkeleton.draw(batch, board.tileSet.skeleton);
			float bodyWidth = board.getWidth() * 1.2f;
			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth() / 2, position.y, bodyWidth, board.getHeight());
		}

		// Draw boss health bar
		HealthBar.draw(batch, health);
	}

	@Override
	public boolean collidesWith(GameObject gameObject) {
		// Only objects of width 500 deal damage, equal to their timer as an int. The DIE check
		// means death is entered once. It always returns false.
		if (gameObject.width == 500) {
			health -= (int) gameObject.timer;
			if (health <= 0 && mode != Mode.DIE) {
				switchMode(Mode.DIE);
			}
		}
		return false;
	}

	@Override
	public void onComplete(int animIndex) {
		if (animIndex == GameConfig.chiefGrenadeThrow || animIndex == GameConfig.chiefShoot) {
			board.setTile(GameConfig.chiefStand, false, 1);
		} else if ((mode == Mode.SHOOT || mode == Mode.THROW_BOMB) && animIndex == GameConfig.chiefStand) {
			chooseNextMode();
		} else if (animIndex == GameConfig.chiefJumpEnd) {
			if (pendingRun) {
				pendingRun = false;
				chooseAttack();
			} else {
				switchMode(Mode.RUN);
			}

		} else if (board.width == GameConfig.chiefLaugh) {
			chooseNextMode();
		}
	}

	private void chooseNextMode() {
		if (jumpSequence.next() == modeIndex(Mode.RUN)) {
			switchMode(Mode.RUN);
		} else {
			switchMode(Mode.JUMP);
		}
	}

	@Override
	public void onEvent(int index, float degAngle, String name) {
		// In THROW_BOMB, event 50 only plays the throw sound, and every other event spawns an
		// ArcShot.
		if (mode == Mode.THROW_BOMB) {
			if (index == 50) {
				SoundManager.playSound(GameConfig.cybogGrenadeThrow);
			} else {
				StageManager.gameObjects.add(new ArcShot(position.x, position.y, 0, facingDir >= 0 ? false : true, width));
			}
		} else {
			// fire bullet
			if (index == 10) {
				// The laser starts at the muzzle bone's world offset, with its angle mirrored when
				// facing -1.
				StageManager.gameObjects.add(new Laser(position.x + muzzleBone2.getWorldX(), position.y + muzzleBone2.getWorldY(), facingDir == -1 ? -aimAngle : aimAngle, facingDir == 1 ? false : true, width));
				SoundManager.playSound(GameConfig.cybogGunShot);
			}

			else if (index == 51) {
				SoundManager.playSound(GameConfig.SND_CYBOG_CUE);
			} else if (index == 55) {
				SoundManager.playSound(GameConfig.cybogLaugh);
			}
		}

	}

	@Override
	public void applyScroll() {
		// Subtracting the camera shift keeps the boss fixed in the world as the view scrolls.
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
	}

	public void applyRunMovement() {
		if (mode != Mode.RUN && !isJumpAnim(board.width)) {
			return;
		}
		// Moves only in RUN or while the jump-start animation plays.
		position.x -= velocity.x * facingDir;
	}

	@Override
	public void applyGravity() {
		// Gravity adds 0.5 per frame, so a jump launched at -14.1 peaks after about 28 frames.
		velocity.y += 0.5f;
		position.y += velocity.y;
	}

	/**
	 * Two lists: ids in tileIdsS set wallHit and hitSide for the landing offset, and only ids in
	 * tileIdsR count as landable. wallHit is cleared on every call.
	 */
	private boolean isPlatformTile(GroundHit gh) {
		boolean platformTile = false;
		int[] safeTiles = GameConfig.tileIdsS;
		wallHit = false;

		if (gh == null) {
			return platformTile;
		}
		if (gh != null) {
			for (int i = 0; i < safeTiles.length; i++) {
				if (gh.tileValue == safeTiles[i]) {
					wallHit = true;
					hitSide = true;
				}
			}
		}

		if (gh == null || !PlatformUtils.containsInt(GameConfig.tileIdsR, gh.tileValue)) {
			return platformTile;
		}
		platformTile = true;
		return platformTile;
	}

	@Override
	protected void updateGunAim() {
		aimPoint.x = position.x + gunBone2.getWorldX();
		aimPoint.y = position.y + gunBone2.getWorldY();
		Vector3 pPos = GameplayScreen.session.player.position;
		float angle = (float) Math.toDegrees(Math.atan((aimPoint.y - pPos.y) / (aimPoint.x - pPos.x)));
		aimAngle = angle;
	}

	private void facePlayer() {
		// Within 10 units of the boss's x, facing is left unchanged.
		if (player.position.x > position.x + 10) {
			facingDir = -1;
		} else if (player.position.x < position.x - 10) {
			facingDir = 1;
		}
	}

	/**
	 * Any draw other than SHOOT or LAUGH becomes THROW_BOMB.
	 */
	private void chooseAttack() {
		int attackMoveIndex = modeSequence.next();

		if (attackMoveIndex == modeIndex(Mode.SHOOT)) {
			switchMode(Mode.SHOOT);
		} else if (attackMoveIndex == modeIndex(Mode.LAUGH)) {
			switchMode(Mode.LAUGH);
		} else {
			switchMode(Mode.THROW_BOMB);
		}
	}
}
