/*
 * Supplies an option group's header: its title, and a hint chosen by a static binder from the
 * group's mandatory flag, maximum count and multi-select flag.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.controller;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderAcitivtyContract;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderGroupContract;

public class MenuOrderGroupViewModel
	extends BaseViewModelV2<MenuOrderAcitivtyContract.View, MenuOrderGroupContract.Repo>
{
	MenuOrderGroupViewModel(MenuOrderAcitivtyContract.View view, MenuOrderGroupContract.Repo repo)
	{
		super(view, repo);
	}

	public String getGroupName()
	{
		return getRepo().getTitle();
	}

	private boolean isMandatory()
	{
		return getRepo().isMandatory();
	}

	private boolean isMultiple()
	{
		return getRepo().isMultiple();
	}

	private int getMaxCount()
	{
		return getRepo().getMaxCount();
	}

	/**
	 * Null arguments leave the view untouched. For example, mandatory, multi-select, maxCount 2
	 * gives the required-count text formatted with 2. Combinations matched by no branch, such as
	 * mandatory single-select with a count or optional single-select, set empty text, so a reused
	 * view never keeps an old hint.
	 */
	public static void bindHintText(AppCompatTextView tv, MenuOrderGroupViewModel viewModel)
	{
		if (tv == null || viewModel == null)
		{
			return;
		}

		String hintText = "";

		final Resources resources = tv.getResources();

		boolean isMandatory = viewModel.isMandatory();
		int maxCount = viewModel.getMaxCount();
		boolean isMultiple = viewModel.isMultiple();

		// 필수이고 멀티면서 카운트가 있을 경우
		if (isMandatory && maxCount > 0 && isMultiple)
		{
			hintText = resources.getString(R.string.msg_menu_option_required_count, maxCount);
		}
		// 필수이면서 싱글
		else if (isMandatory && maxCount <= 0 && !isMultiple)
		{
			hintText = resources.getString(R.string.msg_menu_option_required);
		}
		// 필수가 아니면서 카운트가 있을 경우
		else if (!isMandatory && maxCount > 0 && isMultiple)
		{
			hintText = resources.getString(R.string.msg_menu_option_maximum_count, maxCount);
		}
		// 필수가 아니면서 카운트 없이 멀티일 경우
		else if (!isMandatory && maxCount <= 0 && isMultiple)
		{
			hintText = resources.getString(R.string.msg_menu_option_select);
		}

		tv.setText(hintText);
	}
}
