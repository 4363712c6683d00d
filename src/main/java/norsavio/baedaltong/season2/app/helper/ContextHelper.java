/*
 * Static helpers around Android system facilities: headset state from the sticky
 * ACTION_HEADSET_PLUG broadcast, launcher-start detection, clipboard copy, reading and
 * reformatting the device line number, and showing or hiding the soft keyboard. The methods that
 * call getSystemService return false, an empty string or do nothing when that lookup yields null.
 */
package norsavio.baedaltong.season2.app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import norsavio.baedaltong.season2.util.StringUtils;

public class ContextHelper {
    private ContextHelper() {}

    public static boolean isHeadsetPlugged(Context ctx) {
        // Registering a null receiver only returns the last sticky headset broadcast, without
        // subscribing. A "state" of 1 means plugged, and a missing extra counts as 0.
        Intent intent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        return intent != null && intent.getIntExtra("state", 0) == 1;
    }

    public static boolean isLauncherIntent(Activity activity) {
        Intent intent = activity.getIntent();
        // True only for a MAIN action carrying a LAUNCHER or LEANBACK_LAUNCHER category, the
        // intent a home-screen launcher sends.
        return (intent != null &&
                Intent.ACTION_MAIN.equals(intent.getAction()) &&
                (intent.hasCategory(Intent.CATEGORY_LAUNCHER) || intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
        );
    }

    /**
     * 클립보드에 텍스트 복사
     *
     * @param context 컨텍스트
     * @param text 복사할 텍스트
     * @return 복사 성공 true
     */
    public static boolean copyToClipboard(Context context, String text) {
        if (StringUtils.isBlank(text)) {
            return false;
        }

        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text serves as both the clip label and its content.
        final ClipData clipData = ClipData.newPlainText(text, text);

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            return true;
        }
        return false;
    }

    /**
     * 단말의 전화번호를 읽는다.
     *
     * @return 수신 받은 번호 그대로 반환
     */
    private static String readPhoneNumber(Context context) {

        // Without READ_PHONE_STATE this returns an empty string instead of calling into
        // TelephonyManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (manager != null) ? manager.getLine1Number() : "";
    }

    /**
     * 포맷팅된 전화번호를 반환한다.
     * 첫 '1' 앞의 부분을 "0"으로 바꾼다.
     *
     * @return 서식이 적용된 전화번호
     */
    public static String getFormattedPhoneNumber(Context context) {
        String rawPhoneNumber = readPhoneNumber(context);
        // isEmpty also covers a null from getLine1Number.
        if (TextUtils.isEmpty(rawPhoneNumber)) {
            return "";
        }

        // Everything before the first '1' becomes "0": "+821012345678" has '1' at index 3, giving
        // "01012345678". A number already in "010..." form is returned unchanged, and one with no
        // '1' is returned as read.
        int firstIndex = rawPhoneNumber.indexOf('1');
        if (firstIndex < 0) {
            return rawPhoneNumber;
        }

        return "0" + rawPhoneNumber.substring(firstIndex);
    }

    /**
     * 키보드를 숨깁니다.
     */
    public static void hideKeyboard(Context context, View view) {
        // A null context or view makes this a no-op.
        if (context == null || view == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 화면에 표시된 키보드를 숨깁니다.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        // The decor view's root supplies the activity window's token for hideSoftInputFromWindow.
        View view = activity.getWindow().getDecorView().getRootView();
        hideKeyboard(activity, view);
    }

    public static void showKeyboard(final View view) {
        showKeyboard(view, 0);
    }

    public static void showKeyboard(final View view, int flags) {
        // The view is focused first so that the input method targets it; flags are passed straight
        // to showSoftInput.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, flags);
        }
    }

}
