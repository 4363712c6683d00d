// Stand-in for Appboy/Braze's string helper (com.appboy.support, not served): join joins the
// items' strings with the delimiter between them.
package com.appboy.support;

import java.util.Collection;

public final class StringUtils {
    private StringUtils() {
    }

    public static String join(Collection<?> items, String delimiter) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(delimiter);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }
}
