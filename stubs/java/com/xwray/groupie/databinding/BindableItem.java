// Stand-in for Groupie 2.x's databinding module (com.xwray.groupie.databinding, not served): a
// working replacement. An Item whose row is a data-bound layout: the view holder wraps the binding
// that DataBindingUtil.bind finds for the inflated row, and bind(binding, position) fills it.
package com.xwray.groupie.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.xwray.groupie.Item;

import java.util.List;

public abstract class BindableItem<T extends ViewDataBinding> extends Item<ViewHolder<T>> {

    public BindableItem() {
        super();
    }

    @Override
    public ViewHolder<T> createViewHolder(View itemView) {
        T viewDataBinding = DataBindingUtil.bind(itemView);
        return new ViewHolder<>(viewDataBinding);
    }

    @Override
    public void bind(ViewHolder<T> holder, int position) {
        throw new RuntimeException("Doesn't get called");
    }

    @Override
    public void bind(ViewHolder<T> holder, int position, List<Object> payloads) {
        bind(holder.binding, position, payloads);
        // the row is measured right after binding, so the bound values must be in the views now
        holder.binding.executePendingBindings();
    }

    public abstract void bind(T viewBinding, int position);

    public void bind(T viewBinding, int position, List<Object> payloads) {
        bind(viewBinding, position);
    }
}
