/*
 * Adds optional header and footer rows around the data rows of BaseRecyclerAdapterV2. Two flags
 * decide whether position 0 and the last position are reserved: getItemCount adds one row for each
 * flag set, getItemViewType gives those rows the types Integer.MIN_VALUE and Integer.MAX_VALUE,
 * and creation and binding branch on those types. Header and footer holders are blank views by
 * default and are never bound.
 */
package norsavio.baedaltong.season2.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract;
import norsavio.baedaltong.season2.app.base.controller.BaseItemViewModel;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.base.viewholder.BaseItemViewHolder;

public abstract class BaseHeaderFooterRecyclerViewAdapter<ITEM, VIEW extends BaseViewModelV2.BaseView, REPO extends BaseItemContract.ItemBaseRepo<ITEM>, VIEWMODEL extends BaseItemViewModel<ITEM, VIEW, REPO>>
    extends BaseRecyclerAdapterV2<ITEM, VIEW, REPO, VIEWMODEL> {

    /**
     * Each flag reserves one extra row and is read by getItemCount and getItemViewType.
     */
    private boolean hasHeader = false;
    private boolean hasFooter = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    public BaseHeaderFooterRecyclerViewAdapter(VIEW view) {
        super(view);
    }

    @Override
    public int getItemViewType(int position) {

        // The header is checked first; with only the footer flag set and no data, the count is 1
        // and position 0 becomes the footer. Data rows fall through to the superclass type, which
        // is 0 unless a subclass overrides it.
        if (hasHeader && position == 0) {
            return Integer.MIN_VALUE;
        } else if (hasFooter && position == getItemCount() - 1) {
          return Integer.MAX_VALUE;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Default header: a blank full-width view in a BaseItemViewHolder; override to show content.
     */
    protected BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> createHeaderViewHolder(ViewGroup parent) {
        // create default one if its not overridden (TODO)
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));


        return new BaseItemViewHolder<>(view);
    }

    protected BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> createFooterViewHolder(ViewGroup parent) {
        // create default one if its not overridden (TODO)
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));


        return new BaseItemViewHolder<>(view);
    }

    public BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> createViewHolderForType(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return createHeaderViewHolder(parent);
        } else if (viewType == Integer.MAX_VALUE) {
            return createFooterViewHolder(parent);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindViewHolder(BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> holder, int position) {
        // Header and footer holders are left unbound; data rows go to the superclass bind, which
        // reads items at this same position.
        if (getItemViewType(position) == Integer.MIN_VALUE || getItemViewType(position) == Integer.MAX_VALUE) {
            //pass
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    /**
     * Row count without the header and footer rows.
     */
    public int getDataItemCount() {
        return super.getItemCount();
    }

    public int getItemCount() {
        // For example, 4 data items with both flags set gives 6 rows.
        int dataItemCount = super.getItemCount();
        if (hasHeader) dataItemCount = dataItemCount + 1;
        if (hasFooter) dataItemCount = dataItemCount + 1;
        return dataItemCount;
    }


    //푸터 행을 추가하거나 제거한다.
    public void setHasFooter(boolean hasFooter) {

        // The flag is set before notifying so getItemCount already includes the change: with 4
        // data items and no header, turning the footer on gives a count of 5 and inserts at 4, and
        // turning it off gives 4 and removes position 4.
        this.hasFooter = hasFooter;

        if (hasFooter) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Creates holders for data rows; viewType is whatever getItemViewType returned for that row.
     */
    public abstract BaseItemViewHolder<ITEM, VIEW, REPO, VIEWMODEL> createItemViewHolder(ViewGroup parent, int viewType);

}
