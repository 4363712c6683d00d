/*
 * Answers a page's geolocation permission request once a Boolean decision arrives. onNext grants
 * or denies the origin through the callback without retaining it, and the subscription is disposed
 * when the handler's view is destroyed.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.webkit.GeolocationPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;

import timber.log.Timber;

class GeolocationObserver implements Observer<Boolean> {
    /**
     * All three fields must be set before subscribing, since onSubscribe reads handler.view.
     */
    GeolocationPermissions.Callback callback;
    String origin;
    BdtWebEventHandler handler;

    @Override
    public void onSubscribe(Disposable d) {
        RxDisposeHelper.create(d).bindLifecycle(this.handler.view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
    }

    @Override
    public void onNext(Boolean allow) {
        this.callback.invoke(this.origin, allow.booleanValue(), false);
    }

    /**
     * Only logs; the callback is not invoked on error.
     */
    @Override
    public void onError(Throwable e) {
        Timber.tag(BdtWebEventHandler.TAG).e(e);
    }

    @Override
    public void onComplete() {
    }
}
