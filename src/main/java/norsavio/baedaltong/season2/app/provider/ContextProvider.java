/*
 * Keeps the application context of whatever Context it is given, for subclasses to read.
 */
package norsavio.baedaltong.season2.app.provider;

import android.content.Context;

public abstract class ContextProvider {

    private final Context context;

    public ContextProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

}
