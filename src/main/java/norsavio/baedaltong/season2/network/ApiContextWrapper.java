/*
 * Base for the weak holders through which ApiManager reaches a caller's Context without keeping it
 * alive. Each subclass fixes a hash at construction and defines getContext and isReady. ApiManager
 * uses that hash as the key of the caller's pending-call group.
 */
package norsavio.baedaltong.season2.network;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class ApiContextWrapper<T> {
    private int objectHash;
    WeakReference<T> contextRef;

    public ApiContextWrapper(T context, int objectHash) {
        contextRef = new WeakReference<>(context);
        this.objectHash = objectHash;
    }
    
    /**
     * Checks run in the order Activity, Fragment, Context, so an Activity goes to the Activity
     * wrapper even though it is also a Context. Null matches none of them and throws.
     */
    public static ApiContextWrapper wrap(Object object) {
        if (Activity.class.isInstance(object)) {
            return new ActivityApiContextWrapper((Activity) object);
        } else if (Fragment.class.isInstance(object)) {
            return new FragmentApiContextWrapper((Fragment) object);
        } else if (Context.class.isInstance(object)) {
            return new DefaultApiContextWrapper((Context) object);
        } else {
            throw new IllegalArgumentException("object parameter should be one of Activity, Fragment, or Context");
        }
    }

    public int getObjectHash() {
        return objectHash;
    }

    public abstract Context getContext();

    public abstract boolean isReady();
}
