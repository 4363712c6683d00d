/*
 * Wraps the expandable adapter so its rows gain one extra row at the top and one at the bottom,
 * built from placeholder parents that createSpacerItem supplies. The caller's list is kept
 * unwrapped in items and returned by getParentList, while the library holds a wrapped copy. Each
 * overridden notify method refills that copy from items before passing the call on. The first and
 * last positions get sentinel view types, which send creation and binding to the header and footer
 * hooks instead of the library.
 */
package norsavio.baedaltong.season2.app.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;

/**
 * Header and footer rows use the view types Integer.MIN_VALUE and Integer.MAX_VALUE, so the parent
 * and child view types a subclass returns must avoid those two values.
 */
public abstract class BaseExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder> extends ExpandableRecyclerAdapter<P, C, PVH, CVH>
        implements BaseRecyclerContract.RecyclerBaseAdapter<P> {

    //헤더 하나
    //내용
    //푸터 하나
    //이렇게 이루어져 있음

    private List<P> items;
    /**
     * Passed to bindHeader on every header bind; it stays null until setHeaderItem is called, and
     * footerItem works the same way for the last row.
     */
    private Object headerItem;
    private Object footerItem;


    public BaseExpandableRecyclerAdapter(List<P> parentList) {
        // Starts from an empty list; the real list goes through the override of
        // setParentList(List, boolean) below so that it gets wrapped.
        super(new ArrayList<>());
        // This runs during the superclass part of construction, so createSpacerItem is called
        // before any subclass constructor body or field initializer has run and must not depend on
        // them.
        setParentList(parentList, true);
    }

    /**
     * 기존 아이템에 추가
     */
    @Override
    public void addItems(List<P> parentList) {
        // This mutates the caller's own list, because the constructor and setParentList keep
        // that reference rather than a copy.
        getParentList().addAll(parentList);
        // Going through the override below refills the wrapped copy first, so the library sees the
        // added parents.
        notifyParentDataSetChanged(true);
    }

    /**
     * 기존 아이템 제거
     */
    @Override
    public void clearItems() {
        // Only the unwrapped list is emptied; the rebuild still adds both spacers, so the header
        // and footer rows remain after a clear.
        getParentList().clear();
        notifyParentDataSetChanged(false);
    }

    /**
     * Returns a new list and leaves parentList as it is: for parents [a, b] it yields [spacer, a,
     * b, spacer], calling createSpacerItem once for each end.
     */
    private List<P> wrapWithHeaderFooter(List<P> parentList) {
        List<P> newParentList = new ArrayList<>(parentList);
        newParentList.add(0, createSpacerItem());
        newParentList.add(createSpacerItem());
        return newParentList;
    }

    @Override
    public void setParentList(List<P> parentList, boolean notifyDataSetChanged) {
        // The caller's list itself is kept as the source for every later rebuild.
        this.items = parentList;
        super.setParentList(wrapWithHeaderFooter(parentList), notifyDataSetChanged);
    }

    @Override
    public List<P> getParentList() {
        // Callers index this list without the header offset; the wrapped copy is only reached
        // through super.getParentList().
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // With three collapsed parents getItemCount is 5, so position 0 is the header, 1 to 3 are
        // parents and 4 is the footer.
        if (position == 0) {
            return Integer.MIN_VALUE;
        } else if (position == getItemCount() - 1) {
            return Integer.MAX_VALUE;
        } else {
            return super.getItemViewType(position);
        }
    }

    private void rebuildItems() {
        //  부모 리스트가 변경되면 내부 리스트도 변경되야하기때문에 rebuild 해줘야한다.
        List<P> rebuiltItems = super.getParentList();
        // Refilled from items on every change, so edits made through getParentList() only appear
        // after one of the overrides below has run.
        rebuiltItems.clear();
        // The list object the library already holds is refilled in place, so no new list has to be
        // handed to super.setParentList.
        rebuiltItems.addAll(wrapWithHeaderFooter(items));
    }

    public void notifyHeaderChanged() {
        //0번째 뷰홀더가 바꼇다고 알림
        super.notifyItemChanged(0);
    }

    public void notifyFooterChanged() {
        // The footer's position moves as parents expand or collapse, so it is read from
        // getItemCount at call time.
        super.notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void notifyParentDataSetChanged(boolean parentListChanged) {
        // The rebuild must come first so the library works from the current parents plus both
        // spacers.
        rebuildItems();
        super.notifyParentDataSetChanged(parentListChanged);
    }

    @Override
    public void notifyParentRemoved(int parentPosition) {
        // As in notifyParentDataSetChanged, the wrapped copy is refilled before the library
        // handles the change.
        rebuildItems();
        super.notifyParentRemoved(parentPosition);
    }

    @Override
    public void notifyParentChanged(int parentPosition) {
        rebuildItems();
        super.notifyParentChanged(parentPosition);
    }

    @Override
    public void notifyChildRemoved(int parentPosition, int childPosition) {
        rebuildItems();
        super.notifyChildRemoved(parentPosition, childPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == Integer.MIN_VALUE) {
            // create default one if its not overridden (TODO)
            viewHolder = createHeaderViewHolder(parent);
            // The hooks return null unless overridden, and a blank full-width view then stands in
            // so the row still gets a holder.
            if (viewHolder == null) viewHolder = createDefaultHeaderViewHolder(parent.getContext());
        } else if (viewType == Integer.MAX_VALUE) {
            // create default one if its not overridden (TODO)
            viewHolder = createFooterViewHolder(parent);
            if (viewHolder == null) viewHolder = createDefaultFooterViewHolder(parent.getContext());
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    private HeaderViewHolder createDefaultHeaderViewHolder(Context context) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(view);
    }

    private FooterViewHolder createDefaultFooterViewHolder(Context context) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        int viewType = getItemViewType(position);
        if (viewType == Integer.MIN_VALUE) {
            // The cast holds because this type is only created by createHeaderViewHolder or the
            // default, both typed HeaderViewHolder; headerItem may still be null here.
            bindHeader((HeaderViewHolder) viewHolder, headerItem);
        } else if (viewType == Integer.MAX_VALUE) {
            bindFooter((FooterViewHolder) viewHolder, footerItem);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    /**
     * Stores the data and redraws position 0 so bindHeader runs again with it.
     */
    public void setHeaderItem(Object header) {
        headerItem = header;
        notifyHeaderChanged();
    }

    public void setFooterItem(Object footerItem) {
        this.footerItem = footerItem;
        notifyFooterChanged();
    }

    public Object getHeaderItem() {
        return headerItem;
    }

    /**
     * Returning null makes onCreateViewHolder fall back to a blank view; override to supply a real
     * header row.
     */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindFooter(FooterViewHolder footerViewHolder, Object footerItem) {
        // bind footer data (TODO)
    }

    public void bindHeader(HeaderViewHolder headerViewHolder, Object headerItem) {
        // bind header data (TODO)
    }


    /*
      Override in order to create your own P object, which is used as the header and footer placeholder
     */
    protected abstract P createSpacerItem();


    public FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public static class HeaderViewHolder extends ParentViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class FooterViewHolder extends ParentViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
