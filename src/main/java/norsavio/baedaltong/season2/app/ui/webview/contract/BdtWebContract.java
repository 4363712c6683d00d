/*
 * Declares the two sides a web screen's view model is built from: View, the screen-level
 * operations (page loading, dialogs, toasts, login and adult checks, opening native screens,
 * closing with a result), and Repo, the data side. BdtWebViewModel takes one of each and reaches
 * the repo for analytics, and BdtWebRepo is the Repo that also carries the request, options and
 * extras.
 */
package norsavio.baedaltong.season2.app.ui.webview.contract;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.OrderedItem;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.network.ApiManager;

public interface BdtWebContract {
    /**
     * Calls whose answer comes later return RxJava Observables (loadTargetClass, checkLogin,
     * checkAdultVerified), and addDisposable lets the caller hand the view the subscriptions it
     * creates.
     */
    interface View extends BaseViewModelV2.BaseView {
        void addDisposable(Disposable disposable);
        Observable<Class<Void>> loadTargetClass(String className);
        boolean isSupportedScheme(String href);
        void openUri(Uri parse);
        void loadUrl(String url);
        void shareLink(String url);
        void showNoDeliveryError();
        void callPhone(String phoneNumber);
        void reloadPage();

        void setTitle(String title);
        void setResultCode(int resultCode);
        void finishScreen();

        void showToast(String message);
        void openStore(String marketUrl);
        void setCookie(String cookie);

        void requestLogin();
        void closeOnError(int result, Intent intent);

        void showAdultDialog(String name);
        void showAlert(String title, String message);
        void showConfirm(String title, String message, String closeUrl);
        void showSelectDialog(String title, String description, String btnText, String[] arrays, String[] urls);
        void showWaitReviewError();

        void showNotice(String url);
        void showLoginScreen();
        void refreshPage();

        void showOrderItemRequiredError();
        void showLoading();
        void hideLoading();
        void finishWithSuccess();
        void dismissDialog();
        Observable<Boolean> checkLogin(String url);
        Observable<Boolean> checkAdultVerified();
        void requestApi(String path, ApiManager.Params params, int method);
        void openExternalLink(String iosDeepLink, String message);
        void showOrderDetail(OrderedItem item);
        void showReviewWrite(OrderedItem item, List<ReviewOrderItem> mReviewItemList, String shopCode, String orderNo, String shopName, String menuNames);
        void showShopDetail(ShopDetailObject shopDetailObject);
        void hideProgress();
        void hideProgress2();
    }

    /**
     * BdtWebRepo implements this by sending the screen-loaded event to analytics only when a
     * screen name is set, and by returning the extras Bundle it was built or unparceled with.
     */
    interface Repo extends BaseViewModelV2.BaseRepo {
        void trackingScreenLoadedEvent();
        Bundle getExtra();
    }

}
