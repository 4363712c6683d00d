/*
 * Ties an object's event-bus registration to a ViewLifecycleDispatcher. It registers the target on
 * one chosen lifecycle event, and on a second event it unregisters the target and detaches itself
 * from the dispatcher. The target is held weakly, so a collected target is skipped without error.
 */
package norsavio.baedaltong.season2.app.helper.lifecycle;

import timber.log.Timber;

import java.lang.ref.WeakReference;

import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;

public class EventBusLifeCycleListenerV2 implements ViewLifecycleDispatcher.ViewLifecycleListener {

    private WeakReference<Object> target;
    private ViewLifecycleDispatcher.ViewLifecycle registerLifecycle;
    private ViewLifecycleDispatcher.ViewLifecycle unregisterLifecycle;

    public EventBusLifeCycleListenerV2(Object target, ViewLifecycleDispatcher.ViewLifecycle registerLifecycle, ViewLifecycleDispatcher.ViewLifecycle unregisterLifecycle) {
        this.target = new WeakReference<>(target);
        this.registerLifecycle = registerLifecycle;
        this.unregisterLifecycle = unregisterLifecycle;
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        // If both chosen lifecycles are the same value, a single event registers the target and
        // then unregisters it.
        if (lifecycle == registerLifecycle) {
            try {
                if (target != null && target.get() != null) {
                    BdtEventCenter.getEventBus().register(target.get());
                }

            } catch (Exception e) {
                // Failures from the bus are logged and swallowed, so the exception never reaches
                // dispatch and the remaining listeners are still notified.
                Timber.e(e, "EventBusLifeCycleListenerV2");
            }
        }

        if (lifecycle == unregisterLifecycle) {
            try {
                if (target != null && target.get() != null) {
                    BdtEventCenter.getEventBus().unregister(target.get());
                }

            } catch (Exception e) {
                Timber.e(e, "EventBusLifeCycleListenerV2");
            }

            // Runs even when the target is gone or unregister threw, so the listener is dropped
            // after its first unregister event. Removing itself here works because dispatch loops
            // over a copy of the list.
            dispatcher.removeListener(this);
        }
    }
}
