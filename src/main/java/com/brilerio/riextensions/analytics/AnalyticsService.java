package com.brilerio.riextensions.analytics;

import com.brilerio.riextensions.utilities.AnalyticsParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * Analytics: a session and its events, written to standard output (Logcat on a phone), whatever
 * the game's Logger level (which is off until the game has started). Off unless AppGlobals was
 * given an analytics key ("flurry_key").
 */
public class AnalyticsService {

    private static String key;
    private static boolean inSession;

    public static void init(String analyticsKey) {
        key = analyticsKey;
    }

    public static void startSession() {
        if (key != null) {
            inSession = true;
            System.out.println("[ANALYTICS] session start");
        }
    }

    public static void endSession() {
        if (inSession) {
            inSession = false;
            System.out.println("[ANALYTICS] session end");
        }
    }

    /** Every parameter value is sent as its string. */
    public static void logEvent(String eventId, AnalyticsParams params, boolean isUniqueEvent) {
        if (key == null) {
            return;
        }
        Map<String, String> values = new TreeMap<String, String>();
        for (Map.Entry<Object, Object> e : params.hashtable.entrySet()) {
            values.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        System.out.println("[ANALYTICS] " + eventId + " " + values + (isUniqueEvent ? " (unique)" : ""));
    }
}
