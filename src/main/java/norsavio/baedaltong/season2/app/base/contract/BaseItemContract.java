/*
 * Declares the repository contract for a single list row: a mutable item value paired with its
 * adapter position.
 */
package norsavio.baedaltong.season2.app.base.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;

public interface BaseItemContract {
    interface ItemBaseRepo<ITEM> extends BaseViewModelV2.BaseRepo {
        int getPosition();

        void setPosition(int position);

        ITEM getItem();

        void setItem(ITEM item);
    }
}
