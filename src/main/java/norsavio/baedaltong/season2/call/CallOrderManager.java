/*
 * Keeps one shared record of the current call order: its store code, its leaflet image count and
 * two call-route flags. From these it decides whether a leaflet URL can be built. setCallOrderData
 * wipes all state first, so setTPhoneCallOrder and setQCircleCallOrder must be called after it to
 * take effect. hasLeafletUrl and getLeafletUrl then read the combined state.
 */
package norsavio.baedaltong.season2.call;

import android.text.TextUtils;

import java.util.HashMap;

import norsavio.baedaltong.season2.log.BLog;

public class CallOrderManager {

    private static final String TAG = "CallOrderManager";
    private String sCode = "";
    private int leafletCount = 0;
    private boolean isTPhoneCallOrder = false;
    private boolean isQCircleCallOrder = false;

    // 핸드폰 전화인 경우, 큐링을 통해 가는 경우, 전단지 url 가져오지 않음

    private static final String LEAFLET_URL_PREFIX = "https://m.menu.example/api/Menuweb_default.php?id=";

    /**
     * The holder class creates the single instance lazily on the first getInstance call, relying
     * on Java class initialization rules.
     */
    private static class CallOrderHolder {
        public static final CallOrderManager sInstance = new CallOrderManager();
    }

    public static CallOrderManager getInstance() {
        return CallOrderHolder.sInstance;
    }

    public void setCallOrderData(HashMap<String, String> map) {
        clearCallOrderState();
        // A missing or non-numeric imgcnt makes parseInt throw NumberFormatException, which is
        // logged and leaves leafletCount at 0. s_code may be null when absent, and
        // TextUtils.isEmpty in hasLeafletUrl treats null as empty.
        String imgcnt = map.get("imgcnt");
        try {
            leafletCount = Integer.parseInt(imgcnt);
        } catch (NumberFormatException e) {
            BLog.printStackTrace(TAG, e);
            leafletCount = 0;
        }
        sCode = map.get("s_code");
        BLog.d(TAG, "leafletCount : " + leafletCount + " , sCode : " + sCode);
    }

    /**
     * For example, with sCode 123, a count of 2 and both flags false, the result is the prefix
     * followed by 123. In every other case it is an empty string, never null.
     */
    public String getLeafletUrl() {
        String url = "";
        if (hasLeafletUrl()) {
            url = LEAFLET_URL_PREFIX + sCode;
        }
        BLog.d(TAG, "leafletUrl : " + url);
        return url;
    }

    public boolean hasLeafletUrl() {
        BLog.d(TAG, "sCode : " + sCode + " , leafletCount : " + leafletCount + " , isTPhoneCallOrder : " + isTPhoneCallOrder + " , isQCircleCallOrder : " + isQCircleCallOrder);
        boolean hasUrl = false;
        if (!TextUtils.isEmpty(sCode) && leafletCount > 0 && !isTPhoneCallOrder && !isQCircleCallOrder) {
            hasUrl = true;
            BLog.d(TAG, "hasLeafletUrl : true");
        } else {
            BLog.d(TAG, "hasLeafletUrl : false");
        }
        return hasUrl;
    }

    public void setTPhoneCallOrder(boolean isTPhoneCallOrder) {
        this.isTPhoneCallOrder = isTPhoneCallOrder;
        BLog.d(TAG, "isTPhoneCallOrder : " + isTPhoneCallOrder);
    }

    public boolean isTPhoneCallOrder() {
        BLog.d(TAG, "isTPhoneCallOrder : " + isTPhoneCallOrder);
        return isTPhoneCallOrder;
    }

    public void setQCircleCallOrder(boolean isQCircleCallOrder) {
        this.isQCircleCallOrder = isQCircleCallOrder;
        BLog.d(TAG, "isQCircleCallOrder : " + isQCircleCallOrder);
    }

    public boolean isQCircleCallOrder() {
        BLog.d(TAG, "isQCircleCallOrder : " + isQCircleCallOrder);
        return isQCircleCallOrder;
    }

    public void clearCallOrderState() {
        BLog.d(TAG, " call - clearCallOrderState");
        sCode = "";
        leafletCount = 0;
        isTPhoneCallOrder = false;
        isQCircleCallOrder = false;
    }
}
