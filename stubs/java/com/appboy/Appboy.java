// Stand-in for Appboy/Braze (com.appboy, marketing/analytics/push, not served): a plain stand-in.
// It keeps the current user in memory; events, purchases, push tokens and flushes go nowhere.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;

public class Appboy {
    private static Appboy instance;
    private AppboyUser currentUser = new AppboyUser(null);

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** Switches to the user with this id (a new profile unless it is the current one). */
    public synchronized void changeUser(String userId) {
        if (userId == null || !userId.equals(currentUser.getUserId())) {
            currentUser = new AppboyUser(userId);
        }
    }

    public synchronized AppboyUser getCurrentUser() {
        return currentUser;
    }

    public boolean logCustomEvent(String eventName) {
        return eventName != null;
    }

    public boolean logPurchase(String productId, String currencyCode, BigDecimal price, AppboyProperties properties) {
        return productId != null && currencyCode != null && price != null;
    }

    public void registerAppboyPushMessages(String registrationId) {
    }

    public void requestImmediateDataFlush() {
    }
}
