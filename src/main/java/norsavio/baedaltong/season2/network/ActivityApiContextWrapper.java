/*
 * Weakly holds an Activity for ApiManager. The Activity itself serves as the Context, the hash is
 * its hashCode (0 for null), and readiness is ActivityChecker.isValid on the still-referenced
 * Activity.
 */
package norsavio.baedaltong.season2.network;

import android.app.Activity;
import android.content.Context;

import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;

public class ActivityApiContextWrapper extends ApiContextWrapper<Activity> {
    public ActivityApiContextWrapper(Activity activity) {
        super(activity, activity != null ? activity.hashCode() : 0);
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public boolean isReady() {
        return ActivityChecker.isValid(contextRef.get());
    }
}
