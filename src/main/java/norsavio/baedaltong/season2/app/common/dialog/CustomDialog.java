/*
 * Holds one Dialog of a given type, created by static factories for a loading dialog, a progress
 * dialog with message and cancelability, or any existing dialog. show displays it only while its
 * activity is available and returns it either way. Binding to a ViewLifecycleDispatcher makes the
 * holder dismiss or cancel the dialog when the dispatcher reports the chosen lifecycle value while
 * it is showing.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;

public class CustomDialog<T extends Dialog> implements ViewLifecycleDispatcher.ViewLifecycleListener {

    /**
     * Set by each factory; the constructor is private.
     */
    private T dialog;
    private ViewLifecycleDispatcher.ViewLifecycle viewLifecycle;
    /**
     * Set by the bind methods; both flags may be true if both were called, and the later call's
     * lifecycle value is the one watched.
     */
    private boolean dismissOnLifecycle;
    private boolean cancelOnLifecycle;

    private CustomDialog() {
    }

    public static CustomDialog<LoadingDialog> createLoading(Activity activity) {
        CustomDialog<LoadingDialog> customDialog = new CustomDialog<>();
        customDialog.dialog = new LoadingDialog(activity);
        return customDialog;
    }

    public static CustomDialog<ContentProgressDialog> createProgress(Activity activity,
                                                                     CharSequence message,
                                                                     boolean isCancelable) {
        CustomDialog<ContentProgressDialog> customDialog = new CustomDialog<>();
        customDialog.dialog = new ContentProgressDialog(activity, R.style.AppTheme_Dialog);
        customDialog.dialog.setCancelable(isCancelable);
        // The message goes through the override that records it, so the dialog keeps its
        // background only when the message is non-empty.
        customDialog.dialog.setMessage(message);
        return customDialog;
    }

    /**
     * wrap dialog
     */
    public static CustomDialog<Dialog> wrap(Activity activity, Dialog dialog) {
        CustomDialog<Dialog> customDialog = new CustomDialog<>();
        customDialog.dialog = dialog;
        return customDialog;
    }

    /**
     * 다이얼로그 닫힐 때 이벤트를 체크할 수 있는 리스너
     */
    public CustomDialog<T> setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Listeners are set straight on the held dialog.
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * 다이얼로그 닫힐 때 이벤트를 체크할 수 있는 리스너
     */
    public CustomDialog<T> setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public CustomDialog<T> bindDismissOnLifecycle(ViewLifecycleDispatcher.Dispatchable dispatchable,
                                                  ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        dispatchable.getDispatcher().addListener(this);
        this.viewLifecycle = lifecycle;
        this.dismissOnLifecycle = true;
        return this;
    }

    public CustomDialog<T> bindCancelOnLifecycle(ViewLifecycleDispatcher.Dispatchable dispatchable,
                                                 ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        dispatchable.getDispatcher().addListener(this);
        this.viewLifecycle = lifecycle;
        this.cancelOnLifecycle = true;
        return this;
    }

    /**
     * Gives access to the typed dialog for further setup before or after show.
     */
    public T getDialog() {
        return dialog;
    }

    public T show() {
        if (dialog != null && ActivityChecker.isAvailable(ActivityUtils
                .findActivity(dialog.getContext()))) {
            try {
                dialog.show();
            } catch (Exception e) {
                Timber.e(e, "dialog show error");
            }
        }
        return dialog;
    }

    public void dismiss() {
        // For a progress dialog this skips the minimum display time of dismissSafely.
        dialog.dismiss();
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher,
                                   ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        // Only a showing dialog reacts, and only to the bound value compared by identity; cancel
        // also notifies any cancel listener.
        if (lifecycle == viewLifecycle && dialog != null && dialog.isShowing()) {
            if (dismissOnLifecycle) {
                dialog.dismiss();
            }

            if (cancelOnLifecycle) {
                dialog.cancel();
            }
        }
    }
}
