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
import com.brilerio.shooter.controls.TouchControl;
import com.brilerio.shooter.controls.TouchListener;

/**
 * The level being played (view 202). It builds the map, the world with its player, the parallax
 * layers, the controls and the HUD, and hands them the frames, drawing and input that GameManager
 * passes to the current screen.
 */
public class GameplayScreen extends GameScreen implements TouchListener {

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

	/** 400 playing, 401 paused menu, 403 cleared, 407 game over, 409 boss assets swapping, 411 save me, 412 buy prompt, 1411 boss rush over. */
	public static int screenState;
	/** Mission stage, read as the difficulty by GameConfig.applyDifficultyTable. */
	public static int bossRushStage = 1;
	public static int lives;
	/** Frames played in this level (60 per second). */
	public static int timeElapsed;
	/** View to return to when the store opened from a level select closes (0: none). */
	public static int bossRushCount;
	/** Text of the last reward shown as "+" + levelName. */
	public static String levelName = "";

	public static boolean loadingStarted;
	public static boolean skipOverlay;
	/** Set when a pickup is taken; a clear without pickups unlocks an achievement. */
	public static boolean quitRequested;
	/** Fire is held. */
	public static boolean gameActive;
	public static boolean isTouchEnabled;
	/** A jump is requested; Player.jump clears it. */
	public static boolean isPaused;
	public static boolean hasExtraPower;
	/** Set when the player was revived; a clear without it counts as flawless. */
	public static boolean replayRequested;
	public static boolean adDisplayed;
	public static boolean busy;
	public static boolean doubleReward;
	public static boolean isLoading;
	/** The "buy dog tags" question is open. */
	public static boolean pendingTransition;
	public static boolean rewardReady;
	public static boolean transitioning;

	/** Where reward texts start (the player) and the drift they are given. */
	public static Vector3 cursorPosition = new Vector3();
	public static Vector3 offscreenPosition = new Vector3(0.0f, -1000.0f);

	/** Tile images, indexed by tile value - 1. */
	public Bitmap[] allSliceTextures;
	public LevelState currentState;
	public Player player;
	/** Aim angle from the controls in degrees (0: none, 90 up, 180 left, 270 down, 360 right). */
	public float heading;
	/** Map pixel where the player enters the level. */
	public Vector3 spawnPoint;
	public Panel bossIndicator;
	public Panel resultsPanel;
	public boolean resultsPending;
	public EnemyBossGiantRobo bossRobot;
	public ScrollingTile skyLayer;
	public ScrollingTile foregroundLayer;
	/** Fade of the loading overlay, 1 opaque to 0 gone. */
	public float fade;

	TouchControl controls;
	GunSwitcherView gunSwitcher;
	SaveMeButton saveMeButton;
	TipDisplay tipDisplay;
	BitmapFont hudFont;

	public GameplayScreen() {
		screenId = 202;
		instance = this;
		gs = this;
	}

	public static void resetStatics() {
	}

	public static void beginBossRush() {
	}

	public static void showLoadingScreen() {
	}

	public boolean isAimingLeft() {
		return false;
	}

	public boolean isAimingRight() {
		return false;
	}

	public boolean isAimingUp() {
		return false;
	}

	public boolean isAimingDown() {
		return false;
	}

	public void prepareAdPanel() {
	}

	public void loadBestBossRushScore() {
	}

	public void storeLevelState() {
	}

	public void completeLevel() {
	}

	public void finishLevel() {
	}

	public void onBossDefeated() {
	}

	public void j() {
	}

	@Override
	public void onJumpPressed() {
	}

	@Override
	public void onJumpReleased() {
	}

	@Override
	public void onShootPressed() {
	}

	@Override
	public void onShootReleased() {
	}

	@Override
	public void onMoveStart() {
	}

	@Override
	public void onMoveStop() {
	}

	@Override
	public void update() {
	}

	@Override
	public void paint(PolygonSpriteBatch g, float delta) {
	}

	@Override
	public void paintGUI(PolygonSpriteBatch g) {
	}

	@Override
	public void pointerPressed(int pointer, int x, int y) {
	}

	@Override
	public void pointerDragged(int pointer, int x, int y) {
	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {
	}

	@Override
	public void keyPressed(int code) {
	}

	@Override
	public void keyReleased(int code) {
	}

	@Override
	public void handleSwipe(int x, int y) {
	}

	@Override
	public void onBackKey() {
	}

	@Override
	public void onBackKeyPressed(int keyCode) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void release() {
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
	 * What the level's objects report to the screen: boss assets loaded, boss down, the exit in
	 * place, and the ad shown at game over (pause) or level end (resume) closing.
	 */
	public class LevelState {
		public void finishLoading() {
		}

		public void finish() {
		}

		public void onEnter() {
		}

		public void onBossDefeated() {
		}

		public void f() {
		}

		public void refresh() {
		}

		public void pause() {
		}

		public void resume() {
		}
	}
}
