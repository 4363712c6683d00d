/*
 * Shows two labelled text fields and returns their values through a ValueCallback when the IME
 * done action fires on the lower field. The constructor only stores the title, label and hint
 * strings, and onCreate writes them into the views. On done, each empty field falls back to its
 * hint and both values are trimmed. The callback then gets them as a two-element array in up, down
 * order, and the dialog closes.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnEditorAction;

import norsavio.baedaltong.season2.R;

public class PopupInputDialog extends BdtThemeDialog {

    @BindView(R.id.up_edittext)
    EditText upEditText = null;
    @BindView(R.id.down_edittext)
    EditText downEditText = null;

    private ValueCallback<String[]> callback;

    ////////////////////////////////////////////////////////////////////
    // Private Fields
    ////////////////////////////////////////////////////////////////////
    private String title = null;     // 타이틀

    private String upText = null;
    private String upHint = null;

    private String downText = null;
    private String downHint = null;


    /**
     * 생성자
     * @param context 컨텍스트 객체
     * @param title 타이틀
     * @param callback 완료 콜백
     */
    public PopupInputDialog(Context context, String title, String upText, String upHint, String downText, String downHint, ValueCallback<String[]
            > callback) {
        super(context, false);
        setContentView(R.layout.popup_test);

        // 변수 초기화
        this.title = title;
        this.upText = upText;
        this.upHint = upHint;
        this.downText = downText;
        this.downHint = downHint;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title
        TextView titleView = (TextView) findView(R.id.popup_title_textview);
        // An empty or null title leaves whatever title the layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        ((TextView) findView(R.id.up_textview)).setText(upText);
        upEditText.setHint(upHint);

        ((TextView) findView(R.id.down_textview)).setText(downText);
        downEditText.setHint(downHint);
    }

    @OnEditorAction
    public boolean onDownEditTextEditorAction(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            String upValue = upEditText.getText().toString();
            // Example: an empty upper field with hint "10" gives "10", and a lower field holding "
            // 5 " gives "5". With neither text nor hint, the value stays the empty string.
            if (TextUtils.isEmpty(upValue)) {
                CharSequence hint = upEditText.getHint();
                if(!TextUtils.isEmpty(hint)) {
                    upValue = hint.toString();
                }
            }
            String downValue = downEditText.getText().toString();
            if (TextUtils.isEmpty(downValue)) {
                CharSequence hint = downEditText.getHint();
                if(!TextUtils.isEmpty(hint)) {
                    downValue = hint.toString();
                }
            }
            final String[] value = new String[]{upValue.trim(), downValue.trim()};

            if (callback != null) {
                callback.onReceiveValue(value);
            }

            dismiss();
        }
        // Returning false for every action, including done, lets the text view also run its
        // default handling for that action.
        return false;
    }

}
