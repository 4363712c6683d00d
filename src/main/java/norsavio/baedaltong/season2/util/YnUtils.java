/*
 * Reads loosely typed yes/no values (Boolean, Integer or String) either as a Y/N string or as a
 * boolean; anything else, including null, means no.
 */
package norsavio.baedaltong.season2.util;

import java.util.Locale;

public class YnUtils {

    private YnUtils() {

    }

    /**
     * Gives Y exactly when isYes returns true for the same value, so the two stay in step.
     */
    public static String toYn(Object boolValue) {
        if (boolValue == null) {
            return "N";
        }

        if (boolValue instanceof Boolean) {
            return ((Boolean) boolValue) ? "Y" : "N";

        } else if (boolValue instanceof Integer) {
            // Only an Integer 1 counts; a Long or Short 1 falls to the final branch and gives N.
            return ((Integer) boolValue) == 1 ? "Y" : "N";

        } else if (boolValue instanceof String) {
            String stringValue = boolValue.toString();
            if (StringUtils.isBlank(stringValue)) {
                return "N";
            }
            // Only case is ignored, not spaces: y and true match, but "Y " with a trailing space
            // gives N.
            stringValue = stringValue.toUpperCase(Locale.US);
            return "Y".equals(stringValue) || "TRUE".equalsIgnoreCase(stringValue) || "1".equals(stringValue) ? "Y" : "N";
        } else {
            return "N";
        }
    }


    public static boolean isYes(Object yn) {
        if (yn == null) {
            return false;
        }

        if (yn instanceof Boolean) {
            return (Boolean) yn;
        } else if (yn instanceof Integer) {
            return ((Integer) yn) == 1;

        } else if (yn instanceof String) {
            String stringValue = yn.toString();
            if (StringUtils.isBlank(stringValue)) {
                return false;
            }
            stringValue = stringValue.toUpperCase(Locale.US);
            return "Y".equals(stringValue) || "TRUE".equals(stringValue) || "1".equals(stringValue);
        } else {
            return false;
        }
    }
}
