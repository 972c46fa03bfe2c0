/*
 * Loads one libGDX Sound from an internal file at construction and plays or stops it, while a
 * static counter tracks loads minus successful unloads. The playing flag changes only through play
 * and stop, so it stays true after a sound ends by itself.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundEffect {
	Sound sound;
	int soundId;
	String path;
	boolean playing;
	int priority;

	public static int getDefaultPriority(String path) {
		return 99;
	}

	public SoundEffect(int id, String path, int priority) {
		this.playing = false;
		
		// So "/sfx/hit.ogg" is stored and loaded as "sfx/hit.ogg".
		if(path.startsWith("/")) {
			path = path.substring(1);
		}
		
		this.soundId = id;
		this.path = path;
		this.priority = priority;
		this.load(id, this.path, this.priority);
	}
	
	public static int loadCount;

	public static void resetLoadCount() {
		loadCount = 0;
	}

	public boolean load(int id, String sourceFile, int priority) {
		Logger.log("Loading..." + sourceFile, (short) 1);
		this.sound = Gdx.audio.newSound(Gdx.files.internal(sourceFile));
		
		this.soundId = id;
		loadCount++;
		Logger.log("Loaded..." + sourceFile, (short) 1);
		return true;
	}

	public boolean unload() {
		boolean unloaded = false;
		// If the sound was already unloaded this throws; the exception is printed, false is
		// returned and loadCount is left unchanged.
		try {
			sound.stop();
			sound.dispose();
			sound = null;
			
			loadCount--;
			unloaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unloaded;

		
	}
	
	public void play() {
		playing = true;
		this.sound.play();
	}
	
	public void stop() {
		playing = false;
		this.sound.stop();
	}

	public boolean isPlaying() {
		return playing;
	}
}
