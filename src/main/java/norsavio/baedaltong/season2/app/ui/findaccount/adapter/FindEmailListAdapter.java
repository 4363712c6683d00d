/*
 * Turns the user records returned by an account lookup into rows of a RecyclerView. Each record is
 * wrapped in a FindEmailItem. Every row is built by FindEmailListViewHolder, which gets the
 * screen's contract view so that a row's button can report its item back to the screen.
 */
package norsavio.baedaltong.season2.app.ui.findaccount.adapter;

import android.view.ViewGroup;

import java.util.List;

import norsavio.baedaltong.season2.app.base.adapter.BaseRecyclerAdapter;
import norsavio.baedaltong.season2.app.base.adapter.BaseRecyclerAdapterItem;
import norsavio.baedaltong.season2.app.base.viewholder.BaseViewHolder;
import norsavio.baedaltong.season2.app.ui.findaccount.adapter.viewholder.FindEmailListViewHolder;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;
import norsavio.baedaltong.season2.network.api.mapping.FindIdResult;

/**
 * 아이디 찾기 결과 이메일 리스트 Adapter
 */
public class FindEmailListAdapter extends BaseRecyclerAdapter<FindEmailListAdapter.FindEmailItem> {
    /**
     * Screen callback handed to every view holder this adapter creates, so row taps reach the
     * screen that owns the list.
     */
    private FindLoginIdContract.View contractView;

    public FindEmailListAdapter(FindLoginIdContract.View contractView, List<FindEmailItem> items) {
        super(items);
        this.contractView = contractView;
    }


    @Override
    public BaseViewHolder<FindEmailItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new FindEmailListViewHolder(contractView, parent);
    }

    public static class FindEmailItem implements BaseRecyclerAdapterItem {
        private FindIdResult.UserInfo userInfo;

        public FindEmailItem(FindIdResult.UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public int getViewType() {
            // There is one row layout, so every item reports view type 0 and createItemViewHolder
            // ignores viewType.
            return 0;
        }

        public FindIdResult.UserInfo getUserInfo() {
            return userInfo;
        }

        public String getUserId() {
            // Reads the record's m_usrid field, which is the text the row displays. This throws a
            // NullPointerException if the item was built with a null record.
            return userInfo.m_usrid;
        }
    }
}
