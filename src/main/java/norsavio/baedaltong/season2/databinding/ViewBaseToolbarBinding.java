/*
 * Binds the toolbar layout's views to typed public fields without any data variables. The
 * constructor passes the root view and the static id-to-slot table to mapBindings, which returns
 * eight views indexed by slot, and each slot is cast into its field. mDirtyFlags, guarded by the
 * instance lock, is set by invalidateAll and cleared by executeBindings, and hasPendingBindings
 * reads it. Because no variables exist, setVariable and onFieldChange never schedule any work.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import norsavio.baedaltong.season2.R;

public class ViewBaseToolbarBinding extends ViewDataBinding {
	/**
	 * Null means no included sub-layouts are mapped, so only the id table below decides slots.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	private long mDirtyFlags = -1L;
	public final View bottomDivider;
	public final TableLayout middleContainer;
	public final RelativeLayout rootLayout;
	public final LinearLayout leftMenuButton;
	public final LinearLayout rightButton;
	public final TableRow titleContainer;
	public final AppCompatImageView titleIcon;
	public final AppCompatTextView titleTextView;

	static {
		// Each entry maps a view id to its slot in the bindings array. Slot 0 is left out because
		// mapBindings gives it to the root, and each slot here must match the cast in the
		// constructor.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.container_left_menu_button, 1);
		sViewsWithIds.put(R.id.container_right_button, 2);
		sViewsWithIds.put(R.id.container_middle, 3);
		sViewsWithIds.put(R.id.toolbar_title_container, 4);
		sViewsWithIds.put(R.id.toolbar_title_textview, 5);
		sViewsWithIds.put(R.id.toolbar_title_icon, 6);
		sViewsWithIds.put(R.id.toolbar_bottom_divider, 7);
	}

	public ViewBaseToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The count 8 covers slots 0 to 7: the root plus the seven ids in sViewsWithIds.
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
		bottomDivider = (View) bindings[7];
		middleContainer = (TableLayout) bindings[3];
		rootLayout = (RelativeLayout) bindings[0];
		rootLayout.setTag(null);
		leftMenuButton = (LinearLayout) bindings[1];
		rightButton = (LinearLayout) bindings[2];
		titleContainer = (TableRow) bindings[4];
		titleIcon = (AppCompatImageView) bindings[6];
		titleTextView = (AppCompatTextView) bindings[5];
		setRootTag(root);
		// The -1 start is replaced by 1 here, so the first hasPendingBindings() call always reports pending work.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 1 is the only dirty bit this binding uses, since there are no variables to track
			// separately.
			mDirtyFlags = 1L;
		}

		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			long dirtyFlags = mDirtyFlags;
			// Clearing under the lock resets hasPendingBindings() to false. With no variables there is nothing else
			// to apply.
			mDirtyFlags = 0L;
		}
	}

	@Override
	protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
		// Always false, so no observed field change ever requests a rebind.
		return false;
	}

	@Override
	public boolean setVariable(int id, Object variable) {
		// Nothing is stored for any id or value; true is returned regardless.
		return true;
	}
}
