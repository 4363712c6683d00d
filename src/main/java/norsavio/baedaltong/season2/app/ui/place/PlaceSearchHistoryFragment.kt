/*
 * Shows the stored place search history in a list and passes item actions to the host activity.
 * createViewModel gives the repository the injected database, clears its history, and adds its
 * history group to a shared adapter. onViewCreated attaches that adapter to the list, then asks
 * the view model to load the history using the listener captured in onAttach.
 */
package norsavio.baedaltong.season2.app.ui.place

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.db.DataBase
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchHistoryFragmentContract
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchHistoryFragmentViewModel
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceSearchHistoryFragmentRepo
import norsavio.baedaltong.season2.databinding.FragmentPlaceSearchHistoryBinding

class PlaceSearchHistoryFragment : BaseFragmentV2<PlaceSearchHistoryFragmentViewModel, PlaceSearchHistoryFragmentContract.Repo>(), PlaceSearchHistoryFragmentContract.View {

    companion object {

        /**
         * Returned by getTag as the tag string for this fragment.
         */
        private val TAG = "norsavio.baedaltong.season2.app.ui.place.PlaceSearchHistoryFragment"

        fun getTag(): String {
            return TAG
        }


        fun newInstance(): PlaceSearchHistoryFragment {
            return PlaceSearchHistoryFragment()
        }
    }


    @Inject
    lateinit var dataBase: DataBase

    private var itemListener: PlaceSearchItemContract.View? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host becomes the item listener only if it implements PlaceSearchItemContract.View. A
        // null context sets the listener to null; any other host leaves it unchanged.
        if (context == null || context is PlaceSearchItemContract.View) {
            itemListener = context as PlaceSearchItemContract.View?
        }
    }


    /**
     * The history is cleared before the database is assigned and the history group is added to the
     * adapter. The adapter is created lazily, so the first access here or in onViewCreated builds
     * it.
     */
    override fun createViewModel(repo: PlaceSearchHistoryFragmentContract.Repo?) = PlaceSearchHistoryFragmentViewModel(this, (repo ?: PlaceSearchHistoryFragmentRepo()).apply {
        clearHistory()
        dataBase = this@PlaceSearchHistoryFragment.dataBase
        adapter.add(this.history)
    })

    private lateinit var binding: FragmentPlaceSearchHistoryBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_place_search_history, container, false)

        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.historyList.layoutManager = LinearLayoutManager(context)
        // Removing the item animator turns off RecyclerView's add, remove and change animations
        // for this list.
        binding.historyList.itemAnimator = null
        binding.historyList.adapter = adapter

        // itemListener stays null when the host does not implement the item contract.
        viewModel.loadSearchHistory(itemListener)

    }

    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("locator", "S2/Locator")
    }



    private val adapter : GroupAdapter<ViewHolder> by lazy {
        GroupAdapter<ViewHolder>()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
