/*
 * Ties an RxJava Disposable to a view lifecycle event. create stores the disposable, bindLifecycle
 * records the target event and registers with the Dispatchable's dispatcher, and the first
 * matching onLifecycleChanged disposes it and unregisters the helper.
 */
package norsavio.baedaltong.season2.app.helper;

import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;

public class RxDisposeHelper implements ViewLifecycleDispatcher.ViewLifecycleListener {
    private Disposable disposable;
    private Subscription subscription;
    private ViewLifecycleDispatcher.ViewLifecycle lifecycle;

    private RxDisposeHelper() {
    }

    /**
     * Must be followed by bindLifecycle; otherwise no event ever reaches the helper and nothing is
     * disposed.
     */
    public static RxDisposeHelper create(Disposable d) {
        RxDisposeHelper helper = new RxDisposeHelper();
        helper.disposable = d;
        return helper;
    }

    /**
     * Returns this so the calls chain: RxDisposeHelper.create(d).bindLifecycle(view, event).
     */
    public RxDisposeHelper bindLifecycle(ViewLifecycleDispatcher.Dispatchable d, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        d.getDispatcher().addListener(this);
        return this;
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        // Other events are ignored, and the helper stays registered until the chosen one arrives.
        if (this.lifecycle == lifecycle) {
            // Nulling the fields makes a repeated call a no-op; an already disposed Disposable is
            // left alone.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
            if (subscription != null) {
                subscription.cancel();
                subscription = null;
            }
            // Removing itself makes the helper one-shot, so the dispatcher holds it no longer.
            dispatcher.removeListener(this);
        }
    }
}
