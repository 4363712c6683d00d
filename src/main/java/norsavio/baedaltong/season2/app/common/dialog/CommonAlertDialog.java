/*
 * Builds an AlertDialog from a Bundle of EXTRA_ keys and reports which button closed it. Button
 * clicks only record a result key. The report is made once, from onDismiss, with the request code
 * and the original arguments, after which the key resets to EXTRA_NEGATIVE. A dismissal without a
 * positive or neutral click, such as a cancel or the negative button, therefore reports
 * EXTRA_NEGATIVE.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;

public class CommonAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private AlertDialog dialog;
    private Bundle arguments;
    /**
     * Result for the next dismissal; it doubles as the argument key of the pressed button's label.
     */
    private String pendingResultKey = "EXTRA_NEGATIVE";
    private CommonAlertDialogListener resultListener;

    public CommonAlertDialog(Context context,
                             CommonAlertDialogListener listener,
                             Bundle arguments) {
        this.resultListener = listener;
        this.arguments = arguments;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        // A null Bundle is replaced by an empty one, so every lookup below returns null, 0 or its
        // default.
        if (this.arguments == null) {
            this.arguments = new Bundle();
        }

        /**
         * compose dialog with arguments
         */
        String title = this.arguments.getString("EXTRA_TITLE");
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }

        String message = this.arguments.getString("EXTRA_MSG");
        if (!TextUtils.isEmpty(message)) {
            dialogBuilder.setMessage(message);
        }

        int imgRes = this.arguments.getInt("EXTRA_IMG_RES");
        // Only positive resource ids set an icon; a missing key reads as 0 and is skipped.
        if (imgRes > 0) {
            dialogBuilder.setIcon(imgRes);
        }

        String positiveButtonText = this.arguments.getString("EXTRA_POSITIVE");
        if (!TextUtils.isEmpty(positiveButtonText)) {
            dialogBuilder.setPositiveButton(positiveButtonText, this);
        }

        String neutralButtonText = this.arguments.getString("EXTRA_NEUTRAL");
        if (!TextUtils.isEmpty(neutralButtonText)) {
            dialogBuilder.setNeutralButton(neutralButtonText, this);
        }

        String negativeButtonText = this.arguments.getString("EXTRA_NEGATIVE");
        if (!TextUtils.isEmpty(negativeButtonText)) {
            dialogBuilder.setNegativeButton(negativeButtonText, this);
        }

        // Cancelable unless the arguments explicitly pass false.
        dialogBuilder.setCancelable(this.arguments.getBoolean("EXTRA_CANCELABLE", true));

        this.dialog = dialogBuilder.create();
        // The dismiss listener is the single place where results are delivered.
        this.dialog.setOnDismissListener(this);
    }

    public Dialog show() {
        if (dialog != null &&
                ActivityChecker.isAvailable(
                        ActivityUtils.findActivity(dialog.getContext())
                )) {
            try {
                dialog.show();
            } catch (Exception e) {
                Timber.e(e, "dialog show error");
            }
        }
        // Returned even when not shown, because the activity was unavailable or show failed.
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (resultListener == null) {
            return;
        }

        // A missing EXTRA_REQUEST reads as 0. Example: a positive click followed by the dismissal
        // calls onResult(requestCode, "EXTRA_POSITIVE", arguments) and leaves the key at
        // EXTRA_NEGATIVE for next time.
        int requestCode = arguments.getInt("EXTRA_REQUEST");
        String resultKey = pendingResultKey;
        pendingResultKey = "EXTRA_NEGATIVE";
        resultListener.onResult(requestCode, resultKey, arguments);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (resultListener == null) {
            return;
        }

        // Negative presses need no case because EXTRA_NEGATIVE is already the default.
        switch (which) {
            case AlertDialog.BUTTON_NEUTRAL:
                pendingResultKey = "EXTRA_NEUTRAL";
                break;
            case AlertDialog.BUTTON_POSITIVE:
                pendingResultKey = "EXTRA_POSITIVE";
                break;
        }
    }
}
