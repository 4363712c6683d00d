// Stand-in for Appboy/Braze (com.appboy, not served): a user's push subscription state.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN,
    SUBSCRIBED,
    UNSUBSCRIBED
}
