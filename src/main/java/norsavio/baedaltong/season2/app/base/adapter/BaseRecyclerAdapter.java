/*
 * Holds a list of items that each report their own view type, creates holders through the abstract
 * createItemViewHolder, and binds each row by handing its item, plus the click listener if one is
 * set, to a BaseViewHolder.
 */
package norsavio.baedaltong.season2.app.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.viewholder.BaseViewHolder;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.OnViewHolderItemClickListener;

public abstract class BaseRecyclerAdapter<ITEM extends BaseRecyclerAdapterItem> extends RecyclerView.Adapter {

    private List<ITEM> items;

    private OnViewHolderItemClickListener itemClickListener;


    public BaseRecyclerAdapter() {
        // Starts with an empty list so the count is 0 without relying on the null checks.
        this(new ArrayList<>());
    }


    public BaseRecyclerAdapter(List<ITEM> items) {
        // The given list itself is kept, so later edits to it show only after a notify call.
        this.items = items;
    }

    public BaseViewHolder<ITEM> createBaseViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindViewHolder(BaseViewHolder<ITEM> holder, int position) {
        if (holder != null) {
            holder.setItem(getItem(position));
            if (itemClickListener != null) {
                holder.setOnItemClickListener(itemClickListener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list yields -1, but getItemCount is then 0, so no position is ever asked for.
        return items != null ? items.get(position).getViewType() : -1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<ITEM> items, boolean refresh) {
        this.items = items;

        if (refresh) {
            // With refresh false the list is swapped with no notification, and the caller must
            // notify before the RecyclerView reads it again.
            notifyDataSetChanged();
        }

    }


    public ITEM getItem(int position) {
        // Unlike the count and view type methods, this has no null check on the list.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }


    public abstract BaseViewHolder<ITEM> createItemViewHolder(ViewGroup parent, int viewType);


}
