/*
 * Shows the popup_exit layout with an exit button and a review button. Each click dismisses the
 * dialog first and then calls the matching listener, if one has been set.
 * ExitPopupDialog_ViewBinding links the buttons to the two click methods, and the listeners come
 * from setters that return the dialog so calls can be chained.
 */
package norsavio.baedaltong.season2.app.ui.home.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.BdtThemeDialog;

public class ExitPopupDialog extends BdtThemeDialog {

    private OnExitPopupClickListener exitListener;
    private OnExitPopupClickListener reviewListener;

    @OnClick
    void onExitYesClick() {
        // The dialog is dismissed before the listener runs, and it is dismissed even when no
        // listener is set.
        dismiss();
        if(exitListener != null)
            exitListener.onClick();
    }

    @OnClick
    void onReviewClick() {
        dismiss();
        if (reviewListener != null)
            reviewListener.onClick();
    }

    public ExitPopupDialog(Context context) {
        super(context, true);
        // The layout is set in the constructor, so the buttons are in the dialog window before
        // ExitPopupDialog_ViewBinding looks them up.
        setContentView(R.layout.popup_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns this dialog so setExitListener and setReviewListener can be chained.
     */
    public ExitPopupDialog setExitListener(final OnExitPopupClickListener listener) {
        this.exitListener = listener;
        return this;
    }

    public ExitPopupDialog setReviewListener(final OnExitPopupClickListener listener) {
        this.reviewListener = listener;
        return this;
    }

    @FunctionalInterface
    public interface OnExitPopupClickListener {
        void onClick();
    }
}
