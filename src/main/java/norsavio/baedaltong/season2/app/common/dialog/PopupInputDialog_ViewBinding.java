/*
 * Finds both edit texts of the dialog under a root view, assigns them to its fields, and routes
 * editor actions from the lower field to onDownEditTextEditorAction. unbind clears the fields and
 * that listener, and throws if called twice.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norsavio.baedaltong.season2.R;

public class PopupInputDialog_ViewBinding implements Unbinder {

    private PopupInputDialog target;

    private View downEditTextView;

    public PopupInputDialog_ViewBinding(PopupInputDialog target) {
        this(target, target.getWindow()
                           .getDecorView());
    }

    public PopupInputDialog_ViewBinding(final PopupInputDialog target, View source) {
        this.target = target;

        target.upEditText = Utils.findRequiredViewAsType(source, R.id.up_edittext, "field 'upEditText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.down_edittext, "field 'downEditText' and method 'onDownEditTextEditorAction'");
        target.downEditText = Utils.castView(view, R.id.down_edittext, "field 'downEditText'", EditText.class);
        downEditTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the action id is forwarded; the text view and key event are dropped. The
                // handler's return value decides whether the action counts as consumed.
                return target.onDownEditTextEditorAction(actionId);
            }
        });
    }

    @Override
    public void unbind() {
        PopupInputDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.upEditText = null;
        target.downEditText = null;

        ((TextView) downEditTextView).setOnEditorActionListener(null);
        downEditTextView = null;
    }
}
