/*
 * Screen listing the user's favorite shops, built on BaseShopListFragment. The viewModel getter
 * looks up a registered FavoriteShopListFragmentViewModel, or creates and registers one, restoring
 * its repo from saved state. onViewCreated sets up the toolbar with a close button and an edit
 * toggle, and switches the toolbar's top divider as the list scrolls. Favorite and place events
 * from the event bus both trigger refresh. userSession must be injected before viewModel is first
 * read, because the creation path passes it in.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.favorite

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_favorite_shop_list.*
import lifecycle.ktx.viewmodel.factory.ext.viewModelFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.shop.list.BaseShopListFragment
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.controller.FavoriteShopListFragmentViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.favorite.repo.FavoriteShopListDataSourceImpl
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.util.addTopReachedListener

/**
 * 즐겨찾는 매장(Favorite Shop List) 화면
 */
class FavoriteShopListFragment : BaseShopListFragment() {

    /**
     * Needs to be injected before viewModel, whose fallback passes it to the view
     * model.
     */
    @Inject lateinit private var userSession: UserSession

    companion object {
        /**
         * The arguments bundle is empty but non-null.
         */
        fun newInstance() = FavoriteShopListFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Evaluated on every read. A RuntimeException from getViewModel is taken to mean that no model
     * is registered yet, which starts the creation path.
     */
    override val viewModel: BaseShopListViewModel
        get() = try {
                getViewModel(BaseShopListViewModel::class) as BaseShopListViewModel
            } catch (e: RuntimeException) {
                val key = BaseShopListViewModel::class.java.canonicalName
                val model = FavoriteShopListFragmentViewModel(userSession
                                , FavoriteShopListDataSourceImpl(ApiManager.createService(BdtApi::class.java))
                                , this::showToast)
                // The saved repo is stored under the class's canonical name, the same key used to
                // register the model, so recreation restores its state.
                savedState?.getParcelable<BaseRecoveryRepo>(key)?.let { model.setRepo(it) }
                // ViewModelProviders returns any instance already stored under the key, so the
                // freshly built model is used only when none exists.
                ViewModelProviders.of(this, viewModelFactory { model })
                        .get(key, FavoriteShopListFragmentViewModel::class.java).also {
                            // Registering the model as a lifecycle observer and recording its
                            // class in viewModelMap lets later getViewModel calls find it without
                            // creating it again.
                            lifecycle.addObserver(it)
                            viewModelMap[key] = model::class
                        }
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated unattached, and kept in binding for the base class to use.
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_favorite_shop_list, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The synthetic title_toolbar is nullable, so each call is guarded.
        with(title_toolbar) {
            this?.setTitle(R.string.title_favorite)
            this?.addLeftLayout(R.layout.button_close, View.OnClickListener {
                                                                        activity?.onBackPressed() })
            // The button's selected state holds the editing flag: it is toggled and then passed
            // on. The cast assumes the model registered under this key is the favorite model.
            this?.addRightLayoutWithListener(R.layout.button_favorite_edit, View.OnClickListener { v ->
                                                                                            v?.let {
                                                                                                val selected = !it.isSelected
                                                                                                it.isSelected = selected
                                                                                                (getViewModel(FavoriteShopListFragmentViewModel::class, BaseShopListViewModel::class.java.canonicalName) as FavoriteShopListFragmentViewModel)
                                                                                                        .setEditing(selected)
                                                                                            }
            })

        }

        // The top divider shows while the first value reported by the listener is 0 or below.
        shop_list_recycler_view.addTopReachedListener {
            title_toolbar?.setTopDivider(it.first <= 0)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the scroll listeners, including the top-reached one that refers to the toolbar
        // of the destroyed view.
        shop_list_recycler_view.clearOnScrollListeners()
    }

    /**
     * Delivered on the main thread. A favorite change reloads the whole list rather than updating
     * a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteChanged(favoriteChanged: BdtEventCenter.FavoriteChanged) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceInquired(event: BdtEventCenter.PlaceInquired) {
        refresh()
    }
}
