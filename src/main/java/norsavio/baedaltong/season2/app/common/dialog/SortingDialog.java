/*
 * Shows a top-anchored sheet listing sort options, one row per SortData, and lets the user pick
 * one. The constructor builds the toolbar, the Groupie adapter and the rows, and updateItems can
 * swap in a new list at any time. A tap marks the tapped option selected across the latest list,
 * posts a StoreSortingChanged event on the app event bus and dismisses the sheet. SortItem binds
 * each SortData to a SortHolder, which holds the row's label and check mark.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xwray.groupie.Group;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.Section;
import com.xwray.groupie.ViewHolder;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;

public class SortingDialog extends AbsCustomDialog {


    private GroupAdapter<SortHolder> adapter;
    private Section itemAdapter;
    /**
     * The caller's own list is held, so the caller sees the selection changes written by the click
     * handler; the posted event carries no data.
     */
    private List<SortData> currentItems;

    public SortingDialog(Context context, List<SortData> items) {
        super(context, R.style.AppTheme_Filter);
        initViews(items);
    }

    private void initViews(List<SortData> items) {
        setContentView(R.layout.popup_sorting);
        final BdtTitleToolBar titleToolBar = (BdtTitleToolBar) findViewById(R.id.title_bar);
        titleToolBar.setTitle(R.string.title_select_sort);
        // The toolbar's close button dismisses the sheet without changing any selection.
        titleToolBar.addLeftLayout(R.layout.button_close,
                (v) -> dismiss());

        final RecyclerView listView = (RecyclerView) findViewById(R.id.sorting_list);
        adapter = new GroupAdapter<>();
        // The click handler updates the list most recently passed to updateItems.
        adapter.setOnItemClickListener((item, view) -> {
            final SortData sortData = ((SortItem) item).getSortData();
            // Values are compared ignoring case, so every option whose value matches the tapped
            // one ends up selected and all others are cleared. Example: tapping a row with value
            // "near" selects rows holding "near" or "NEAR".
            for (SortData i : currentItems) {
                i.setSelected(i.getValue().equalsIgnoreCase(sortData.getValue()));
            }
            BdtEventCenter.getEventBus().post(new BdtEventCenter.StoreSortingChanged() {});
            dismiss();
        });
        updateItems(items);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            // The sheet fills the width, sizes to its content and sits at the top of the screen,
            // with its own window animation.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;
            params.windowAnimations = R.style.FilterSheetAnimation;
            window.setAttributes(params);
        }
        super.onCreate(savedInstanceState);
    }

    public void updateItems(List<SortData> items) {
        // adapter is created in initViews before the first call here and is never cleared, so
        // every call after construction rebuilds the rows.
        if (adapter != null) {
            if (itemAdapter != null) {
                adapter.remove(itemAdapter);
            }
            // Each call rebuilds itemAdapter from scratch, and the previous one is passed to
            // adapter.remove first.
            itemAdapter = new Section();
            for (SortData data : items) {
                itemAdapter.add((Group) new SortItem(data));
            }
            adapter.add(itemAdapter);
            currentItems = items;
        }
    }

    public static class SortData {
        private String key;
        private String title;
        private String value;
        private boolean selected;

        public SortData(String title, String value) {
            this(title, value, false);
        }

        /**
         * This form uses the title as the key as well.
         */
        SortData(String title, String value, boolean selected) {
            this(title, title, value, selected);
        }

        public SortData(String key, String title, String value, boolean selected) {
            this.key = key;
            this.title = title;
            this.value = value;
            this.selected = selected;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * This setter is package-private, so only code in this package, such as the click handler,
         * can change the selection.
         */
        void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class SortItem extends Item {
        private SortData sortData;

        @Override
        public int getLayout() {
            return R.layout.listcell_sort;
        }

        @Override
        public ViewHolder createViewHolder(View v) {
            return createHolder(v);
        }

        @Override
        public void bind(ViewHolder holder, int position) {
            bindHolder((SortHolder) holder, position);
        }

        SortItem(SortData data) {
            this.sortData = data;
        }

        SortData getSortData() {
            return sortData;
        }

        public SortHolder createHolder(View v) {
            return new SortHolder(v);
        }

        /**
         * A selected row gets the selected state on its item view, a bold label and a visible
         * check mark. Other rows get the plain font, and their check is removed from the layout.
         */
        public void bindHolder(SortHolder holder, int position) {
            holder.label.setText(sortData.title);
            holder.itemView.setSelected(sortData.selected);
            holder.label.setTypeface(sortData.selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.checkView.setVisibility(sortData.selected ? View.VISIBLE : View.GONE);
        }
    }

    static class SortHolder extends ViewHolder {

        TextView label;
        View checkView;

        SortHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.total_price_label_text_view);
            checkView = view.findViewById(R.id.listcell_sort_check);
        }
    }
}
