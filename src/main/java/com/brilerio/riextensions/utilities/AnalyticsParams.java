package com.brilerio.riextensions.utilities;

import java.util.Hashtable;

/**
 * A key to value bag: the settings handed to AppGlobals.initialize, and the parameters of an
 * analytics event. Every method reads through hashtable, which callers may replace wholesale.
 */
public class AnalyticsParams {

    public Hashtable<Object, Object> hashtable = new Hashtable<Object, Object>();

    public void addParam(String key, String value) {
        hashtable.put(key, value);
    }

    public void put(String key, Object value) {
        hashtable.put(key, value);
    }

    public Object get(String key) {
        return hashtable.get(key);
    }

    /** A setting given to AppGlobals.initialize, or null when it was not given. */
    public Object getSetting(String key) {
        return hashtable.get(key);
    }
}
