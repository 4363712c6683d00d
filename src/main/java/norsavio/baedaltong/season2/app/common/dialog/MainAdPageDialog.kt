/*
 * Shows promotion popups in an endless pager with a page counter, a "don't show again" toggle and
 * a close button, and sends analytics for banners that are shown, clicked, closed or opted out of.
 * The view model supplies the pager adapter's data, a stream of day counts for the toggle's label,
 * a stream of popup clicks, and lookups of popups by position. A popup click hands result 1 and
 * the popup to dispatchHandleEvent. The close button and back both hand over result 0 and the
 * toggle's selected state. Page listeners are cleared and the view model is disposed when the
 * window detaches.
 */
package norsavio.baedaltong.season2.app.common.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.Locale
import java.util.concurrent.TimeUnit

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.bannercontrol.InfiniteViewPager
import norsavio.baedaltong.season2.app.common.bannercontrol.indicator.TextPageIndicator
import norsavio.baedaltong.season2.app.common.dialog.adapter.MainAdPageAdapter
import norsavio.baedaltong.season2.app.common.dialog.controller.MainAdPageViewModel
import norsavio.baedaltong.season2.app.helper.addDisposable
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.PromotionListData

class MainAdPageDialog(context: Context) : BdtThemeDialog(context, false) {

    /**
     * Created on first use in onCreate and shares the dialog's view model instance.
     */
    private val pagerAdapter by lazy { MainAdPageAdapter(context, viewModel) }
    val viewModel by lazy { MainAdPageViewModel() }

    init {
        // Layout, transparent background and popup animation are set at construction, before
        // onCreate binds the views.
        setContentView(R.layout.dialog_main_paged_ad)
        setBackgroundRes(android.R.color.transparent)

        window?.run {
            attributes?.run {
                windowAnimations = R.style.BdtPopupAnimation
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<InfiniteViewPager>(R.id.popup_pager).run {
            adapter = pagerAdapter
            // The indicator is bound after the adapter is set, because setViewPager throws for a
            // pager without one.
            this@MainAdPageDialog.findViewById<TextPageIndicator>(R.id.popup_indicator).setViewPager(this)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The raw pager position is converted to a real index, so tracking and the
                    // popup lookup use the popup's index.
                    val realPosition = this@MainAdPageDialog.findViewById<InfiniteViewPager>(R.id.popup_pager).toRealPosition(position)
                    trackBannerEvent(EventTrigger.BANNER_POPUP_SHOWN, realPosition)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })
        }

        viewModel.run {
            disposables.addDisposable(pageIndexSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Int?> { num ->
                        findViewById<TextView>(R.id.dont_repeat_textview)
                                .apply {
                                    // A count of 1 uses the single-day string; any other value is
                                    // formatted into the x-days string, so 3 fills it with 3.
                                    text = if (num?.equals(1) == true) {
                                        this@MainAdPageDialog.context.getString(R.string.never_show_again_during_a_days)
                                    } else {
                                        String.format(Locale.getDefault(), this@MainAdPageDialog.context.getString(R.string.never_show_again_during_xdays), num)
                                    }
                                }
            }))

            // throttleFirst lets the first click through and drops further clicks for 400 ms, so a
            // quick double tap is tracked and dispatched only once.
            disposables.addDisposable(popupClicks.throttleFirst(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<PromotionListData.PopupData> { popupData ->
                trackBannerEvent(EventTrigger.BANNER_POPUP_CLICK, viewModel.indexOfPopup(popupData), popupData)

                // Result 1 carries the clicked popup.
                dispatchHandleEvent(1, popupData)
                dismiss()
            }))
        }
        // Tracks the first page as shown at creation, and the listener above reports pages
        // selected after it.
        trackBannerEvent(EventTrigger.BANNER_POPUP_SHOWN, 0)
    }

    @OnClick
    fun onCloseButtonClick() {
        GoogleTracker.trackEvent("Popup", "Closed", "Today")
        trackBannerEvent(EventTrigger.BANNER_POPUP_CLOSE, currentRealPosition)

        // Result 0 carries whether the don't-repeat toggle is selected, as set by
        // onDoNotShowTextViewClick.
        dispatchHandleEvent(0, findViewById<TextView>(R.id.dont_repeat_textview).isSelected)
        dismiss()
    }

    override fun onBackPressed() {
        // Reports the same close event and result 0 as the close button, but without the
        // GoogleTracker event.
        trackBannerEvent(EventTrigger.BANNER_POPUP_CLOSE, currentRealPosition)
        dispatchHandleEvent(0, findViewById<TextView>(R.id.dont_repeat_textview).isSelected)
        super.onBackPressed()
    }

    @OnClick
    fun onDoNotShowTextViewClick(v: View) {
        // Only flips the selection; the choice is handed over when the dialog is closed by the
        // button or by back.
        v.isSelected = !v.isSelected

        trackBannerEvent(EventTrigger.BANNER_POPUP_NO_SHOW, currentRealPosition)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes every page listener, including the indicator registered in onCreate, and then
        // disposes the view model.
        findViewById<InfiniteViewPager>(R.id.popup_pager).clearOnPageChangeListeners()
        viewModel.dispose()
    }


    /**
     * Real index of the page now shown, used for the close and opt-out events.
     */
    private val currentRealPosition: Int
        get() = findViewById<InfiniteViewPager>(R.id.popup_pager).toRealPosition(findViewById<InfiniteViewPager>(R.id.popup_pager).currentItem)

    /**
     * By default the popup is looked up in the view model by order; a missing popup or title is
     * sent as an empty banner name.
     */
    private fun trackBannerEvent(event: EventTrigger, order: Int, promotionListData: PromotionListData.PopupData? = viewModel.getPopup(order)) {
        event.tracking().withValues(
                "bannerName", promotionListData?.title ?: "",
                "bannerOrder", order
        ).dispatch()
    }

    companion object
}
