/*
 * Keeps the row list for a RecyclerView and binds each row by passing its item and position to a
 * BaseItemViewHolder. Edits go through setItem, addItems, removeItem and clearItems, each of which
 * changes the list and then sends the matching RecyclerView notification. The list starts as null
 * and is created by the first non-empty addItems.
 */
package norsavio.baedaltong.season2.app.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract;
import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;
import norsavio.baedaltong.season2.app.base.controller.BaseItemViewModel;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder;
import norsavio.baedaltong.season2.util.ArrayUtils;

public abstract class BaseRecyclerAdapterV2<ITEM, VIEW extends BaseViewModelV2.BaseView, REPO extends BaseItemContract.ItemBaseRepo<ITEM>, VIEWMODEL extends BaseItemViewModel<ITEM, VIEW, REPO>>
        extends RecyclerView.Adapter
        implements BaseRecyclerContract.RecyclerBaseAdapter<ITEM> {

    private List<ITEM> items;
    /**
     * Set once at construction and handed to subclasses through getView.
     */
    private VIEW view;

    protected BaseRecyclerAdapterV2(VIEW view) {
        this.view = view;
    }

    protected VIEW getView() {
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseItemViewHolder) viewHolder, position);
    }


    public void bindViewHolder(@NonNull BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> viewHolder, int position) {
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItem(ITEM item, int position) {
        // Out-of-range positions, a missing list or a null item are ignored and nothing is
        // notified.
        if (position < 0) return;
        if (items == null) return;
        if (position >= items.size()) return;
        if (item == null) return;
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public void addItems(List<ITEM> items) {

        // Returns before touching the list when ArrayUtils.isEmpty reports the argument empty, so
        // nothing is notified.
        if (ArrayUtils.isEmpty(items)) return;

        if (this.items == null) {
            // Created on the first add; the caller's items are copied in by addAll rather than the
            // list being kept.
            this.items = new ArrayList<>();
        }

        int size = this.items.size();
        this.items.addAll(items);

        // An empty list gets a full refresh. Otherwise the range starts at the old size, so 3
        // existing items plus 2 added notifies positions 3 and 4 as inserted.
        if (size == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(size, items.size());
        }


    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        // Notifies even when the list was already null or empty.
        notifyDataSetChanged();
    }


    public void removeItem(int position) {
        if (position < 0) return;
        if (items == null) return;
        if (position >= items.size()) return;
        items.remove(position);
        // Later rows shift up by one, so the range from the removed position to the new end is
        // rebound: removing position 1 of 5 leaves 4 items and refreshes positions 1 to 3.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }


}
