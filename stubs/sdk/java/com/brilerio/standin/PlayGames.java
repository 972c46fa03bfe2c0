// Stand-in for Google Play Games services (sign-in, achievements, leaderboards, saved games)
// behind riextensions' Achievements and cloud classes: sign-in succeeds, what is sent is kept here.
package com.brilerio.standin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Everything sent while signed in is kept in the package-visible fields, for tests to read; sends
 * while signed out are dropped, as the service refuses them. A leaderboard keeps the score
 * sent last.
 */
public class PlayGames {

    static volatile boolean signedIn;
    static final Set<String> unlocked = new LinkedHashSet<String>();
    static final Map<String, Integer> steps = new HashMap<String, Integer>();
    static final Map<String, Long> scores = new HashMap<String, Long>();
    static final Map<String, String> snapshot = new HashMap<String, String>();
    /** The service screen shown last: "achievements", "leaderboards" or "savedGames". */
    static String shownScreen;

    public static boolean isSignedIn() {
        return signedIn;
    }

    public static void signIn() {
        signedIn = true;
    }

    public static void signOut() {
        signedIn = false;
    }

    public static synchronized void unlock(String id) {
        if (signedIn) {
            unlocked.add(id);
        }
    }

    public static synchronized void increment(String id, int n) {
        if (signedIn) {
            Integer old = steps.get(id);
            steps.put(id, (old == null ? 0 : old) + n);
        }
    }

    public static synchronized void submitScore(String leaderboardId, long score) {
        if (signedIn) {
            scores.put(leaderboardId, score);
        }
    }

    public static synchronized Map<String, String> loadSnapshot() {
        return new HashMap<String, String>(snapshot);
    }

    public static synchronized void saveSnapshot(Map<String, String> data) {
        snapshot.clear();
        snapshot.putAll(data);
    }

    public static void showAchievements() {
        shownScreen = "achievements";
    }

    public static void showLeaderboards() {
        shownScreen = "leaderboards";
    }

    public static void showSavedGames() {
        shownScreen = "savedGames";
    }
}
