/*
 * Fans lifecycle events out to registered listeners. An owner implements Dispatchable to expose
 * its dispatcher and calls dispatch with each ViewLifecycle value. Listeners may add or remove
 * themselves while being notified.
 */
package norsavio.baedaltong.season2.app.helper.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewLifecycleDispatcher {

    public enum ViewLifecycle {
        ON_DESTROY,
        ON_VIEW_DESTROY,
        ON_STOP,
        ON_PAUSE,
        ON_RESUME,
        ON_START,
        ON_VIEW_CREATE,
        ON_VIEW_STATE_RESTORED,
        ON_CREATE,
    }

    public interface Dispatchable {
        ViewLifecycleDispatcher getDispatcher();
    }

    public interface ViewLifecycleListener {
        void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycle lifecycle);
    }

    /**
     * Synchronized wrapper, so add and remove can come from different threads. Adding the same
     * listener twice is allowed, and remove drops only the first match.
     */
    private final List<ViewLifecycleListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public void dispatch(ViewLifecycle lifecycle) {
        // Iterates a snapshot, so a listener that removes itself during the callback does not
        // disturb the loop. A listener added during the loop is first notified on the next event.
        for(ViewLifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onLifecycleChanged(this, lifecycle);
        }
    }

    public void addListener(ViewLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ViewLifecycleListener listener) {
        listeners.remove(listener);
    }

}
