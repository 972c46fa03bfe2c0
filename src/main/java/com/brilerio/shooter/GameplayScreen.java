package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameManager;
import com.brilerio.engine.GameScreen;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.TileMap;
import com.brilerio.engine.Vector3;
import com.brilerio.enemies.EnemyBossGiantRobo;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.Storage;
import com.brilerio.shooter.controls.KeyboardControls;
import com.brilerio.shooter.controls.OnScreenControls;
import com.brilerio.shooter.controls.TouchControl;
import com.brilerio.shooter.controls.TouchControls;
import com.brilerio.shooter.controls.TouchListener;

/**
 * The level being played (view 202). It builds the map, the world with its player, the parallax
 * layers, the controls and the HUD, and hands them the frames, drawing and input that GameManager
 * passes to the current screen.
 *
 * screenState: 400 playing, 401 pause menu, 402 boss assets loading, 403 level cleared, 407 game
 * over, 409 assets swapped after a boss, 411 save me, 412 buy question open, 1411 boss rush over.
 */
public class GameplayScreen extends GameScreen implements TouchListener {

	public static final int STATE_PLAYING = 400;
	public static final int STATE_PAUSED = 401;
	public static final int STATE_BOSS_LOADING = 402;
	public static final int STATE_CLEARED = 403;
	public static final int STATE_GAME_OVER = 407;
	public static final int STATE_ASSET_SWAP = 409;
	public static final int STATE_SAVE_ME = 411;
	public static final int STATE_BOSS_RUSH_OVER = 1411;

	/** Map tiles are square, this many pixels a side. */
	static final int TILE_SIZE = 32;
	/** Lives at the start of a level that carries none over. */
	static final int START_LIVES = 3;
	/** Dog tags for one life bought from the HUD when no life pack is left. */
	static final int LIFE_COST = 600;
	/** One 32-pixel cell per tile value, row by row: cell i draws tile value i + 1. */
	static final String TILE_SHEET = "Images/GameObjects/Tiles/tiles.png";

	/** The screen being played, or null outside gameplay. gs is the same object. */
	public static GameplayScreen instance;
	public static GameplayScreen gs;

	/** The level's world. level, session, controller and Session name the same object. */
	public static StageManager gameWorld;
	public static StageManager level;
	public static StageManager session;
	public static StageManager controller;
	public static StageManager Session;

	/** The level's map. terrain and collisionMap name the same object. */
	public static TileMap tiledBackground;
	public static TileMap terrain;
	public static TileMap collisionMap;

	public static int screenState = STATE_PLAYING;
	/** Mission stage (1 Alpha, 2 Delta, 3 Bravo), read as the difficulty by GameConfig. */
	public static int bossRushStage = 1;
	public static int lives = START_LIVES;
	/** Frames played in this level, 60 a second. */
	public static int timeElapsed;
	/** View a level select wants back when the store it opened closes (0: none). */
	public static int bossRushCount;
	/** Text of the last reward, shown as "+" + levelName. */
	public static String levelName = "";

	/** A boss's assets are loading on another thread. */
	public static boolean loadingStarted;
	/** Freeze power: enemies stand still for StageManager.phaseFrames. */
	public static boolean skipOverlay;
	/** Set when a pickup is taken; a clear without one unlocks an achievement. */
	public static boolean quitRequested;
	/** Fire is held. */
	public static boolean gameActive;
	/** Double dog tags owned (ShopManager.refreshDtgState). */
	public static boolean isTouchEnabled;
	/** A jump is requested; Player.jump clears it. */
	public static boolean isPaused;
	/** Execution power: every enemy on screen dies this frame. */
	public static boolean hasExtraPower;
	/** Set when the player died in this level; a clear without it counts as flawless. */
	public static boolean replayRequested;
	public static boolean adDisplayed;
	public static boolean busy;
	public static boolean doubleReward;
	/** The loading overlay is wanted. */
	public static boolean isLoading;
	/** The "buy dog tags" question is open. */
	public static boolean pendingTransition;
	public static boolean rewardReady;
	public static boolean transitioning;

	/** Where reward texts start (the player) and the drift they are given. */
	public static Vector3 cursorPosition = new Vector3();
	public static Vector3 offscreenPosition = new Vector3(0.0f, -1000.0f);

	/** Bosses beaten in the running boss rush, and the scores shown when it ends. */
	static int bossRushCleared;
	static int lastBossRushScore;
	static int bestBossRushScore;

	/** Tile images, shared by every level. */
	static Bitmap[] tileSlices;

	/** Tile images, indexed by tile value - 1. */
	public Bitmap[] allSliceTextures;
	public LevelState currentState;
	public Player player;
	/** Aim from the controls in degrees: 0 none, 90 up, 180 left, 270 down, 360 right. */
	public float heading;
	/** Map pixel where the player enters the level. */
	public Vector3 spawnPoint;
	/** The boss bar label, shown while a boss fights. */
	public Panel bossIndicator;
	/** The boss rush result, shown when a stage is cleared and when the rush ends. */
	public Panel resultsPanel;
	public boolean resultsPending;
	public EnemyBossGiantRobo bossRobot;
	public ScrollingTile skyLayer;
	public ScrollingTile foregroundLayer;
	/** Opacity of the loading overlay, 1 opaque to 0 gone. */
	public float fade;

	/** The touch controls the settings chose, or the keys on a build without touch. */
	TouchControl controls;
	/** Keyboard and gamepad keys, always listened to. */
	KeyboardControls keys;
	GunSwitcherView gunSwitcher;
	SaveMeButton saveMeButton;
	TipDisplay tipDisplay;
	SnowEffect snow;
	BitmapFont font;

	/** Touches on the gun switcher go to it on release, not to the controls. */
	int gunPointer = -1;
	/** The pause menu is moving the controls. */
	boolean editingControls;
	/** A boss rush stage is won: the next boss follows at the end of this frame. */
	boolean nextStagePending;
	/** The level-complete ad closed and the next level was asked for. */
	boolean advanced;
	boolean gameOverMusicPlayed;
	boolean bossWasAlive;
	/** Frames left of the "GO" banner shown when the level's exit appears. */
	int goBannerFrames;

	/**
	 * Loads the level chosen by the level select (or the next boss of a boss rush) and builds
	 * everything that plays it.
	 */
	public GameplayScreen() {
		screenId = 202;
		instance = this;
		gs = this;

		screenState = STATE_PLAYING;
		timeElapsed = 0;
		quitRequested = false;
		replayRequested = false;
		gameActive = false;
		isPaused = false;
		hasExtraPower = false;
		skipOverlay = false;
		loadingStarted = false;
		isLoading = false;
		pendingTransition = false;
		transitioning = false;
		if (!MapTheme.useAltTiles) {
			lives = START_LIVES;
		}
		Player.resetStatics();
		SaveMeButton.resetCounters();
		BossMusic.reset();
		StageManager.pendingMapChunks = null;
		StageManager.chunkIndex = 0;
		StageManager.lastChunkTime = -1;

		String mapPath = selectMap();
		Logger.info("GameplayScreen loading " + mapPath);

		allSliceTextures = loadTileSlices();
		tiledBackground = terrain = collisionMap = new TileMap(mapPath, TILE_SIZE, TILE_SIZE);
		// The level starts at the map's left end, showing its bottom rows.
		tiledBackground.scroll(0, Math.max(0, tiledBackground.mapPixelHeight - GameManager.screenHeight));

		MapTheme.loadEnemyTiles(tiledBackground.collectTileTypes());
		Assets.loadTiles(MapTheme.enemyTiles);

		spawnPoint = new Vector3(GameManager.screenWidth * 0.2f + tiledBackground.scrollX, tiledBackground.scrollY);

		skyLayer = new ScrollingTile(MapTheme.getBackgroundPath(), new Vector3(0, 0));
		foregroundLayer = new ScrollingTile(MapTheme.getBackgroundOverlayPath(), new Vector3(0, 0));
		foregroundLayer.posY = GameManager.screenHeight - foregroundLayer.height;
		if (MapTheme.themeIndex == 1) {
			snow = new SnowEffect();
		}

		SoundManager.initSounds();

		currentState = new LevelState();
		bossIndicator = new Panel();
		resultsPanel = new Panel();

		gameWorld = level = session = controller = Session = new StageManager(this);
		player = gameWorld.player;

		keys = new KeyboardControls();
		keys.setListener(this);
		if (GameController.adsSuppressed) {
			controls = keys;
		} else if (GameController.joystickSelected) {
			controls = new TouchControls();
		} else {
			controls = new OnScreenControls();
		}
		// Releasing everything once, before the listener is set, puts the controls' pointer ids
		// at their "none" values; they start at 0, which is the first finger's id.
		controls.releaseAll();
		controls.setListener(this);

		gunSwitcher = new GunSwitcherView(this, GameManager.screenWidth * 0.88f, GameManager.screenHeight * 0.14f);
		saveMeButton = new SaveMeButton(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

		try {
			font = new BitmapFont("Images/GUI/loading_bar/fonts");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tipDisplay = new TipDisplay(font, (int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.8f));

		MusicManager.playForPhase(1);
	}

	/**
	 * The map of the level to play. A boss rush picks its next boss; otherwise the level select
	 * that started the session (GameController.sessionCounter) sets the theme and the path.
	 */
	private String selectMap() {
		if (MapTheme.useAltTiles) {
			StageManager.updateBossRush(this);
			return StageManager.mapPath;
		}
		if (GameController.sessionCounter == 2) {
			LevelSelectScreen2.loadSelectedMap();
			return LevelSelectScreen2.mapPath;
		}
		if (GameController.sessionCounter == 3) {
			LevelSelectView.loadSelectedMap();
			return LevelSelectView.mapPath;
		}
		LevelSelectScreen.selectMapForLevel();
		return LevelSelectScreen.mapPath;
	}

	/** Cuts the tile sheet into its cells once; later levels reuse them. */
	static Bitmap[] loadTileSlices() {
		if (tileSlices == null) {
			Bitmap sheet = new Bitmap(TILE_SHEET);
			int columns = sheet.getWidth() / TILE_SIZE;
			int rows = sheet.getHeight() / TILE_SIZE;
			tileSlices = new Bitmap[columns * rows];
			for (int i = 0; i < tileSlices.length; i++) {
				tileSlices[i] = Bitmap.copyRegion(sheet, (i % columns) * TILE_SIZE, (i / columns) * TILE_SIZE, TILE_SIZE, TILE_SIZE);
			}
		}
		return tileSlices;
	}

	/**
	 * Puts the gameplay statics back to their first-run values. The double dog tags flag is a
	 * purchase and stays.
	 */
	public static void resetStatics() {
		instance = null;
		gs = null;
		gameWorld = level = session = controller = Session = null;
		tiledBackground = terrain = collisionMap = null;
		screenState = STATE_PLAYING;
		bossRushStage = 1;
		lives = START_LIVES;
		timeElapsed = 0;
		bossRushCount = 0;
		levelName = "";
		loadingStarted = false;
		skipOverlay = false;
		quitRequested = false;
		gameActive = false;
		isPaused = false;
		hasExtraPower = false;
		replayRequested = false;
		adDisplayed = false;
		busy = false;
		doubleReward = false;
		isLoading = false;
		pendingTransition = false;
		rewardReady = false;
		transitioning = false;
		cursorPosition = new Vector3();
		offscreenPosition = new Vector3(0.0f, -1000.0f);
		bossRushCleared = 0;
	}

	/**
	 * A boss's assets start loading on another thread (TileMap). The world holds still behind the
	 * loading screen until the loader sets state 400 again.
	 */
	public static void beginBossRush() {
		loadingStarted = true;
		isLoading = true;
		screenState = STATE_BOSS_LOADING;
		if (instance != null) {
			instance.fade = 1.0f;
			instance.bossIndicator.show();
		}
	}

	/** Asset work after a boss: the loading screen covers the level until state 400 returns. */
	public static void showLoadingScreen() {
		isLoading = true;
	}

	public boolean isAimingLeft() {
		return heading > 90 && heading < 270;
	}

	public boolean isAimingRight() {
		return heading == 360;
	}

	public boolean isAimingUp() {
		return heading == 90;
	}

	public boolean isAimingDown() {
		return heading == 270;
	}

	/**
	 * Called every frame once the cleared player has left the screen: the level-complete ad is
	 * offered once, and the next level follows (directly, or when the ad closes, see resume).
	 */
	public void prepareAdPanel() {
		player.onLevelComplete();
	}

	/**
	 * The boss rush ended with no lives left: the bosses beaten are the score, the best one is
	 * kept in storage, and the result panel is shown until a tap leaves for the menu.
	 */
	public void loadBestBossRushScore() {
		player.disabled = true;
		String stored = Storage.read("bossRushBest");
		bestBossRushScore = stored != null ? Integer.parseInt(stored) : 0;
		lastBossRushScore = bossRushCleared;
		if (lastBossRushScore > bestBossRushScore) {
			bestBossRushScore = lastBossRushScore;
			Storage.write("bossRushBest", "" + bestBossRushScore);
		}
		bossRushCleared = 0;
		resultsPanel.show();
	}

	/** A boss rush boss is beaten (BossEnemy, Boss, EnemyBossGiantRobo, EnemyBossCrawlerV2). */
	public void storeLevelState() {
		finishLevel();
	}

	/** A boss rush boss is beaten (EnemyBossCybogV2). */
	public void completeLevel() {
		finishLevel();
	}

	/** A boss rush boss is beaten (VomitEnemy). */
	public void onBossDefeated() {
		finishLevel();
	}

	/** A boss rush boss is beaten (EnemyBossVomit). */
	public void j() {
		finishLevel();
	}

	/**
	 * Counts the beaten boss once and asks for the next one. VomitBoss switches at once when it
	 * sees resultsPending; otherwise the switch happens at the end of this frame's update.
	 */
	public void finishLevel() {
		if (!nextStagePending) {
			nextStagePending = true;
			resultsPending = true;
			bossRushCleared++;
			Logger.info("boss rush stage cleared: " + bossRushCleared);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Controls
	// ---------------------------------------------------------------------------------------

	@Override
	public void onJumpPressed() {
		if (screenState == STATE_PLAYING) {
			isPaused = true;
		}
	}

	@Override
	public void onJumpReleased() {
	}

	@Override
	public void onShootPressed() {
		if (screenState == STATE_PLAYING) {
			gameActive = true;
		}
	}

	@Override
	public void onShootReleased() {
		gameActive = false;
	}

	/** The pause key (ESC). */
	@Override
	public void onMoveStart() {
		if (screenState == STATE_PLAYING) {
			openPauseMenu();
		} else if (screenState == STATE_PAUSED && !editingControls) {
			closePauseMenu();
		}
	}

	@Override
	public void onMoveStop() {
	}

	// ---------------------------------------------------------------------------------------
	// Frame
	// ---------------------------------------------------------------------------------------

	/**
	 * Frame order: loading overlay fade, aim from the controls, controls, world (the player
	 * included), HUD objects, snow, music fade, then the state checks and a pending boss rush
	 * switch. The world holds still in the pause menu and while boss assets load.
	 */
	@Override
	public void update() {
		try {
			if (screenState == STATE_PLAYING) {
				isLoading = false;
			}
			if (screenState == STATE_BOSS_LOADING || screenState == STATE_ASSET_SWAP || isLoading) {
				fade = Math.min(1.0f, fade + 0.1f);
			} else {
				fade = Math.max(0.0f, fade - 0.05f);
			}
			MusicManager.updateFade();

			if (screenState == STATE_PAUSED || screenState == STATE_BOSS_LOADING) {
				return;
			}
			if (screenState == STATE_PLAYING) {
				timeElapsed++;
			}

			float keyHeading = keys.getRotation();
			heading = keyHeading != 0 ? keyHeading : controls.getRotation();
			controls.update();

			gameWorld.update();
			gunSwitcher.update();
			if (snow != null) {
				snow.update();
			}
			if (goBannerFrames > 0) {
				goBannerFrames--;
			}
			// The boss label comes up when a boss appears; the boss's death takes it down.
			boolean bossAlive = StageManager.isBossAlive();
			if (bossAlive && !bossWasAlive) {
				bossIndicator.show();
			}
			bossWasAlive = bossAlive;

			updateState();

			if (nextStagePending && GameManager.currentScreen == this) {
				nextStagePending = false;
				GameController.requestView(202);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** What the player's own update decided: save me, game over, or back to playing. */
	private void updateState() {
		if (screenState == STATE_SAVE_ME) {
			// Player.goToGameOver sets 411 on every frame while it is enabled; once is enough.
			if (!player.disabled) {
				player.disabled = true;
				releaseControls();
			}
			saveMeButton.update();
		} else if (screenState == STATE_PLAYING) {
			if (player.disabled && lives > 0) {
				player.disabled = false;
			}
			gameOverMusicPlayed = false;
		} else if (screenState == STATE_GAME_OVER && !gameOverMusicPlayed) {
			gameOverMusicPlayed = true;
			MusicManager.playGameOverMusic();
		}
	}

	@Override
	public void paint(PolygonSpriteBatch g, float delta) {
		skyLayer.draw(g);
		foregroundLayer.draw(g);
		for (int layer = 0; layer < tiledBackground.tileLayers.length; layer++) {
			// drawLayerFlagged knows the tiles of themes 1 to 4, drawLayer those of 0, 5 and 6.
			if (MapTheme.themeIndex >= 1 && MapTheme.themeIndex <= 4) {
				tiledBackground.drawLayerFlagged(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, layer, layer > 0);
			} else {
				tiledBackground.drawLayer(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, layer);
			}
		}
		gameWorld.render(g);
		if (snow != null) {
			snow.draw(g);
		}
	}

	@Override
	public void paintGUI(PolygonSpriteBatch g) {
		if (screenState == STATE_PLAYING || screenState == STATE_CLEARED || screenState == STATE_ASSET_SWAP) {
			drawHud(g);
			if (screenState == STATE_PLAYING) {
				gunSwitcher.draw(g);
				controls.draw(g);
			}
		} else if (screenState == STATE_PAUSED) {
			drawPauseMenu(g);
		} else if (screenState == STATE_SAVE_ME) {
			Bitmap.draw(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 120);
			saveMeButton.draw(g);
		} else if (screenState == STATE_GAME_OVER) {
			drawPanel(g, "GAME OVER", "TAP TO CONTINUE");
		} else if (screenState == STATE_BOSS_RUSH_OVER) {
			drawPanel(g, "BOSSES BEATEN " + lastBossRushScore + "   BEST " + bestBossRushScore, "TAP TO CONTINUE");
		}
		if (fade > 0) {
			Bitmap.draw(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, (int) (255 * fade));
			if (fade >= 1.0f) {
				drawCentered(g, "LOADING...", GameManager.screenHeight * 0.45f);
				tipDisplay.render(g);
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// HUD: lives, dog tags and ammo on the left, a row of buttons along the top, pause at the right
	// ---------------------------------------------------------------------------------------

	static final int BUTTON_Y = 8, BUTTON_H = 32;
	static final int LIFE_X = 200, AMMO_X = 286, EX_X = 372, FZ_X = 446, IN_X = 520, BUTTON_W = 80, POWER_W = 68;
	static final int PAUSE_X = 754, PAUSE_W = 40;
	static final int MENU_X = 300, MENU_W = 200, MENU_H = 44;
	static final int RESUME_Y = 110, CONTROLS_Y = 165, STORE_Y = 220, QUIT_Y = 275, LIFE_Y = 330;
	static final int DONE_Y = 10, RESET_Y = 60;

	private void drawHud(PolygonSpriteBatch g) {
		Bitmap.drawText(g, "LIVES " + lives, 10, 10, 255, 255, 255, 255);
		Bitmap.drawText(g, "TAGS " + ShopManager.dogTagCount, 10, 30, 255, 255, 255, 255);
		Bitmap.drawText(g, "AMMO " + (Player.ammo >= 111111 || player.currentWeapon == 502 ? "INF" : "" + Player.ammo), 10, 50, 255, 255, 255, 255);
		if (screenState != STATE_PLAYING) {
			return;
		}
		drawButton(g, "+LIFE", LIFE_X, BUTTON_Y, BUTTON_W, BUTTON_H);
		drawButton(g, "AMMO", AMMO_X, BUTTON_Y, BUTTON_W, BUTTON_H);
		drawButton(g, "EX " + ShopManager.getCounter("Ex"), EX_X, BUTTON_Y, POWER_W, BUTTON_H);
		drawButton(g, "FZ " + ShopManager.getCounter("Fz"), FZ_X, BUTTON_Y, POWER_W, BUTTON_H);
		drawButton(g, "IN " + ShopManager.getCounter("In"), IN_X, BUTTON_Y, POWER_W, BUTTON_H);
		drawButton(g, "II", PAUSE_X, BUTTON_Y, PAUSE_W, BUTTON_H);
		if (bossIndicator.visible) {
			drawCentered(g, "BOSS", 60);
		}
		if (goBannerFrames > 0) {
			drawCentered(g, "GO!", GameManager.screenHeight * 0.3f);
		}
	}

	/** A touch on the HUD buttons; true when one was hit. */
	private boolean touchHud(int x, int y) {
		if (y < BUTTON_Y || y > BUTTON_Y + BUTTON_H) {
			return false;
		}
		if (inside(x, LIFE_X, BUTTON_W)) {
			buyLife();
		} else if (inside(x, AMMO_X, BUTTON_W)) {
			player.buyAmmo();
		} else if (inside(x, EX_X, POWER_W)) {
			usePower("Ex");
		} else if (inside(x, FZ_X, POWER_W)) {
			usePower("Fz");
		} else if (inside(x, IN_X, POWER_W)) {
			usePower("In");
		} else if (inside(x, PAUSE_X, PAUSE_W)) {
			openPauseMenu();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Execution kills every enemy on screen, Freeze stops them for a while, Invisibility shields
	 * the player. Each use takes one from its counter.
	 */
	void usePower(String key) {
		int count = ShopManager.getCounter(key);
		if (count <= 0) {
			return;
		}
		ShopManager.setCounter(key, count - 1);
		if (key.equals("Ex")) {
			hasExtraPower = true;
		} else if (key.equals("Fz")) {
			skipOverlay = true;
		} else {
			Player.shielded = true;
			player.visible = true;
			SoundManager.playSound(GameConfig.invisibility);
		}
	}

	/** One more life: from a bought life pack, else for dog tags, else the "buy dog tags" question. */
	void buyLife() {
		int packs = ShopManager.getCounter("Lp");
		if (packs > 0) {
			ShopManager.setCounter("Lp", packs - 1);
		} else if (ShopManager.hasXpAtLeast(LIFE_COST)) {
			ShopManager.reduceXp(LIFE_COST);
		} else {
			player.showNotEnoughDogtags();
			return;
		}
		lives++;
		SoundManager.playSound(GameConfig.oneUp);
	}

	// ---------------------------------------------------------------------------------------
	// Pause menu
	// ---------------------------------------------------------------------------------------

	void openPauseMenu() {
		screenState = STATE_PAUSED;
		releaseControls();
		MusicManager.pauseMusic();
		SoundManager.pauseAll();
	}

	/** Lets go of every held control, so nothing stays pressed while play stops. */
	void releaseControls() {
		controls.releaseAll();
		keys.releaseAll();
		gameActive = false;
		isPaused = false;
	}

	void closePauseMenu() {
		editingControls = false;
		controls.editMode = false;
		screenState = STATE_PLAYING;
		MusicManager.resumeMusic();
	}

	private void drawPauseMenu(PolygonSpriteBatch g) {
		if (editingControls) {
			controls.draw(g);
			drawButton(g, "DONE", MENU_X, DONE_Y, MENU_W, MENU_H);
			drawButton(g, "RESET", MENU_X, RESET_Y, MENU_W, MENU_H);
			return;
		}
		Bitmap.draw(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 150);
		drawCentered(g, "PAUSED", 70);
		drawButton(g, "RESUME", MENU_X, RESUME_Y, MENU_W, MENU_H);
		drawButton(g, "CONTROLS", MENU_X, CONTROLS_Y, MENU_W, MENU_H);
		drawButton(g, "STORE", MENU_X, STORE_Y, MENU_W, MENU_H);
		drawButton(g, "MAIN MENU", MENU_X, QUIT_Y, MENU_W, MENU_H);
		drawButton(g, "+LIFE  LIVES " + lives, MENU_X, LIFE_Y, MENU_W, MENU_H);
	}

	private void touchPauseMenu(int pointer, int x, int y) {
		if (editingControls) {
			if (inside(x, MENU_X, MENU_W) && y >= DONE_Y && y <= DONE_Y + MENU_H) {
				controls.save();
				controls.editMode = false;
				editingControls = false;
			} else if (inside(x, MENU_X, MENU_W) && y >= RESET_Y && y <= RESET_Y + MENU_H) {
				controls.resetPositions();
			} else {
				controls.onTouchDown(pointer, x, y);
			}
			return;
		}
		if (!inside(x, MENU_X, MENU_W)) {
			return;
		}
		if (y >= RESUME_Y && y <= RESUME_Y + MENU_H) {
			GameController.playMenuClick();
			closePauseMenu();
		} else if (y >= CONTROLS_Y && y <= CONTROLS_Y + MENU_H) {
			GameController.playMenuClick();
			editingControls = true;
			controls.editMode = true;
		} else if (y >= STORE_Y && y <= STORE_Y + MENU_H) {
			GameController.playMenuClick();
			leaveLevel(209);
		} else if (y >= QUIT_Y && y <= QUIT_Y + MENU_H) {
			GameController.playMenuClick();
			leaveLevel(201);
		} else if (y >= LIFE_Y && y <= LIFE_Y + MENU_H) {
			buyLife();
		}
	}

	/** Leaves the level for the menu (201) or the store (209); a boss rush ends with it. */
	void leaveLevel(int viewId) {
		if (MapTheme.useAltTiles) {
			bossRushCleared = 0;
		}
		ShopManager.saveCurrentAmmo();
		GameController.requestView(viewId);
	}

	// ---------------------------------------------------------------------------------------
	// Input
	// ---------------------------------------------------------------------------------------

	@Override
	public void pointerPressed(int pointer, int x, int y) {
		switch (screenState) {
			case STATE_PAUSED:
				touchPauseMenu(pointer, x, y);
				return;
			case STATE_SAVE_ME:
				saveMeButton.handleTouch(x, y);
				return;
			case STATE_GAME_OVER:
			case STATE_BOSS_RUSH_OVER:
				leaveLevel(201);
				return;
			case STATE_PLAYING:
				if (touchHud(x, y)) {
					return;
				}
				if (PlatformUtils.hitAttachmentName(x, y, gunSwitcher.skeleton) != null) {
					gunPointer = pointer;
					return;
				}
				controls.onTouchDown(pointer, x, y);
				return;
			default:
				return;
		}
	}

	@Override
	public void pointerDragged(int pointer, int x, int y) {
		if (screenState == STATE_PLAYING || editingControls) {
			controls.onTouchDrag(pointer, x, y);
		}
	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {
		if (pointer == gunPointer) {
			gunPointer = -1;
			if (screenState == STATE_PLAYING) {
				gunSwitcher.onTouchReleased(x, y);
			}
			return;
		}
		controls.onTouchUp(pointer, x, y);
	}

	/**
	 * Action codes from GameApp: 104 to 109 pick a gun slot, 156 steps to the next gun; the game
	 * over panels take jump or fire as a tap; every other key goes to the keys control.
	 */
	@Override
	public void keyPressed(int code) {
		if ((screenState == STATE_GAME_OVER || screenState == STATE_BOSS_RUSH_OVER) && (code == 150 || code == 151)) {
			leaveLevel(201);
			return;
		}
		if (screenState == STATE_PLAYING && code >= 104 && code <= 109) {
			gunSwitcher.onNumberKey(code);
		} else if (screenState == STATE_PLAYING && code == 156) {
			gunSwitcher.cycleSelection(code);
		} else {
			keys.onPointerHover(code);
		}
	}

	@Override
	public void keyReleased(int code) {
		keys.onPointerLeave(code);
	}

	@Override
	public void handleSwipe(int x, int y) {
	}

	/** Back: pause while playing, resume from the pause menu, leave from the game over panels. */
	@Override
	public void onBackKey() {
		if (screenState == STATE_PLAYING) {
			openPauseMenu();
		} else if (screenState == STATE_PAUSED) {
			if (editingControls) {
				controls.save();
				controls.editMode = false;
				editingControls = false;
			} else {
				closePauseMenu();
			}
		} else if (screenState == STATE_GAME_OVER || screenState == STATE_BOSS_RUSH_OVER) {
			leaveLevel(201);
		}
	}

	/**
	 * The answer to a question asked during play (index 0 is Yes): the dog tags question (Player,
	 * HUD), the save-me purchase question and the gun slots question. Yes opens the store.
	 */
	@Override
	public void onBackKeyPressed(int keyCode) {
		boolean storeWanted = false;
		if (pendingTransition) {
			pendingTransition = false;
			storeWanted = keyCode == 0;
			if (screenState == 412) {
				screenState = STATE_PLAYING;
			}
		}
		if (SaveMeButton.showBuyPrompt) {
			SaveMeButton.showBuyPrompt = false;
			storeWanted = storeWanted || keyCode == 0;
		}
		if (gunSwitcher.purchasePrompted) {
			gunSwitcher.purchasePrompted = false;
			storeWanted = storeWanted || keyCode == 0;
		}
		if (storeWanted) {
			leaveLevel(209);
		}
	}

	/**
	 * The app goes to the background, or the ad shown at game over closed (Transition with
	 * musicVolume 52): the first opens the pause menu, the second the game over panel.
	 */
	@Override
	public void pause() {
		if (GameController.musicVolume == 52) {
			screenState = STATE_GAME_OVER;
			SoundManager.pauseAll();
			return;
		}
		if (screenState == STATE_PLAYING) {
			openPauseMenu();
		}
	}

	/**
	 * The app comes back (it stays in the pause menu), or the ad shown after the level was cleared
	 * closed: then the next level follows, once.
	 */
	@Override
	public void resume() {
		if (screenState == STATE_CLEARED && player.adShown && !advanced && GameManager.currentScreen == this) {
			advanced = true;
			player.advanceLevel();
		}
	}

	@Override
	public void release() {
		controls.reset();
		if (keys != controls) {
			keys.reset();
		}
		gameWorld.dispose();
		tiledBackground.dispose();
		skyLayer.dispose();
		foregroundLayer.dispose();
		if (snow != null) {
			snow.dispose();
		}
		tipDisplay.dispose();
		SoundManager.pauseAll();
		if (instance == this) {
			instance = null;
			gs = null;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Drawing helpers
	// ---------------------------------------------------------------------------------------

	private static boolean inside(int x, int left, int width) {
		return x >= left && x <= left + width;
	}

	private static void drawButton(PolygonSpriteBatch g, String label, int x, int y, int w, int h) {
		Bitmap.draw(g, x, y, w, h, 40, 40, 40, 200);
		Bitmap.drawText(g, label, x + (w - Bitmap.textWidth(label)) / 2, y + (h - Bitmap.getFontHeight()) / 2, 255, 255, 255, 255);
	}

	private static void drawCentered(PolygonSpriteBatch g, String text, float y) {
		Bitmap.drawText(g, text, (GameManager.screenWidth - Bitmap.textWidth(text)) / 2, y, 255, 255, 255, 255);
	}

	private static void drawPanel(PolygonSpriteBatch g, String title, String hint) {
		Bitmap.draw(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 170);
		drawCentered(g, title, GameManager.screenHeight * 0.4f);
		drawCentered(g, hint, GameManager.screenHeight * 0.55f);
	}

	/** A panel that is shown or hidden. */
	public static class Panel {
		public boolean visible;

		public void show() {
			visible = true;
		}

		public void hide() {
			visible = false;
		}
	}

	/**
	 * What the level's objects report to the screen: boss assets loaded (TileMap's loader
	 * threads), a boss down (the boss classes, under several names), and the exit in place
	 * (SpriteEntity).
	 */
	public class LevelState {
		public void finishLoading() {
			isLoading = false;
		}

		public void finish() {
			bossIndicator.hide();
		}

		public void onEnter() {
			bossIndicator.hide();
		}

		public void onBossDefeated() {
			bossIndicator.hide();
		}

		public void f() {
			bossIndicator.hide();
		}

		public void refresh() {
			goBannerFrames = 120;
		}
	}
}
