/*
 * Groupie list item that hosts the rolling banner: on bind it passes in the navigator, refreshes
 * the banner and starts its auto-roll timer. The bound banner view is kept so that resume and
 * pause events, once this item is registered as a lifecycle observer, restart and stop the timer.
 * Unbind stops the timer and clears the reference, so later lifecycle events do nothing.
 */
package norsavio.baedaltong.season2.app.ui.home.banner.adapter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.ViewHolder
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.ui.home.banner.MktRollingBannerView
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktBannerItemViewModel
import norsavio.baedaltong.season2.app.ui.home.banner.controller.MktRollingBannerPagerAdapterNavigator
import norsavio.baedaltong.season2.databinding.ItemMktBannerBinding

class MktBannerItem(
        private val viewModel: MktBannerItemViewModel
) : BindableItem<ItemMktBannerBinding>(), LifecycleObserver {

    private var bannerView: MktRollingBannerView? = null

    companion object {}

    override fun getLayout(): Int = R.layout.item_mkt_banner

    /**
     * 방어로직
     * viewModel.bannerPagerAdapterViewModel 가 null 인 경우 view 를 호출하는 경우 NPE 이 발생한다.
     */
    override fun bind(viewBinding: ItemMktBannerBinding, position: Int) {
        viewBinding.setViewModel(viewModel)
        // Without a navigator the banner stays unconfigured and no timer starts; the cast throws
        // if the navigator is of another type.
        if (viewModel.bannerPagerAdapterViewModel != null) {
            val bannerView = viewBinding.bannerView
            bannerView.apply {
                setBannerPagerAdapterViewModel(viewModel.bannerPagerAdapterViewModel!! as MktRollingBannerPagerAdapterNavigator)
                refresh()
                startTimer(5_000)
            }

            // The view is stored only after a successful setup, so the lifecycle callbacks only
            // act on a configured banner.
            this.bannerView = bannerView
        }
    }

    override fun unbind(holder: ViewHolder<ItemMktBannerBinding>) {
        holder.binding.bannerView.stopTimer()
        bannerView = null
        super.unbind(holder)
    }


    /**
     * Restarts the timer with the same 5_000 argument that bind uses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        bannerView?.startTimer(5_000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        bannerView?.stopTimer()
    }
}
