/*
 * Event bus for tracking: callers build an EventTracker with a trigger and data, then call
 * dispatch. Every listener in the static list then receives the trigger and data on an RxJava IO
 * thread. BaseTracker turns that call into a reflective invocation of the subclass method whose
 * @Event trigger matches.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

public class EventTracker {

    public static class BaseTracker implements EventTrackingListener {

        // Invokes the first declared method whose @Event annotation matches the trigger.
        @Override
        public void onEvent(EventTrigger trigger, EventData data) {
            // Only methods declared on the concrete subclass are scanned, so handlers inherited
            // from a parent tracker are not found.
            Method[] methods = this.getClass().getDeclaredMethods();
            if (methods == null) {
                return;
            }
            for (Method method : methods) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                if (event.trigger() == trigger) {
                    try {
                        // Handler exceptions arrive wrapped in InvocationTargetException and are
                        // dropped, so one failing handler does not stop the remaining listeners.
                        method.invoke(this, data);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Ignore
                    }
                    break;
                }
            }
        }

    }

    public interface EventTrackingListener {

        void onEvent(EventTrigger trigger, EventData data);

    }

    /**
     * Shared by all instances. Every access below also locks the list itself, so adds and clears
     * cannot interleave with a dispatch loop.
     */
    private static final List<EventTrackingListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public static void clearListeners() {

        synchronized (listeners) {
            listeners.clear();
        }

    }

    public static void addListener(EventTrackingListener listener) {

        synchronized (listeners) {
            listeners.add(listener);
        }

    }

    private final EventTrigger trigger;
    private final EventData data = new EventData();

    public EventTracker(EventTrigger trigger) {

        this.trigger = trigger;

    }

    /**
     * Merges into the current data, whereas withValues and withPairs clear it first; call withData
     * after them to combine the two.
     */
    public EventTracker withData(EventData data) {

        this.data.putAll(data);
        return this;

    }

    public EventTracker withValues(Object... object) {

        // Arguments alternate key and value; for example, withValues("shopId", 12, "title", "x")
        // gives {shopId=12, title=x}, and a null key throws NullPointerException.
        if (object.length % 2 != 0) {
            throw new IllegalArgumentException("object's size should be a even value.");
        }
        data.clear();
        for (int i = 0; i < object.length; i += 2) {
            data.put(object[i].toString(), object[i + 1]);
        }
        return this;

    }

    @SafeVarargs
    public final EventTracker withPairs(Pair<String, Object>... objects) {

        data.clear();
        for (Pair<String, Object> object : objects) {
            data.put(object.getFirst().toString(), object.getSecond());
        }
        return this;

    }

    public void dispatch() {

        // Listeners run later on an IO thread, not on the caller's thread, and every one receives
        // this same data map.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (listeners) {
                for (EventTrackingListener listener : listeners) {
                    listener.onEvent(trigger, data);
                }
            }
        });

    }

}
