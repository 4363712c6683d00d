package norsavio.baedaltong.season2.app.common.widget.recyclerview;

import android.view.View;

/**
 * Row click of a BaseViewHolder, with the adapter position of the row.
 */
public interface OnViewHolderItemClickListener {
    void onItemClick(View view, int position);
}
