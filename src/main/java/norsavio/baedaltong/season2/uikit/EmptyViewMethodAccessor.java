/*
 * Declares two methods, setEmptyView and setEmptyViewInternal, that each take a View.
 */
package norsavio.baedaltong.season2.uikit;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyViewInternal(View emptyView);
    public void setEmptyView(View emptyView);
}
