package com.brilerio.riextensions.cloud.save;

import com.brilerio.standin.PlayGames;

/**
 * The saved-games screen of the games service.
 */
public class SavedGames {

    public static void show() {
        PlayGames.showSavedGames();
    }
}
