/*
 * A view model that also acts as a data-binding Observable and as a lifecycle observer and owner.
 * BaseFragment sets and reads its parcelable repo to survive recreation. Property-change callbacks
 * live in a registry that is created on the first add. Lifecycle events from the fragment it
 * observes are copied into its own LifecycleRegistry, so other observers can follow the view
 * model. It also throttles clicks and clears its disposables in onCleared.
 */
package norsavio.baedaltong.season2.app.base.controller

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModel
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import io.reactivex.disposables.CompositeDisposable
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import timber.log.Timber

abstract class BaseViewModel<REPO : BaseRecoveryRepo> : ViewModel(), LifecycleObserver, LifecycleOwner, Observable {
    /**
     * 해당 fragment에 등록된 모든 viewModel의 repo를 다 등록한다. (BaseFragment onSaveInstanceState 참조)
     */
    private var repo: REPO? = null

    /**
     * Null until the first callback is added; it is never reset to null after that.
     */
    @Transient
    private var propertyRegistry: PropertyChangeRegistry? = null

    /**
     * throttleClick
     */

    private var lastClickTime: Long = 0

    /**
     * 뷰모델과 수명을 함께하는 CompositeDisposable.
     * [onCleared]에서 자동으로 clear 된다.
     */
    protected val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun setRepo(repo: REPO?) {
        this.repo = repo
    }

    fun getRepo(): REPO? {
        return repo
    }


    /**
     * 직전 클릭으로부터 500ms 이내의 클릭은 무시한다.
     */
    protected fun throttleClick(onClick: () -> Unit) {
        // The window is measured from the last accepted click. Example: last 1000, click at 1400
        // gives 400 and is ignored without moving the window; a click at 1501 gives 501 and runs.
        // Exactly 500 is ignored. Because the start value is 0, the first click always runs.
        val currentClickTime = System.currentTimeMillis()
        Timber.tag("wowow").d("currentClickTime : $currentClickTime, preClickTime : $lastClickTime, the time : ${currentClickTime - lastClickTime}")
        if ((currentClickTime - lastClickTime) > 500) {
            lastClickTime = currentClickTime
            onClick.invoke()
        }
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // The null check and creation happen under the lock. Once created, the registry stays
            // non-null, so the add below sees it.
            if (propertyRegistry == null) {
                propertyRegistry = PropertyChangeRegistry()
            }
        }

        propertyRegistry!!.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // Removing before any callback was ever added does nothing.
            if (propertyRegistry == null) {
                return
            }
        }
        propertyRegistry!!.remove(callback)
    }

    fun notifyChange() {
        synchronized(this) {
            if (propertyRegistry == null) {
                return
            }
        }
        // Field id 0 tells binding listeners that every property changed.
        propertyRegistry!!.notifyCallbacks(this, 0, null)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) {
            if (propertyRegistry == null) {
                return
            }
        }

        propertyRegistry!!.notifyCallbacks(this, fieldId, null)
    }

    private val lifecycleRegistry: LifecycleRegistry by lazy {
        // Created on first access, with this view model as owner.
        LifecycleRegistry(this)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Forwards each event from the fragment's lifecycle, so this registry moves through the
        // same states.
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    override fun onCleared() {
        // Runs only when the owning store is cleared for good, not on configuration change.
        disposables.clear()
        super.onCleared()

    }

}
