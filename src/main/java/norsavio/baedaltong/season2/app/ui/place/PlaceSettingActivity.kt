/*
 * Lets the user choose a delivery place by search, by picking from history, or from the device's
 * current location, and reports the outcome to the caller through the activity result. Item taps
 * and current-location taps go through publish processors that throttle them before the view model
 * acts on them. The view model calls back through the contract's view methods to swap the history
 * and search-result fragments in one container and to report whether the chosen place can be
 * delivered to. The view model's busy flag is raised when a location lookup starts and lowered by
 * the location callbacks or when the screen returns to history. The result starts as canceled and
 * becomes RESULT_OK or 1 once a place has been inquired.
 */
package norsavio.baedaltong.season2.app.ui.place

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.util.Pair
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper
import norsavio.baedaltong.season2.app.helper.showKeyboard
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.helper.activity.PermissionUtilActivity
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher.ViewLifecycle
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.model.PlaceResult
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.cart.Cart
import norsavio.baedaltong.season2.app.provider.db.DataBase
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.ui.location.LocationGetterFragment
import norsavio.baedaltong.season2.app.ui.main.MainActivity
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchItemContract
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSettingActivityContract
import norsavio.baedaltong.season2.app.ui.place.controller.PlaceSettingActivityViewModel
import norsavio.baedaltong.season2.app.ui.place.repository.PlaceSettingActivityRepo
import norsavio.baedaltong.season2.databinding.ActivityPlaceSettingBinding
import norsavio.baedaltong.season2.util.YnUtils

class PlaceSettingActivity : BaseActivityV2<PlaceSettingActivityViewModel, PlaceSettingActivityContract.Repo>(),
    LocationGetterFragment.LocationListener, PlaceSearchItemContract.View, PlaceSettingActivityContract.View {

    @Inject
    lateinit var placeData: PlaceData

    @Inject
    lateinit var dataBase: DataBase

    @Inject
    lateinit var cart: Cart

    /**
     * Read from the "PlaceSettingActivity" boolean extra that start() sets; it decides whether the
     * outcome is shown to the user with a toast or dialog before leaving.
     */
    private var fromPlaceSetting: Boolean = false

    /**
     * Created on first use; showPlaceItem feeds it and onDestroy completes it.
     */
    private val clickItemProcessorLazy: PublishProcessor<PlaceResult.PlaceItem> by lazy {
        PublishProcessor.create<PlaceResult.PlaceItem>()
    }
    private val clickItemProcessor: PublishProcessor<PlaceResult.PlaceItem> get() = clickItemProcessorLazy

    private val currentLocationClickProcessorLazy: PublishProcessor<Unit> by lazy {
        PublishProcessor.create<Unit>()
    }
    private val currentLocationClickProcessor: PublishProcessor<Unit> get() = currentLocationClickProcessorLazy

    /**
     * True while the fragment added by showMessage under this same tag is attached.
     */
    private val isShowingSearchResult: Boolean
        get() = supportFragmentManager.findFragmentByTag("PlaceSearchResultFragment") != null

    private lateinit var binding: ActivityPlaceSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the user leaves without a place being inquired, the caller sees a cancel;
        // onPlaceInquired later replaces this.
        setResult(Activity.RESULT_CANCELED)

        overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close)

        binding = DataBindingUtil.setContentView<ActivityPlaceSettingBinding>(this, R.layout.activity_place_setting)

        val toolbar = binding.placeSettingToolbar
        setSupportActionBar(toolbar)
        toolbar.addLeftLayout(R.layout.button_close) {
            confirmExit()
        }

        binding.setViewModel(viewModel)

        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap selects
        // once; every item from this path is reported with the "address_history" method type.
        RxDisposeHelper.create(clickItemProcessor.throttleFirst(500, TimeUnit.MILLISECONDS).onBackpressureDrop()
            .subscribe(Consumer { item -> viewModel.selectPlaceItem(item, "address_history") },
                Consumer<Throwable> { throwable -> Timber.tag("PlaceSettingActivity").e(throwable) }))
            .bindLifecycle(this, ViewLifecycle.ON_VIEW_DESTROY)

        // Sets busy before starting the lookup; the LocationGetterFragment added at the end of
        // onCreate answers through onLocationReceived, onLocationFailed or onLocationStopped.
        RxDisposeHelper.create(currentLocationClickProcessor.throttleFirst(500, TimeUnit.MILLISECONDS).onErrorReturnItem(Unit).onBackpressureDrop()
            .subscribe(Consumer {
                viewModel.busy = true
                val locationFragment = LocationGetterFragment.findLocationFragment(supportFragmentManager)
                locationFragment?.startLocation()
            }))
            .bindLifecycle(this, ViewLifecycle.ON_VIEW_DESTROY)

        // Only loads the history fragment when the container is empty, so a fragment the fragment
        // manager has already restored is kept.
        if (supportFragmentManager.findFragmentById(binding.container.id) == null) {
            showProgress()
        }

        binding.findLocationButton.setOnClickListener { currentLocationClickProcessor.onNext(Unit) }

        // The flag is cleared before the request, so the permission screen is launched at most
        // once.
        if (placeData.isFirstPermission) {
            placeData.markFirstPermissionDone()
            PermissionUtilActivity.start(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }

        fromPlaceSetting = intent?.getBooleanExtra("PlaceSettingActivity", false) ?: false
        LocationGetterFragment.showLocationFragment(supportFragmentManager)

    }

    /**
     * A null location skips the detail screen, but busy is still cleared.
     */
    override fun onLocationReceived(location: Location?) {
        location?.let {
            PlaceDetailSettingActivity.start(this, PlaceResult.PlaceItem().apply {
                point = PlaceResult.PlacePoint.getInstanceFromLatLng(it.latitude, it.longitude)
            }, "geolocation")
        }
        // Busy is cleared about one second later rather than at once, so the button stays blocked
        // while the detail screen opens.
        val disposable = Completable.complete().delay(1, TimeUnit.SECONDS).onErrorComplete().subscribeOn(Schedulers.io()).subscribe(Action { viewModel.busy = false })
        RxDisposeHelper.create(disposable).bindLifecycle(this, ViewLifecycle.ON_VIEW_DESTROY)
    }

    override fun onLocationFailed() {
        viewModel.busy = false
        applicationContext?.let {
            ToastManager.showShort(it, R.string.msg_not_found_current_location)
        }
    }

    override fun onLocationStopped() {
        viewModel.busy = false
    }

    override fun onDestroy() {
        clickItemProcessor.onComplete()
        super.onDestroy()
    }

    /**
     * Pairs the exit animation with the enter animation set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close)
    }

    /**
     * Reuses a repo passed in, else makes a new one. The shop code falls back to the cart's when
     * the "s_code" extra is missing or empty, e.g. start(..., shopCode = null) ends up with
     * cart.shopCode.
     */
    override fun createViewModel(repo: PlaceSettingActivityContract.Repo?): PlaceSettingActivityViewModel {
        val model = repo ?: PlaceSettingActivityRepo()

        model.screenType = intent?.getStringExtra("screenType")
        model.shopCode = intent?.getStringExtra("s_code")
        if (model.shopCode.isNullOrEmpty()) {
            model.shopCode = cart.shopCode
        }
        model.placeData = placeData
        model.dataBase = dataBase
        model.cart = cart

        return PlaceSettingActivityViewModel(this, model)
    }

    /**
     * The tag must match isShowingSearchResult, which onBackPressed relies on.
     */
    override fun showMessage(keyWord: String) {
        val fragment = PlaceSearchResultFragment.newInstance(keyWord)
        ActivityUtils.replaceFragment(supportFragmentManager, fragment, binding.container.id, "PlaceSearchResultFragment")
    }

    /**
     * Loads the search history fragment into the shared container, replacing any search results.
     */
    override fun showProgress() {
        val fragment = PlaceSearchHistoryFragment.newInstance()
        ActivityUtils.replaceFragment(supportFragmentManager, fragment, binding.container.id, PlaceSearchHistoryFragment.getTag())
    }

    /**
     * Gives focus back to the place text input by opening the keyboard on it.
     */
    override fun hideProgress() {
        binding.placeTextInput.showKeyboard()
    }

    override fun onBackPressed() {
        // While results are shown, back acts like the save button instead of leaving.
        if (isShowingSearchResult) {
            binding.locationSaveButton.performClick()
        } else {
            confirmExit()
        }
    }

    private fun confirmExit() {
        // Asks before leaving only when the view model has no place set; otherwise it closes at
        // once.
        if (viewModel.isPlaceEmpty()) {
            CommonDialog.createWithNegative(this)
                .setMessageRes(R.string.text_confirm_exit_app)
                .setPositiveListener { finish() }
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                .show()
        } else {
            finish()
        }
    }

    override fun showPlaceItem(item: PlaceResult.PlaceItem?) {
        item?.let { clickItemProcessor.onNext(it) }
    }

    /**
     * Ignores results that arrive after the activity is no longer alive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!ActivityChecker.isAlive(this)) {
            return
        }

        // 1006 is the request code start() also uses; the selected place comes back wrapped by
        // Parceler under the "PlaceSettingActivity" extra, together with its "method_type".
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val placeItem : PlaceResult.PlaceItem? = Parcels.unwrap(it.getParcelableExtra<Parcelable>("PlaceSettingActivity"))
                placeItem?.let { item -> viewModel.selectPlaceItem(item, data.getStringExtra("method_type")) }
            }
        }

    }

    /**
     * The pair's first value is posted on the event bus as availability; the second decides the
     * path. For example (true, false) posts available, sets result 1 and then either shows the
     * no-delivery dialog or clears the cart and closes.
     */
    override fun onPlaceInquired(resultPair: Pair<Boolean, Boolean>) {

        val available = YnUtils.isYes(resultPair.first)
        val deliverable = YnUtils.isYes(resultPair.second)

        BdtEventCenter.getEventBus().post(
            BdtEventCenter.PlaceInquired(available)
        )
        if (deliverable) {
            // 배달가능
            setResult(Activity.RESULT_OK)
            if (fromPlaceSetting) {
                ToastManager.showShort(this, R.string.msg_change_place)
            }
            finish()
        } else {
            // 1 is the same value as Activity.RESULT_FIRST_USER; the caller gets it when the place
            // is not deliverable.
            setResult(1)
            if (fromPlaceSetting) {
                // Confirming clears the cart and opens MainActivity; declining or cancelling keeps
                // this screen and goes back to history.
                CommonDialog.createWithNegative(this)
                    .setMessageRes(R.string.txt_no_delivery_area)
                    .setPositiveListener { clearCartAndNotify(); startActivity(MainActivity.createIntent(this)) }
                    .setNegativeListener { resetToHistory() }
                    .setOnCancelListener { resetToHistory() }
                    .bindLifecycleDispatcher(this, ViewLifecycle.ON_VIEW_DESTROY)
                    .show()
            } else {
                clearCartAndNotify()
                finish()
            }
        }
    }

    private fun clearCartAndNotify() {
        viewModel.clearCartMenus()
        ToastManager.showShort(applicationContext, getString(R.string.msg_place_change_cart_clear))
    }

    /**
     * Unblocks the screen and goes back to the history list so another place can be chosen.
     */
    private fun resetToHistory() {
        viewModel.busy = false
        showProgress()
    }

    companion object {
        /**
         * Does nothing for an activity that is no longer alive. CLEAR_TOP with SINGLE_TOP reuses
         * an instance already on the stack instead of stacking a new one, and request code 1006
         * routes the result to the caller's onActivityResult.
         */
        fun start(activity: Activity, screenType: String, fromPlaceSetting: Boolean, shopCode: String?) {
            if (!ActivityChecker.isAlive(activity)) {
                return
            }

            Intent(activity, PlaceSettingActivity::class.java)
                .putExtra("screenType", screenType)
                .putExtra("PlaceSettingActivity", fromPlaceSetting)
                .putExtra("s_code", shopCode)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .let { activity.startActivityForResult(it, 1006) }
        }
    }
}
