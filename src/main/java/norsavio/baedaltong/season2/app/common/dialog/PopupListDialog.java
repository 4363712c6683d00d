/*
 * Shows an optional title above a list backed by a caller-supplied adapter. The constructor stores
 * the title, adapter and title click listener and sets the layout, and onCreate applies them. A
 * null adapter leaves the list without one.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

public class PopupListDialog extends BdtThemeDialog {

    ////////////////////////////////////////////////////////////////////
    // Private Fields
    ////////////////////////////////////////////////////////////////////
    private View.OnClickListener titleClickListener = null; // 타이틀터치 클릭이벤트 리스너
    private String               title              = null; // 타이틀
    private BaseAdapter adapter = null; // 아이템 어댑터


    /**
     * 생성자
     */
    public PopupListDialog(Context context, String title, BaseAdapter adapter, View.OnClickListener titleClickListener) {
        // 생성자 호출
        super(context, true);

        // 변수 초기화
        this.title = title;
        this.adapter = adapter;
        this.titleClickListener = titleClickListener;

        // Layout 설정
        setContentView(R.layout.popup_list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title
        if (TextUtils.isEmpty(title)) {
            // An empty or null title hides both the title view and the divider line, so the list
            // starts at the top and the title listener is never attached.
            findViewById(R.id.title_popup_list).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) findViewById(R.id.title_popup_list);
            textView.setText(title);
            textView.setOnClickListener(titleClickListener);
        }

        // List
        if (adapter != null) {
            ((ListView) findViewById(R.id.popup_listview)).setAdapter(adapter);
        }
    }

}
