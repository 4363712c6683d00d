// Stand-in for Appboy/Braze (com.appboy, marketing/analytics, not served): the current user's
// profile. Attributes are kept in memory only; nothing is sent.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one user's id and profile fields in memory; every setter stores its value and returns
 * true, with custom attributes sharing one map where a later key replaces an earlier one, and
 * "now" saved as epoch seconds.
 */
public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();
    private String firstName;
    private String lastName;
    private String email;
    private NotificationSubscriptionType pushSubscription;

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, int value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, long value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttributeToNow(String key) {
        attributes.put(key, System.currentTimeMillis() / 1000);
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        pushSubscription = type;
        return true;
    }

    public boolean setFirstName(String firstName) {
        this.firstName = firstName;
        return true;
    }

    public boolean setLastName(String lastName) {
        this.lastName = lastName;
        return true;
    }

    public boolean setEmail(String email) {
        this.email = email;
        return true;
    }
}
