/*
 * Keeps a single static MusicTrack and swaps it as the game moves between menu, story, level, boss
 * and game-over music. Every method that creates a track unloads the previous one first, so at
 * most one track is loaded at a time. Only playMenuMusic, playGameOverMusic and playForPhase start
 * playback; the others just load, and playCurrent plays only when music is enabled. Level music
 * fades in through updateFade, whose step is the fade rate divided by 60.
 */
package com.brilerio.shooter;

import com.brilerio.platform.Logger;
import com.brilerio.platform.MusicTrack;

public class MusicManager {

    // Manages background music tracks, fade in/out, and track selection logic
    private static MusicTrack currentTrack;
    /**
     * Fade rates in volume units per 60 calls of updateFade; desert levels use desertFadeRate.
     */
    private static float normalFadeRate = 25f;
    private static float desertFadeRate = 25f;
    private static float currentFadeRate;
    private static boolean isFading;
    private static float fadeProgress;
    private static boolean menuMusicLoaded;

    /**
     * Restores defaults without calling unloadCurrentMusic, unlike resetFadeState.
     */
    public static void resetMusic() {
        currentFadeRate = 0f;
        normalFadeRate = 25f;
        desertFadeRate = 25f;
        currentTrack = null;
        isFading = false;
        fadeProgress = 0f;
        menuMusicLoaded = false;
        Logger.info("----musicManager initStat----");
    }

    public static void resetFadeState() {
        isFading = false;
        fadeProgress = 0f;
        menuMusicLoaded = false;
        unloadCurrentMusic();
    }

    /**
     * Creates the level track with fade progress 0; the volume is only applied when updateFade
     * runs.
     */
    public static void playLevelMusic() {
        unloadCurrentMusic();
        String trackPath = getLevelTrackPath();
        currentTrack = new MusicTrack(100, trackPath, -1);
        fadeProgress = 0f;
        isFading = true;
        currentFadeRate = normalFadeRate;
        if (MapTheme.themeName != null && MapTheme.themeName.equalsIgnoreCase("desert")) {
            currentFadeRate = desertFadeRate;
        }
    }

    public static void playStoryTrack(int storyType) {
        unloadCurrentMusic();
        // Types other than 1 and 2 leave no track after the unload.
        if (storyType == 2) {
            currentTrack = new MusicTrack(100, "Audio/Gameplay/story ending/story_ending.ogg", -1);
        } else if (storyType == 1) {
            currentTrack = new MusicTrack(100, "Audio/Gameplay/story intro/story_intro.ogg", -1);
        }
    }

    public static void playMenuMusic() {
        // menuMusicLoaded stops repeated calls from restarting the menu track; unloadCurrentMusic
        // clears it, so any other track change lets it load again. With a profile loaded the track
        // is created but not started.
        if (!menuMusicLoaded) {
            unloadCurrentMusic();
            menuMusicLoaded = true;
            currentTrack = new MusicTrack(100, "Audio/Music/menu.ogg", -1);
            if (!GameController.profileLoaded) {
                playCurrent();
            }
            Logger.info("menu music loaded");
        }
    }

    public static void playGameOverMusic() {
        if (GameController.musicEnabled) {
            unloadCurrentMusic();
            currentTrack = new MusicTrack(100, "Audio/Music/gameover_music.ogg", 1);
            playCurrent();
            Logger.info("menu music loaded");
        }
    }

    private static String getLevelTrackPath() {
        String trackPath;
        // Boss tiles take priority, sessionCounter 1 uses the theme name as the file name, and
        // otherwise the level number picks a track in pairs, read from LevelSelectView when
        // sessionCounter is 3. Example: level 4 gives music2, while 7, 8 and any other value fall
        // back to music1.
        if (MapTheme.useAltTiles) {
            trackPath = "Audio/Music/boss_fight.ogg";
        } else if (GameController.sessionCounter == 1) {
            trackPath = "Audio/Music/" + MapTheme.themeName + ".ogg";
        } else {
            int levelId = LevelSelectScreen2.selectedLevel;
            if (GameController.sessionCounter == 3) {
                levelId = LevelSelectView.selectedLevel;
            }
            switch (levelId) {
                case 1:
                case 2:
                    trackPath = "Audio/Music/music1.ogg";
                    break;
                case 3:
                case 4:
                    trackPath = "Audio/Music/music2.ogg";
                    break;
                case 5:
                case 6:
                    trackPath = "Audio/Music/music3.ogg";
                    break;
                default:
                    trackPath = "Audio/Music/music1.ogg";
                    break;
            }
        }
        return trackPath;
    }

    /**
     * Phases other than 1 and 2 do nothing.
     */
    public static void playForPhase(int phase) {
        if (GameController.musicEnabled) {
            switch (phase) {
                case 1:
                    playLevelMusic();
                    playCurrent();
                    break;
                case 2:
                    playBossMusic();
                    playCurrent();
                    break;
            }
        }
    }

    public static void playCurrent() {
        Logger.info("music " + currentTrack);
        if (currentTrack != null && GameController.musicEnabled) {
            currentTrack.play();
        }
    }

    public static void pauseMusic() {
        if (currentTrack != null) {
            currentTrack.pause();
        }
    }

    public static void resumeMusic() {
        if (currentTrack != null && GameController.musicEnabled) {
            currentTrack.resume();
        }
    }

    /**
     * Pauses before unloading and clears menuMusicLoaded even when no track is loaded.
     */
    public static void unloadCurrentMusic() {
        Logger.info("unloadCurrentMusic");
        if (currentTrack != null) {
            currentTrack.pause();
            currentTrack.unload();
            currentTrack = null;
        }
        menuMusicLoaded = false;
    }

    public static void playBossMusic() {
        unloadCurrentMusic();
        currentTrack = new MusicTrack(100, "Audio/Music/boss_fight.ogg", -1);
    }

    /**
     * Each call adds the rate divided by 60: at 25 that is about 0.417, so volume reaches 100
     * after 240 calls and fading stops. currentTrack must be non-null whenever isFading is true.
     */
    public static void updateFade() {
        if (isFading) {
            fadeProgress += currentFadeRate / 60.0f;
            if (fadeProgress >= 100.0f) {
                fadeProgress = 100.0f;
                isFading = false;
            }
            currentTrack.setVolume(fadeProgress);
        }
    }

}
