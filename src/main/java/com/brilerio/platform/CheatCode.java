/*
 * Sums key codes typed within a second of each other while enabled, toggling the debug console and
 * restarting the sum when it reaches the fixed target.
 */
package com.brilerio.platform;

public class CheatCode {
	public static boolean enabled=false;
	static long lastKeyTime;
	static int combo;
	
	public static void onKey(int keyCode, int keyPos) {
		if (enabled) {
			long currentTime = Clock.now();
			if (currentTime - lastKeyTime > 1000) {
				combo = 0;
			}
			lastKeyTime = currentTime;
			combo += keyCode;
			switch (combo) {
			case 360:
				// toggle the debug console
				DebugConsole.setVisible(!DebugConsole.visible);
				combo = 0;
				break;
			default:
				break;
			}
		}
	}
}
