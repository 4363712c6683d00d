/*
 * Shows store search results for a keyword passed in the fragment arguments, on top of the shared
 * shop list fragment. newInstance stores the keyword under the class's canonical name, and the
 * viewModel getter reads it back under that key when it has to build a
 * SearchShopListFragmentViewModel. The getter also restores a saved repo from savedState, adds the
 * model as a lifecycle observer and records its class in viewModelMap. Place inquiry events
 * trigger a refresh on the main thread.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.search

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import lifecycle.ktx.viewmodel.factory.ext.getCustomKey
import lifecycle.ktx.viewmodel.factory.ext.viewModelFactory

import kotlinx.android.synthetic.main.fragment_search_shop_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.helper.isBlank
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.ui.shop.list.BaseShopListFragment
import norsavio.baedaltong.season2.app.ui.shop.list.controller.BaseShopListViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.search.controller.SearchShopListFragmentViewModel
import norsavio.baedaltong.season2.app.ui.shop.list.search.repo.SearchShopListDataSourceImpl
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.api.BdtApi
import norsavio.baedaltong.season2.util.addTopReachedListener

class SearchShopListFragment : BaseShopListFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_shop_list, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top divider is visible only while the first value the listener reports is above 0: 3
        // shows it and 0 hides it.
        shop_list_recycler_view.addTopReachedListener {
            top_divider.visibility = if (it.first > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        /* 검색목록 화면 */
        GoogleTracker.trackPage("search", "S2/Search/RestaurantList")
    }

    override val viewModel: BaseShopListViewModel
        get() {
            return try {
                // A RuntimeException from getViewModel is handled by building a new model from the
                // arguments and a fresh data source.
                getViewModel(BaseShopListViewModel::class)
            } catch (e: RuntimeException) {
                // If the arguments or the keyword are missing, the search runs with an empty
                // keyword.
                val searchKeyword = arguments?.getString(SearchShopListFragment::class.java
                        .canonicalName) ?: ""
                val api = ApiManager.createService(BdtApi::class.java)
                val dataSource = SearchShopListDataSourceImpl(api)
                val model = SearchShopListFragmentViewModel(searchKeyword, dataSource)

                /* Repo 복구 */
                var modelKey: String = BaseShopListViewModel::class.java.canonicalName
                val repo: BaseRecoveryRepo? = null
                // The key is the base view model's canonical name, and the model's own class name
                // is used only if that name is blank.
                if (modelKey.isBlank()) modelKey = model::class.java.canonicalName
                // The repo starts as null and is replaced only when savedState holds a parcelable
                // under modelKey.
                model.setRepo(repo)
                val bundle = savedState
                if (bundle != null) {
                    val parcelable = bundle.getParcelable<BaseRecoveryRepo>(modelKey)
                    if (parcelable != null) {
                        model.setRepo(parcelable)
                    }
                }

                /* ViewModel 구성 */
                val viewModel: BaseShopListViewModel
                // The factory returns the model that was already built, so the provider stores
                // this instance under the key if it holds no view model for it yet.
                val vmFactory = { model }
                val vmProviders = ViewModelProviders.of(this@SearchShopListFragment, viewModelFactory(vmFactory))
                viewModel = if (modelKey.isNotEmpty()) {
                    vmProviders.get(modelKey, SearchShopListFragmentViewModel::class.java)
                } else {
                    vmProviders.get(SearchShopListFragmentViewModel::class
                            .java.getCustomKey(), SearchShopListFragmentViewModel::class.java)
                }
                lifecycle.addObserver(viewModel)
                // viewModelMap uses the same modelKey that the provider and the saved state lookup
                // use.
                viewModelMap[modelKey] = model::class
                viewModel
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceInquired(event: BdtEventCenter.PlaceInquired) {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(keyWord: String): SearchShopListFragment {
            return SearchShopListFragment().apply {
                arguments = Bundle().apply {
                    putString(SearchShopListFragment::class.java.canonicalName, keyWord)
                }
            }
        }
    }
}
