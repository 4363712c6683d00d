// Stand-in for Groupie 2.x (com.xwray.groupie, not served): a working replacement. An Item is one
// row: it names its layout (also its view type), makes its view holder and binds it.
package com.xwray.groupie;

import android.view.View;

import java.util.List;

public abstract class Item<VH extends ViewHolder> implements Group {
    private GroupDataObserver parentDataObserver;

    public Item() {
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    /** Called by the GroupAdapter: ties the holder to this item, then binds it. */
    public void bind(VH holder, int position, List<Object> payloads, OnItemClickListener onItemClickListener) {
        holder.bind(this, onItemClickListener);
        bind(holder, position, payloads);
    }

    public abstract void bind(VH viewHolder, int position);

    public void bind(VH viewHolder, int position, List<Object> payloads) {
        bind(viewHolder, position);
    }

    /** Called when the holder is recycled. */
    public void unbind(VH holder) {
        holder.unbind();
    }

    public boolean isRecyclable() {
        return true;
    }

    /** Columns this row takes in a grid; by default the whole width. */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    public abstract int getLayout();

    public int getViewType() {
        return getLayout();
    }

    public boolean isClickable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position == 0) {
            return this;
        }
        throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
    }

    @Override
    public int getPosition(Item item) {
        return this == item ? 0 : -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        this.parentDataObserver = groupDataObserver;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        if (parentDataObserver == groupDataObserver) {
            parentDataObserver = null;
        }
    }

    /** Asks the list to rebind this row. */
    public void notifyChanged() {
        if (parentDataObserver != null) {
            parentDataObserver.onItemRangeChanged(this, 0, 1);
        }
    }
}
