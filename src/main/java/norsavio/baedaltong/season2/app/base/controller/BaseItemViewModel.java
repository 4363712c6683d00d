/*
 * Holds one list row's state: updateItem stores the item and its position in the repository, then
 * calls notifyChange so every data-bound field re-reads both.
 */
package norsavio.baedaltong.season2.app.base.controller;

import norsavio.baedaltong.season2.app.base.contract.BaseItemContract;

public abstract class BaseItemViewModel<ITEM, VIEW extends BaseViewModelV2.BaseView, REPO extends BaseItemContract.ItemBaseRepo<ITEM>>
        extends BaseViewModelV2<VIEW, REPO> {

    public BaseItemViewModel(VIEW view, REPO repo) {
        super(view, repo);
    }

    public void updateItem(ITEM item, int position) {
        getRepo2().setItem(item);
        getRepo2().setPosition(position);
        notifyChange();
    }
}
