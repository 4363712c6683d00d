/*
 * A category shop-list fragment that builds its list view model on demand and shows tooltip
 * popups. Tooltip taps from the view model go into a throttled BehaviorProcessor, which is
 * subscribed the first time it is used. Each tap opens a PopupWindow above or below the tapped
 * view, depending on which half of the screen the view is in. Only one popup is kept at a time,
 * and it is dismissed when the view is destroyed. The processor is completed in onDestroy, and a
 * sorting-change event triggers a list refresh.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.main

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import lifecycle.ktx.viewmodel.factory.ext.getCustomKey
import lifecycle.ktx.viewmodel.factory.ext.viewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.helper.isBlank
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.ui.shop.list.BaseShopListFragment
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.main.controller.MainShopListFragmentViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.main.repo.MainShopListDataSource
import norsavio.baedaltong.season2.app.ui.shop.list.main.repo.MainShopListDataSourceImpl
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi

class MainShopListFragment : BaseShopListFragment() {

    private var popupWindow: PopupWindow? = null

    /**
     * The getter first asks getViewModel for an existing instance. When that throws a
     * RuntimeException, it builds a MainShopListFragmentViewModel, restores any saved repo into it
     * and registers the result with ViewModelProviders.
     */
    override val viewModel: BaseShopListViewModel
        get() {
            try {
                return getViewModel(BaseShopListViewModel::class)
            } catch (e: RuntimeException) {
                // The category code set by newInstance is read back here, with NONE as the default
                // when there are no arguments.
                val categoryCode = arguments?.getString(MainShopListFragment::class.java.canonicalName)
                    ?: CategoryFoodCode.NONE.getCode()

                val api = ApiManager.createService(BdtApi::class.java)
                val repo: MainShopListDataSource = MainShopListDataSourceImpl(api)

                // Tooltip requests from the view model are passed into the throttled processor and
                // are not shown directly.
                val onTooltipClick: (Pair<View?, Int>) -> Unit = { popupClickProcessor.onNext(it) }

                val viewModel: BaseViewModel<BaseRecoveryRepo> = MainShopListFragmentViewModel(categoryCode, repo, onTooltipClick)

                // the key under which the view model is stored and restored
                var key: String = BaseShopListViewModel::class.java.canonicalName
                val recoveryRepo: BaseRecoveryRepo? = null
                // If the canonical-name key is blank, the key falls back to the new view model's
                // own class name.
                if (key.isBlank()) {
                    key = viewModel.javaClass.canonicalName
                }
                // The repo starts out null and is replaced only when the saved state holds a
                // parcelable under the same key.
                viewModel.setRepo(recoveryRepo)
                val bundle = savedState
                if (bundle != null) {
                    val savedRepo = bundle.getParcelable<BaseRecoveryRepo>(key)
                    if (savedRepo != null) {
                        viewModel.setRepo(savedRepo)
                    }
                }

                val provider = ViewModelProviders.of(this, viewModelFactory { viewModel })
                // A non-empty key is used as the provider key. Otherwise the class's custom key is
                // used, so the same instance is returned again when the fragment is recreated.
                val created = if (key.isNotEmpty()) {
                    provider.get(key, MainShopListFragmentViewModel::class.java)
                } else {
                    provider.get(MainShopListFragmentViewModel::class.java.getCustomKey(),
                        MainShopListFragmentViewModel::class.java)
                }
                // The provided model observes this fragment's lifecycle and is recorded in
                // viewModelMap under its key.
                lifecycle.addObserver(created)
                viewModelMap[key] = viewModel::class
                return created as BaseShopListViewModel
            }

        }

    companion object {
        @JvmStatic
        fun newInstance(categoryCode: String): MainShopListFragment {
            val fragment = MainShopListFragment()
            val bundle = Bundle()
            // The class's canonical name is the argument key, which the viewModel getter reads
            // back.
            bundle.putString(MainShopListFragment::class.java.canonicalName, categoryCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_shop_list, container, false)
        return binding.root
    }

    /**
     * throttleFirst keeps the first tap and drops the others that arrive in the next 500 ms. The
     * error fallback pair (null, 0) fails the check below, so an error never opens a tooltip.
     */
    private val popupClickProcessor: BehaviorProcessor<Pair<View?, Int>> by lazy {
        BehaviorProcessor.create<Pair<View?, Int>>()
            .also {
                it.throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .onErrorReturnItem(Pair<View?, Int>(null, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (v, textResourceId) ->
                        if (textResourceId > 0 && v != null) {
                            showToolTip(v, textResourceId)
                        }
                    }
            }
    }

    private fun showToolTip(v: View, textResourceId: Int) {
        // Any open tooltip is dismissed first, so at most one is on screen.
        popupWindow?.dismiss()

        val context = context
        if (context == null) {
            return
        }

        val isInUpperHalf = isInUpperHalf(v)

        // An anchor in the upper half gets the down-pointing layout placed below it. An anchor in
        // the lower half gets the up-pointing layout placed above it.
        val layout = LayoutInflater.from(context).inflate(
            if (isInUpperHalf)
                R.layout.view_tooltip_down
            else
                R.layout.view_tooltip_up, null, false)

        layout ?: return

        val content: TextView = layout.findViewById(R.id.tv_content)
        content.text = getString(textResourceId)

        layout.setOnClickListener { popupWindow?.dismiss() }

        val displayMetrics = context.resources.displayMetrics
        // The width is fixed at 203 dp converted to pixels, for example 203 × (480 / 160) = 609 px
        // on a 480 dpi screen. The height may be at most the screen height.
        val tipWidthSpec = View.MeasureSpec.makeMeasureSpec(
            (203f * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt(),
            View.MeasureSpec.EXACTLY)

        val tipHeightSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels,
            View.MeasureSpec.AT_MOST)
        layout.measure(tipWidthSpec, tipHeightSpec)
        showPopupWindow(layout, isInUpperHalf, v)
    }

    private fun showPopupWindow(layout: View, isInUpperHalf: Boolean, v: View) {
        val measuredWidth = layout.measuredWidth
        val measuredHeight = layout.measuredHeight
        popupWindow = PopupWindow(layout, measuredWidth, measuredHeight)
            .also {
                it.isOutsideTouchable = true
                // On Lollipop and older, the window is made touchable and focusable and given a
                // transparent background so that outside touches close it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    it.isTouchable = true
                    it.isFocusable = true
                    it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                }
                it.showAsDropDown(
                    v,
                    tooltipOffsetX,
                    if (isInUpperHalf) tooltipOffsetY else tooltipBelowOffset(v, measuredHeight)
                )
            }
    }

    private fun isInUpperHalf(v: View): Boolean {
        val vLoc = IntArray(2)
        v.getLocationOnScreen(vLoc)
        val displayMetrics = resources.displayMetrics
        // For example, with heightPixels 1920 the halfway line is 960, so a view whose top is at y
        // = 500 counts as being in the upper half.
        val screenHalfHeight = displayMetrics.heightPixels / 2
        return vLoc[1] < screenHalfHeight
    }

    private val tooltipOffsetX: Int
        get() {
            // This is 34 dp shifted left, so on a 480 dpi screen it is -(34 × 3) = -102 px. It is
            // 0 when there is no context.
            val px = if (context != null) 34f * (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) else 0f
            return -px.toInt()
        }

    private val tooltipOffsetY: Int
        get() {
            // This is 2.9 dp truncated to whole pixels, for example 2.9 × 3 = 8.7, which becomes 8
            // px at 480 dpi.
            val px = if (context != null) 2.9f * (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) else 0f
            return px.toInt()
        }

    /**
     * showAsDropDown anchors to the view's bottom edge, so subtracting the anchor height and the
     * popup height lifts the popup above the view. For example, with a 100 px anchor, a 200 px
     * popup and an 8 px gap, the offset is -308.
     */
    private fun tooltipBelowOffset(v: View, measuredHeight: Int): Int = -v.measuredHeight - measuredHeight - tooltipOffsetY

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is dismissed and released with the view, so it never outlives the layout it
        // points at.
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onDestroy() {
        // Completing the processor ends the tooltip stream before the fragment is destroyed.
        popupClickProcessor.onComplete()
        super.onDestroy()
    }

    /**
     * A sorting change reloads the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreSortingChanged(event: BdtEventCenter.StoreSortingChanged) {
        refresh()
    }
}
