/*
 * Connects a RecyclerView row to a per-row item view model. bind passes the item and position to
 * the view model, which notifies its bindings. executePendingBindings then applies them at once,
 * so the row shows the new values immediately rather than at the next frame.
 */
package norsavio.baedaltong.season2.app.base.viewholder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract;
import norsavio.baedaltong.season2.app.base.controller.BaseItemViewModel;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;

public class BaseItemViewHolder<
        ITEM,
        VIEW extends BaseViewModelV2.BaseView,
        REPO extends BaseItemContract.ItemBaseRepo<ITEM>,
        VIEWMODEL extends BaseItemViewModel<ITEM, VIEW, REPO>>
        extends RecyclerView.ViewHolder {
    protected VIEWMODEL viewModel;

    private ViewDataBinding binding;

    public BaseItemViewHolder(VIEWMODEL viewModel, ViewDataBinding binding) {
        super(binding.getRoot());
        this.viewModel = viewModel;
        this.binding = binding;
    }

    /**
     * With this constructor, viewModel and binding stay null and bind does nothing.
     */
    public BaseItemViewHolder(View view) {
        super(view);
    }

    public void bind(ITEM item, int position) {
        if (viewModel != null) {
            viewModel.updateItem(item, position);
        }

        if (binding != null) {
            binding.executePendingBindings();
        }
    }
}
