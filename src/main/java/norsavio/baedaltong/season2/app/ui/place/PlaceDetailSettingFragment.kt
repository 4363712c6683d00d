/*
 * Lets the user pick an address by panning a map or typing text, then returns the chosen place to
 * the host activity as a result. Arguments from newInstance seed the repository built in
 * createViewModel. onCreate adds a child location fragment whose fixes centre the map on the
 * device position. Once the map is ready, camera listeners drive the view model: each idle camera
 * triggers a lookup by point, except the single idle event skipped after a search entry. The view
 * model answers through the contract methods to finish, report errors or request input.
 */
package norsavio.baedaltong.season2.app.ui.place

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.support.transition.Slide
import android.support.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import java.util.concurrent.TimeUnit

import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.hideKeyboard
import norsavio.baedaltong.season2.app.helper.showKeyboard
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils
import norsavio.baedaltong.season2.app.ui.location.LocationGetterFragment
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceDetailSettingContract
import norsavio.baedaltong.season2.app.ui.place.controller.InputState
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceDetailSettingViewModel
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceDetailSettingRepo
import norsavio.baedaltong.season2.databinding.FragmentPlaceDetailSettingV2Binding

/**
 * 지도에서 주소 설정하거나 / 주소 또는 지명을 텍스트로 입력
 *
 */
class PlaceDetailSettingFragment : BaseFragmentV2<PlaceDetailSettingViewModel, PlaceDetailSettingRepo>(),
        OnMapReadyCallback, LocationGetterFragment.LocationListener, PlaceDetailSettingContract.View {

    companion object {
        /**
         * Both arguments are optional. A null place, or a null or empty method, leaves its key out
         * of the bundle, and createViewModel then reads the missing method as an empty string.
         */
        fun newInstance(placeItem: PlaceResult.PlaceItem?, method: String?) : PlaceDetailSettingFragment {
            val fragment = PlaceDetailSettingFragment()

            val bundle = Bundle()
            placeItem?.apply {
                bundle.putParcelable("place_item", Parcels.wrap(placeItem))
            }
            if (!method.isNullOrEmpty()) {
                bundle.putString("method", method)
            }
            fragment.arguments = bundle

            return fragment
        }
    }


    @Inject lateinit var placeData : PlaceData



    /**
     * A repo passed in is used as it is; only when none is given is a new one filled from the
     * fragment arguments.
     */
    override fun createViewModel(repo: PlaceDetailSettingRepo?): PlaceDetailSettingViewModel {


        val repo_ : PlaceDetailSettingContract.Repo = if (repo != null) {
            repo

        } else {

            PlaceDetailSettingRepo().apply {


                apiKey = PlaceDataUtils.getSecretKey(context)

                placeItem = Parcels.unwrap<PlaceResult.PlaceItem>(arguments?.getParcelable<Parcelable>("place_item"))
                // An absent place or detail yields an empty detail string rather than null.
                detail = placeItem?.detail ?: ""
                method = arguments?.getString("method", "") ?: ""
            }

        }



        return PlaceDetailSettingViewModel(this, repo_)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Added in onCreate so the child is registered before showLoading, the camera-move
        // listener and the location callbacks look it up with findLocationFragment.
        LocationGetterFragment.showLocationFragment(childFragmentManager)

    }

    private lateinit var binding: FragmentPlaceDetailSettingV2Binding



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_place_detail_setting_v2, container, false)

        binding.setViewModel(viewModel)

        return binding.root
    }



    override fun onStart() {
        super.onStart()
        GoogleTracker.trackPage("locator", "S2/Locator/Map")
    }



    override fun onPause() {
        view.hideKeyboard()
        super.onPause()

    }


    /**
     * Set in onMapReady and cleared in onDestroyView. moveCamera safe-calls it, so a location fix
     * arriving while it is null moves no camera.
     */
    private var googleMap : GoogleMap? = null


    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the camera listeners so the map stops calling back into this fragment once its
        // view is destroyed.
        googleMap?.let {
            it.setOnCameraMoveStartedListener(null)
            it.setOnCameraIdleListener(null)
        }
        googleMap = null

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initMapFragment()

    }




    /**
     * One-shot flag: while true, the next camera-idle event skips the point lookup, and the idle
     * handler clears it afterwards in every case.
     */
    private var ignoreCameraMove = false
    private fun setCameraIdleListener(googleMap: GoogleMap) {
        googleMap.setOnCameraIdleListener {
            if (!ignoreCameraMove) {

                viewModel.inputState = InputState.INPUT

                // A missing target reads as 0.0. Either coordinate at exactly zero skips the
                // lookup, so a target of (37.5, 0.0), or no target at all, loads nothing.
                val lat = googleMap.cameraPosition?.target?.latitude ?: 0.0
                val lng = googleMap.cameraPosition?.target?.longitude ?: 0.0

                if (lat != 0.0 && lng != 0.0) {
                    val placePoint = PlaceResult.PlacePoint.getInstanceFromLatLng(lat, lng)

                    viewModel.loadPlaceFromPoint(placePoint)

                }

            }
            // Reset after every idle event, so only the first idle after onMapReady sets the flag
            // is skipped.
            ignoreCameraMove = false
        }
    }

    private fun initMapFragment() = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap


        this.googleMap?.apply {

            // Any camera move stops the child's location updates and hides the not-found banner
            // before the move reason is checked.
            setOnCameraMoveStartedListener {
                val locationFragment = LocationGetterFragment.findLocationFragment(childFragmentManager)
                locationFragment?.stopLocationUpdates()

                hideLoading()

                when(it) {

                    GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                        viewModel.inputState = InputState.WAIT
                    }
                    // Developer animations return here and skip the detail reset, keyboard hiding
                    // and tooltip dismissal below. Gestures set WAIT; other reasons fall through
                    // with the input state unchanged.
                    GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                        return@setOnCameraMoveStartedListener
                    }


                    else -> {
                    }
                }


                viewModel.markDetailReset()
                view.hideKeyboard()
                dismissToolTip()

            }

            // A tap on the map only hides the keyboard and tooltip; it neither moves the camera
            // nor loads a place.
            setOnMapClickListener {
                view.hideKeyboard()
                dismissToolTip()
            }


            setCameraIdleListener(this)

        }


        val placeItem = viewModel.repo2.placeItem
        // Without a starting point the setting completes at once, and the camera stays where the
        // map placed it.
        if (placeItem?.point == null) {

            viewModel.onSettingDone()
            return

        } else {

            // 검색으로 진입했을때
            if (viewModel.repo2.method == "search") {
                // Set before moveCamera so the idle event caused by this programmatic move does
                // not replace the searched place with a point lookup. Submit is issued for the
                // search result itself.
                ignoreCameraMove = true
                viewModel.submit()
            }

            moveCamera(toLatLng(placeItem.point))


        }



    }

    /**
     * Only hides the tooltip; calling it when the tooltip is already gone does nothing.
     */
    private fun dismissToolTip() = binding.mapTooltip.run {
        if (this.visibility == View.VISIBLE) {
            this.visibility  = View.GONE
        }
    }


    private fun moveCamera(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))

        // The flag is marked done before the tooltip is shown, so it appears only on the first
        // moveCamera that finds the flag set, whether that call comes from a place or a location
        // fix.
        if (placeData.isFirstMapTooltip()) {
            placeData.markFirstMapTooltipDone()

            binding.mapTooltip.visibility = View.VISIBLE

            // Waits 3000 ms off the main thread, then dismisses the tooltip on the main thread.
            // Errors complete silently, and the subscription is bound to be disposed when the view
            // is destroyed.
            Completable.complete()
                    .delay(3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorComplete()
                    .subscribe { this.dismissToolTip() }
                    .also {
                        RxDisposeHelper.create(it).bindLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)

                    }



        }
    }

    /**
     * Returns the place wrapped by Parcels under the PlaceSettingActivity extra and the method
     * under method_type, with RESULT_OK, then closes the activity. Nothing happens unless
     * ActivityChecker.check accepts the activity.
     */
    override fun showPlaceItem(placeItem: PlaceResult.PlaceItem, method: String) {

        val activity = activity

        if (ActivityChecker.check(activity)) {


            activity?.apply {

                val intent = Intent()

                val placeName = Parcels.wrap(placeItem)
                intent.putExtra("PlaceSettingActivity", placeName)



                intent.putExtra("method_type", method)

                setResult(Activity.RESULT_OK, intent)
            }


            activity?.finish()
        }
    }


    /**
     * Errors are logged and shown to the user only as the not-found banner.
     */
    override fun showError(throwable: Throwable) {
        Timber.e(throwable)
        showNotFindLocation()
    }

    /**
     * Shows no spinner; instead it starts a location request through the child fragment, whose
     * result arrives in onLocationReceived or onLocationFailed.
     */
    override fun showLoading() {
        val locationFragment = LocationGetterFragment.findLocationFragment(childFragmentManager)
        locationFragment?.startLocation()
    }

    override fun showInput() {
        // Posted to the input's queue, so the keyboard request runs after pending view work
        // instead of during it.
        binding.addressInput.post { binding.addressInput.showKeyboard() }
    }


    private fun toLatLng(placePoint: PlaceResult.PlacePoint): LatLng {
        return LatLng(placePoint.latitude, placePoint.longitude)
    }




    /**
     * A null location is ignored. A fix moves the camera, and the idle event that follows loads
     * that point unless the skip flag is set.
     */
    override fun onLocationReceived(location: Location?) {
        location?.let {
            moveCamera(LatLng(it.latitude, it.longitude))

        }
    }

    override fun onLocationFailed() {
        showNotFindLocation()
    }

    override fun onLocationStopped() {

    }



    /**
     * The visibility checks here and in hideLoading start the slide transition only when the
     * banner actually changes state.
     */
    private fun showNotFindLocation() = binding.run {
        if (notFindLocationLayout.visibility != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(rootLayout as ViewGroup, Slide(Gravity.BOTTOM))
            notFindLocationLayout.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() = binding.run {
        if (notFindLocationLayout.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(rootLayout as ViewGroup, Slide(Gravity.BOTTOM))
            notFindLocationLayout.visibility = View.GONE
        }
    }

}
