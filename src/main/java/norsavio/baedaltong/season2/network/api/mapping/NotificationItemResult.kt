/*
 * Carries a single NotificationItem in the items field, extending BaseData.
 */
package norsavio.baedaltong.season2.network.api.mapping

import norsavio.baedaltong.season2.app.model.NotificationItem

data class NotificationItemResult (
        val items : NotificationItem
) : BaseData()
