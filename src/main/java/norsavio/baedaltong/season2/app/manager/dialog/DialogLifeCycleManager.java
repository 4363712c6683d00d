/*
 * Dismisses tracked dialogs when a view lifecycle listener receives a destroy event, so dialogs do
 * not outlive the screen that showed them. Dialogs are held through weak references, so the
 * garbage collector can reclaim them; entries whose dialog is already gone are skipped.
 */
package norsavio.baedaltong.season2.app.manager.dialog;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;

public class DialogLifeCycleManager implements ViewLifecycleDispatcher.ViewLifecycleListener {
    private List<DialogInfo> dialogInfos = new ArrayList<>();

    private static class DialogInfo {
        private WeakReference<Dialog> dialogRef;
    }

    /**
     * Dismisses only dialogs that are still reachable and showing, then empties the list so a
     * second call does nothing.
     */
    public void dismissAll() {
        for ( DialogInfo info : dialogInfos ) {
            if (info.dialogRef != null && info.dialogRef.get() != null) {
                Dialog dialog =  info.dialogRef.get();
                if (dialog.isShowing()) dialog.dismiss();
            }
        }
        dialogInfos.clear();
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        if (lifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY
                 || lifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
        {
            dismissAll();
        }
    }

}
