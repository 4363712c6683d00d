/*
 * Carries a single MyBdtongInfoItem in the items field, extending BaseData.
 */
package norsavio.baedaltong.season2.network.api.mapping

import norsavio.baedaltong.season2.app.model.MyBdtongInfoItem

data class MyBdtongInfoItemResult (
        val items : MyBdtongInfoItem
) : BaseData()
