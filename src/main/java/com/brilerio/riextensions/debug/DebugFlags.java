package com.brilerio.riextensions.debug;

/**
 * Start of the cloud sync, and the switch that lets the game's storage write while its saving is
 * locked.
 */
public class DebugFlags {

    public static boolean forceSave = false;

    /** Runs the cloud sync; its listener hears the result before this returns. */
    public static void initialize() {
        com.brilerio.riextensions.cloud.DebugFlags.sync();
    }
}
