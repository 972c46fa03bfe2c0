package com.brilerio.riextensions.cloud;

import com.brilerio.standin.PlayGames;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud sync: the game's key/value data kept in the signed-in player's saved game. sync loads
 * it into a map the listener may read and add to; commit writes that map back.
 */
public class DebugFlags {

    private static CloudSyncListener listener;
    private static Map<String, String> syncedData;

    public static void setListener(CloudSyncListener cloudSyncListener) {
        listener = cloudSyncListener;
    }

    /** The data of the last successful sync (a live, mutable map), or null before one. */
    public static Map<String, String> getSyncedData() {
        return syncedData;
    }

    /** Loads the saved game; fails when no player is signed in. */
    public static void sync() {
        boolean signedIn = PlayGames.isSignedIn();
        if (listener != null) {
            listener.onCloudSyncInitialized(signedIn);
        }
        if (signedIn) {
            syncedData = new HashMap<String, String>(PlayGames.loadSnapshot());
        }
        if (listener != null) {
            listener.onCloudSyncComplete(signedIn);
        }
    }

    /** Writes the synced data back to the saved game, when there is a sync and a player. */
    public static void commit() {
        if (syncedData == null || !PlayGames.isSignedIn()) {
            return;
        }
        PlayGames.saveSnapshot(syncedData);
        if (listener != null) {
            listener.onDataCommitComplete(true);
        }
    }
}
