/*
 * Event payload map with typed getters that turn any stored value into a String and parse it,
 * returning the caller's default on failure instead of throwing.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import java.util.HashMap;

public class EventData extends HashMap<String, Object> {

    /**
     * A missing key yields ""; a key present with a null value yields "null", because
     * String.valueOf is applied to the stored object.
     */
    public String getString(Object key) {
        return getString(key, "");
    }

    public String getString(Object key, String defaultValue) {
        if (containsKey(key)) {
            return String.valueOf(super.get(key));
        }
        return defaultValue;
    }

    /**
     * Parses the value's text, so Integer 5 and "5" both give 5, while 3.5, "abc", "3000000000" or
     * an absent key give defaultValue.
     */
    public int getInt(Object key, int defaultValue) {
        Object object = super.get(key);
        try {
            return Integer.parseInt(String.valueOf(object));
        } catch(Exception e) {
            // Ignore
        }
        return defaultValue;
    }

    public long getLong(Object key, long defaultValue) {
        Object object = super.get(key);
        try {
            return Long.parseLong(String.valueOf(object));
        } catch(Exception e) {
            // Ignore
        }
        return defaultValue;
    }

    public float getFloat(Object key, float defaultValue) {
        Object object = super.get(key);
        try {
            return Float.parseFloat(String.valueOf(object));
        } catch(Exception e) {
            // Ignore
        }
        return defaultValue;
    }

    public double getDouble(Object key, double defaultValue) {
        Object object = super.get(key);
        try {
            return Double.parseDouble(String.valueOf(object));
        } catch(Exception e) {
            // Ignore
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean never throws, so defaultValue is never returned: an absent key and any
     * text other than a case-insensitive "true" yield false.
     */
    public boolean getBoolean(Object key, boolean defaultValue) {
        Object object = super.get(key);
        try {
            return Boolean.parseBoolean(String.valueOf(object));
        } catch(Exception e) {
            // Ignore
        }
        return defaultValue;
    }

}
