/*
 * Binds a BdtWebContract View and Repo through BaseViewModelV2 and passes the screen-loaded
 * analytics event on to the repo.
 */
package norsavio.baedaltong.season2.app.ui.webview.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.ui.webview.contract.BdtWebContract;

public class BdtWebViewModel extends BaseViewModelV2<BdtWebContract.View, BdtWebContract.Repo> {
    public BdtWebViewModel(BdtWebContract.View view, BdtWebContract.Repo repo) {
        super(view, repo);
    }

    public void trackScreenLoaded() {
        getRepo2().trackingScreenLoadedEvent();
    }
}
