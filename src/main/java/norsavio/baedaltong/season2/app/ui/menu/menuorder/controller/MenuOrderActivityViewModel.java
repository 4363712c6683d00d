/*
 * Drives the option picker for a single menu item, keeping the option models, the list rows and
 * the cart in step. On view creation a background task drops empty option groups from the item's
 * group list and builds one Section per group: a header row, an inserted "none" placeholder for
 * optional groups, default selections, and one row per option. On the main thread the sections are
 * appended and every group with a selection is put into the cart. Row taps come back as group and
 * child indices through onItemClicked, selectSingleItem and changeQuantity. These change the
 * option objects in place, then refreshSection redraws that group's rows and updates its cart
 * entry. Add-to-cart and pay hand the cart to the view only when every mandatory multi-select
 * group holds exactly its required count.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.controller;

import com.xwray.groupie.Group;
import com.xwray.groupie.Item;
import com.xwray.groupie.Section;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoicesItem;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter.MenuOrderChildItem;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.adapter.MenuOrderGroupItem;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderAcitivtyContract;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.repo.MenuOrderChildRepo;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.repo.MenuOrderGroupRepo;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.StringUtils;

public class MenuOrderActivityViewModel
	extends BaseViewModelV2<MenuOrderAcitivtyContract.View, MenuOrderAcitivtyContract.Repo>
{
	/**
	 * Built once from the repo's menu item and shop detail; its quantity and total price are read
	 * directly, and its subchoice map is kept in step with selections by updateCartSubchoice.
	 */
	private CartRestaurantsMenu cart;

	public MenuOrderActivityViewModel(MenuOrderAcitivtyContract.View view,
	                                  MenuOrderAcitivtyContract.Repo repo)
	{
		super(view, repo);

		cart = new CartRestaurantsMenu(repo.getRestaurantsMenuItem(), repo.getShopDetailObject());
	}

	public int getQuantity()
	{
		return this.cart.getQuantity();
	}

	public String getItemName()
	{
		RestaurantsMenuItem item = getRepo().getRestaurantsMenuItem();
		if (item != null)
		{
			return item.getName();
		}
		return "";
	}

	public int getItemPrice()
	{
		RestaurantsMenuItem item = getRepo().getRestaurantsMenuItem();
		if (item != null)
		{
			return item.getPrice();
		}
		return 0;
	}

	/**
	 * Quantity never goes below 1: at 1 nothing changes and no property is notified.
	 */
	public void decreaseQuantity()
	{
		int quantity = this.cart.getQuantity();

		if (quantity > 1)
		{
			quantity--;
			this.cart.setQuantity(quantity);
			notifyPropertyChanged(107);
			notifyPropertyChanged(104);
		}
	}

	/**
	 * Capped at 99; at 99 the tap is ignored. Each accepted change notifies the same two bound
	 * properties as decreaseQuantity.
	 */
	public void increaseQuantity()
	{
		int quantity = this.cart.getQuantity();

		if (quantity < 99)
		{
			quantity++;
			this.cart.setQuantity(quantity);
			notifyPropertyChanged(107);
			notifyPropertyChanged(104);
		}
	}

	@Override
	public void onViewCreate()
	{
		super.onViewCreate();

		// The callable runs on an io thread and changes the menu item's group list and option
		// objects (removals, placeholder insertion, defaults) before any section reaches the UI.
		// Any exception here reaches onError.
		Single.fromCallable(() -> {
				// 메인 메뉴 하위 선택 항목
				List<Section> sectionList = new ArrayList<>();

				// 선택 항목이 없는 그룹을 제거한다
				List<RestaurantsMenuItemsubchoices> subchoicesList = getRepo().getRestaurantsMenuItem().getSubchoices();
				// Runs before the loop so each index given to buildGroupSection is a position in
				// the trimmed list, which is how every later handler finds a group through
				// getSubchoices().
				removeEmptySubchoices(subchoicesList);

				if (ArrayUtils.isNotEmpty(subchoicesList))
				{
					for (int i = 0; i < subchoicesList.size(); i++)
					{
						RestaurantsMenuItemsubchoices itemSubchoices = subchoicesList.get(i);
						Section section = buildGroupSection(i, itemSubchoices);
						sectionList.add(section);
					}
				}
				return sectionList;
			}
		)
						.subscribeOn(Schedulers
							.io())
						.observeOn(AndroidSchedulers
							.mainThread())
						.subscribe(new SingleObserver()
						{
							@Override
							public void onSubscribe(Disposable disposable)
							{
								// The disposable is handed to RxDisposeHelper bound to the view's
								// ON_DESTROY event.
								RxDisposeHelper
									.create(disposable)
									.bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
							}

							@Override
							public void onSuccess(Object sections)
							{
								// The observer is raw, so the result arrives as Object; the cast
								// matches the List<Section> the callable returns.
								updateSection((List<Section>) sections);
							}

							private void updateSection(List<Section> sections)
							{
								// Sections are appended before refreshAllSections, which puts each
								// group that has a default selection into the cart. The
								// dish-opened event fires once per successful load.
								getRepo().getSection().addAll(sections);
								refreshAllSections();

								// 메뉴 열림 카운팅
								EventTrigger.APP_DISH_OPENED
									.tracking().dispatch();
							}

							@Override
							public void onError(Throwable e)
							{
								// A failure while building the sections closes the screen instead
								// of showing a partial option list.
								getView().closeView();
							}
						});
	}

	/**
	 * Walks backwards so remove(i) never shifts an element not yet visited. Null groups and groups
	 * with no options are removed, e.g. [A, null, B with no options] becomes [A].
	 */
	private void removeEmptySubchoices(List<RestaurantsMenuItemsubchoices> subchoicesList)
	{
		for (int i = subchoicesList.size() - 1 ; i >= 0 ; i--)
		{
			final RestaurantsMenuItemsubchoices itemSubChoices = subchoicesList.get(i);

			if (itemSubChoices == null || ArrayUtils.isEmpty(itemSubChoices.getSubchoices()))
			{
				subchoicesList.remove(i);
			}
		}
	}

	/**
	 * Order matters: the placeholder is inserted before defaults and child rows, so each row's
	 * child index matches its option's position, with the placeholder at 0. The get(0) is reached
	 * only for groups that still have options, because empty ones were removed. A group whose
	 * first option is already a placeholder gets no second one.
	 */
	private Section buildGroupSection(int selectedMenuIndex, RestaurantsMenuItemsubchoices itemSubChoices)
	{
		itemSubChoices.setSortNumber(selectedMenuIndex);
		MenuOrderGroupItem groupItem = createGroupItem(itemSubChoices);
		Section section = new Section(groupItem);

		if (!itemSubChoices.isMandatory() && !itemSubChoices.getSubchoices().get(0).isEmpty())
		{
			RestaurantsMenuItemsubchoicesItem emptyItem = new RestaurantsMenuItemsubchoicesItem();
			emptyItem.setEmpty(true);
			itemSubChoices.getSubchoices().add(0, emptyItem);
		}

		selectDefaultOptions(selectedMenuIndex);

		List<RestaurantsMenuItemsubchoicesItem> subchoiceList = itemSubChoices.getSubchoices();
		if (ArrayUtils.isNotEmpty(subchoiceList))
		{
			for (int count = 0; count < subchoiceList.size(); count++)
			{
				RestaurantsMenuItemsubchoicesItem subchoiceOption = subchoiceList.get(count);
				// Each row gets the group's multiple and available-quantity flags together with
				// the option object itself. The last row is flagged.
				MenuOrderChildRepo repo = new MenuOrderChildRepo(itemSubChoices.isMultiple(),
				                                                 itemSubChoices.isAvailableQuantity(),
				                                                 subchoiceOption);
				MenuOrderChildViewModel viewModel = new MenuOrderChildViewModel(getView(), repo,
				                                                                selectedMenuIndex, count,
				                                                                count == subchoiceList.size() - 1);
				MenuOrderChildItem item = new MenuOrderChildItem(viewModel);
				section.add(item);
			}
		}
		return section;
	}

	/**
	 * Defaults apply only while no real option, meaning one that is not the placeholder, is
	 * selected. For a mandatory multi-select group, the first min(multipleCount, size) options are
	 * selected; for example, multipleCount 3 with 2 options selects both. In any other group the
	 * first option is selected, which in an optional group is the placeholder.
	 */
	private void selectDefaultOptions(int idx)
	{
		// 디폴트값 설정
		RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(idx);
		List<RestaurantsMenuItemsubchoicesItem> options = subchoices.getSubchoices();
		if (ArrayUtils.isEmpty(options))
			return;

		int selectedCount = sumSelectedQuantity(idx);
		if (selectedCount > 0)
			return;

		if (subchoices.isMultiple() && subchoices.isMandatory())
		{
			int count = Math.min(subchoices.getMultipleCount(), options.size());
			for (int i = 0; i < count; i++)
			{
				options.get(i).setSelectAndQuantity(true);
			}
		} else
		{
			ArrayUtils.firstItem(options).setSelectAndQuantity(true);
		}
	}

	private MenuOrderGroupItem createGroupItem(RestaurantsMenuItemsubchoices itemSubChoices)
	{
		MenuOrderGroupRepo repo = new MenuOrderGroupRepo(itemSubChoices.getName(),
		                                                 itemSubChoices.isMandatory(),
		                                                 itemSubChoices.getMultipleCount(),
		                                                 itemSubChoices.isMultiple());
		MenuOrderGroupViewModel viewModel = new MenuOrderGroupViewModel(getView(), repo);
		return new MenuOrderGroupItem(viewModel);
	}

	/**
	 * An index of -1, or a group that is not a Section, is ignored. Every row in the group is
	 * notified because one tap can change other rows too, for example by clearing the placeholder.
	 * After that the group's cart entry is updated.
	 */
	private void refreshSection(int groupIdx)
	{
		if (groupIdx == -1)
			return;

		Group item = getRepo().getSection().getGroup(groupIdx);
		if (!Section.class.isInstance(item))
			return;

		Section section = (Section) item;

		for (int childIdx = 0; childIdx < section.getItemCount(); childIdx++)
		{
			Item childItem = section.getItem(childIdx);

			if (MenuOrderChildItem.class.isInstance(childItem))
			{
				MenuOrderChildViewModel vm = ((MenuOrderChildItem) childItem).getViewModel();
				if (vm != null)
				{
					vm.notifyItemChanged();
				}
			}
		}
		updateCartSubchoice(groupIdx);
		notifyPropertyChanged(104);
	}

	/**
	 * Used after the initial load: it syncs the cart for every group but notifies no rows, since
	 * they were just created.
	 */
	private void refreshAllSections()
	{
		List<RestaurantsMenuItemsubchoices> subchoices = getRepo().getRestaurantsMenuItem().getSubchoices();
		if (ArrayUtils.isNotEmpty(subchoices))
		{
			for (int i = 0; i < subchoices.size(); i++)
			{
				updateCartSubchoice(i);
			}
		}
		notifyPropertyChanged(104);
	}

	/**
	 * The group stays in the cart, under its key(), only while it has a selected real option. A
	 * group whose only selection is the placeholder is removed.
	 */
	private void updateCartSubchoice(int idx)
	{
		final RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(idx);
		int totalCount = sumSelectedQuantity(idx);

		if (totalCount > 0)
		{
			cart.getSubchoices().put(subchoices.key(), subchoices);
		} else
		{
			cart.getSubchoices().remove(subchoices.key());
		}
	}

	/**
	 * Tapping the selected placeholder re-selects it alone, and tapping a selected real option
	 * clears it. An unselected option is first checked against the limit. If the limit is reached
	 * the tap is dropped with no refresh. Otherwise the placeholder resets the group, and a real
	 * option is selected. Afterwards updateEmptyOption keeps the placeholder selected exactly when
	 * no real quantity remains.
	 */
	public void onItemClicked(int groupIdx, int childIdx)
	{
		RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(groupIdx);
		List<RestaurantsMenuItemsubchoicesItem> options = subchoices.getSubchoices();
		RestaurantsMenuItemsubchoicesItem option = options.get(childIdx);

		if (option.isSelect())
		{
			if (option.isEmpty())
			{
				resetSelection(options);
			} else
			{
				option.setSelectAndQuantity(false);
				updateEmptyOption(options, groupIdx);
			}
		} else
		{
			if (isLimitReached(groupIdx, childIdx))
				return;
			if (option.isEmpty())
				resetSelection(options);
			else
			{
				option.setSelectAndQuantity(true);
				updateEmptyOption(options, groupIdx);
			}
		}
		refreshSection(groupIdx);
	}

	/**
	 * A multipleCount of 0 means no limit. The limit counts quantities, not options, and is
	 * reached when one more would exceed it: with multipleCount 2 and 2 selected, 2 < 3 gives true
	 * and shows the error. The placeholder is never blocked.
	 */
	private boolean isLimitReached(int idx, int childIdx)
	{
		RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(idx);
		RestaurantsMenuItemsubchoicesItem item = subchoices.getSubchoices().get(childIdx);

		int multipleCount = subchoices.getMultipleCount();
		if (multipleCount == 0)
		{
			return false;
		}

		int selectedCount = sumSelectedQuantity(idx);
		if ((multipleCount < selectedCount + 1))
		{
			if (!item.isEmpty())
			{
				// 선택 가능한 개수를 넘으면 알려 준다
				getView().showOverMandatoryError(StringUtils.trimOrEmpty(subchoices.getName()), multipleCount);
				return true;
			}
		}

		return false;
	}

	/**
	 * Leaves only the placeholder selected; in a group without one, nothing stays selected.
	 */
	private void resetSelection(List<RestaurantsMenuItemsubchoicesItem> options)
	{
		for (int i = 0; i < options.size(); i++)
		{
			RestaurantsMenuItemsubchoicesItem item = options.get(i);
			if (item.isEmpty())
			{
				item.setSelectAndQuantity(true);
			} else
			{
				item.setSelectAndQuantity(false);
			}
		}
	}

	/**
	 * Acts only when the first option is the placeholder, which buildGroupSection inserts at index
	 * 0.
	 */
	private void updateEmptyOption(List<RestaurantsMenuItemsubchoicesItem> options, int idx)
	{
		RestaurantsMenuItemsubchoicesItem emptyOption = ArrayUtils.firstItem(options);
		if (emptyOption.isEmpty())
		{
			int selectedCount = sumSelectedQuantity(idx);
			if (selectedCount > 0)
			{
				emptyOption.setSelectAndQuantity(false);
			} else
			{
				emptyOption.setSelectAndQuantity(true);
			}
		}
	}

	/**
	 * Radio-style choice: only childIdx stays selected, placeholder included in the clearing, and
	 * no limit check is made.
	 */
	public void selectSingleItem(int groupIdx, int childIdx)
	{
		RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(groupIdx);
		List<RestaurantsMenuItemsubchoicesItem> options = subchoices.getSubchoices();
		for (int i = 0; i < options.size(); i++){
			RestaurantsMenuItemsubchoicesItem item = options.get(i);

			if (i == childIdx)
				item.setSelectAndQuantity(true);
			else
				item.setSelectAndQuantity(false);
		}
		refreshSection(groupIdx);
	}

	/**
	 * The limit is checked only on increase. The new quantity must stay within 1..99, so
	 * decreasing from 1 or increasing from 99 changes nothing and refreshes nothing.
	 */
	public void changeQuantity(boolean increase, int groupIdx, int childIdx)
	{
		if (increase)
			if (isLimitReached(groupIdx, childIdx))
				return;

		RestaurantsMenuItemsubchoices choices = getRepo().getRestaurantsMenuItem().getSubchoices().get(groupIdx);
		RestaurantsMenuItemsubchoicesItem item = choices.getSubchoices().get(childIdx);

		int quantity = item.getQuantity();
		if (increase)
			quantity++;
		else
			quantity--;

		if (quantity > 0 && quantity < 100)
		{
			item.setQuantity(quantity);
			refreshSection(groupIdx);
		}
	}

	/**
	 * Adds the quantities of selected real options; for example, a selected option with quantity 2
	 * plus one with quantity 1 gives 3, and a selected placeholder adds nothing.
	 */
	private int sumSelectedQuantity(int idx)
	{
		RestaurantsMenuItemsubchoices subchoices = getRepo().getRestaurantsMenuItem().getSubchoices().get(idx);
		int totalCount = 0;

		List<RestaurantsMenuItemsubchoicesItem> options = subchoices.getSubchoices();
		if (ArrayUtils.isNotEmpty(options))
		{
			for (RestaurantsMenuItemsubchoicesItem subchoicesItem : options)
			{
				if (subchoicesItem.isSelect() && !subchoicesItem.isEmpty())
				{
					totalCount += subchoicesItem.getQuantity();
				}
			}
		}
		return totalCount;
	}

	/**
	 * Stops at the first failing group, so at most one error is shown per attempt.
	 */
	private boolean allSelectionsValid()
	{
		List<RestaurantsMenuItemsubchoices> subchoices = getRepo().getRestaurantsMenuItem().getSubchoices();

		for (int i = 0; i < subchoices.size(); i++)
		{
			RestaurantsMenuItemsubchoices choices = subchoices.get(i);
			int totalCount = sumSelectedQuantity(i);

			if (!validateSubchoice(choices, totalCount))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Only mandatory multi-select groups are checked, and they need exactly multipleCount: with 3
	 * required, both 2 and 4 fail. All other groups pass.
	 */
	private boolean validateSubchoice(RestaurantsMenuItemsubchoices choices, int totalCount)
	{
		if (choices.isMultiple() && choices.isMandatory())
		{
			int multipleCount = choices.getMultipleCount();
			if (totalCount != multipleCount)
			{
				getView().showInvalidMandatoryError(StringUtils.trimOrEmpty(choices.getName()), multipleCount);
				return false;
			}
		}
		return true;
	}

	public void onAddToCartClicked()
	{
		if (allSelectionsValid())
		{
			getView().addToCart(cart);
		}
	}

	public void onPayClicked()
	{
		// 주문하기 카운팅
		EventTrigger.MOBILE_ORDER_PAY_BUTTON_CLICK
			.tracking().dispatch();
		if (allSelectionsValid())
		{
			getView().placeOrder(cart);
		}
	}

	public void onCloseClicked()
	{
		// 닫기 카운팅
		EventTrigger.MOBILE_ORDER_CLOSE_BUTTON_CLICK
			.tracking().dispatch();
		getView().closeView();
	}

	public int getTotalPrice()
	{
		// The total is taken from the cart, whose subchoice map refreshSection keeps in step with
		// selections.
		return this.cart.getTotalPrice();
	}

}
