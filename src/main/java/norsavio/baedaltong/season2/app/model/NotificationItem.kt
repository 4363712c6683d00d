/*
 * Holds one flag telling whether a notification is present.
 */
package norsavio.baedaltong.season2.app.model

data class NotificationItem (
    val hasNotification: Boolean
)
