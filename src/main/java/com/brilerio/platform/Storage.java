/*
 * Keeps string settings in two libGDX Preferences stores, a main one and a local one, through
 * static methods that need init first. Reads prefer the local store, then the main one, then the
 * default; writes go to the local store only for keys in localKeys and are dropped while Clock
 * reports a save lock unless the debug force flag is set.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brilerio.riextensions.debug.DebugFlags;

import java.util.HashSet;
import java.util.Map;

public class Storage {
	public static Preferences preferences;
	public static Preferences localPreferences;
	public static HashSet<String> localKeys;

	/**
	 * Must run before any read or write; spaces in the app name become underscores, so "My Game"
	 * uses com.brilerio.My_Game and com.brilerio.My_Game_local.
	 */
	public static void init() {
		// Starts empty, so until keys are added every write goes to the main store, the one handed
		// to CloudSyncManager.
		localKeys = new HashSet<String>();
		String appName = GameApp.instance.platform.getAppName();
		appName = appName.replace(" ", "_");
		preferences = Gdx.app.getPreferences("com.brilerio." + appName);
		localPreferences = Gdx.app.getPreferences("com.brilerio." + appName + "_local");
		CloudSyncManager.init(preferences);
	}
	
	public static String readWithDefault(String key, String _default) {
		String value = localPreferences.getString(key, preferences.getString(key, _default));
		Logger.log("STORAGE READ: key: " + key + ", value retrieved: " + value, (short) 1);
		return value;		
	}

	public static String read(String key) {
		// Returns null when the key is in neither store.
		String value = localPreferences.getString(key, preferences.getString(key, null));
		Logger.log("STORAGE READ: key: " + key + ", value retrieved: " + value, (short) 1);

		return value;
	}
	
	public static void write(String key, String value) {
		if(!Clock.isSaveLocked() || DebugFlags.forceSave) {
			Logger.log("STORAGE SAVE: key: " + key + ", value: " + value, (short) 1);
			
			if(localKeys.contains(key)) {
				localPreferences.putString(key, value);
				localPreferences.flush();
			}
			else {
				preferences.putString(key, value);
				preferences.flush();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getAll() {
		Map<String, String> values = null;
		try {
			// Only the main store is read, so local-only keys are missing; null is returned if the
			// call throws.
			values = (Map<String, String>) preferences.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
}
