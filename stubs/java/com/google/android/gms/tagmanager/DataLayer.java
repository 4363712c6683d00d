// Stand-in for Google Tag Manager's DataLayer (com.google.android.gms.tagmanager, not served): a
// plain stand-in. mapOf builds a map from key/value pairs; pushed events are merged into an
// in-memory model that no tag reads.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    public static final String EVENT_KEY = "event";

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    /** A map of the given keys and values: key1, value1, key2, value2 ... */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("expected even number of key-value pairs");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + objects[i]);
            }
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        synchronized (model) {
            if (update != null) {
                model.putAll(update);
            }
            model.put(EVENT_KEY, eventName);
        }
    }
}
