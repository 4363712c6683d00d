/*
 * Declares one interface: an int-keyed string lookup, a message display, two event-reporting
 * signatures and a keyed boolean store.
 */
package norsavio.baedaltong.season2.app.common.contract;

import java.util.Map;

public interface CommonContract {
    String getString2(int res);
    void showMessage(String message);
    void sendEvent(String category, String action, String label);
    void trackEvent(String eventName, Map<String, Object> params);
    void putBoolean(String key, boolean value);
}
