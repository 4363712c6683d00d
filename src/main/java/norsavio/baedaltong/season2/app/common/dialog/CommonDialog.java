/*
 * Fluent wrapper around an AlertDialog.Builder. A static factory fills in the common title and
 * buttons, setters adjust the builder, and show builds and shows a new AlertDialog. Every button
 * routes to onClick, which forwards to the listener stored for that button, if any. The shown
 * dialog can be tied to an Android Lifecycle, which dismisses it on ON_DESTROY, or to a
 * ViewLifecycleDispatcher, which dismisses it when the dispatcher reports the chosen lifecycle
 * value. Those hooks act only on the dialog from the latest show.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity;

/**
 * 여러모로 사용할 수 있는 범용 팝업
 */

public class CommonDialog implements LifecycleObserver, DialogInterface.OnClickListener,
        ViewLifecycleDispatcher.ViewLifecycleListener {

    /**
     * Set by every factory; the constructor is private, so instances come only from the factories.
     */
    private AlertDialog.Builder builder;
    /**
     * Null until show, so lifecycle callbacks before then do nothing.
     */
    private AlertDialog dialog;
    private CommonDialog.OnDialogClickListener positiveListener;
    private CommonDialog.OnDialogClickListener negativeListener;
    private CommonDialog.OnDialogClickListener neutralListener;
    /**
     * Value that triggers dismissal in onLifecycleChanged, compared by identity.
     */
    private ViewLifecycleDispatcher.ViewLifecycle viewLifecycle;

    private CommonDialog() {
    }

    public static CommonDialog create(Activity activity) {
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.builder = new AlertDialog.Builder(activity);

        // Defaults are the common title and an OK positive button with no listener, so OK only
        // closes the dialog.
        commonDialog.setTitleRes(R.string.title_dialog_common)
                .setPositiveButtonRes(R.string.btn_ok);

        return commonDialog;
    }

    public static CommonDialog createWithNegative(Activity activity) {
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.builder = new AlertDialog.Builder(activity);

        commonDialog.setTitleRes(R.string.title_dialog_common)
                .setPositiveButtonRes(R.string.btn_ok)
                .setNegativeButtonRes(R.string.btn_cancel);

        return commonDialog;
    }

    public static CommonDialog createLoginPrompt(Activity activity, int requestCode) {
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.builder = new AlertDialog.Builder(activity);

        // OK starts LoginBaseActivity for a result with the given requestCode, so the answer
        // returns to the activity's onActivityResult; Cancel just closes.
        commonDialog.setTitleRes(R.string.title_dialog_common)
                .setMessageRes(R.string.msg_need_to_login)
                .setPositiveButtonRes(R.string.btn_ok)
                .setNegativeButtonRes(R.string.btn_cancel)
                .setPositiveListener((OnDialogClickListener) dialog -> activity.startActivityForResult(
                        new Intent(activity, LoginBaseActivity.class),
                        requestCode));

        return commonDialog;
    }

    public static CommonDialog createLoginPromptFromFragment(Fragment fragment, int requestCode) {
        CommonDialog commonDialog = new CommonDialog();

        commonDialog.builder = new AlertDialog.Builder(fragment.getActivity());

        // The builder uses the fragment's activity, but the login request starts from the fragment
        // so the result reaches the fragment.
        commonDialog.setTitleRes(R.string.title_dialog_common)
                .setMessageRes(R.string.msg_need_to_login)
                .setPositiveButtonRes(R.string.btn_ok)
                .setNegativeButtonRes(R.string.btn_cancel)
                .setPositiveListener((OnDialogClickListener) dialog -> fragment.startActivityForResult(
                        new Intent(fragment.getActivity(), LoginBaseActivity.class),
                        requestCode));

        return commonDialog;
    }

    /**
     * Setters return this for chaining and must be called before show, since show builds from the
     * builder's current state.
     */
    public CommonDialog setTitleRes(int stringRes) {
        if (builder != null) {
            builder.setTitle(stringRes);
        }
        return this;
    }

    public CommonDialog setMessageRes(int stringRes) {
        if (builder != null) {
            builder.setMessage(stringRes);
        }
        return this;
    }

    public CommonDialog setPositiveButtonRes(int stringRes) {
        if (builder != null) {
            builder.setPositiveButton(stringRes, this);
        }
        return this;
    }

    public CommonDialog setNegativeButtonRes(int stringRes) {
        if (builder != null) {
            builder.setNegativeButton(stringRes, this);
        }
        return this;
    }

    public CommonDialog setTitle(CharSequence title) {
        if (builder != null) {
            builder.setTitle(title);
        }
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        if (builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    /**
     * Listeners are read at click time, so they may be set before or after show.
     */
    public CommonDialog setPositiveListener(CommonDialog.OnDialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeListener(CommonDialog.OnDialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    public CommonDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CommonDialog bindLifecycleDispatcher(ViewLifecycleDispatcher.Dispatchable dispatchable,
                                                ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        // Registers this as a listener; only the given lifecycle value later dismisses the dialog.
        dispatchable.getDispatcher().addListener(this);
        this.viewLifecycle = lifecycle;
        return this;
    }

    public CommonDialog bindLifecycle(Lifecycle lifecycle) {
        // Observer methods are found through their OnLifecycleEvent annotations, so onDestroy runs
        // when this lifecycle is destroyed.
        lifecycle.addObserver(this);
        return this;
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each branch needs both the matching button and a stored listener; otherwise the click
        // only closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE && positiveListener != null) {
            positiveListener.onDialogClick(dialog);
        } else if (which == DialogInterface.BUTTON_NEGATIVE && negativeListener != null) {
            negativeListener.onDialogClick(dialog);
        } else if (which == DialogInterface.BUTTON_NEUTRAL && neutralListener != null) {
            neutralListener.onDialogClick(dialog);
        }
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        // Only a showing dialog is dismissed, and only for the bound value.
        if (lifecycle == viewLifecycle && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public android.support.v7.app.AlertDialog show() {
        // A new dialog is built on every call, replacing the one that the lifecycle hooks track.
        dialog = builder.create();
        if (ActivityChecker.isAvailable(ActivityUtils
                .findActivity(dialog.getContext()))) {
            try {
                dialog.show();
            } catch (Exception e) {
                Timber.e(e, "dialog show error");
            }
        }
        // Returned even when not shown, because the activity was unavailable or show failed.
        return dialog;
    }

    /**
     * Receives the dialog whose button was pressed.
     */
    public interface OnDialogClickListener {
        void onDialogClick(DialogInterface dialog);
    }
}
