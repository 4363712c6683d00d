/*
 * Base dialog that binds its views with ButterKnife when it is created and forwards integer-coded
 * events to one optional listener. Subclasses call dispatchHandleEvent, and nothing is delivered
 * until setOnHandleEventListener supplies a listener.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

public abstract class AbsCustomDialog extends Dialog {

    private OnHandleEventListener listener;

    public AbsCustomDialog(Context context) {
        super(context);
    }

    public AbsCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up in the dialog's window, so the content must be set before this runs,
        // as a subclass constructor does.
        ButterKnife.bind(this);
    }

    /**
     * Returns null for a non-positive id.
     */
    protected <T extends View> T findView(int resId) {
        return resId > 0 ? ButterKnife.findById(this, resId) : null;
    }

    public void setOnHandleEventListener(OnHandleEventListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private; a call made while no listener is set is dropped.
     */
    void dispatchHandleEvent(int what, Object object) {
        if (listener != null) {
            listener.onHandleEvent(what, object);
        }
    }

    @FunctionalInterface
    public interface OnHandleEventListener {
        void onHandleEvent(int what, Object object);
    }
}
