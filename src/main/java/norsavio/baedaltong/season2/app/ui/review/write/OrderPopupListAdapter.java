/*
 * Adapts a repo's review order items to the rows of a popup list dialog. The constructor passes
 * the base PopupAdapter the items as an array, or null when the repo has none, and uses the view's
 * clickPopupDialogItem as the row click handler. getView fills a row with an item's order date and
 * menu and tags the row with its position, so the click handler can read the position back and
 * look the item up through getOrderItem.
 */
package norsavio.baedaltong.season2.app.ui.review.write;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.PopupAdapter;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.ui.review.write.contract.ReviewWriteContract;

public class OrderPopupListAdapter extends PopupAdapter {

    public OrderPopupListAdapter(Context context, ReviewWriteContract.Repo repo, ReviewWriteContract.View view) {
        super(context, repo.getReviewOrderItems() != null ? repo.getReviewOrderItems().toArray() : null, view::clickPopupDialogItem);
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    /**
     * Returns null instead of failing a cast when the base item is null or not a ReviewOrderItem;
     * getItem goes through here so both share the check.
     */
    public ReviewOrderItem getOrderItem(int position) {
        Object object = super.getItem(position);
        if (object != null && object instanceof ReviewOrderItem) {
            return (ReviewOrderItem) object;
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The two text views are found once per inflated row and cached as keyed tags, so a reused
        // row skips findViewById.
        if (null == v) {
            v = inflater.inflate(R.layout.order_popup_list_item, parent, false);

            TextView dateTextView = (TextView) v.findViewById(R.id.order_popup_list_date_textview);
            v.setTag(R.id.order_popup_list_date_textview, dateTextView);

            TextView mainTextView = (TextView) v.findViewById(R.id.order_popup_list_main_textview);
            v.setTag(R.id.order_popup_list_main_textview, mainTextView);
        }

        ReviewOrderItem item = getOrderItem(position);
        if (item != null) {
            TextView dateText = (TextView) v.getTag(R.id.order_popup_list_date_textview);
            dateText.setText(item.order_dt);

            TextView mainText = (TextView) v.getTag(R.id.order_popup_list_main_textview);
            mainText.setText(item.order_menu);

            // This unkeyed tag is the Integer position that clickPopupDialogItem reads back to
            // pick the order.
            v.setTag(position);
            v.setOnClickListener(itemClickListener);
        }
        return v;
    }

}
