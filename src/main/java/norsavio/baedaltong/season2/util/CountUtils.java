/*
 * Formats counts with thousands grouping, optionally capping them at the largest number a digit
 * count can show and adding a plus sign when the count goes past it. Every public method ends in
 * formatWithCap, and the string overloads parse their text first.
 */
package norsavio.baedaltong.season2.util;

import java.text.DecimalFormat;

public class CountUtils {

    /**
     * One formatter is shared by every call; its pattern groups by thousands and always shows at
     * least one digit.
     */
    private static DecimalFormat countFormat = new DecimalFormat("#,##0");

    public static String formatLimited(int count, int digits) {
        int max = maxForDigits(digits);
        return formatWithCap(count, max);
    }

    public static String format(int count) {
        return formatWithCap(count, -1);
    }

    /**
     * A max of -1 means no cap. Example: count 12345 with max 9999 is over, so it prints 9,999+,
     * while count 500 prints 500.
     */
    public static String formatWithCap(int count, int max) {
        try {
            StringBuilder builder = new StringBuilder();
            if (max == -1) {
                builder.append(countFormat.format(count));
            } else {
                boolean over = count > max;
                int value = over ? max : count;

                builder.append(countFormat.format(value));
                if (over) {
                    builder.append("+");
                }
            }

            return builder.toString();
        } catch (IllegalArgumentException e) {

        }

        return "0";
    }

    /**
     * Builds a string of that many nines and parses it, so 3 digits give 999; below 1 it returns
     * -1, which turns the cap off.
     */
    private static int maxForDigits(int digits) {
        if (digits < 1) {
            return -1;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            builder.append("9");
        }

        // Ten or more nines overflow int in parseInt, so the cap then falls back to the largest int.
        int max = 9;
        try {
            max = Integer.parseInt(builder.toString());
        } catch (NumberFormatException e) {
            max = Integer.MAX_VALUE;
        }

        return max;
    }

    /** the older screens' names: a count with grouping; a string that is no number counts 0 */
    public static String getCountString(int count) {
        return format(count);
    }

    public static String getCountString(String count) {
        return format(parse(count));
    }

    public static String getCountStringWithSize(String count, int digits) {
        return formatLimited(parse(count), digits);
    }

    public static String getCountStringWithSize(int count, int digits) {
        return formatLimited(count, digits);
    }

    /** the largest count that many digits show: 4 gives 9999 */
    public static int getMaxNumber(int digits) {
        return maxForDigits(digits);
    }

    /**
     * Commas are removed and the rest trimmed, so " 1,234 " becomes 1234; null or non-numeric text
     * counts as 0.
     */
    private static int parse(String count) {
        try {
            return Integer.parseInt(count.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
