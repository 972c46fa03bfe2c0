package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.brilerio.shooter.GameController;

import java.io.IOException;
import java.util.UUID;

/**
 * Static helpers the game reaches from everywhere: time, random numbers (GameApp's generator),
 * dialogs and other platform calls (through GameApp), and the name-to-id table of animation,
 * event and slot names, which PlatformUtils.recordState keeps.
 */
public class Clock {

	private static long timerStart = System.currentTimeMillis();

	private static boolean saveLocked;

	// Time

	public static long now() {
		return System.currentTimeMillis();
	}

	public static long currentTimeMillis() {
		return now();
	}

	public static long currentMillis() {
		return now();
	}

	public static long currentTime() {
		return now();
	}

	/**
	 * Milliseconds since the last resetTimer (or since start).
	 */
	public static long getTime() {
		return now() - timerStart;
	}

	public static void resetTimer() {
		timerStart = now();
	}

	/**
	 * Game ticks of 16 ms since the last resetTimer.
	 */
	public static int tickCount() {
		return (int) (getTime() / GameApp.instance.tickMs);
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// Random numbers. Ranges include the lower bound and exclude the upper one.

	public static int nextInt() {
		return GameApp.instance.random.nextInt() & Integer.MAX_VALUE;
	}

	public static int nextInt(int n) {
		return GameApp.instance.random.nextInt(n);
	}

	public static int randomInt() {
		return nextInt();
	}

	public static int randomInt(int n) {
		return nextInt(n);
	}

	public static int randomInt(int min, int max) {
		return min + nextInt(max - min);
	}

	public static int random(int n) {
		return nextInt(n);
	}

	public static float random(float min, float max) {
		return min + GameApp.instance.random.nextFloat() * (max - min);
	}

	public static float randomFloat(float min, float max) {
		return random(min, max);
	}

	public static float randomInRange(float min, float max) {
		return random(min, max);
	}

	public static int randomRange(int min, int max) {
		return randomInt(min, max);
	}

	public static float randomRange(float min, float max) {
		return random(min, max);
	}

	public static int randomBetween(int min, int max) {
		return randomInt(min, max);
	}

	public static Integer randomIndex(int n) {
		return nextInt(n);
	}

	// Names and ids. An id is the name's hash; the name is kept beside it so it can be found again.

	public static int hash(String name) {
		return name.hashCode();
	}

	public static int idOf(String name) {
		return PlatformUtils.recordState(name);
	}

	public static int nameToId(String name) {
		return idOf(name);
	}

	public static int animationIndex(String name) {
		return idOf(name);
	}

	public static int eventId(String name) {
		return idOf(name);
	}

	public static int toTextId(String name) {
		return idOf(name);
	}

	public static int parseSlot(String name) {
		return idOf(name);
	}

	public static int getColor(String name) {
		return idOf(name);
	}

	public static String nameOf(int id) {
		return PlatformUtils.stateName(id);
	}

	// Dialogs and platform

	public static void showDialog(String title, String message, String[] buttons) {
		GameApp.instance.showDialog(title, message, buttons);
	}

	public static void showDialog(String title, String message) {
		showMessage(title, message);
	}

	public static void showMessage(String title, String message) {
		GameApp.instance.showMessage(title, message);
	}

	public static void showMessage(String title, String message, String[] buttons) {
		showDialog(title, message, buttons);
	}

	public static void showAlert(String title, String message) {
		showMessage(title, message);
	}

	public static void openUrl(String url) {
		Gdx.net.openURI(url);
	}

	public static void sendFeedback() {
		GameApp.instance.platform.sendFeedback();
	}

	public static void exitApp() {
		GameApp.instance.exitGame();
	}

	public static void vibrate(int ms) {
		Gdx.input.vibrate(ms);
	}

	public static boolean isSoundEnabled() {
		return GameController.soundEnabled;
	}

	public static boolean isSaveLocked() {
		return saveLocked;
	}

	/**
	 * A UUID made from the seed by hashing it (name-based UUID).
	 */
	public static String hashUuid(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
	}

	public static void logException(String tag, IOException e) {
		Logger.logException(tag, e);
	}

	/**
	 * Screens call these once their textures are loaded: the wait screen ends.
	 */
	public static void prepare() {
		GameApp.resetLoadFlags();
	}

	public static void refresh() {
		GameApp.resetLoadFlags();
	}

	public static void dismissLoading() {
		GameApp.resetLoadFlags();
	}

	// Hooks the platform has nothing to do for.

	public static void onHelpOpened() {
	}

	public static void onHelpClosed() {
	}

	public static void onLeaveGameplay() {
	}
}
