/*
 * Static string helpers: turning null into empty, tests for empty and blank, joining values with a
 * delimiter, and a digits-only check.
 */
package norsavio.baedaltong.season2.util;

import java.util.Iterator;

public class StringUtils {

    private StringUtils() {

    }

    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * trim removes every character up to the space code, so a string of only control characters
     * also counts as blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The delimiter goes only between items, so an empty iterable gives an empty string; each item
     * is appended through its string form.
     */
    public static String join(CharSequence delimiter, Iterable values) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = values.iterator();
        if (iterator.hasNext()) {
            builder.append(iterator.next());
            while (iterator.hasNext()) {
                builder.append(delimiter);
                builder.append(iterator.next());
            }
        }

        return builder.toString();
    }

    /**
     * 모든 문자가 숫자인 경우 true를 반환한다.
     * 숫자문자와 그외의 문자가 섞여있으면 false를 반환한다.
     */
    public static boolean isDigits(String value) {
        if (isBlank(value)) {
            return false;
        }
        // Steps by code points, so a surrogate pair is checked as one character; Character.isDigit
        // accepts any Unicode decimal digit, not only 0 to 9.
        for (int i = 0, length = value.length(); i < length; ) {
            int cp = Character.codePointAt(value, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }

        return true;
    }
}
