// Stand-in for Groupie 2.x's databinding module (com.xwray.groupie.databinding, not served): a
// working replacement. A Groupie view holder that carries the data binding of its row.
package com.xwray.groupie.databinding;

import android.databinding.ViewDataBinding;

public class ViewHolder<T extends ViewDataBinding> extends com.xwray.groupie.ViewHolder {
    public final T binding;

    public ViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
