package com.brilerio.riextensions.services;

import com.brilerio.standin.PlayGames;

/**
 * The games service: sign-in, achievements, leaderboards and their screens. isSignedIn is cheap
 * (read every frame); signIn may block, so it is called on a worker thread.
 */
public class Achievements {

    public static boolean isSignedIn() {
        return PlayGames.isSignedIn();
    }

    public static void signIn() {
        PlayGames.signIn();
    }

    public static void signOut() {
        PlayGames.signOut();
    }

    public static void unlock(String achievementId) {
        PlayGames.unlock(achievementId);
    }

    public static void increment(String achievementId, int steps) {
        PlayGames.increment(achievementId, steps);
    }

    /** score in ms, for a time leaderboard. */
    public static void submitScore(String leaderboardId, long score) {
        PlayGames.submitScore(leaderboardId, score);
    }

    public static void showLeaderboards() {
        PlayGames.showLeaderboards();
    }

    public static void showAchievements() {
        PlayGames.showAchievements();
    }
}
