/*
 * Splits a string of key=value pairs joined by double bars into a map, logging and skipping pairs
 * without a key.
 */
package norsavio.baedaltong.season2.util;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public class BdtWebDataParser {

    public static Map<String, String> parseKeyValues(String keyValues) {
        Map<String, String> keyValueMap = new HashMap<>();

        if (StringUtils.isBlank(keyValues)) {
            return keyValueMap;
        }

        // Example: a=1||b=||=x maps a to 1 and b to empty, while =x is dropped because its equals
        // sign sits at index 0.
        String[] pairs = keyValues.split("[|][|]");
        if (pairs.length > 0) {
            for (String pair : pairs) {
                int eidx = pair.indexOf('=');
                if (eidx < 1) {
                    Timber.d("key size is empty or cannot find equal.", new Object[0]);
                } else {
                    // Only the first equals sign splits, so a=b=c maps a to b=c; a repeated key
                    // keeps its last value.
                    String key = pair.substring(0, eidx);

                    String value = "";
                    eidx++;
                    if (eidx < pair.length()) {
                        value = pair.substring(eidx);
                    }

                    Timber.d("key : " + key + " , value : " + value, new Object[0]);
                    keyValueMap.put(key, value);
                }
            }
        }

        return keyValueMap;
    }
}
