package com.brilerio.riextensions.cloud;

/**
 * Receives the results of the cloud sync run by DebugFlags.
 */
public interface CloudSyncListener {

    void onCloudSyncInitialized(boolean success);

    /** The synced data can be read with DebugFlags.getSyncedData() when success is true. */
    void onCloudSyncComplete(boolean success);

    void onDataCommitComplete(boolean success);
}
