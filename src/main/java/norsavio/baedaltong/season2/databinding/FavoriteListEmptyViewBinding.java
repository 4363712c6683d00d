/*
 * Holds references to the views of an empty-favorites placeholder: a root layout, an icon and a
 * text. There are no variables or bound expressions. The constructor maps three views, finding the
 * icon and text by id, and then calls invalidateAll. executeBindings only takes and clears the
 * dirty bit.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

public class FavoriteListEmptyViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_no_restaurant, 1);
        viewsWithIds.put(R.id.tv_no_restaurant, 2);
    }
    // views
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView emptyIcon;
    public final TextView emptyText;

    /**
     * The single bit 0x1 marks a pending invalidation, and only invalidateAll sets it.
     */
    private long dirtyFlags = -1;

    public FavoriteListEmptyViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyIcon = (AppCompatImageView) bindings[1];
        this.emptyText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variables exist, so any id is accepted and nothing is stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the bit is all a pass does, so hasPendingBindings turns false after the
            // first binding.
            this.dirtyFlags = 0;
        }
    }
}
