/*
 * Declares the group data an option group view model reads: the title, the mandatory and multiple
 * flags, and a maximum count.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;

public interface MenuOrderGroupContract
{
    interface Repo extends BaseViewModelV2.BaseRepo
    {
        String getTitle();

        boolean isMandatory();

        boolean isMultiple();

        int getMaxCount();
    }
}
