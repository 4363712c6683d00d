/*
 * Backs one option row, reading the option's name, price, quantity and selection state from its
 * repo. It forwards taps to the screen's view as group and child index calls. The indices and the
 * last-row flag are fixed when the row is built and match the option's position in its group.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderAcitivtyContract;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderChildContract;

public class MenuOrderChildViewModel
	extends BaseViewModelV2<MenuOrderAcitivtyContract.View, MenuOrderChildContract.Repo>
{
	private int groupIndex;
	private int childIndex;
	private boolean isLastChild;

	MenuOrderChildViewModel(MenuOrderAcitivtyContract.View view,
	                        MenuOrderChildContract.Repo repo,
	                        int groupIndex,
	                        int childIndex,
	                        boolean isLastChild)
	{
		super(view, repo);
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
		this.isLastChild = isLastChild;
	}

	public boolean isEmptyOption()
	{
		return getItem().isEmpty();
	}

	public boolean isMultiple()
	{
		return getRepo().isSelected();
	}

	public boolean isSelected()
	{
		return getItem().isSelect();
	}

	/**
	 * isMultiple reads the repo's isSelected(): true routes to updateSelection, false to
	 * updateCount.
	 */
	public void toggleSelection()
	{
		if (isMultiple())
		{
			getView().updateSelection(groupIndex, childIndex);
		} else
		{
			getView().updateCount(groupIndex, childIndex);
		}
	}

	/**
	 * Called by the parent view model for every row of a group whenever that group changes.
	 */
	public void notifyItemChanged()
	{
		notifyPropertyChanged(107);
		notifyPropertyChanged(120);
	}

	public String getOptionName()
	{
		return getItem().getName();
	}

	public int getItemQuantity()
	{
		return getItem().getQuantity();
	}

	/**
	 * At quantity 1, a decrement goes through toggleSelection instead of lowering the count.
	 */
	public void decrementQuantity()
	{
		if (getItemQuantity() == 1)
		{
			toggleSelection();
		} else
		{
			getView().updateState(false, groupIndex, childIndex);
		}
	}

	/**
	 * At quantity 0, an increment goes through toggleSelection; otherwise it asks the view to
	 * raise the count.
	 */
	public void incrementQuantity()
	{
		if (getItemQuantity() == 0)
		{
			toggleSelection();
		} else
		{
			getView().updateState(true, groupIndex, childIndex);
		}
	}

	public boolean isSelectable()
	{
		// A placeholder row is never selectable, whatever the repo's enabled flag.
		return !isEmptyOption() && getRepo().isEnabled();
	}

	public int getOptionPrice()
	{
		return getItem().getPrice();
	}

	private RestaurantsMenuItemsubchoicesItem getItem()
	{
		return getRepo().getSubchoice();
	}

	public boolean isLastChild()
	{
		return isLastChild;
	}

	public void onCleared()
	{

	}
}
