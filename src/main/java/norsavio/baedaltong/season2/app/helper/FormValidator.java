/*
 * Static regular-expression checks for form fields: email, digits, alphanumerics or Hangul, Korean
 * mobile numbers, four-digit codes and password rules. Most simple checks go through matches2,
 * which treats null as invalid and requires the whole string to match. The password checks compile
 * their own patterns and use find().
 */
package norsavio.baedaltong.season2.app.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norsavio.baedaltong.season2.util.StringUtils;

/**
 * 텍스트 폼 문자열 체크
 *
 */
public class FormValidator {
    private FormValidator() {
    }

    /**
     * The pattern is compiled on every call; matches() anchors it to the whole input.
     */
    private static boolean matches2(String pattern, String a) {
        if (a == null) {
            return false;
        }

        return Pattern.compile(pattern).matcher(a).matches();
    }

    /**
     * 이메일이 유효한지 체크
     */
    public static boolean isValidEmail(String email) {
        final String pattern = "^[_0-9a-zA-Z-.]+@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)+$";
        return matches2(pattern, email);
    }

    /**
     * 숫자로만 이루어져 있는지 체크
     */
    public static boolean isDigitsOnly(String str) {
        // The `*` quantifier lets an empty string pass.
        final String pattern = "^[0-9]*$";
        return matches2(pattern, str);
    }

    /**
     * 문자열에 대문자 알파벳, 소문자 알파벳, 숫자, 한글만 있는지 체크
     */
    public static boolean isAlphanumericOrHangul(String str) {
        // The 가-힣 range covers only precomposed syllables, so a lone jamo such as ㄱ fails; an
        // empty string passes.
        final String pattern = "^[A-Z0-9a-z가-힣]*$";
        return matches2(pattern, str);
    }

    /**
     * 대한민국 전화번호 패턴 체크
     */
    public static boolean isValidPhoneNumber(String phone) {
        // Accepts unhyphenated 010, 011 or 016–019 numbers with 3 or 4 middle digits:
        // "01012345678" and "0111234567" match, while "010-1234-5678" and "012..." fail.
        final String pattern = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";
        return matches2(pattern, phone);
    }

    /**
     * 입력된 텍스트가 4자리 숫자인지 체크
     */
    public static boolean isFourDigits(String str) {
        final String pattern = "^\\d{4}$";
        return matches2(pattern, str);
    }

    public static boolean hasInvalidChars(String password) {
        // A blank password reports no invalid characters.
        if (StringUtils.isBlank(password)) {
            return false;
        }

        final Pattern regex = Pattern.compile(
                "[^A-Za-z0-9!?@#\\$%\\^&\\*\\/|~\\\\\\-_\\(\\)\\[\\]\\{\\};:\"',\\.<>`]"
        );

        // True as soon as any character falls outside letters, digits and the listed symbols, such
        // as a space or Hangul.
        Matcher m = regex.matcher(password);
        return m.find();
    }

    public static boolean isValidPassword(String password) {
        if (StringUtils.isBlank(password)) {
            return false;
        }

        // Requires 8 to 15 characters from the allowed set, with at least one letter, one digit
        // and one symbol: "abc12345!" passes, "abcdefgh1" fails.
        final Pattern regex = Pattern.compile(
                "^(?=.*[a-zA-Z])(?=.*[0-9])(?=.*[!?@#\\$%\\^&\\*\\/|~\\\\\\-_\\(\\)\\[\\]\\{\\};:\"',\\.<>`])[a-zA-Z0-9!?@#\\$%\\^&\\*\\/|~\\\\\\-_\\(\\)\\[\\]\\{\\};:\"',\\.<>`]{8,15}$" // CHECKSTYLE IGNORE LineLength
        );

        Matcher m = regex.matcher(password);
        return m.find();
    }

    /**
     * 비밀번호에 이메일 아이디가 포함 되어 있는지 체크
     */
    public static boolean containsEmailId(String email, String password) {
        if (StringUtils.isBlank(email) || StringUtils.isBlank(password)) {
            return false;
        }

        final int i = email.indexOf('@');
        String emailId = -1 != i ? email.substring(0, i) : email;
        return password.contains(emailId);
    }

    /**
     * 같은 문자가 4번 이상 연속적으로 있는지 여부를 체크
     */
    public static boolean hasRepeatedChars(String target) {
        if (target == null || target.length() < 4) {
            return false;
        }

        Character ch = null;
        int seq = 0;
        // For "aaaa": i=0 sets ch to 'a' and seq becomes 1, then 2, then 3, giving true. For
        // "aaab" seq reaches 2 before a mismatch resets ch, so the result is false. After a reset,
        // the next pass starts a new run from charAt(i).
        for (int i = 0; i < (target.length() - 1); i++) {
            if (ch == null) {
                ch = target.charAt(i);
            }

            if (ch.equals(target.charAt(i + 1))) {
                seq += 1;
            } else {
                ch = null;
                seq = 0;
            }

            if (seq >= 3) {
                return true;
            }
        }
        return false;
    }
}
