/*
 * Base fragment for shop-list screens. A subclass supplies the binding and the view model.
 * onViewCreated hands the injected place and config data and two callbacks to the view model,
 * binds it to the layout, and sets up the RecyclerView with paging on scroll. Item clicks go
 * through a throttled processor before ShopActivity opens. Data loads only when the fragment is
 * both resumed and visible, and only if the section is empty.
 */
package norsavio.baedaltong.season2.app.ui.shop.list

import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.TimeUnit
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.helper.isEmpty
import norsavio.baedaltong.season2.app.helper.isNotBlank
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopListGroupAdapter
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.util.addTopReachedListener
import norsavio.baedaltong.season2.vendor.glide.RoundedCornerTransformation

abstract class BaseShopListFragment : BaseFragment() {

    /**
     * Lateinit: a subclass must assign it before super.onViewCreated runs, or the first access
     * throws.
     */
    protected lateinit var binding : ViewDataBinding

    @Inject
    private lateinit var placeData : PlaceData

    @Inject
    private lateinit var commonConfig : CommonConfig

    /**
     * Created lazily on first access, usually the first click. onDestroy also touches it, so it
     * may be created there only to be completed.
     */
    private val itemClickProcessor: BehaviorProcessor<ShopConfig> by lazy {
        BehaviorProcessor.create<ShopConfig>().apply {
            // throttleFirst lets only the first click of each 500 ms window through. For taps at
            // 0, 200 and 600 ms, the taps at 0 and 600 pass. An upstream error is replaced with an
            // empty ShopConfig instead of ending in onError.
            val clicks = throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .onErrorReturnItem(ShopConfig())
                    .observeOn(AndroidSchedulers.mainThread())
            // The subscription ends when onDestroy completes the processor.
            clicks.subscribe(Consumer<ShopConfig> { callShopActivity(it) })
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.apply {
            val model = viewModel
            model.transformation = RoundedCornerTransformation(context, 16f, 0f, 0, 72, 72)
            model.placeData = placeData
            model.commonConfig = commonConfig
            model.displayText = { this@BaseShopListFragment.showToast(it) }
            // Clicks go through the processor rather than straight to callShopActivity, so that
            // the throttle applies.
            model.onClickItem = { emitShopConfig(it) }
            // The model is published to the layout only after all of its fields above are set.
            setVariable(146, model)
        }
        binding.root.let { root ->
            root.findViewById<RecyclerView>(R.id.shop_list_recycler_view)?.let { view ->
                view.setHasFixedSize(false)
                view.itemAnimator = null
                view.setItemViewCacheSize(10)

                view.isDrawingCacheEnabled = true
                view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH


                // adapter append all item;
                val adapter = ShopListGroupAdapter()
                // The adapter shows the view model's section, the same section that reloadIfEmpty
                // checks before fetching.
                adapter.add(viewModel.section)
                view.setAdapter(adapter)
                // 스크롤 위치에 따라 맨 위로 버튼을 보여주고, 목록 끝에 닿으면 다음 페이지를 불러온다.
                view.addTopReachedListener {
                    // The second value is compared with itemCount - 1, so it is used as an adapter
                    // position. With 25 items and last = 24, the next page is requested. With 15
                    // items and last = 14, it is not, because the position is below 20.
                    val last = it.second
                    viewModel.emptyVisible = last > 10
                    if (last == view.adapter.itemCount - 1 && last >= 20) {
                        viewModel.callApiRequest()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A ViewPager can resume pages that are off screen, so loading waits until this page is
        // also the visible one.
        if (userVisibleHint) {
            reloadIfEmpty()
            viewModel.onLoading()
        }
    }

    /**
     * This pairs with onResume: whichever of resume and visibility comes second starts the load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            reloadIfEmpty()
            viewModel.onLoading()
        }
    }

    override fun onDestroy() {
        // Completing the processor before super ends the click chain, so no activity is launched
        // for a destroyed fragment.
        itemClickProcessor.onComplete()
        super.onDestroy()
    }

    /**
     * data 를 리로드한다.
     */
    private fun reloadIfEmpty() {
        viewModel.let {
            // The request is skipped when the section already holds items, so returning to a
            // loaded page does not refetch.
            if(it.section.isEmpty())
                it.callApiRequest()
        }
    }

    private fun showToast(text: Int) {
        // Resolves the string resource id and delegates to the String overload.
        showToast(getString(text))
    }

    protected fun showToast(text: String) {
        // Without an attached context no toast is shown.
        context?.apply {
            ToastManager.showShort(this, text)
        }
    }

    /**
     * Emits the clicked [ShopConfig] to the click processor.
     * @param shopConfig See [ShopConfig]
     */
    private fun emitShopConfig(shopConfig: ShopConfig) {
        itemClickProcessor.onNext(shopConfig)
    }

    private fun callShopActivity(config: ShopConfig) {
        // Nothing starts when the fragment is detached, when the shop name is blank, or when
        // createIntentForConfig returns null.
        context?.run {
            if (config.shopName.isNotBlank()) {
                val intent = ShopActivity.createIntentForConfig(this, config)
                intent?.let { this@BaseShopListFragment.startActivity(intent) }
            }
        }
    }

    protected fun refresh() {
        viewModel.reset()
        // When the page is hidden or paused, loading waits for onResume or setUserVisibleHint,
        // which both call reloadIfEmpty.
        if (userVisibleHint&&isResumed) {
            reloadIfEmpty()
        }
    }

    /**
     * This is read in onViewCreated and in the lifecycle callbacks, so it must be available from
     * view creation on.
     */
    abstract val viewModel: BaseShopListViewModel
}
