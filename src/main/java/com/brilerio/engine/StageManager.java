/*
 * Runs one gameplay stage: it owns the shared object lists, updates and draws them each frame,
 * resolves collisions, and spawns enemies from map tile ids, timed waves, scripted chunks and a
 * boss rush rotation. Most state is static, so spawn helpers, enemies and screens read and write
 * the same lists and flags the instance loop uses; objects report their own removal through the
 * objectRemoved and moveToOverlay flags during their update. Each frame, update runs before
 * render, and update ends by calling resolveCollisions. Objects are told apart by their width
 * field, which the code uses as a type id before casting. The boss rush runs startBossRush once,
 * then updateBossRush for each boss.
 */
package com.brilerio.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.enemies.ChargerEnemy;
import com.brilerio.enemies.Enemy;
import com.brilerio.enemies.EnemyBossCrawlerV2;
import com.brilerio.enemies.EnemyBossCybogV2;
import com.brilerio.enemies.EnemyBossVomit;
import com.brilerio.enemies.EnemyDiver;
import com.brilerio.enemies.PatrolEnemy;
import com.brilerio.enemies.DiverEnemy;
import com.brilerio.enemies.WalkerEnemy;
import com.brilerio.enemies.ShooterEnemy;
import com.brilerio.enemies.DiveEnemy;
import com.brilerio.enemies.ChaserEnemy;
import com.brilerio.enemies.RangedEnemy;
import com.brilerio.enemies.DashingEnemy;
import com.brilerio.enemies.MachineGunEnemy;
import com.brilerio.enemies.TankEnemy;
import com.brilerio.enemies.GunnerEnemy;
import com.brilerio.enemies.SwayingEnemy;
import com.brilerio.enemies.ExplosionEffect;
import com.brilerio.enemies.EnemyShooter;
import com.brilerio.enemies.PatrolEnemy3;
import com.brilerio.enemies.DashEnemy;
import com.brilerio.enemies.PatrolWalker;
import com.brilerio.enemies.CannonTurret;
import com.brilerio.enemies.PatrolEnemy2;
import com.brilerio.enemies.GunnerEnemy2;
import com.brilerio.enemies.GunnerEnemy3;
import com.brilerio.enemies.GunnerEnemy4;
import com.brilerio.enemies.BikeEnemy;
import com.brilerio.enemies.PlaneEnemy;
import com.brilerio.enemies.ArmedEnemy;
import com.brilerio.enemies.ScoutEnemy;
import com.brilerio.enemies.TankEnemy2;
import com.brilerio.enemies.ThrowingSpiderTank;
import com.brilerio.enemies.SimpleEnemy;
import com.brilerio.enemies.RobotEnemy;
import com.brilerio.enemies.SlidingEnemy;
import com.brilerio.enemies.VomitBoss;
import com.brilerio.enemies.VomitEnemy;
import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.Boss;
import com.brilerio.platform.ObjectList;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.ParticleEffect;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.Clock;
import com.brilerio.shooter.Player;
import com.brilerio.shooter.GameplayScreen;
import com.brilerio.shooter.GameConfig;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.MapTheme;
import com.brilerio.shooter.LevelSelectScreen;
import com.brilerio.shooter.LevelSelectScreen2;
import com.brilerio.shooter.LevelSelectView;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.shooter.SoundManager;
import com.brilerio.shooter.Actor;
import com.brilerio.shooter.Enemy503;
import com.brilerio.shooter.Enemy505;
import com.brilerio.shooter.PowerupFireEnemy;
import com.brilerio.shooter.Enemy514;
import com.brilerio.shooter.Enemy516;
import com.brilerio.shooter.Enemy519;
import com.brilerio.shooter.Enemy521;
import com.brilerio.shooter.Enemy522;
import com.brilerio.shooter.Enemy523;
import com.brilerio.shooter.enemy.PlatformEnemy;
import com.brilerio.shooter.enemy.Patroller;

/**
 * Manages the current stage: object lists, enemy spawning, boss rush,
 * rendering and collisions.
 */
public class StageManager {

	/**
	 * Running sum of wobble, increased once per update call and never reset here.
	 */
	public static float wobbleTotal;

	/**
	 * Scripted spawn chunks, each an array of tile values; a chunk holding only -99 ends the
	 * script early, and null means no script is pending.
	 */
	public static int[][] pendingMapChunks;
	/**
	 * Index of the next chunk to play; it must point inside pendingMapChunks whenever a new script
	 * is assigned.
	 */
	public static int chunkIndex;
	/**
	 * Clock.now() value when the wait before the next chunk began, or -1 while that wait has not
	 * started.
	 */
	public static long lastChunkTime;

	/**
	 * Map file path chosen by loadBossMap for the current boss.
	 */
	public static String mapPath;

	/**
	 * In the boss rush these serve as the scaling levels passed to GameConfig.applyScaling and
	 * applyDoubleScaling, and rise by 10 after each full pass of the queue.
	 */
	public static int scrollX = 0;
	public static int scrollY = 0;

	/**
	 * Static lists, recreated by the constructor, so building a new StageManager drops the
	 * previous stage's objects.
	 */
	public static ObjectList<GameObject> backObjects;
	public static ObjectList<GameObject> gameObjects;
	public static ObjectList<GameObject> underObjects;
	public static ObjectList<GameObject> overlayObjects;
	public static ObjectList<GameObject> effects;

	/**
	 * Message and warning display, updated in update and drawn in render.
	 */
	public static MessageQueue particles;

	public static boolean flipped = false;
	public static boolean mapLoaded = false;
	public static boolean spawnLocked = false;

	public static boolean spawnEnabled=false;

	/**
	 * Number of update frames the skipOverlay pause lasts before frozen objects are restored.
	 */
	public static int phaseFrames = 600;

	/**
	 * Only 266 to 269 are passed on to the Actor built when the scene unlocks; any other value
	 * becomes -1.
	 */
	public static int scrollKey = -1;

	/**
	 * Only y is read here, as the vertical position of the unlock Actor.
	 */
	public static Vector3 mapScroll = new Vector3();

	/**
	 * Passed to the unlock Actor; -1 is the starting value.
	 */
	public static int scrollTargetX = -1;
	public static int scrollTargetY = -1;

	/**
	 * Set by an object during its own update to ask the loop running it to drop it from the list;
	 * each loop clears it before every update call.
	 */
	public static boolean objectRemoved = false;
	/**
	 * Set by an object during its update to move it from gameObjects into overlayObjects after
	 * that update.
	 */
	public static boolean moveToOverlay = false;
	/**
	 * Set by ExplosionEffect while its blast runs, and cleared once it is done or off screen.
	 */
	public static boolean explosionActive = false;
	/**
	 * Set by ExplosionEffect when it has left the screen after being on it.
	 */
	public static boolean effectDone = false;

	/**
	 * Oscillates between -1 and 1 in steps of 0.1 per frame, driven by updateWobble.
	 */
	public static float wobble = 0.0f;
	/**
	 * Plus or minus 1; flipped each time wobble steps past either bound.
	 */
	private static float wobbleDirection = 1.0f;
	
	public static boolean bossMode=false;
	public static boolean manyEnemies=false;
	public static boolean mapBusy=false;
	/**
	 * Scratch references to the object last cast in the pause and restore code; they hold no state
	 * between frames that the loop relies on.
	 */
	private Enemy lastBoss;
	private PlatformEnemy lastPlane;
	private Patroller lastSpecial;
	private PlaneEnemy lastPlaneEnemy;


	/**
	 * Index into spawnSequence for the current wave interval, chosen at random in spawnWave and 0
	 * at first.
	 */
	private int sequenceIndex;
	/**
	 * Counts frames during the skipOverlay pause and is reset to 0 when phaseFrames is reached.
	 */
	public int spawnTimer;
	public EnemyBossVomit bossPlane;

	/** Currently loaded boss id in the boss rush. */
	private static int currentBossId;

	/** Queue that drives the boss rush rotation. */
	public static RandomBag bossRushQueue;

	/**
	 * Background thread that feeds one chunk's spawns; while it is alive no further chunk starts.
	 */
	static Thread spawnThread;
	/**
	 * True when, during the last update, at least one on-screen effect-range object was seen while
	 * the scene was locked.
	 */
	public boolean enemyPresent;
	private final int mapWidth = 2000;
	private final int mapHeight = 2000;
	/**
	 * Per-frame buckets filled in render when no boss is active and cleared at the end of each
	 * render, so they never carry objects across frames.
	 */
	ObjectList<GameObject> frontObjects = new ObjectList<>();
	ObjectList<GameObject> lowObjects = new ObjectList<>();
	public GameplayScreen game;
	public Player player;
	/**
	 * Horizontal distance outside the screen edges at which spawnWave places new enemies.
	 */
	private int skeletonOffset;
	/**
	 * Frames since the last wave, compared against spawnSequence[sequenceIndex] and incremented at
	 * the end of each update.
	 */
	private int spawnCounter;
	/**
	 * Animation shown once Player.levelCleared is set; it is updated and drawn only in that state.
	 */
	private SpineSkeleton missionCompleteEffect;

	/**
	 * Frame gaps between waves; spawnWave picks one of them at random after each wave.
	 */
	private int[] spawnSequence;

	/**
	 * Recreates every static list, then adds a new Player to gameObjects through refreshPlayer, so
	 * the player is the first object updated and drawn in the main list. The mission complete
	 * skeleton is placed at half the screen width and 80% of its height.
	 */
	public StageManager(GameplayScreen game) {
		this.game = game;
		gameObjects = new ObjectList<>();
		underObjects = new ObjectList<>();
		overlayObjects = new ObjectList<>();
		backObjects = new ObjectList<>();
		effects = new ObjectList<>();
		this.player = new Player(this.game);
		refreshPlayer();
		this.skeletonOffset = 5;
		this.spawnCounter = 0;

		missionCompleteEffect = new SpineSkeleton("Images/missionComplete/", "skeleton", 0.24f, this.player);
		missionCompleteEffect.setAnimation("bulletLettars", false);
		missionCompleteEffect.skeleton.setPosition(GameManager.screenWidth / 2,
				GameManager.screenHeight * 0.80f);
		missionCompleteEffect.update();
		missionCompleteEffect.update();

		spawnSequence = new int[] { 50, 100, 110 };

		particles = new MessageQueue();


	}

	/**
	 * Empty; calling it changes no state.
	 */
	public static void reset() {

	}

	/**
	 * Keeps exactly one reference to the current player in gameObjects by removing any existing
	 * entry before adding it again at the end of the list.
	 */
	public void refreshPlayer() {

		if (gameObjects != null) {
			if (gameObjects.contains(this.player)) {
				gameObjects.removeItem(this.player);
			}
		}

		gameObjects.add(this.player);
	}

	/**
	 * Per-frame stage logic, in this order: the wobble, the end of a pause, a timed wave, effects,
	 * gameObjects with pause, extra power and removal handling, scripted chunk spawning or scene
	 * unlock, the under, overlay and back lists, the mission complete animation, messages, and
	 * collisions. Any exception is printed and the rest of the frame is skipped.
	 */
	public  void update() {
		updateWobble();
		try{

			// Once the pause phase is over, restore the saved state of the frozen objects.
			if (GameplayScreen.skipOverlay) {
				// With phaseFrames at 600, the pause lasts 600 update frames; on the frame it
				// ends, restoring happens before the freeze blocks below, which then no longer
				// match because skipOverlay is false.
				spawnTimer += 1;
				if (spawnTimer >= phaseFrames) {
					GameplayScreen.skipOverlay = false;
					spawnTimer = 0;
					// Each restore call clears the matching saved flag (grounded, jumping, enabled
					// or speedSaved), so the next pause takes a fresh snapshot.
					for (int index = 0; index < gameObjects.size(); index++) {
						GameObject obj = gameObjects.get(index);
						if (obj.width == 1159) {
							lastPlane = (PlatformEnemy) obj;
							if (lastPlane.board != null && lastPlane.board.tileSet != null) {
								lastPlane.board.tileSet.setTimeScale(1.0f);
							}
							lastPlane.restoreState();
							lastPlane.grounded = false;
						} else if (obj.width == 1146) {
							lastSpecial = (Patroller) obj;
							if (lastSpecial.board != null && lastSpecial.board.tileSet != null) {
								lastSpecial.board.tileSet.setTimeScale(1.0f);
							}
							lastSpecial.reset();
							lastSpecial.jumping = false;
						} else if (obj.width == 1143) {
							lastPlaneEnemy = (PlaneEnemy) obj;
							if (lastPlaneEnemy.board != null && lastPlaneEnemy.board.tileSet != null) {
								lastPlaneEnemy.board.tileSet.setTimeScale(1.0f);
							}
							lastPlaneEnemy.applyInput();
							lastPlaneEnemy.enabled = false;
						} else {
							if (obj.alive) {
								lastBoss = (Enemy) obj;
								if (lastBoss.board != null && lastBoss.board.tileSet != null) {
									lastBoss.board.tileSet.setTimeScale(1.0f);
								}
								lastBoss.resetToDefaults();
								lastBoss.speedSaved = false;
							}
						}
					}
				}
			}

			// Waves only come while spawnEnabled; with the first interval at 50, the first wave
			// comes 50 frames after the counter starts.
			if (spawnCounter >= spawnSequence[sequenceIndex] && spawnEnabled) {
				spawnWave();
				spawnCounter = 0;
			}

			// Remove-and-step-back pattern used by every list loop here: after removeItem shifts
			// later items down, index-- makes the loop revisit the same slot so no object is
			// skipped.
			for (int index = 0; index < effects.size(); index++) {
				GameObject obj = effects.get(index);
				objectRemoved = false;
				obj.update();
				if (objectRemoved == true) {
					effects.removeItem(obj);
					index--;
				}
			}
			enemyPresent = false;
			int totalKillingObjects = 0;
			for (int i = 0; i < gameObjects.size(); i++) {
				GameObject obj = gameObjects.get(i);

				// Counts on-screen effect-range objects only while the scene is locked; the count
				// decides manyEnemies after the loop.
				if (Player.sceneLocked && GameConfig.isEffectRange(obj.width) && isSpecialObject(obj)) {
					totalKillingObjects++;
					enemyPresent = true;

				}
				objectRemoved = false;
				moveToOverlay = false;

				// Extra power kills every living object that is not a boss (the boss rush ids).
				if (obj.alive && GameplayScreen.hasExtraPower && !GameConfig.isEffectSubset(obj.width)) {
					// Health is set to -1 on every other living non-boss object; the per-width
					// calls further down then run in the same frame.
					if (obj.width == 1132 && ((GunnerEnemy4) obj).enemyType == 2222 && LevelSelectScreen.selectedLevel == 4) {
						// The special gunner is spared and skipped for this frame. The rest of the
						// list is still processed and hasExtraPower is cleared after the loop.
						continue;
					}
					obj.health = -1;
				}
				if (obj.width == 1146 && GameplayScreen.skipOverlay && isSpecialObject(obj)) {
					// Freeze the patroller while skipOverlay is set.
					lastSpecial = (Patroller) obj;
					// The jumping flag marks that the patroller's motion was already saved, so
					// only the first paused frame stores velocity, direction and facing; later
					// frames only zero them again.
					if (lastSpecial.health4 > 0) {
						if (lastSpecial.board != null && lastSpecial.board.tileSet != null) {
							lastSpecial.board.tileSet.setTimeScale(0.0f);
						}
						if (!lastSpecial.jumping) {
							lastSpecial.targetPos.x = lastSpecial.velocity.x;
							lastSpecial.targetPos.y = lastSpecial.velocity.y;
							lastSpecial.baseSpeed = lastSpecial.direction;
							lastSpecial.defaultFacing = lastSpecial.facingRight;
							lastSpecial.jumping = true;
						}
						lastSpecial.velocity.x = 0;
						lastSpecial.velocity.y = 0;
						lastSpecial.direction = 0;
					}
				}
				if (obj.width == 1159 && GameplayScreen.skipOverlay && isSpecialObject(obj)) {
					// Same pause pattern for platform enemies.
					lastPlane = (PlatformEnemy) obj;
					// grounded plays the same saved-once role for platform enemies that jumping
					// plays for patrollers.
					if (lastPlane.health > 0) {
						if (lastPlane.board != null && lastPlane.board.tileSet != null) {
							lastPlane.board.tileSet.setTimeScale(0.0f);
						}
						if (!lastPlane.grounded) {
							lastPlane.savedPos.x = lastPlane.velocity.x;
							lastPlane.savedPos.y = lastPlane.velocity.y;
							lastPlane.savedDirection = lastPlane.direction;
							lastPlane.savedFacing = lastPlane.movingRight;
							lastPlane.grounded = true;
						}
						lastPlane.velocity.x = 0;
						lastPlane.velocity.y = 0;
						lastPlane.direction = 0;
					}
				}
				// Computed before the plane block so the else branch below can skip a plane that
				// was already updated there, avoiding a second update in the same frame.
				boolean planeFrozen = obj.width == 1143 && obj.health > 0 && GameplayScreen.skipOverlay && isSpecialObject(obj);
				if (obj.width == 1143 && GameplayScreen.skipOverlay && isSpecialObject(obj)) {
					// Plane enemies are still updated, but their movement is frozen.
					lastPlaneEnemy = (PlaneEnemy) obj;
					if (lastPlaneEnemy.health > 0) {
						lastPlaneEnemy.update();
						if (lastPlaneEnemy.board != null && lastPlaneEnemy.board.tileSet != null) {
							lastPlaneEnemy.board.tileSet.setTimeScale(0.0f);
						}
						// enabled marks that the plane's velocity and flySpeed were saved;
						// flySpeed is then held at 0 until the pause ends.
						if (!lastPlaneEnemy.enabled) {
							lastPlaneEnemy.targetVelocity.x = lastPlaneEnemy.velocity.x;
							lastPlaneEnemy.targetVelocity.y = lastPlaneEnemy.velocity.y;
							lastPlaneEnemy.defaultSpeed = lastPlaneEnemy.flySpeed;
							lastPlaneEnemy.enabled = true;
						}
						lastPlaneEnemy.velocity.x = 0;
						lastPlaneEnemy.velocity.y = 0;
						lastPlaneEnemy.flySpeed = 0;
					}
				}
				// General freeze for live, damaged-free on-screen objects. Patrollers (1146), planes
				// (1143) and bosses are excluded. Objects that match here are updated through
				// lastBoss.update(), and every other object, except a plane already updated in its
				// own block, is updated in the else branch.
				if (obj.alive && obj.health > 0 && GameplayScreen.skipOverlay && isSpecialObject(obj) && obj.width != 1146 && obj.width != 1143 && !GameConfig.isEffectSubset(obj.width)) {
					// speedSaved marks that velocity, walkSpeed and facing were stored, so later
					// paused frames only zero them again.
					lastBoss = (Enemy) obj;
					lastBoss.update();
					if (lastBoss.board != null && lastBoss.board.tileSet != null) {
						lastBoss.board.tileSet.setTimeScale(0.0f);
					}
					if (lastBoss.velocity != null) {
						if (isSpecialObject(lastBoss)) {
							if (!lastBoss.speedSaved) {
								lastBoss.savedPos.x = lastBoss.velocity.x;
								lastBoss.savedPos.y = lastBoss.velocity.y;
								lastBoss.defaultSpeed = lastBoss.walkSpeed;
								lastBoss.defaultFacingLeft = lastBoss.facingLeft;
								lastBoss.speedSaved = true;
							}
							lastBoss.velocity.x = 0;
							lastBoss.velocity.y = 0;
							lastBoss.walkSpeed = 0;
						}
					}
				} else if (!planeFrozen) {
					// Outside the pause, animation time scale returns to 1 for every living object
					// that has a skeleton.
					if (obj.board != null && obj.alive && obj.board.tileSet != null) {
						obj.board.tileSet.setTimeScale(1.0f);
					}
					// Objects with width 501 are removed on the extra power frame after their
					// update runs.
					if (obj.width == 501 && GameplayScreen.hasExtraPower) {
						objectRemoved = true;
					}
					if (obj.alive && GameplayScreen.hasExtraPower) {
						// On the extra power frame each listed width gets its own reaction before
						// its normal update: most are moved with relocateAboveGround or
						// findGroundBelow, some call die, and the 1146 and 1159 types are switched
						// to their dying state by hand, with their bounds cleared and a sound
						// played. Widths not listed get no extra call.
						switch (obj.width) {
							case 1115:
								((PatrolEnemy) obj).relocateAboveGround();
								break;
							case 1116:
								((DiveEnemy) obj).relocateAboveGround();
								break;
							case 1117:
								((RangedEnemy) obj).relocateAboveGround();
								break;
							case 1118:
								((WalkerEnemy) obj).relocateAboveGround();
								break;
							case 1119:
								((EnemyShooter) obj).relocateAboveGround();
								break;
							case 1120:
								((ChargerEnemy) obj).relocateAboveGround();
								break;
							case 1121:
								((DashEnemy) obj).relocateAboveGround();
								break;
							case 1122:
								((PatrolEnemy3) obj).die();
								break;
							case 1123:
							case 1149:
								((EnemyDiver) obj).relocateAboveGround();
								break;
							case 1124:
							case 1151:
								((PatrolWalker) obj).relocateAboveGround();
								break;
							case 1125:
								((CannonTurret) obj).relocateAboveGround();
								break;
							case 1126:
								((GunnerEnemy) obj).getGunOffset();
								break;
							case 1127:
							case 1150:
								((ShooterEnemy) obj).relocateAboveGround();
								break;
							case 1128:
								((ChaserEnemy) obj).die();
								break;
							case 1129:
								((DiverEnemy) obj).relocateAboveGround();
								break;
							case 1130:
								((PatrolEnemy2) obj).findGroundBelow();
								break;
							case 1131:
								((DashingEnemy) obj).findGroundBelow();
								break;
							case 1132:
								((GunnerEnemy4) obj).die();
								break;
							case 1133:
								((SlidingEnemy) obj).relocateAboveGround();
								break;
							case 1136:
								((GunnerEnemy2) obj).findGroundBelow();
								break;
							case 1140:
								((BikeEnemy) obj).relocateAboveGround();
								break;
							case 1141:
								((MachineGunEnemy) obj).findGroundBelow();
								break;
							case 1142:
								((TankEnemy) obj).findGroundBelow();
								break;
							case 1143:
								((PlaneEnemy) obj).die();
								break;
							case 1145:
								if (obj instanceof TankEnemy2) {
									((TankEnemy2) obj).die();
								} else if (obj instanceof ThrowingSpiderTank) {
									((ThrowingSpiderTank) obj).die();
								}
								break;
							case 1146:
								Patroller patroller = (Patroller) obj;
								patroller.halted = true;
								patroller.bodySprite2.restart();
								patroller.active10 = true;
								patroller.mounted = true;
								patroller.bounds = null;
								SoundManager.playSound(GameConfig.explosionBig);
								break;
							case 1147:
								((RobotEnemy) obj).getGunOffset();
								break;
							case 1148:
								((GunnerEnemy2) obj).findGroundBelow();
								break;
							case 1153:
								((SwayingEnemy) obj).getGunOffset();
								break;
							case 1158:
								((GunnerEnemy3) obj).findGroundBelow();
								break;
							case 1159:
								PlatformEnemy platform = (PlatformEnemy) obj;
								platform.dead = true;
								platform.effect.restart();
								platform.active10 = true;
								platform.emitting = true;
								platform.bounds = null;
								SoundManager.playSound(GameConfig.enemyDie2);
								break;
							default:
								break;
						}
					}
					obj.update();
				}

				// The object is added to overlayObjects and then removed from gameObjects through
				// the same objectRemoved path, so it lives in one list at a time.
				if (moveToOverlay == true) {
					GameObject temp = gameObjects.get(i);
					overlayObjects.add(temp);
					objectRemoved = true;
				}

				if (objectRemoved == true) {
					gameObjects.removeItem(obj);
					i--;
				}

            }

            // hasExtraPower therefore affects exactly one pass over gameObjects.
            if (GameplayScreen.hasExtraPower) {
                GameplayScreen.hasExtraPower = false;
            }

			// With 5 counted objects manyEnemies becomes true and with 3 it becomes false; with
			// none seen the previous value is kept.
			if (enemyPresent && totalKillingObjects >= 5) {
				manyEnemies = true;
			} else if (enemyPresent && totalKillingObjects < 5) {
				manyEnemies = false;
			}

			// A locked scene with no enemies left either plays the next scripted chunk or, with no
			// script pending, unlocks scrolling.
			if (Player.sceneLocked && !enemyPresent) {

				if (pendingMapChunks != null) {
					long now = Clock.now();

					// The first frame with no enemies starts the wait, so each chunk begins more
					// than 2000 Clock.now() units after the previous one cleared.
					if (lastChunkTime == -1) {
						lastChunkTime = now;
					}

					if (Math.abs(now - lastChunkTime) > 2000L) {

						// Returning here also skips the remaining list updates, the spawn counter
						// and collisions for this frame; lastChunkTime is kept, so the check
						// repeats next frame.
						if (spawnThread != null && spawnThread.isAlive()) {
							return; // chunk still playing
						}

						// Resetting to -1 restarts the wait for the chunk after this one.
						lastChunkTime = -1;

						// With three chunks, indexes 0, 1 and 2 are played; after index 2
						// chunkIndex is 3, so pendingMapChunks becomes null and the next clear
						// frame unlocks the scene instead.
						int[] chunk = pendingMapChunks[chunkIndex++];

						// No chunks left
						if (chunkIndex >= pendingMapChunks.length) {
							pendingMapChunks = null;
						}

						// A single -99 marks the end of the script
						if (chunk.length == 1 && chunk[0] == -99) {
							pendingMapChunks = null;
							Logger.info("-99 detected, unlocking map");
						} else {
							playChunks(chunk, 2000); // 2s delay between waves
						}
					}

				} else if (!spawnEnabled && !GameplayScreen.loadingStarted) {
					// Unlocking also needs spawnEnabled off and no loading started; the Actor is
					// placed at mid-screen horizontally at the mapScroll height.
					Logger.info("allow map scroll");
					Player.sceneLocked = false;
					int s = -1;
					switch (scrollKey) {
						case 266: s = 266; break;
						case 267: s = 267; break;
						case 268: s = 268; break;
						case 269: s = 269; break;
						default: break;
					}
					overlayObjects.add(new Actor(GameplayScreen.instance,
							(int) (GameManager.screenWidth * 0.5f),
							(int) mapScroll.y, s, scrollTargetX, scrollTargetY));
				}
			}

            // The under, overlay and back lists use the same objectRemoved protocol as the effects
            // list.
            for (int i = 0; i < underObjects.size(); i++) {
                GameObject underObject = underObjects.get(i);
                objectRemoved = false;
                underObject.update();

                if (objectRemoved == true) {
                    underObjects.removeItem(underObject);
                    i--;
                }
            }
            for (int i = 0; i < overlayObjects.size(); i++) {
                GameObject underObject = overlayObjects.get(i);
                objectRemoved = false;
                underObject.update();

                if (objectRemoved == true) {
                    overlayObjects.removeItem(underObject);
                    i--;
                }
            }
            for (int i = 0; i < backObjects.size(); i++) {
                GameObject underObject = backObjects.get(i);
                objectRemoved = false;
                underObject.update();

                if (objectRemoved == true) {
                    backObjects.removeItem(underObject);
                    i--;
                }
            }



			if (Player.levelCleared) {
				missionCompleteEffect.update();
			}
			spawnCounter += 1;
			if (particles != null) {
				particles.update();
			}
			// Collisions run after all movement, on the updated positions.
			resolveCollisions();
		}
		catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Starts a background thread that walks one chunk and posts each spawn to the libGDX render
	 * thread through Gdx.app.postRunnable, so gameObjects is changed only on that thread. Each
	 * spawned value is offset by one: a chunk entry of 20 spawns tile 21, a PatrolWalker with
	 * variantLeft. The sleep happens only after a posted spawn, so entries seen while screenState
	 * is neither 400 nor 401 are dropped without any wait.
	 */
	private void playChunks(int[] chunks,int delay) {

		spawnThread=new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < chunks.length; i++) {

					// only spawn while the level is running
					if (GameplayScreen.screenState == 400 ||
							GameplayScreen.screenState == 401)
					{
						final int tileID = chunks[i]+1;
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								spawnRandomEnemy(tileID);
							}
						});
						Clock.sleep(delay);
					}
				}
			}
		});
		spawnThread.start();
	}

	// Boss rush bosses always count; other objects only while roughly on screen.
	private boolean isSpecialObject(GameObject gameObject) {
		// Fixed boss widths always pass; width 1132 passes unless it is a SimpleEnemy. Any other
		// object passes only when its bounds overlap the screen widened by 10% on each side: with
		// a screen 800 wide, left must be below 880 and right above -80.
		return gameObject.width == 1138
				|| gameObject.width == 1137
				|| gameObject.width == 1114
				|| gameObject.width == 1112
				|| gameObject.width == 1113
				|| ((gameObject.width == 1132) && !(gameObject instanceof SimpleEnemy))
				||
				(gameObject.bounds != null &&
						(gameObject.bounds.left < GameManager.screenWidth * 1.1f &&
								gameObject.bounds.right > -GameManager.screenWidth * 0.1f &&
								gameObject.bounds.top < GameManager.screenHeight * 1.1f &&
								gameObject.bounds.bottom > -GameManager.screenHeight * 0.1f));
	}

	/**
	 * Starting at 0 and rising, wobble steps past 1 after about eleven frames, then the direction
	 * flips and the value is clamped to 1, so each later sweep between -1 and 1 takes about twenty
	 * frames.
	 */
	private static void updateWobble() {
		wobble += 0.1f * wobbleDirection;

		if (wobble < -1.0f || wobble > 1.0f) {
			wobbleDirection = -wobbleDirection;
		}

		wobble = PlatformUtils.clampToRange(wobble, -1.0f, 1.0f);
		wobbleTotal += wobble;

	}


	/**
	 * Draw order, back to front: back and under layers (skipped when MapTheme.themeIndex is 6),
	 * effects, objects of widths 5002, 11530 and 38, the main list, bonus objects, effect-range
	 * objects, widths 1114 and 1143, overlay objects, messages, particles, and the mission
	 * complete animation. Widths 1114 and 1143 are held out of the main pass so they appear above
	 * everything in gameObjects.
	 */
	public void render(PolygonSpriteBatch polygonSpriteBatch) {
		if (MapTheme.themeIndex != 6) {
			renderBack(polygonSpriteBatch);
			renderUnder(polygonSpriteBatch);
		}


		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).draw(polygonSpriteBatch);
		}

		// Size at the start of drawing, used only in the log output of the last gameObjects pass.
		int before = gameObjects.size();

		for (int i = 0; i < gameObjects.size(); i++) {
			GameObject gameObject = gameObjects.get(i);
			if (gameObject.width == 5002
					|| gameObject.width == 11530
					|| gameObject.width == 38
			) {
				gameObject.draw(polygonSpriteBatch);
			}
        }

        for (int i = 0; i < gameObjects.size(); i++) {
            GameObject gameObject = gameObjects.get(i);


			// Re-evaluated for every object; when any of these boss flags is set, bonus and
			// effect-range objects are drawn in list order with the rest instead of in their later
			// passes.
			boolean b = (Boss.active6 || GunnerEnemy4.warningActive || BossEnemy.bossActive || EnemyBossCybogV2.bossSpawned || EnemyBossCrawlerV2.active3 || VomitEnemy.isActive);
			// Without an active boss, bonus and effect objects are drawn in their own passes below.
			if (!b) {
				if (GameConfig.isBonusState(gameObject.width)) {
					frontObjects.add(gameObject);
					continue;
				} else if (GameConfig.isEffectRange(gameObject.width)) {
					lowObjects.add(gameObject);
					continue;
				}
			}

			if (gameObject.width != 1114
					&& gameObject.width != 1143
					&& gameObject.width != 5002
					&& gameObject.width != 11530
					&& gameObject.width != 38
					&& gameObject.width != 1157
			) {
				gameObject.draw(polygonSpriteBatch);
			}
		}

		int last = frontObjects.size();

		// Both bucket lists are cleared right after drawing, so objects are collected again from
		// gameObjects on the next frame.
		for (int i = 0; i < last; i++) {
			GameObject frontObject = frontObjects.get(i);
			frontObject.draw(polygonSpriteBatch);
		}
		frontObjects.clear();

		int size = lowObjects.size();
		for (int i = 0; i < size; i++) {
			GameObject lowObject = lowObjects.get(i);
			if (lowObject.width != 1157) {
				lowObject.draw(polygonSpriteBatch);
			}
		}
		lowObjects.clear();


		for (int i = 0; i < gameObjects.size(); i++) {
			try {
				GameObject gameObject = gameObjects.get(i);
				if (gameObject.width == 1114
						|| gameObject.width == 1143) {
					gameObject.draw(polygonSpriteBatch);

				}
			} catch (ArrayIndexOutOfBoundsException e1) {
				Logger.info("i : " + i);
				Logger.info("before : " + before);
				Logger.info("gameObjectList.Size : " + gameObjects.size());
				e1.printStackTrace();

			}
		}


		for (int i = 0; i < overlayObjects.size(); i++) {
			overlayObjects.get(i).draw(polygonSpriteBatch);
		}


		particles.draw(polygonSpriteBatch);
		ParticleEffect.drawAll(polygonSpriteBatch);

		if (Player.levelCleared) {
			SpineSkeleton.draw(polygonSpriteBatch, missionCompleteEffect.skeleton);
		}
	}

	public void renderUnder(PolygonSpriteBatch polygonSpriteBatch) {

		for (int i = 0; i < underObjects.size(); i++) {
			underObjects.get(i).draw(polygonSpriteBatch);
		}
	}

	public void renderBack(PolygonSpriteBatch polygonSpriteBatch) {

		for (int i = 0; i < backObjects.size(); i++) {
			backObjects.get(i).draw(polygonSpriteBatch);
		}
	}

	/**
	 * Checks every ordered pair of objects that have bounds, so each overlap is seen from both
	 * sides and each object's collidesWith decides for itself. When either object has width 500,
	 * only the width 500 object's collidesWith runs. A true result removes the first object and
	 * steps firstIndex back so the shifted list is not skipped; once its bounds become null the
	 * inner loop stops checking it.
	 */
	public void resolveCollisions() {

		for (int firstIndex = 0; firstIndex < gameObjects.size(); firstIndex++) {
			GameObject firstObject = gameObjects.get(firstIndex);
			if (firstObject.bounds != null) {

				for (int secondIndex = 0; secondIndex < gameObjects.size(); secondIndex++) {
					GameObject secondObject = gameObjects.get(secondIndex);

					if (secondObject.bounds != null && firstObject != secondObject) {
						if (collides(firstObject, secondObject)) {

							if (isCollisionOverride(firstObject, secondObject)) {
								if (firstObject.width == 500) {
									if (firstObject.collidesWith(secondObject)) {
										gameObjects.removeItem(firstObject);
										firstIndex--;
									}
									if (firstObject.bounds == null) break;
								}
							} else {
								if (firstObject.collidesWith(secondObject)) {
									gameObjects.removeItem(firstObject);
									firstIndex--;
								}

								if (firstObject.bounds == null) break;
							}
						}
					}
				}
			}
		}
	}

	private boolean isCollisionOverride(GameObject gameObjectA, GameObject gameObjectB) {
		return (gameObjectA.width == 500 || gameObjectB.width == 500);
	}

	/**
	 * A skeleton hit test is used when either object is active; otherwise a plain box overlap
	 * test.
	 */
	private boolean collides(GameObject gameObjectA, GameObject gameObjectB) {

		if (usesRotatedBox(gameObjectA, gameObjectB)) {
			return collidesRotated(gameObjectA, gameObjectB);
		} else {
			return collidesAabb(gameObjectA, gameObjectB);
		}
	}

	private boolean usesRotatedBox(GameObject gameObjectA, GameObject gameObjectB) {
		return gameObjectA.active || gameObjectB.active;
	}

	/**
	 * When both are active, B's bounds are tested against A's skeleton only.
	 */
	private boolean collidesRotated(GameObject gameObjectA, GameObject gameObjectB) {
		if (gameObjectA.active) {
			return PlatformUtils.rectHitsSkeleton(gameObjectB.bounds, gameObjectA.board.tileSet);
		} else {
			return PlatformUtils.rectHitsSkeleton(gameObjectA.bounds, gameObjectB.board.tileSet);
		}
	}

	/**
	 * Strict comparisons mean boxes that only share an edge do not collide: A with right 10 and B
	 * with left 10 gives 10 > 10, false. top < bottom on both boxes means y grows downward.
	 */
	private boolean collidesAabb(GameObject gameObjectA, GameObject gameObjectB) {
		return gameObjectA.bounds.left < gameObjectB.bounds.right
				&& gameObjectA.bounds.right > gameObjectB.bounds.left
				&& gameObjectA.bounds.top < gameObjectB.bounds.bottom
				&& gameObjectA.bounds.bottom > gameObjectB.bounds.top;
	}

	/**
	 * Empties the main and under lists and drops the message queue and player; render draws
	 * particles without a null check, so render must not run after this.
	 */
	public void dispose() {
		gameObjects.clear();
		underObjects.clear();
		particles.messages.clear();
		particles.warningFont = null;

		particles=null;
		player=null;
	}

	/**
	 * Chooses the next wave interval, then spawns one random themed enemy. When neither
	 * spawnEnabled nor bossMode is set, the side alternates on each call: with flipped false
	 * before the call it becomes true and the enemy starts at x = -5, and the next call uses
	 * screenWidth + 5. Otherwise the enemy appears at the ExplosionEffect position.
	 */
	public void spawnWave() {

		boolean mapRandom=true;
        int spawnX=0;
        int spawnY=0;
        
        sequenceIndex = Clock.randomInt(0, spawnSequence.length);  // Pick the next spawn interval.

		if (!spawnEnabled && !bossMode) {
			mapLoaded = mapRandom;
			flipped = !flipped;
			spawnX = !flipped ? GameManager.screenWidth + skeletonOffset : -skeletonOffset;

		} else {

			mapLoaded = mapRandom;
			spawnY=(int) ExplosionEffect.effectY;
			spawnX = (int) ExplosionEffect.effectX;

		}

		spawnRandomEnemyAt(spawnX, spawnY);
	}

	/**
	 * Picks one tile id at random from MapTheme.skullVanTiles and builds the matching enemy at the
	 * given position. An empty tile list spawns nothing, as does an id with no case; any exception
	 * from a constructor is swallowed, so a failed spawn leaves the list unchanged.
	 */
	public static void spawnRandomEnemyAt(int screenSide, int positionY) {
		try{

			if(MapTheme.skullVanTiles.length==0){
				return;
			}

			int skullVanIndex = Clock.randomInt( MapTheme.skullVanTiles.length);
			int tileID = MapTheme.skullVanTiles[skullVanIndex];

			switch (tileID) {
				case 52:
					gameObjects.add(new DashEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 24:
					gameObjects.add(new DashingEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 19:
					gameObjects.add(new ChaserEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 18:
					gameObjects.add(new DiverEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 20:
					gameObjects.add(new ShooterEnemy(GameplayScreen.instance, screenSide, positionY, ShooterEnemy.VARIANT_A));
					break;
                case 1119:
					gameObjects.add(new ShooterEnemy(GameplayScreen.instance, screenSide, positionY, ShooterEnemy.VARIANT_B));
					break;
				case 53:
					gameObjects.add(new ChargerEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 23:
					gameObjects.add(new EnemyDiver(GameplayScreen.instance, screenSide, positionY, EnemyDiver.VARIANT_RED));
					break;
				case 1136:
					gameObjects.add(new PatrolWalker(GameplayScreen.instance, screenSide, positionY, PatrolWalker.variantRight));
					break;
				case 21:
					gameObjects.add(new PatrolWalker(GameplayScreen.instance, screenSide, positionY, PatrolWalker.variantLeft));
					break;
                case 35:
					gameObjects.add(new EnemyShooter(GameplayScreen.instance, screenSide, positionY));
					break;
				case 36:
					gameObjects.add(new PatrolEnemy3(GameplayScreen.instance, screenSide, positionY));
					break;
				case 68:
					gameObjects.add(new PlatformEnemy(screenSide, positionY));
					break;
				default:
					break;
			}
		}catch (Exception ignore){
		}

    }

	/**
	 * Starts the enemy 10% of the screen width outside a random edge: on a screen 800 wide, x is
	 * -80 when the random number is odd and 880 when it is even. The height is fixed at 75% of the
	 * screen height, 360 on a 480-pixel screen.
	 */
	public static void spawnRandomEnemy(int tileID) {

		int screenSide = -(int) (GameManager.screenWidth * 0.1f);


		if (Clock.nextInt() % 2 == 0) {
			screenSide = GameManager.screenWidth - screenSide;
		}
		int positionY = (int) (GameManager.screenHeight * 0.75f);

		spawnEnemy(tileID, screenSide, positionY);

	}
	
	/**
	 * Maps a tile id to one new enemy added to gameObjects; ids without a case, or a missing
	 * GameplayScreen.instance, spawn nothing, and constructor exceptions are swallowed. Several
	 * cases ignore the given position: the skeleton-based enemies start at mid-screen with y 0,
	 * and the helicopter and plane cases use 15% of the screen height. Others shift y, for example
	 * 154 starts 60 above positionY and 155 or 156 start 40 above.
	 */
	public static void spawnEnemy(int tileID, int screenSide, int positionY) {

		try {
			if (GameplayScreen.instance != null) {

			switch (tileID) {
				case 1:
					Logger.info("initialize BOSS_PLANE_TILE_ID");
					gameObjects.add(new EnemyBossVomit(GameplayScreen.instance, screenSide, positionY));
					break;
				case 2:
					gameObjects.add(new VomitEnemy(screenSide, positionY));
					break;
				case 3:
					gameObjects.add(new VomitBoss(screenSide, positionY));
					break;
				case 4:
				case 565:
				case 566:
					Logger.info("--------helicopter randomly spwn---------");
					gameObjects.add(new PatrolEnemy2(GameplayScreen.instance, screenSide, (int) (GameManager.screenHeight * 0.15f), tileID));
					break;
				case 5:
					gameObjects.add(new SimpleEnemy(GameplayScreen.instance, screenSide, positionY - TileMap.tileHeight / 2));
					break;
				case 8:
                    SpineSkeleton spineSkeletonBear13 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy503(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeletonBear13));
					break;
				case 10:
                    SpineSkeleton spineSkeletonBear = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy505(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeletonBear));
					break;
				case 11:
                    SpineSkeleton spineSkeletonTP = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new PowerupFireEnemy(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeletonTP));
					break;
				case 12:
                    SpineSkeleton spineSkeletonBear14 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy514(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeletonBear14));
					break;
				case 14:
                    SpineSkeleton spineSkeleton3 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy519(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeleton3));
					break;
				case 18:
					gameObjects.add(new DiverEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 19:
					gameObjects.add(new ChaserEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 20:
					gameObjects.add(new ShooterEnemy(GameplayScreen.instance, screenSide, positionY, ShooterEnemy.VARIANT_A));
					break;
				case 21:
					gameObjects.add(new PatrolWalker(GameplayScreen.instance, screenSide, positionY, PatrolWalker.variantLeft));
					break;
				case 23:
					gameObjects.add(new EnemyDiver(GameplayScreen.instance, screenSide, positionY, EnemyDiver.VARIANT_RED));
					break;
				case 24:
					gameObjects.add(new DashingEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 35:
					gameObjects.add(new EnemyShooter(GameplayScreen.instance, screenSide, positionY));
					break;
				case 36:
					gameObjects.add(new PatrolEnemy3(GameplayScreen.instance, screenSide, positionY));
					break;
				case 52:
					gameObjects.add(new DashEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 53:
					gameObjects.add(new ChargerEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 68:
					gameObjects.add(new PlatformEnemy(screenSide, positionY - 50));
					break;
				case 102:
                    SpineSkeleton spineSkeleton = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy521(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeleton));
					break;
				case 103:
					gameObjects.add(new Boss(screenSide, positionY));
					break;
				case 120:
					gameObjects.add(new BossEnemy(screenSide, positionY));
					break;
				case 137:
					gameObjects.add(new BikeEnemy(GameplayScreen.instance, screenSide, positionY));
					break;
				case 154:
					gameObjects.add(new GunnerEnemy(GameplayScreen.instance, screenSide, positionY - 60, tileID));
					break;
				case 155:
				case 156:
					gameObjects.add(new GunnerEnemy(GameplayScreen.instance, screenSide, positionY - 40, tileID));
					break;
				case 157:
					gameObjects.add(new Patroller(screenSide, positionY, false, false));
					break;
				case 171:
					gameObjects.add(new ThrowingSpiderTank(GameplayScreen.instance, screenSide, positionY));
					break;
				case 172:
					gameObjects.add(new TankEnemy2(GameplayScreen.instance, screenSide, positionY));
					break;
				case 348:
					gameObjects.add(new SlidingEnemy(GameplayScreen.instance, GameManager.screenWidth, positionY));
					break;
				case 563:
					gameObjects.add(new ScoutEnemy(GameplayScreen.instance, screenSide, positionY - TileMap.tileHeight / 2));
					break;
				case 564:
					gameObjects.add(new ArmedEnemy(GameplayScreen.instance, screenSide, positionY - (TileMap.tileHeight + 25)));
					break;
				case 579:
				case 580:
				case 581:
					gameObjects.add(new PlaneEnemy(GameplayScreen.instance, screenSide, (int) (GameManager.screenHeight * 0.15f), tileID));
					break;
				case 1101:
					gameObjects.add(new PatrolEnemy(GameplayScreen.instance, screenSide, positionY, PatrolEnemy.VARIANT_B));
					break;
				case 1102:
					gameObjects.add(new DiveEnemy(GameplayScreen.instance, screenSide, positionY, DiveEnemy.VARIANT_B));
					break;
				case 1118:
					gameObjects.add(new EnemyDiver(GameplayScreen.instance, screenSide, positionY, EnemyDiver.VARIANT_BLUE));
					break;
                case 1119:
					gameObjects.add(new ShooterEnemy(GameplayScreen.instance, screenSide, positionY, ShooterEnemy.VARIANT_B));
					break;
				case 1136:
					gameObjects.add(new PatrolWalker(GameplayScreen.instance, screenSide, positionY, PatrolWalker.variantRight));
					break;
				case 1140:
                    SpineSkeleton spineSkeleton2 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy516(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeleton2));
					break;
				case 1141:
                    SpineSkeleton spineSkeleton4 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy522(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeleton4));
					break;
				case 1142:
                    SpineSkeleton spineSkeleton5 = new SpineSkeleton(null, Assets.skeletonName, Assets.atlasPath);
					gameObjects.add(new Enemy523(GameplayScreen.instance, GameManager.screenWidth / 2, 0, spineSkeleton5));
					break;
				case 1146:
					gameObjects.add(new GunnerEnemy2(GameplayScreen.instance, screenSide, positionY - 50, 0));
					break;
				case 1147:
					gameObjects.add(new GunnerEnemy3(GameplayScreen.instance, screenSide, positionY - 50));
					break;
				case 1148:
					gameObjects.add(new GunnerEnemy2(GameplayScreen.instance, screenSide, positionY - 50, 1));
					break;
				case 1149:
					gameObjects.add(new RobotEnemy(GameplayScreen.instance, screenSide, positionY - 50));
					break;
				default:
					break;
			}
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Finds a living crawler or cybog boss in gameObjects first and returns at the first match;
	 * otherwise the answer comes from the other bosses' static flags.
	 */
	public static boolean isBossAlive() {
		// The crawler's and cybog's static flags are never cleared, so a live one is looked up.
		for (int i = 0; i < gameObjects.size(); i++) {
			GameObject obj = gameObjects.get(i);
			if (obj.alive && (obj instanceof EnemyBossCrawlerV2 || obj instanceof EnemyBossCybogV2)) {
				return true;
			}
		}
		return EnemyBossVomit.active7 ||
			BossEnemy.bossActive ||
			VomitBoss.bossActive ||
			Boss.active6 ||
			VomitEnemy.isActive;
	}

	/**
	 * Picks from MapTheme.smallPlaneTiles instead of skullVanTiles, and its mapping differs from
	 * spawnEnemy: here 1136 builds a SwayingEnemy, while spawnEnemy builds a PatrolWalker for the
	 * same id. An empty tile list spawns nothing.
	 */
	public static void spawnHumanEnemy(GameplayScreen level, int screenSide, int positionY) {

		if (MapTheme.smallPlaneTiles.length == 0) {
			return;
		}
		int tileIndex = Clock.randomInt(MapTheme.smallPlaneTiles.length);

		Logger.info("generateRandomHumanStandingEnemy TileID: " + (int) MapTheme.smallPlaneTiles[tileIndex]);

		switch (MapTheme.smallPlaneTiles[tileIndex]) {
			case 52:
				gameObjects.add(new DashEnemy(level, screenSide, positionY));
				break;
			case 24:
				gameObjects.add(new DashingEnemy(level, screenSide, positionY));
				break;
			case 19:
				gameObjects.add(new ChaserEnemy(level, screenSide, positionY));
				break;
			case 18:
				gameObjects.add(new DiverEnemy(level, screenSide, positionY));
				break;
			case 20:
				gameObjects.add(new ShooterEnemy(level, screenSide, positionY, ShooterEnemy.VARIANT_A));
				break;
			case 53:
				gameObjects.add(new ChargerEnemy(level, screenSide, positionY));
				break;
			case 23:
				gameObjects.add(new EnemyDiver(level, screenSide, positionY, EnemyDiver.VARIANT_RED));
				break;
			case 21:
				gameObjects.add(new PatrolWalker(level, screenSide, positionY, PatrolWalker.variantLeft));
				break;
			case 1136:
					gameObjects.add(new SwayingEnemy(level, screenSide, positionY, SwayingEnemy.stateAlert));
				break;
			case 35:
				gameObjects.add(new EnemyShooter(level, screenSide, positionY));
				break;
            case 1119:
				gameObjects.add(new ShooterEnemy(level, screenSide, positionY, ShooterEnemy.VARIANT_B));
				break;
			default:
				break;
		}
	}

	// =========================================================================
	// BOSS RUSH
	// =========================================================================

	/**
	 * Initialises the boss rush queue and resets all scaling.
	 */
	public static void startBossRush() {
		// The bag holds the eight boss ids that loadBossMap knows; scaling levels, lives, loadout,
		// player statics and elapsed time start over for each run.
		bossRushQueue = new RandomBag(new int[] { 1138, 1137, 1114, 1112, 1113, 1157, 1152, 1155 });
		scrollX = 0;
		scrollY = 0;
		GameplayScreen.lives = 5;
		ShopManager.reloadLoadout();
		Player.resetStatics();
		GameplayScreen.timeElapsed = 0;
	}

	/**
	 * Applies scaling, picks the next boss and loads its map.
	 */
	public static void updateBossRush(GameplayScreen game) {

		// The previous boss's assets are released before the new ones load; on the first call
		// currentBossId still holds its earlier value, and 0 releases nothing.
		if (GameplayScreen.instance != null) {

			unloadBossMap(currentBossId);

			// Scaling is applied before the increase below, so a raise made during the last pick
			// takes effect on the next call: levels 0 apply for the first pass, and 10 for the
			// pass after.
			GameConfig.applyScaling(scrollX);
			GameConfig.applyDoubleScaling(scrollY);

			if (bossRushQueue.isLast()) {
				scrollX += 10;
				scrollY += 10;
			}

			currentBossId = bossRushQueue.next();

			loadBossMap(currentBossId);
		}
	}

	/** Loads the map file and boss assets for the given boss id. */
	private static void loadBossMap(int bossId) {

		// Every boss map sets the session counter and all three level selectors to fixed values
		// before choosing the theme.
		GameController.sessionCounter = 999;
		LevelSelectScreen.selectedLevel = 111;
		LevelSelectScreen2.selectedLevel = 111;
		LevelSelectView.selectedLevel = 111;

		try {
			// Each boss id picks a theme, a map file and an asset set; an unknown id falls back to
			// the plane map. Theme 6, used by 1157, also makes render skip the back and under
			// layers. A failure while loading is only logged.
			switch (bossId) {
				case 1112:
					MapTheme.setTheme(4, 0);
					mapPath = "/maps/bossRush/skull.txt";
					Assets.loadBossAssets(8);
					break;
				case 1113:
					MapTheme.setTheme(0, 0);
					mapPath = "/maps/bossRush/sun.txt";
					Assets.loadBossAssets(7);
					break;
				case 1114:
					MapTheme.setTheme(4, 0);
					mapPath = "/maps/bossRush/plane.txt";
					Assets.loadBossAssets(8);
					break;
				case 1137:
					MapTheme.setTheme(1, 0);
					mapPath = "/maps/bossRush/bug.txt";
					Assets.loadBossAssets(1);
					break;
				case 1138:
					MapTheme.setTheme(2, 0);
					mapPath = "/maps/bossRush/ant.txt";
					Assets.loadBossAssets(4);
					break;
				case 1152:
					MapTheme.setTheme(3, 0);
					mapPath = "/maps/bossRush/crawler.txt";
					Assets.loadBossAssets(2);
					break;
				case 1155:
					MapTheme.setTheme(5, 0);
					mapPath = "/maps/bossRush/cyborg.txt";
					Assets.loadBossAssets(5);
					break;
				case 1157:
					MapTheme.setTheme(6, 0);
					mapPath = "/maps/bossRush/giantRobo.txt";
					Assets.loadBossAssets(3);
					break;
				default:
					MapTheme.setTheme(4, 0);
					mapPath = "/maps/bossRush/plane.txt";
					Assets.loadBossAssets(8);
					break;
			}
		} catch (Exception e) {
			Logger.info("Exception in Map load " + e.getStackTrace());
		}
	}

	/** Disposes the previously loaded boss assets. */
	private static void unloadBossMap(int bossId) {
		// Only five of the eight boss ids release assets here; 1152, 1155, 1157 and any other id
		// release nothing.
		switch (bossId) {
			case 1112:      Assets.releaseSkullAssets(); break;
			case 1113:      Assets.releaseSunAssets(); break;
			case 1114:      Assets.releasePlaneAssets(); break;
			case 1137:      Assets.releaseBugAssets(); break;
			case 1138: Assets.releaseAntAssets(); break;
			default: break;
		}
	}
}
