package com.brilerio.shooter;

import com.brilerio.engine.StageManager;

/**
 * Shared map state for the current stage, held in statics so any screen can read or reset it
 * without holding an instance.
 */
public class MapTheme {
    public static boolean isThemeActive;
    public static int currentMapIndex;
    public static int mapVariant;
    public static String mapFolderName;
    public static boolean mapLoadedFlag;
    public static int cameraRef;
    public static int playerSpawnX = -1;
    public static int playerSpawnY = -1;
    public static float ambientLightStrength = 1.0f;
    public static float fogDistance = 1.0f;
    public static float shadowOpacity = 0.6f;
    public static short[] enemyCodes;
    public static short[] dropCodes;
    public static short[] smallEnemyCodes;
    public static short[] vehicleCodes;
    public static boolean enableTddObstacles;

    /**
     * Restores every field to its declared default: spawn -1, light 1.0, fog 1.0, shadow 0.6, and
     * all code lists null.
     */
    public static void resetAll() {
        isThemeActive = false;
        currentMapIndex= 0;
        mapVariant= 0;
        mapFolderName=null;
        mapLoadedFlag=false;
        cameraRef=0;
        playerSpawnX = -1;
        playerSpawnY = -1;
        ambientLightStrength = 1.0f;
        fogDistance = 1.0f;
        shadowOpacity = 0.6f;
        enemyCodes = null;
        dropCodes = null;
        smallEnemyCodes = null;
        vehicleCodes = null;
        enableTddObstacles =false;
    }

    /**
     * Unlike resetAll, this sets the spawn to 0 rather than -1. It leaves ambientLightStrength,
     * fogDistance, smallEnemyCodes, vehicleCodes and enableTddObstacles as they were.
     */
    public static void resetPartial() {
        isThemeActive= false;
        currentMapIndex= 0;
        mapVariant= 0;
        mapFolderName=null;
        mapLoadedFlag=false;
        cameraRef=0;
        playerSpawnX = 0;
        playerSpawnY = 0;
        shadowOpacity = 0.6f;
        enemyCodes = null;
        dropCodes = null;
    }

    /**
     * Out-of-range indexes, or a null array, are ignored rather than thrown.
     */
    public static void unlockLevel(int levelIndex) {
        if (LevelSelectScreen.unlocked  != null && levelIndex < LevelSelectScreen.unlocked .length) {
            LevelSelectScreen.unlocked [levelIndex] = true;
            // The storage key is one-based, so index 0 is saved as "isLock:1". LevelSelectScreen
            // reads back with the same key scheme.
            com.brilerio.platform.Storage.write("isLock:" + (levelIndex + 1),
                    "" + LevelSelectScreen.unlocked [levelIndex]);
        }
    }

    /**
     * Terrain codes 0 to 6 choose the folder name and lighting. Any other code only updates the
     * index and variant, and keeps the previous folder and lighting.
     */
    public static void setTheme(int terrainCode, int variantCode) {
        // Variant 0 is treated as 1, so the map and background paths never end in "0".
        if (variantCode == 0) {
            variantCode = 1;
        }
        MapTheme.currentMapIndex = terrainCode;
        MapTheme.mapVariant = variantCode;
        MapTheme.isThemeActive = false;

        switch (terrainCode) {
            case 0:
                MapTheme.shadowOpacity = 0.5f;
                MapTheme.ambientLightStrength = 1f;
                MapTheme.fogDistance = 0.6f;
                MapTheme.mapFolderName = "jungle";
                break;
            case 1:
                MapTheme.shadowOpacity = 0.38f;
                MapTheme.ambientLightStrength = 1f;
                MapTheme.fogDistance = 0.6f;
                MapTheme.mapFolderName = "snow";
                break;
            case 2:
                MapTheme.mapFolderName = "subway";
                shadowOpacity = 0f;
                ambientLightStrength = 1f;
                fogDistance = 1.0f;
                break;
            case 3:
                MapTheme.mapFolderName = "desert";
                shadowOpacity = 0.6f;
                ambientLightStrength = 1f;
                fogDistance = 0.6f;
                break;
            case 4:
                MapTheme.shadowOpacity = 0.4f;
                MapTheme.ambientLightStrength = 1f;
                MapTheme.fogDistance = 0.6f;
                MapTheme.mapFolderName = "night";
                break;
            case 5:
                MapTheme.shadowOpacity = 0.53f;
                MapTheme.ambientLightStrength=0.28f;
                MapTheme.fogDistance = 0.6f;
                MapTheme.mapFolderName = "dockyard";
                break;
            case 6:
                MapTheme.shadowOpacity = 0.05f;
                MapTheme.ambientLightStrength=0.2f;
                MapTheme.fogDistance = 0.6f;
                MapTheme.mapFolderName = "railTrack";
                break;
        }
    }

    /**
     * masterList must not be null. The array itself is kept, not a copy, so later edits by the
     * caller show up in enemyCodes.
     */
    public static void loadEnemyTiles(short[] masterList) {
        enemyCodes = masterList;
        com.brilerio.platform.Logger.info("_allEnemyTilesInMap");
        for (int i = 0; i < masterList.length; i++) {
            com.brilerio.platform.Logger.info(" " + masterList[i]);
        }
        com.brilerio.platform.Logger.info("-----------");
        // With enableTddObstacles set, the van and skull list is built from skullVanCodes alone,
        // so it no longer depends on which enemies the map contains.
        if (!enableTddObstacles) {
            vehicleCodes = com.brilerio.platform.PlatformUtils.intersectShorts(enemyCodes, GameConfig.skullVanCodes);
        } else {
            vehicleCodes = com.brilerio.platform.PlatformUtils.intersectShorts(GameConfig.skullVanCodes, GameConfig.skullVanCodes);
        }
        smallEnemyCodes = com.brilerio.platform.PlatformUtils.intersectShorts(enemyCodes, GameConfig.smallPlaneCodes);
        // An empty list is only logged, not treated as an error, so callers must cope with
        // zero-length arrays.
        if (smallEnemyCodes.length == 0) {
            com.brilerio.platform.Logger.log("No Enemies detected in map for EnemySmallPlane random generation", (short) 2);
        }
        if (vehicleCodes.length == 0) {
            com.brilerio.platform.Logger.log("No Enemies detected in map for Skull or Van Random Generation", (short) 2);
        }
    }

    /**
     * For example, folder "snow" with variant 2 gives "/maps/levels/snow2.txt", or
     * "/maps/mission3/snow2.txt" when sessionCounter is 3.
     */
    public static String getMapPath() {
        if (GameController.sessionCounter == 3) {
            return "/maps/mission3/" + mapFolderName + mapVariant + ".txt";
        }
        return "/maps/levels/" + mapFolderName + mapVariant + ".txt";
    }

    public static String getConfigPath() {
        return StageManager.mapPath;
    }

    public static String getBackgroundPath() {
        // These == tests compare references, so they match only because setTheme assigns these
        // same string literals.
        if (GameController.sessionCounter == 3 && (mapFolderName == "jungle" || mapFolderName == "night" || mapFolderName == "railTrack")) {
            return "Images/GUI/Backgrounds/mission3/" + mapFolderName + "/main.png";
        }
        return "Images/GUI/Backgrounds/" + mapFolderName + "/main.png";
    }

    public static String getBackgroundOverlayPath() {
        if (GameController.sessionCounter == 3 && (mapFolderName == "jungle" || mapFolderName == "night" || mapFolderName == "railTrack")) {
            return "Images/GUI/Backgrounds/mission3/" + mapFolderName + "/2.png";
        }
        return "Images/GUI/Backgrounds/" + mapFolderName + "/2.png";
    }
}
