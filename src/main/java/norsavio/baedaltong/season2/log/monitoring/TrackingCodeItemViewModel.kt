/*
 * Presents one TrackingCode's fields to the row layout, with index turned into text. It picks a
 * color from the title, and on click it passes the text to the callback supplied by its creator.
 */
package norsavio.baedaltong.season2.log.monitoring

import android.support.annotation.ColorRes
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel

class TrackingCodeItemViewModel(private val trackingCode: TrackingCode, private val onClickTrackingCodeItem: (String) -> Unit) : BaseViewModel<BaseRecoveryRepo>() {

    val index get() = trackingCode.index.toString()
    val title get() = trackingCode.title
    val content get() = trackingCode.content
    val timeStamp get() = trackingCode.timeStamp

    /**
     * This is a case-sensitive substring test: "GTM page_view" gets color_5394ec, while "gtm x" or
     * "API login" gets color_ae8abe.
     */
    @get:ColorRes val colorRes get() =
        if (trackingCode.title.contains(GTM_TITLE)) R.color.color_5394ec
        else R.color.color_ae8abe

    fun onClick() {

        // Title "GTM" with content "event" sends "GTM\nevent", so the title and content arrive on
        // separate lines.
        onClickTrackingCodeItem(
            "${trackingCode.title}${"\n"}${trackingCode.content}"
        )

    }

    companion object {

        private const val GTM_TITLE = "GTM"

    }
}
