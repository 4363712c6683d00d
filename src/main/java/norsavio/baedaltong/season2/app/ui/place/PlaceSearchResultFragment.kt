/*
 * Shows the places found for a search keyword in a list, using the device location when it can be
 * had. createViewModel builds or reuses a repo whose Section is added to a single Groupie adapter,
 * and onCreateView binds the view model into the layout. onViewCreated attaches that adapter and
 * adds a child location fragment. If that fragment is found and location is enabled, results load
 * once a location arrives or the lookup fails; otherwise they load at once. Tapping a result opens
 * the place detail setting screen.
 */
package norsavio.baedaltong.season2.app.ui.place

import android.databinding.DataBindingUtil
import android.location.Location
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.GroupAdapter
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.isLocationEnabled
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.LocationRequestConfig
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils
import norsavio.baedaltong.season2.app.ui.location.LocationGetterFragment
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSearchResultFragmentViewModel
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceSearchResultFragmentRepo
import norsavio.baedaltong.season2.databinding.FragmentPlaceSearchResultBinding

class PlaceSearchResultFragment : BaseFragmentV2<PlaceSearchResultFragmentViewModel, PlaceSearchResultFragmentRepo>()
        , BaseViewModelV2.BaseView, LocationGetterFragment.LocationListener, PlaceSearchItemContract.View {
  private lateinit var binding: FragmentPlaceSearchResultBinding
  /**
   * Built on first use and shared by createViewModel, which adds the repo's Section, and
   * onViewCreated, which attaches it to the list, so rows the repo puts in that Section show up in
   * the list.
   */
  private val adapter: GroupAdapter<ViewHolder> by lazy {
    GroupAdapter<ViewHolder>()
  }

  /**
   * Read from the argument key that newInstance writes. Missing arguments or a missing key fall
   * back to an empty keyword, and surrounding spaces are trimmed.
   */
  private val keyword: String
    get() = arguments?.getString("PlaceSearchResultFragment")?.trim() ?: ""

  override fun createViewModel(repo: PlaceSearchResultFragmentRepo?): PlaceSearchResultFragmentViewModel {
    // A repo passed in is reused with its Section added to this adapter; only a newly built one
    // gets the API key, the trimmed keyword and a fresh Section.
    var newRepo: PlaceSearchResultFragmentRepo = repo?.also { adapter.add(it.section) } ?: {
      val repo = PlaceSearchResultFragmentRepo()
      repo.apiKey = PlaceDataUtils.getSecretKey(context)
      repo.keyword = keyword
      repo.section = Section()
      adapter.add(repo.section)
      repo
    }.invoke()

    return PlaceSearchResultFragmentViewModel(this, newRepo)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_place_search_result, container, false)
    binding.setViewModel(getViewModel())
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.resultList.layoutManager = LinearLayoutManager(context)
    // With no item animator, the list runs no animation when items change.
    binding.resultList.itemAnimator = null
    binding.resultList.adapter = adapter

    binding.waitingLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white_color))
    ContextHelper.hideKeyboard(activity)
    LocationGetterFragment.showLocationFragment(childFragmentManager, LocationRequestConfig(200, 500, 2000))

    val fragmentLocation = LocationGetterFragment.findLocationFragment(childFragmentManager)
    // Comparing with true treats a null result like false, so results then load without a
    // location.
    if (fragmentLocation != null && context.isLocationEnabled() == true) {
      fragmentLocation?.startLocation()
    } else {
      getViewModel().loadResults(this)
    }
  }

  override fun onStart() {
    super.onStart()
    GoogleTracker.trackPage("locator", "S2/Locator/Search")
  }

  override fun onLocationReceived(location: Location?) {
    // A null location skips setLocation, but loading still runs, so the view model uses whatever
    // coordinates it already had.
    location?.apply {
      getViewModel().setLocation(latitude, longitude)
    }
    getViewModel().loadResults(this)
  }

  override fun onLocationFailed() {
    getViewModel().loadResults(this)
  }

  override fun onLocationStopped() {

  }

  override fun showPlaceItem(item: PlaceResult.PlaceItem?) {
    // The non-null assertion throws if the contract passes a null item.
    PlaceDetailSettingActivity.start(activity, item!!, "search")
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * The keyword is stored under the same key the keyword getter reads, so fragments built any
     * other way get an empty keyword.
     */
    fun newInstance(keyWord: String): PlaceSearchResultFragment {
      return PlaceSearchResultFragment().apply {
        this.arguments = Bundle().apply {
          putString("PlaceSearchResultFragment", keyWord)
        }
      }
    }
  }
}
