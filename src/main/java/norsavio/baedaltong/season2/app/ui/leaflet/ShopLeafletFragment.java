/*
 * Shows a shop's menu leaflet as a web page inside the shop detail screen. newInstance builds the
 * arguments: the shop detail, a web request for the leaflet route carrying the session parameters
 * plus the shop code, and tracking options when a context is given. On view creation the fragment
 * finds a parent implementing the shop ParentView and routes the web view's touches through a
 * gesture detector. A double tap opens a zoomable menu page in a separate web activity. Becoming
 * visible while resumed logs a tab-change event, and hiding progress asks the parent to refresh
 * its cart.
 */
package norsavio.baedaltong.season2.app.ui.leaflet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopFragmentContract;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebFragment;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.network.ApiManager;

public class ShopLeafletFragment extends BdtWebFragment {

    /**
     * The key is derived from the class name, so it cannot clash with the literal "WebInfo" and
     * "WebOptions" keys in the same Bundle.
     */
    private static final String KEY_SHOP_DETAIL = ShopLeafletFragment.class.getName();

    private ShopFragmentContract.ParentView parentView = null;

    /**
     * Returns only the argument Bundle, not a fragment. The caller must set it on the fragment, or
     * onViewCreated finds no shop detail and installs no double-tap handling.
     */
    public static Bundle newInstance(Context context, ShopDetailObject shopDetail) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHOP_DETAIL, Parcels.wrap(shopDetail));

        BdtWebRequest request = new BdtWebRequest.Builder()
                .setRoute(BdtWebRoute.SHOP_MENU_LEAFLET)
                .setParams(ApiManager.currentSessionParams()
                        .putParam("id", shopDetail.getShopCode()))
                .build();
        args.putParcelable("WebInfo", Parcels.wrap(request));

        // Without a context no options entry is written, so the screen type and screen name used
        // for tracking are absent from the arguments.
        if (context != null) {
            // Options (for Google Tracker)
            BdtWebOptions options = new BdtWebOptions.Builder(context.getApplicationContext())
                    .setScreenType("shop_details")
                    .setScreenName(GoogleTrackerConstants.flyerName(shopDetail.getShopCode()))
                    .build();
            args.putParcelable("WebOptions", Parcels.wrap(options));
        }

        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the divider and loading_layout views that onViewCreated looks
        // up.
        return inflater.inflate(R.layout.fragment_shop_tab_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A parent fragment implementing ParentView wins, and the activity is checked only when
        // none is found. If neither implements it, parentView stays null and cart refreshes in
        // hideProgress are skipped.
        if (ShopFragmentContract.ParentView.class.isInstance(getParentFragment())) {
            parentView = (ShopFragmentContract.ParentView) getParentFragment();
        }
        if (parentView == null && ShopFragmentContract.ParentView.class.isInstance(getActivity())) {
            parentView = (ShopFragmentContract.ParentView) getActivity();
        }

        view.findViewById(R.id.divider).setVisibility(View.GONE);

        // Fills the inherited loadingLayout field from this fragment's own layout.
        loadingLayout = (WaitingLayout) view.findViewById(R.id.loading_layout);

        Bundle args = getArguments();
        // With no arguments no touch listener is set, so double tap does nothing.
        if (args != null) {
            ShopDetailObject shopDetail = Parcels.unwrap(args.getParcelable(KEY_SHOP_DETAIL));
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new ShopLeafletGestureDetector(shopDetail));
            // When the finger lifts, the web view takes focus if it lacks it and performClick
            // fires, so click listeners still run. Every event is then fed to the gesture
            // detector, and its result is returned, so events it does not consume still reach the
            // web view's own handling.
            webView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    v.performClick();
                }
                return gestureDetector.onTouchEvent(event);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint together cover both orders: a fragment that is already
        // visible when it resumes, and one that becomes visible after resuming.
        if (getUserVisibleHint()) {
            loadRequestUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                loadRequestUrl();
            }
        }
    }

    private void loadRequestUrl() {
        // Only logs the tab-change tracking event; nothing is loaded here.
        GoogleTracker.trackEvent("RestaurantMenu", "TabChange", "\ub9ac\ubdf0");
    }

    @Override
    public void hideProgress() {
        // The superclass runs first, then the parent found in onViewCreated, if any, refreshes its
        // cart.
        super.hideProgress();
        if (parentView != null) {
            parentView.refreshCart();
        }
    }

    /**
     * Holds the shop detail unwrapped from the arguments so a double tap can build the menu URL
     * and window title.
     */
    private class ShopLeafletGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private ShopDetailObject shopDetail;

        ShopLeafletGestureDetector(ShopDetailObject shopDetail) {
            this.shopDetail = shopDetail;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            FragmentActivity activity = getActivity();
            // Both the launch and the tracking event are skipped when ActivityChecker reports the
            // activity unavailable.
            if (ActivityChecker.isAvailable(activity)) {
                Intent intent = new WebIntent.Builder(activity, BdtWebActivity.class)
                        .setRequest(new BdtWebRequest.Builder()
                                .setUrl(buildMenuUrl())
                                .setMethod(BdtWebRequest.Method.GET)
                                .build())
                        .setOptions(new BdtWebOptions.Builder(activity)
                                .setTitle(shopDetail.getShopName())
                                .setUseZoomControl(true)
                                .build())
                        .build();
                startActivity(intent);

                // Tracker
                GoogleTracker.trackEvent("RestaurantMenu", "\uba54\ub274\ud655\ub300\ubcf4\uae30", shopDetail.getShopCode());
            }
            // Returns the superclass result, which for SimpleOnGestureListener is false, so the
            // double tap is not reported as consumed.
            return super.onDoubleTap(e);
        }

        private String buildMenuUrl() {
            // The resulting shape is the PHP host, then /api/Menuweb_default.php, then "?" and the
            // session parameters with id set to the shop code.
            return buildBaseUrl() + "?" + buildQueryString(shopDetail.getShopCode());
        }

        private String buildBaseUrl() {
            return String.format(Locale.getDefault(), "%s/api/Menuweb_default.php", Provider.get(ApiConfig.class).getPhpUrl());
        }

        private String buildQueryString(String shopId) {
            // Uses the same session parameters as the leaflet request in newInstance, with id set
            // to the given shop code, serialised as a query string.
            return ApiManager.currentSessionParams().putParam("id", shopId).toQueryString();
        }
    }
}
