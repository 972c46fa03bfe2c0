/*
 * Keeps the current map theme as static state. setTheme fills the name, variant and lighting
 * values, and the path getters build map and background file names from themeName, variant and
 * GameController.sessionCounter. loadEnemyTiles stores a map's enemy tile list and derives the
 * plane and skull/van lists from GameConfig tables. unlockLevel records an unlock in
 * LevelSelectScreen's shared array and in Storage, and resetAll and resetPartial return the fields
 * to start values.
 */
package com.brilerio.shooter;

import com.brilerio.engine.StageManager;

public class MapTheme {
    public static boolean active;
    public static int themeIndex;
    public static int variant;
    public static String themeName;
    public static boolean levelReady;
    public static int stage;
    /**
     * Spawn coordinates start at -1 here and after resetAll, but at 0 after resetPartial.
     */
    public static int spawnX = -1;
    public static int spawnY = -1;
    public static float lightLevel = 1.0f;
    public static float fogDensity = 1.0f;
    public static float shadowOpacity = 0.6f;
    public static short[] enemyTiles;
    public static short[] dropCodes;
    public static short[] smallPlaneTiles;
    public static short[] skullVanTiles;
    public static boolean useAltTiles;

    /**
     * Restores every field to its declared starting value.
     */
    public static void resetAll() {
        active = false;
        themeIndex= 0;
        variant= 0;
        themeName=null;
        levelReady=false;
        stage=0;
        spawnX = -1;
        spawnY = -1;
        lightLevel = 1.0f;
        fogDensity = 1.0f;
        shadowOpacity = 0.6f;
        enemyTiles = null;
        dropCodes = null;
        smallPlaneTiles = null;
        skullVanTiles = null;
        useAltTiles =false;
    }

    /**
     * Unlike resetAll, this sets the spawn to 0 rather than -1. It leaves lightLevel,
     * fogDensity, smallPlaneTiles, skullVanTiles and useAltTiles as they were.
     */
    public static void resetPartial() {
        active= false;
        themeIndex= 0;
        variant= 0;
        themeName=null;
        levelReady=false;
        stage=0;
        spawnX = 0;
        spawnY = 0;
        shadowOpacity = 0.6f;
        enemyTiles = null;
        dropCodes = null;
    }

    public static void unlockLevel(int levelIndex) {
        // Skips silently when the shared array is null or the index is past its end. Otherwise it
        // stores "true" under the key LevelSelectScreen.loadLevelSelect reads, so index 3 writes
        // isLock:4.
        if (LevelSelectScreen.unlocked  != null && levelIndex < LevelSelectScreen.unlocked .length) {
            LevelSelectScreen.unlocked [levelIndex] = true;
            com.brilerio.platform.Storage.write("isLock:" + (levelIndex + 1),
                    "" + LevelSelectScreen.unlocked [levelIndex]);
        }
    }

    public static void setTheme(int terrainCode, int variantCode) {
        // A variant of 0 is treated as 1, so setTheme(4, 0) loads the same map files as
        // setTheme(4, 1).
        if (variantCode == 0) {
            variantCode = 1;
        }
        MapTheme.themeIndex = terrainCode;
        MapTheme.variant = variantCode;
        MapTheme.active = false;

        // Codes 0 to 6 set themeName and lighting, so setTheme(4, 2) gives night variant 2; any
        // other code stores the index but keeps the previous name and lighting.
        switch (terrainCode) {
            case 0:
                MapTheme.shadowOpacity = 0.5f;
                MapTheme.lightLevel = 1f;
                MapTheme.fogDensity = 0.6f;
                MapTheme.themeName = "jungle";
                break;
            case 1:
                MapTheme.shadowOpacity = 0.38f;
                MapTheme.lightLevel = 1f;
                MapTheme.fogDensity = 0.6f;
                MapTheme.themeName = "snow";
                break;
            case 2:
                MapTheme.themeName = "subway";
                shadowOpacity = 0f;
                lightLevel = 1f;
                fogDensity = 1.0f;
                break;
            case 3:
                MapTheme.themeName = "desert";
                shadowOpacity = 0.6f;
                lightLevel = 1f;
                fogDensity = 0.6f;
                break;
            case 4:
                MapTheme.shadowOpacity = 0.4f;
                MapTheme.lightLevel = 1f;
                MapTheme.fogDensity = 0.6f;
                MapTheme.themeName = "night";
                break;
            case 5:
                MapTheme.shadowOpacity = 0.53f;
                MapTheme.lightLevel=0.28f;
                MapTheme.fogDensity = 0.6f;
                MapTheme.themeName = "dockyard";
                break;
            case 6:
                MapTheme.shadowOpacity = 0.05f;
                MapTheme.lightLevel=0.2f;
                MapTheme.fogDensity = 0.6f;
                MapTheme.themeName = "railTrack";
                break;
        }
    }

    /**
     * masterList must not be null. The array itself is kept, not a copy, so later edits by the
     * caller show up in enemyTiles.
     */
    public static void loadEnemyTiles(short[] masterList) {
        enemyTiles = masterList;
        com.brilerio.platform.Logger.info("_allEnemyTilesInMap");
        for (int i = 0; i < masterList.length; i++) {
            com.brilerio.platform.Logger.info(" " + masterList[i]);
        }
        com.brilerio.platform.Logger.info("-----------");
        // With useAltTiles set, the van and skull list is built from GameConfig.tuneOA alone,
        // so it no longer depends on which enemies the map contains.
        if (!useAltTiles) {
            skullVanTiles = com.brilerio.platform.PlatformUtils.intersectShorts(enemyTiles, GameConfig.tuneOA);
        } else {
            skullVanTiles = com.brilerio.platform.PlatformUtils.intersectShorts(GameConfig.tuneOA, GameConfig.tuneOA);
        }
        // smallPlaneTiles is always derived from the map's own tiles; either list may come out
        // empty, which only logs a warning at level 2.
        smallPlaneTiles = com.brilerio.platform.PlatformUtils.intersectShorts(enemyTiles, GameConfig.tuneOz);
        if (smallPlaneTiles.length == 0) {
            com.brilerio.platform.Logger.log("No Enemies detected in map for EnemySmallPlane random generation", (short) 2);
        }
        if (skullVanTiles.length == 0) {
            com.brilerio.platform.Logger.log("No Enemies detected in map for Skull or Van Random Generation", (short) 2);
        }
    }

    public static String getMapPath() {
        // Session 3 reads from the mission3 folder: night variant 2 gives
        // /maps/mission3/night2.txt there and /maps/levels/night2.txt otherwise.
        if (GameController.sessionCounter == 3) {
            return "/maps/mission3/" + themeName + variant + ".txt";
        }
        return "/maps/levels/" + themeName + variant + ".txt";
    }

    public static String getConfigPath() {
        return StageManager.mapPath;
    }

    public static String getBackgroundPath() {
        // themeName is compared by reference; the literals assigned in setTheme are interned, so
        // those values match. Only jungle, night and railTrack have mission3 backgrounds, and
        // other themes use the shared folder even in session 3.
        if (GameController.sessionCounter == 3 && (themeName == "jungle" || themeName == "night" || themeName == "railTrack")) {
            return "Images/GUI/Backgrounds/mission3/" + themeName + "/main.png";
        }
        return "Images/GUI/Backgrounds/" + themeName + "/main.png";
    }

    public static String getBackgroundOverlayPath() {
        // Same folder choice as getBackgroundPath, for the second background layer file, 2.png.
        if (GameController.sessionCounter == 3 && (themeName == "jungle" || themeName == "night" || themeName == "railTrack")) {
            return "Images/GUI/Backgrounds/mission3/" + themeName + "/2.png";
        }
        return "Images/GUI/Backgrounds/" + themeName + "/2.png";
    }
}
