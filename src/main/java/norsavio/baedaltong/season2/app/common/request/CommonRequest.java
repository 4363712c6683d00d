/*
 * Implements CommonContract by resolving a Context from the wrapped target for string lookups and
 * AppboyWrapper calls, and by passing tracking calls straight to GoogleTracker static methods.
 * Methods that need a context do nothing, or return null, when the wrapper or its context is
 * missing. The two tracking methods need no context.
 */
package norsavio.baedaltong.season2.app.common.request;

import android.content.Context;

import java.util.Map;

import norsavio.baedaltong.season2.app.common.contract.CommonContract;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.manager.tracking.appboy.AppboyWrapper;
import norsavio.baedaltong.season2.network.ApiContextWrapper;

public class CommonRequest implements CommonContract {
    private ApiContextWrapper contextWrapper;

    /**
     * The target is wrapped once here, and every later call asks the wrapper for a context again
     * and checks it for null.
     */
    public CommonRequest(Object target) {
        contextWrapper = ApiContextWrapper.wrap(target);
    }

    /**
     * Returns null instead of throwing when no Context can be resolved, so callers must handle a
     * null string.
     */
    @Override
    public String getString2(int resId) {
        if (contextWrapper != null && contextWrapper.getContext() != null) {
            return contextWrapper.getContext().getString(resId);
        } else {
            return null;
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        if (contextWrapper != null) {
            Context context = contextWrapper.getContext();
            if (context != null) {
                AppboyWrapper.setCustomBooleanAttribute(context, key, value);
            }
        }
    }

    /**
     * The message is recorded as an AppboyWrapper custom event; nothing is displayed.
     */
    @Override
    public void showMessage(String message) {
        if (contextWrapper != null) {
            Context context = contextWrapper.getContext();
            if (context != null) {
                AppboyWrapper.logCustomEvent(context, message);
            }
        }
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
        GoogleTracker.dispatchEvent(eventName, params);
    }

    @Override
    public void sendEvent(String s1, String s2, String s3) {
        GoogleTracker.trackEvent(s1, s2, s3);
    }
}
