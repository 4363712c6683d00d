/*
 * Obtains one device location for a parent fragment or activity that implements LocationListener,
 * running as a headless fragment added by tag. startLocation first tries the fused provider's last
 * known location, then falls back to periodic updates, and finally to a timer that delivers the
 * best fix seen so far or reports failure. A fix is accepted once its accuracy is within the
 * configured maximum, after which stopLocationUpdates tears down the updates and the timer. If
 * location services are off, a settings-checker activity is launched, and its result resumes the
 * flow in onActivityResult.
 */
package norsavio.baedaltong.season2.app.ui.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.helper.isLocationEnabled
import norsavio.baedaltong.season2.app.helper.addFragment
import norsavio.baedaltong.season2.app.model.LocationRequestConfig
import timber.log.Timber

class LocationGetterFragment : BaseFragment() {

    companion object {

        private val TAG = LocationGetterFragment::class.java.canonicalName

        /**
         * Adds a new instance only when none with TAG is attached, so repeated calls keep one
         * fragment; a null manager does nothing.
         */
        fun showLocationFragment(fragmentManager: FragmentManager?, locationRequestConfig: LocationRequestConfig? = null) {
            val targetManager = if (findLocationFragment(fragmentManager) != null)
                null
            else
                fragmentManager
            targetManager?.let { manager ->
                val fragment = LocationGetterFragment()
                        .apply {
                            // Without a config the arguments stay null, and the lazy property
                            // falls back to a default LocationRequestConfig.
                            arguments = locationRequestConfig?.let {
                                Bundle().apply {
                                    putParcelable(TAG, it)
                                }
                            }
                        }
                manager.addFragment(fragment, TAG)
            }

        }

        /**
         * Tag로 Fragment찾기
         */
        fun findLocationFragment(fragmentManager: FragmentManager?): LocationGetterFragment? {
            return fragmentManager?.findFragmentByTag(TAG) as? LocationGetterFragment
        }
    }

    private val locationRequestConfig: LocationRequestConfig by lazy {
        arguments?.getParcelable(TAG) ?: LocationRequestConfig()
    }

    /**
     * Built on first use from the config's interval, fastest interval and priority.
     */
    private val locationRequest by lazy {
        LocationRequest().apply {
            interval = locationRequestConfig.interval
            fastestInterval = locationRequestConfig.fastInterval
            priority = locationRequestConfig.priority
        }
    }

    private var locationClient: FusedLocationProviderClient? = null

    private var locationListener: LocationListener? = null

    /**
     * Holds the most recent fix, accepted or not; the timeout delivers it when no fix met the
     * accuracy limit.
     */
    private var lastLocation: Location? = null

    /**
     * The timer is armed after updates start and is disposed by stopLocationUpdates, so it cannot
     * fire after a stop.
     */
    private var timeoutDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A listener on the parent fragment takes precedence over one on the activity.
        locationListener = parentFragment as? LocationListener
                ?: activity as? LocationListener
    }


    /**
     * A started lookup ends when the fragment stops, and the listener is told through
     * onLocationStopped.
     */
    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
        locationListener?.onLocationStopped()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLocationUpdates()
    }

    /**
     * Can be called repeatedly; it also clears lastLocation, so a timeout after a restart cannot
     * deliver a fix from an earlier run.
     */
    internal fun stopLocationUpdates() {
        timeoutDisposable?.dispose()
        locationClient?.removeLocationUpdates(locationCallback)
        lastLocation = null
        Timber.tag(TAG).d("end")
    }

    /**
     * Clears any previous run first; when location services are off, request code 1023 routes the
     * settings result to onActivityResult.
     */
    fun startLocation() {
        stopLocationUpdates()

        if (context.isLocationEnabled()) {
            tryRequestLastLocation()
        } else {
            context?.let {
                startActivityForResult(
                        LocationSettingCheckerActivity.createIntent(it, locationRequest),
                        1023
                )
            }
        }
    }


    /**
     * Returns true only when fine-location permission is granted and a client was obtained; the
     * location itself then arrives asynchronously through the task listeners.
     */
    private fun tryRequestLastLocation(): Boolean {
        return activity
                ?.takeIf {
                    ContextCompat.checkSelfPermission(it,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                }
                ?.let { activity ->
                    locationClient = LocationServices.getFusedLocationProviderClient(activity)?.also {
                        it.lastLocation
                                .addOnSuccessListener {
                                    // A null last location skips this block and goes straight to
                                    // live updates.
                                    it?.apply {
                                        Timber.tag(TAG).d("lastLocation accuracy : %s", accuracy)
                                        lastLocation = this
                                        // Accuracy is a radius in metres, and smaller is better:
                                        // with maxAccuracy 50, a fix of 30 is delivered at once,
                                        // while one of 120 starts updates.
                                        if (accuracy <= locationRequestConfig.maxAccuracy) {
                                            locationListener?.onLocationReceived(this)
                                            stopLocationUpdates()
                                            return@addOnSuccessListener
                                        }
                                    }
                                    Timber.tag(TAG).d("locationUpdate accuracy high : $it")
                                    startLocationUpdates()
                                }
                                .addOnFailureListener {
                                    // A failed last-location lookup is handled the same way as an
                                    // inaccurate one.
                                    Timber.tag(TAG).d("locationUpdate fail")
                                    startLocationUpdates()
                                }
                    }
                    locationClient != null
                } ?: false
    }

    private fun startLocationUpdates() {
        context?.also {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationClient?.apply {
                    // Callbacks are delivered on the current thread's looper, and task success
                    // listeners run on the main thread by default.
                    requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
                            .addOnSuccessListener {
                                // Falls back to the last known location once the time limit has passed
                                timeoutDisposable = Completable.complete()
                                        .delay(locationRequestConfig.limitTime, TimeUnit.MILLISECONDS)
                                        .onErrorComplete()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                            Timber.tag(TAG).d("timeout location : ${this@LocationGetterFragment.lastLocation}")
                                            // Falls back to notifyLocationError only when no fix
                                            // arrived at all during the time limit.
                                            this@LocationGetterFragment.lastLocation?.also {
                                                locationListener?.onLocationReceived(it)
                                                stopLocationUpdates()
                                            } ?: notifyLocationError()
                                        }
                            }
                            .addOnFailureListener {
                                Timber.tag(TAG).e(it.localizedMessage)
                                // A registration failure reports an error immediately, without
                                // arming a timer.
                                notifyLocationError()
                            }
                }
            }
        }
    }

    /**
     * Records every fix so the timeout can use it, but delivers and stops only once accuracy is
     * within the limit.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            locationResult?.also {
                val location = it.lastLocation
                Timber.tag(TAG).d("onLocationResult accuracy : %s", location.accuracy)
                lastLocation = location
                if (location.accuracy <= locationRequestConfig.maxAccuracy) {
                    locationListener?.onLocationReceived(location)
                    stopLocationUpdates()
                }
            }
        }
    }


    private fun notifyLocationError() {
        stopLocationUpdates()
        locationListener?.onLocationFailed()
    }

    /**
     * Only a settings result of RESULT_OK for request 1023, followed by a successful permission
     * check, avoids the error path; any other code or result reports failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1023 -> {
                if (resultCode == Activity.RESULT_OK && tryRequestLastLocation())
                    return
            }
        }
        notifyLocationError()
    }


    /**
     * The parent fragment or activity implements this, and onLocationReceived may get a less
     * accurate fix when the timer expires.
     */
    interface LocationListener {
        fun onLocationFailed()
        fun onLocationStopped()
        fun onLocationReceived(location: Location?)
    }
}
