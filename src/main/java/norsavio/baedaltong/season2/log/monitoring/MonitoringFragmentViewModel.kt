/*
 * Holds a reversed list of tracking codes and rebuilds a Section of TrackingCodeItem rows from it
 * for the ALL, GTM or API filter. Clearing empties the rows, the local list and the
 * MonitoringNotification store. The close and share clicks forward to lateinit callbacks, which
 * must be assigned before either click.
 */
package norsavio.baedaltong.season2.log.monitoring

import com.xwray.groupie.Section

import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.helper.addGroups
import norsavio.baedaltong.season2.app.helper.removeGroupsTrimmed

class MonitoringFragmentViewModel(
    private val trackingCodeList: MutableList<TrackingCode>,
    private val onClickTrackingCodeItem: (String) -> Unit
) : BaseViewModel<BaseRecoveryRepo>() {

    internal val section: Section by lazy { Section() }

    init {
        // The given list is reversed in place once, so rows and shared data run in the opposite
        // order to the list passed in.
        trackingCodeList.reverse()
        applyFilter(MonitoringNotification.TrackingCodeType.ALL)
    }

    private fun applyFilter(type: MonitoringNotification.TrackingCodeType) {
        // Removing the old rows first makes each filter replace the list rather than append to it.
        section.removeGroupsTrimmed()

        val group = ArrayList<TrackingCodeItem>()

        trackingCodeList.forEach {
            val viewModel = TrackingCodeItemViewModel(it, onClickTrackingCodeItem)

            when (type) {
                MonitoringNotification.TrackingCodeType.ALL -> group.add(TrackingCodeItem(viewModel))

                MonitoringNotification.TrackingCodeType.GTM -> {
                    // The match is a case-sensitive substring test: a title of "GTM Push" passes
                    // this filter, while "gtm push" does not.
                    if (it.title.contains("GTM")) {
                        group.add(TrackingCodeItem(viewModel))
                    }
                }

                MonitoringNotification.TrackingCodeType.API -> {
                    if (it.title.contains("Protocol")) {
                        group.add(TrackingCodeItem(viewModel))
                    }
                }
            }

        }

        section.addGroups(group)
    }

    fun clearTrackingCodes() {
        section.removeGroupsTrimmed()
        trackingCodeList.clear()

        MonitoringNotification.clearTrackingCodes()
    }

    fun showAll() {
        applyFilter(MonitoringNotification.TrackingCodeType.ALL)
    }

    fun showGtm() {
        applyFilter(MonitoringNotification.TrackingCodeType.GTM)
    }

    fun showApi() {
        applyFilter(MonitoringNotification.TrackingCodeType.API)
    }

    fun closeClicked() {
        onClickCloseButton()
    }

    fun shareClicked() {
        // The whole list is sent, not only the rows the current filter shows.
        onClickShareButton(trackingCodeList)
    }

    lateinit var onClickCloseButton: () -> Unit
    lateinit var onClickShareButton: (trackingCodes: List<TrackingCode>) -> Unit
}
