/*
 * Wraps one libGDX Music streamed from an internal file, with the volume given on a 0 to 100 scale
 * and a loop mode where -1 means looping. The static playingCount rises with each load and falls
 * with each unload; resetCounts sets it back to zero.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicTrack {

	int loopMode;
    Music music;
    int volume;
    String path;
	
	public static int playingCount;
	
	public static void resetCounts(){
        Logger.info("----music initStat----");
		playingCount = 0;
	}
	
	public MusicTrack(int volume, String path, int loopMode) {
		// A leading slash is dropped before the path is resolved as an internal file, so
		// "/music/a.ogg" becomes "music/a.ogg".
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		
		this.volume = volume;
		this.path = path;
		this.loopMode = loopMode;
		
		load(volume, path, loopMode);
    }

    public boolean load(int volume, String path, int loopMode)
    {
        Logger.log("Loading..." + path, (short) 1);
        final boolean suicide = loopMode == -1;
        music =  Gdx.audio.newMusic(Gdx.files.internal(path));
        // a loop mode of -1 makes the track loop
        music.setLooping(suicide);

        setVolume(volume);
        playingCount++;
        return true;
    }
    
    public void setVolume(float volume){
    	// Converts the 0 to 100 scale to 0 to 1; for example 50 becomes 0.5.
    	music.setVolume((float) volume / 100);
    }
    
    /**
     * Leaves music null, so load must run again before play, pause or resume.
     */
    public boolean unload(){
    	pause();
    	music.dispose();
        music = null;
        playingCount--;
        return true;
    }
    
    /**
     * play starts only a stopped track, while resume calls play unconditionally.
     */
    public void play(){
    	if (!music.isPlaying()) {
    		music.play();
    	}
    }
    
    public void pause(){
    	music.pause();
    }
    
    public void resume(){
    	music.play();
    }

}
