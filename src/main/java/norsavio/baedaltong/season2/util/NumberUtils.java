package norsavio.baedaltong.season2.util;

/**
 * Number parsing for server strings: a null, blank or malformed value gives the default.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int parseOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static float parseOrDefault(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
