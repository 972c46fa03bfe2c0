/*
 * Runs a boss fight in which the boss hovers in an idle state, picks one of three attacks from a
 * random bag, and returns to idle each time an attack animation completes. update drives a state
 * machine whose states set targets and velocities that applyMovement follows each frame, while
 * Spine animation events (onEvent, onComplete) start dashes, spit and vomit spawning and the
 * return to idle. Hits from collidesWith lower health, trigger a one-time enrage below half
 * health, and on zero start the dying state. When the death effect finishes, the fight ends, the
 * score is awarded and level assets reload on a background thread.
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

public class VomitBoss extends GameObject
{
	/**
	 * Lower limit for the charge target's x: 20% of screen width.
	 */
	private static final float minX = GameManager.screenWidth * 0.2F;
	/**
	 * Static, so each new boss overwrites it; collidesWith compares health against half of it.
	 */
	private static int maxHealth = GameConfig.bossHealthDefault;
	/**
	 * Recomputed in the constructor as twice the chosen max health.
	 */
	private static int scoreReward = GameConfig.bossRewardDefault;
	/**
	 * Set by the constructor and cleared by endBattle.
	 */
	public static boolean bossActive = false;

	public Bone rootBone;
	private Bone eyeBone;
	// 1 spit, 2 charge, 3 vomit, 4 idle, 5 dying
	private int state;
	private int facing;

	/**
	 * Player position captured when a charge starts; dashAtPlayer later heads for it rather than
	 * for the live position.
	 */
	private float lastPlayerX;
	private float lastPlayerY;

	private int idleTimer;
	private int spitTimer;
	private boolean spitHeld;
	private int vomitTimer;
	private boolean vomitHeld;

	private BlastExplosion deathEffect;

	private boolean exitRequested;
	static Color whiteColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
	/**
	 * Never read in this class.
	 */
	static final Color goldColor=new Color(1.0F, 0.8980392F, 0.39215687F, 1.0F);
	private GameplayScreen gameScreen;
	private Player player;
	private boolean rewardGiven;

	boolean enraged;
	private static final Color hitColor=new Color(1.0F, 0.271F, 0.0F, 1.0F);
	private Color currentTint;
	/**
	 * Clock time of the latest non-fatal hit; update restores the white tint once more than 100 ms
	 * have passed.
	 */
	private long lastHitTime;
	private Vector3 targetPos;
	private ExplosionEnemy enrageEffect;
	/**
	 * Last constructed boss, read by the static isDying.
	 */
	private static VomitBoss instance;

	/**
	 * Yields attack ids 1, 2 or 3, which chooseAttack maps to spit, chase and vomit.
	 */
	private RandomBag attackChooser;

	public VomitBoss(int spawnX, int spawnY)
	{
		gameScreen = GameplayScreen.instance;

		nextId++;
		bossActive = true;
		instance = this;
		width = 1112;

		BossMusic.startWithDefaultDelay();

		this.player = GameplayScreen.Session.player;
		currentTint = new Color();
		currentTint.set(whiteColor.r, whiteColor.g, whiteColor.b, whiteColor.a);

		// Max health is chosen by theme, session and level; the session 3 block further down
		// replaces any earlier choice.
		if (MapTheme.useAltTiles)
		{
			health = GameConfig.tuneAe;
			maxHealth = GameConfig.tuneAe;
		}
		else
		{
			if ((GameController.sessionCounter == 2) && (LevelSelectScreen2.selectedLevel == 2))
			{
				health = GameConfig.bossHealthSession2Level2;
				maxHealth = GameConfig.bossHealthSession2Level2;
			}
			else if ((GameController.sessionCounter == 2) && (LevelSelectScreen2.selectedLevel == 7))
			{
				health = GameConfig.bossHealthSession2Level7;
				maxHealth = GameConfig.bossHealthSession2Level7;
			}
			else if (LevelSelectScreen.selectedLevel == 0)
			{
				health = GameConfig.bossHealthLevel0;
				maxHealth = health;
			}
			else if (LevelSelectScreen.selectedLevel == 1)
			{
				health = GameConfig.bossHealthLevel1;
				maxHealth = health;
			}
			else if (LevelSelectScreen.selectedLevel == 6)
			{
				health = GameConfig.bossHealthLevel6;
				maxHealth = health;
			}
			else if (LevelSelectScreen.selectedLevel == 8)
			{
				health = GameConfig.bossHealthLevel8;
				maxHealth = GameConfig.bossHealthLevel8;
			}
			else
			{
				health = GameConfig.bossHealthDefault;
				maxHealth = GameConfig.bossHealthDefault;
				if (MapTheme.useAltTiles)
				{
					health = GameConfig.tuneAe;
					maxHealth = health;
				}
			}
		}
		if(GameController.sessionCounter==3)
		{
			if(LevelSelectView.selectedLevel==1)
			{
				health = GameConfig.bossHealthSession3Level1;
				maxHealth = GameConfig.bossHealthSession3Level1;
			}
			else if(LevelSelectView.selectedLevel==8)
			{
				health = GameConfig.bossHealthSession3;
				maxHealth = GameConfig.bossHealthSession3;
			}
			else
			{
				health = GameConfig.bossHealthSession3;
				maxHealth = GameConfig.bossHealthSession3;
			}
		}
		// For example, a max health of 500 gives a reward of 1000, which awardScore doubles to
		// 2000 when touch is enabled.
		scoreReward = maxHealth * 2;

		position = new Vector3(spawnX, spawnY);
		velocity = new Vector3();
		targetPos = new Vector3();

		attackChooser = new RandomBag(new int[]{1, 2, 3});
		SpineSkeleton pair = new SpineSkeleton(this, Assets.vomitBossAtlas, Assets.vomitBossSkeletonData);

		GameConfig.selectCrowSetA();

		board = new AnimationState2(this, pair);
		// Three animation updates run before the bones are looked up, so the skeleton is posed
		// when rootBone and eyeBone are read.
		for (int i = 0; i < 3; i++)
		{
			board.update();
		}

		rootBone = board.tileSet.skeleton.getRootBone();
		eyeBone = board.tileSet.skeleton.findBone("EYE");

		column = 30;
		row = 0;
		bounds = new Rect(this, column, row);

		deathEffect = new BlastExplosion(this);

		// The explosion frames are loaded on demand, before the enrage effect is created.
		if (Assets.explosionFrames == null)
		{
			Assets.loadExplosionFrames();
		}

		enrageEffect = new ExplosionEnemy(this);

		currentTint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
		HealthBar.setValues(width, maxHealth);
		enterIdle();
		active = true;
	}

	@Override
	public void update()
	{
		// Keeps the red hit tint for 100 ms after the latest hit.
		if (Clock.now() - lastHitTime > 100L)
		{
			currentTint.set(whiteColor.r, whiteColor.g, whiteColor.b, whiteColor.a);
		}
		updateState();
		checkExit();
		// Once checkExit has set the flag, endBattle runs again on every later frame.
		if (exitRequested)
		{
			endBattle();
		}
		updateFacing();

		board.update();
		if (bounds != null)
		{
			bounds.setFromSpriteCenter(this, column, row);
		}
		// In the dying state updateState advances the death effect, so it is updated exactly once
		// per frame in either case.
		if (state != 5)
		{
			deathEffect.update();
		}

		// While dying, the hit box shrinks to a 2-pixel strip at the bottom-left corner of the
		// screen.
		if ((state == 5) && (bounds != null))
		{
			bounds.top = (GameManager.screenHeight - 2);
			bounds.bottom = GameManager.screenHeight;
			bounds.left = 0;
			bounds.right = 2;
		}
		enrageEffect.update();

		BossMusic.updateSpawner();
	}

	private void aimEye()
	{
		// Bone world coordinates are relative to the skeleton, so the boss position is added.
		float worldEyeX = this.eyeBone.getWorldX() + position.x;
		float worldEyeY = this.eyeBone.getWorldY() + position.y;
		double angle = PlatformUtils.angleBetweenPoints(new Vector3(worldEyeX, worldEyeY), player.position);
		float targetAngle = (float) angle;
		// Angles above 270 are clamped; for example, 270 gives a rotation of 270 - 93.6 - 25 =
		// 151.4.
		if (targetAngle > 270.0F)
		{
			targetAngle = 270.0F;
		}
		float bias = 25.0F;
		this.eyeBone.setRotation(targetAngle - 93.6F - bias);
	}

	private void tickIdle()
	{
		idleTimer++;
		// An attack starts on the 301st idle tick after enterIdle resets the counter.
		if (idleTimer>300)
		{
			onIdleTimeout();
		}
	}

	private void tickSpit()
	{
		spitTimer++;
		// onEvent presets the timer to 48, so the first projectile spawns on the next tick, then
		// every 48 ticks.
		if (spitTimer >= 48)
		{
			spawnSpit();
			spitTimer = 0;
		}
	}

	private void tickVomit()
	{
		vomitTimer++;
		// onEvent presets the timer to 60, so the first spawn is immediate, then every 60 ticks.
		if (vomitTimer >= 60)
		{
			spawnVomit();
			vomitTimer = 0;
		}
	}

	private void spawnSpit()
	{
		StageManager.gameObjects.add(new FireCopter(bounds.left + 40, position.y + board.getHeight() * 0.4F, false));
	}

	private void checkExit()
	{
		// Runs each frame; once the death effect ends, the alt theme finishes the level and shows
		// results only while resultsPending is set, other themes end the battle.
		if (deathEffect.finished)
		{
			exitRequested = true;
			StageManager.objectRemoved = true;
			if (MapTheme.useAltTiles)
			{
				gameScreen.finishLevel();
				if (gameScreen.resultsPending)
				{
					gameScreen.resultsPending = false;
					gameScreen.resultsPanel.show();
					GameController.requestView(202);
				}
			}
			else
			{
				endBattle();
			}
		}
	}

	private void spawnVomit()
	{
		StageManager.mapLoaded = true;
		// Spawns a random enemy at the boss's left edge, 50 units off its y position.
		StageManager.spawnRandomEnemyAt(bounds.left, (int)position.y + 50);
	}

	private void onIdleTimeout()
	{
		idleTimer = 0;
		chooseAttack();
	}

	private void chooseAttack()
	{
		int attack = attackChooser.next();
		if (attack == 1)
		{
			startSpitAttack();
		}
		else if (attack == 2)
		{
			startChasePlayer();
		}
		else if (attack == 3)
		{
			moveToVomitSpot();
		}
	}

	private void moveToVomitSpot()
	{
		state = 3;

		// The target is the ground tile below, offset by half the animation height so the boss
		// rests on it.
		GroundHit hit = findGroundSpot();
		targetPos.x = hit.position.x;
		targetPos.y = hit.position.y - board.getHeight() / 2;
		moveTowardTarget(targetPos, 4.0F);
	}

	private GroundHit findGroundSpot()
	{
		// Steps the probe down one tile height at a time from the bounds bottom until a tile id in
		// tileIdsR is hit. If the probe passes the screen height, it logs and returns the last
		// hit, which may be null or not ground.
		Vector3 probe = new Vector3();
		probe.x = position.x;
		probe.y = bounds.bottom;
		GroundHit hit = GameplayScreen.tiledBackground.tileAt(probe.x, probe.y, 0.0F);
		while (!isGroundValid(hit))
		{
			probe.y += TileMap.tileHeight;
			if (probe.y > GameManager.screenHeight)
			{
				Logger.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short) 2);
				break;
			}
			hit = GameplayScreen.tiledBackground.tileAt(probe.x, probe.y, 0.0F);
		}
		return hit;
	}

	private boolean isGroundValid(GroundHit hit)
	{
		return (hit != null && PlatformUtils.containsInt(GameConfig.tileIdsR, hit.tileValue));
	}

	private void updateState()
	{
		if (state == 4)
		{
			tickIdle();
			// Movement stops once the boss is within 10 units of the target on both axes; velocity
			// itself is left unchanged.
			if (!isAtTarget())
				applyMovement();
			aimEye();
		}
		else if (state == 2)
		{
			if (!isAtTarget())
				applyMovement();
		}
		else if (state == 1)
		{
			if (spitHeld)
			{
				tickSpit();
			}
			aimEye();
		}
		else if (state == 3)
		{
			// board.width holds the key of the current animation. Until the vomit attack animation
			// plays, the boss travels to its ground spot and then starts that animation.
			if (!isSecondAttackKey(board.width))
			{
				if (!isAtTarget()) 
					applyMovement();
				else
				{
					playWaitAnim();
				}
			}
			else if (vomitHeld)
			{
				tickVomit();
			}
		}
		else if (state == 5)
		{
			// While dying, the boss and its target shift by the camera offsets, so the fall stays
			// anchored to the world.
			scrollWithCamera();
			if (!isAtTarget())
				applyMovement();
			deathEffect.update();
		}
	}

	private void playWaitAnim()
	{
		board.setTile(GameConfig.animVomitStart, false, 1);
	}

	private void startChasePlayer()
	{
		state = 2;
		lastPlayerX = player.position.x;
		lastPlayerY = player.position.y;
		if (lastPlayerX < minX)
			lastPlayerX = minX;
		board.setTile(GameConfig.animChargeStart, false, 1);
	}

	private void startSpitAttack()
	{
		state = 1;
		board.setTile(GameConfig.animSpitStart, false, 1);
	}

	private void moveTowardTarget(Vector3 target, float speed)
	{
		Vector22 from = new Vector22();
		from.x = position.x;
		from.y = position.y;
		Vector22 to = new Vector22();
		to.x = target.x;
		to.y = target.y;
		Vector22 dir = Vector22.subtract(from, to);
		dir.normalize();
		velocity.x = dir.x * speed;
		velocity.y = dir.y * speed;
	}

	private boolean isAtTarget()
	{
		// A 10-unit tolerance per axis, checked independently for x and y.
		return Math.abs(position.x - targetPos.x) <= 10.0F && Math.abs(position.y - targetPos.y) <= 10.0F;
	}

	private void applyMovement()
	{
		position.x += velocity.x;
		position.y += velocity.y;
	}

	private void updateFacing()
	{
		board.tileSet.skeleton.setFlipX(facing == -1);
	}

	private void scrollWithCamera()
	{
		position.x -= Player.cameraShiftX;
		position.y -= Player.verticalShift;
		targetPos.x -= Player.cameraShiftX;
		targetPos.y -= Player.verticalShift;
	}

	@Override
	public void draw(PolygonSpriteBatch batch)
	{
		// Once the death burst is done, the body, hit box and platform are no longer drawn, but
		// the effects and health bar still are.
		if (!deathEffect.burstDone)
		{
			if (bounds != null) 
				bounds.draw(batch);
			SpineSkeleton.draw(batch, board.tileSet.skeleton);
			PlatformUtils.drawPlatformAt(batch, position.x + board.getWidth() / 2, position.y, board.getWidth() * 1.2F, board.getHeight());
		}
		enrageEffect.draw(batch);
		deathEffect.draw(batch);
		HealthBar.draw(batch, health);
		// The tint is set after drawing, so it takes effect on the next frame's draw.
		board.tileSet.skeleton.setColor(currentTint);
	}

	@Override
	public boolean collidesWith(GameObject other)
	{
		// Only objects whose width is 500 deal damage, and their timer value is the damage amount.
		if (other.width == 500)
		{
			health -= (int) other.timer;
			// Integer division: with a max health of 301, enrage starts below 150. The first
			// crossing pauses sounds, swaps the crow set and forces idle; every later hit below
			// half reactivates the enrage effect.
			if (health < maxHealth / 2)
			{
				if (!enraged)
				{
					SoundManager.pauseAll();
					GameConfig.selectCrowSetB();
					enterIdle();
					enraged = true;
				}
				enrageEffect.active5 = true;
			}
			if (health <= 0)
			{
				// The state check stops die, and so the kill count and reward, from running twice.
				if (state != 5)
					die();
			}
			else
			{
				currentTint.set(hitColor.r, hitColor.g, hitColor.b, hitColor.a);
				lastHitTime = Clock.now();
			}
		}
		return false;
	}

	private void die()
	{
		Player.bossKills++;
		GameManager.device.shake(3000, 10.0F);
		state = 5;
		awardScore();
		active = false;
		SoundManager.pauseSound(GameConfig.chargeSound);
		BossMusic.stop();
		deathEffect.active5 = true;
		enrageEffect.active5 = false;
		if (GameplayScreen.instance.bossIndicator != null)
		{
			GameplayScreen.instance.bossIndicator.hide();
		}
		board.setTile(GameConfig.die2, false, -1);
		// Makes the boss sink slowly, at speed 1, to the ground below. With no ground hit, the
		// target is the current position, so it stays in place.
		GroundHit hit = findGroundSpot();
		if (hit != null)
		{
			targetPos.x = hit.position.x;
			targetPos.y = hit.position.y - board.getHeight() / 2;
			moveTowardTarget(targetPos, 1.0F);
		}
		else
		{
			targetPos.x = position.x;
			targetPos.y = position.y;
		}
		if (MapTheme.useAltTiles)
		{
			Player.altBossKills++;
		}
	}

	@Override
	public void onComplete(int key)
	{
		// Finishing any of the three attack animations returns the boss to idle.
		if ((isFirstAttackKey(key)) || (isSecondAttackKey(key)) || (isThirdAttackKey(key)))
		{
			enterIdle();
		}
	}

	private boolean isFirstAttackKey(int key)
	{
		return (key == GameConfig.currentBullAttack) || (key == GameConfig.bullAttackAt);
	}

	private boolean isSecondAttackKey(int key)
	{
		return (key == GameConfig.currentFireCopterAttack) || (key == GameConfig.fireCopterAttackAt);
	}

	private boolean isThirdAttackKey(int key)
	{
		return (key == GameConfig.currentEnemiesAttack) || (key == GameConfig.enemiesAttackAt);
	}

	@Override
	public void onEvent(int type, float value, String name)
	{
		boolean flag = true;
		// Events from the first attack animation start the dash. For the other two, an event of
		// type 1 turns spawning on and any other type turns it off.
		if (isFirstAttackKey(board.width))
		{
			SoundManager.playSound(GameConfig.chargeSound);
			dashAtPlayer();
		}
		else if (isThirdAttackKey(board.width))
		{
			spitHeld = (type != 1 ? false : flag);
			if (spitHeld)
				spitTimer = 48;
		}
		else if (isSecondAttackKey(board.width))
		{
			vomitHeld = (type != 1 ? false : flag);
			if (vomitHeld)
				vomitTimer = 60;
		}
	}

	private void dashAtPlayer()
	{
		targetPos.x = lastPlayerX;
		targetPos.y = lastPlayerY;
		moveTowardTarget(targetPos, 15.0F);
	}

	private void enterIdle()
	{
		state = 4;
		idleTimer = 0;
		// Idle hover point: 80% of screen width, 30% of screen height.
		targetPos.x = (GameManager.screenWidth * 0.8F);
		targetPos.y = (GameManager.screenHeight * 0.3F);
		board.setTile(GameConfig.currentLevitation, false, -1);
		moveTowardTarget(targetPos, 4.0F);
	}

	private void endBattle()
	{
		bossActive = false;
		MusicManager.playForPhase(1);
		StageManager.objectRemoved = true;
	}

	public static boolean isDying()
	{
		// A boss must have been constructed first, because this reads the static instance.
		return instance.state == 5;
	}

	private void awardScore()
	{
		// The rewardGiven flag makes the reward, score and asset reload happen at most once per
		// boss.
		if (!rewardGiven)
		{
			int reward = scoreReward;
			if (GameplayScreen.isTouchEnabled)
			{
				reward = scoreReward * 2;
			}
			ShopManager.addXp(reward);
			rewardGiven = true;
			GameplayScreen.levelName = "" + reward;
			Player.score = (reward + Player.score);
			StageManager.particles.add("+" + GameplayScreen.levelName, 1500, GameplayScreen.cursorPosition, GameplayScreen.offscreenPosition);
			GameplayScreen.screenState = 409;
			// Level assets reload off the render thread behind a loading screen.
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						GameplayScreen.showLoadingScreen();
						if (gameScreen != null)
						{
							gameScreen.heading = 0.0F;
						}
						Assets.reloadLevel();
						if (LevelSelectScreen.selectedLevel != 1)
						{
							Assets.loadEnemyTiles(MapTheme.enemyTiles);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Outside the try block, so loading ends and the screen state is restored even
					// when reloading throws.
					GameplayScreen.isLoading = false;
					GameplayScreen.screenState = 400;
				}
			}.start();
		}
	}
}
