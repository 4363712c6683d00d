/*
 * Weakly holds a plain Context. It is ready while the reference is uncleared, and its hash is the
 * Context's hashCode, or 0 for null.
 */
package norsavio.baedaltong.season2.network;

import android.content.Context;

public class DefaultApiContextWrapper extends ApiContextWrapper<Context> {
    public DefaultApiContextWrapper(Context context) {
        super(context, context != null ? context.hashCode() : 0);
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public boolean isReady() {
        return contextRef.get() != null;
    }
}
