/*
 * Binds one looked-up account to a reusable address cell, showing its ID text and forwarding a tap
 * on the cell's button to the screen as a selection of the bound item.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.viewholder.BaseViewHolder;
import norsavio.baedaltong.season2.app.ui.findaccount.adapter.FindEmailListAdapter;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;

public class FindEmailListViewHolder extends BaseViewHolder<FindEmailListAdapter.FindEmailItem> {
    private TextView addressText;

    public FindEmailListViewHolder(FindLoginIdContract.View view, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listcell_email_address, viewGroup, false));
        // The shared address cell layout includes a remove control, which is hidden because these
        // rows only offer selection.
        itemView.findViewById(R.id.listcell_address_remove).setVisibility(View.GONE);

        addressText = (TextView) itemView.findViewById(R.id.listcell_address_txt);
        Button selectBtn = (Button) itemView.findViewById(R.id.listcell_address_btn);
        selectBtn.setOnClickListener(v -> {
            // getItem() stays null until setItem has bound data, so a tap on a row that is not yet
            // bound is ignored instead of sending null.
            if (getItem() != null) {
                view.onEmailSelected(getItem());
            }
        });
    }

    @Override
    public void setItem(FindEmailListAdapter.FindEmailItem item) {
        // The super call must come first because it stores the item that getItem() later returns
        // to the click handler.
        super.setItem(item);
        addressText.setText(item.getUserId());
    }
}
