// Stand-in for Appboy/Braze (com.appboy, not served): the properties attached to a logged purchase
// or event, kept as a plain map.
package com.appboy.models.outgoing;

import java.util.HashMap;
import java.util.Map;

public class AppboyProperties {
    private final Map<String, Object> properties = new HashMap<>();

    public AppboyProperties() {
    }

    public AppboyProperties addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
