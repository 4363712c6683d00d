/*
 * Hosts the main screen: a drawer layout whose main container switches between the home category
 * fragment and a shop list, with a side menu fragment in the drawer. It builds a MainViewModel in
 * createViewModel and acts as its MainContract.View. The view model drives loading dialogs,
 * popups, place names and exit through the callbacks here, and back presses are forwarded to it.
 * Intent extras for a page and a login alert are each used once by handleIntent, both at creation
 * and in onNewIntent. Promotion popups show only over the home fragment; otherwise they are held
 * until openDrawer brings home back, and a place change discards them.
 */
package norsavio.baedaltong.season2.app.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.gms.tagmanager.DataLayer;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.adapter.ListenerMoveStoreCategory;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtMainToolBar;
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar;
import norsavio.baedaltong.season2.app.helper.ContextExtension;
import norsavio.baedaltong.season2.app.helper.DpPxConverter;
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.banner.AdDialogManager;
import norsavio.baedaltong.season2.app.manager.banner.BannerListManager;
import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.LocationRequestConfig;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.home.HomeCategoryFragment;
import norsavio.baedaltong.season2.app.ui.home.dialog.ExitPopupDialog;
import norsavio.baedaltong.season2.app.ui.location.LocationGetterFragment;
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity;
import norsavio.baedaltong.season2.app.ui.main.contract.MainContract;
import norsavio.baedaltong.season2.app.ui.main.controller.MainViewModel;
import norsavio.baedaltong.season2.app.ui.main.repo.MainRepo;
import norsavio.baedaltong.season2.app.ui.my.MyFragment;
import norsavio.baedaltong.season2.app.ui.place.PlaceSettingActivity;
import norsavio.baedaltong.season2.app.ui.shop.list.ShopListPageFragment;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.databinding.ActivityMainBinding;
import timber.log.Timber;

public class MainActivity extends BaseActivityV2<MainViewModel, MainRepo> implements ListenerMoveStoreCategory,
        BdtMainToolBar.InteractWithActivity, BdtTitleToolBar.IDialog, LocationGetterFragment.LocationListener,
        MainContract.View {

    @Inject
    AdDialogManager adDialogManager;

    @Inject
    UserSession userSession;

    @Inject
    App app;

    @Inject
    ApiConfig apiConfig;

    @Inject
    CommonConfig commonConfig;

    @Inject
    PlaceData placeData;

    @Inject
    Cart cart;

    private ActivityMainBinding binding;
    private ExitPopupDialog exitPopupDialog;
    private Dialog loadingDialog;

    /**
     * Popups received while the main container held something other than the home fragment.
     * openDrawer replays them only when both lists are non-null, and a place change clears them.
     */
    private List<PromotionListData.PopupData> popupList = null;
    private List<PromotionListData.PopupData> pendingPopupList = null;
    /**
     * A weak reference does not keep a replaced home fragment reachable; it is kept so openDrawer
     * can remove the old fragment's drawer listener.
     */
    private WeakReference<HomeCategoryFragment> homeFragmentRef = null;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front and delivers the
        // intent to onNewIntent, instead of creating a second main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which showLoginAlert and
        // openPageFromIntent both read.
        setIntent(intent);

        handleIntent();
    }

    private void handleIntent() {
        // While the view model reports no valid place, both extras are ignored and stay on the
        // intent.
        if (getViewModel().isPlaceValid()) {
            showLoginAlert();
            openPageFromIntent();
        }
    }

    @Override
    protected MainViewModel createViewModel(MainRepo repo) {
        CategoryManager.INSTANCE.setSeasonalSelected(false);

        // A null repo is replaced by a fresh MainRepo; either way it is injected with the app
        // provider before the view model gets it.
        MainRepo dataModel = repo == null ? new MainRepo() : repo;
        dataModel.inject(app);

        return new MainViewModel(this, dataModel, apiConfig, commonConfig, placeData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setViewModel(getViewModel());

        setSupportActionBar(binding.toolBar);
        binding.toolBar.setCart(cart);

        // openDrawer installs the home fragment before handleIntent runs, so a page extra can then
        // replace it with a shop list.
        openDrawer();
        handleIntent();

        setupSideMenu();

        // Location is requested only on first creation and only when a saved address exists;
        // startLocation is called here only when location is enabled on the device.
        if (savedInstanceState == null && !placeData.isAddressEmpty()) {
            LocationGetterFragment.Companion.showLocationFragment(getSupportFragmentManager(),
                    new LocationRequestConfig(1000L,
                            2000L,
                            10000L));

            LocationGetterFragment fragment = LocationGetterFragment.Companion.findLocationFragment(getSupportFragmentManager());
            if (fragment != null && ContextExtension.isLocationEnabled(this)) {
                fragment.startLocation();
            }
        }
    }

    @Override
    public void openDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        binding.toolBar.setUiType(BdtMainToolBar.Type.TYPE_HOME_CATEGORY);

        // The previous home fragment stops receiving drawer events before a new one replaces it in
        // the main container.
        if (homeFragmentRef != null && homeFragmentRef.get() != null) {
            binding.drawerLayout.removeDrawerListener(homeFragmentRef.get());
        }

        homeFragmentRef = new WeakReference<>(HomeCategoryFragment.newInstance());
        binding.drawerLayout.addDrawerListener(homeFragmentRef.get());

        ActivityUtils.replaceFragment(getSupportFragmentManager(), homeFragmentRef.get(), R.id.container_main);

        // Deferred popups are shown now that home is in place, and are then dropped so they are
        // not shown again; no completion callback is passed on this path.
        if (popupList != null && pendingPopupList != null) {
            if (adDialogManager != null) {
                adDialogManager.show(this, this, popupList, pendingPopupList, null);
            }

            popupList = null;
            pendingPopupList = null;
        }
    }

    private void showShopList(int seasonPosition) {
        // Only an unlocked drawer is switched to locked closed; other lock modes are left as they
        // are.
        if (binding.drawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        binding.toolBar.setUiType(BdtMainToolBar.Type.TYPE_RESTAURANT_LIST);

        ActivityUtils.replaceFragment(getSupportFragmentManager(),
                ShopListPageFragment.Companion.newInstance(seasonPosition),
                R.id.container_main);
    }

    private void setupSideMenu() {
        // When the fragment manager already holds a side menu fragment, it is reused; a new
        // MyFragment is added only when the container is empty.
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.container_side_menu);
        if (menuFragment == null) {
            menuFragment = new MyFragment();
            ActivityUtils.addFragment(getSupportFragmentManager(), menuFragment, R.id.container_side_menu);
        }
        binding.drawerLayout.addDrawerListener((MyFragment) menuFragment);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer while the home fragment is showing is tracked as the home
                // screen being shown again.
                if (isBottomSheetShowing()) {
                    EventTrigger.HOME_SHOWN.tracking().dispatch();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The side menu takes 87% of the screen width, truncated to whole pixels and capped at
        // DpPxConverter.dpToPx(this, 650). For example, a 1080-pixel-wide screen gives 939 before
        // the cap.
        int sideMenuWidth = (int) (Provider.get(DeviceInfo.class).getWidthPixels() * 0.87);
        FrameLayout sideMenuContainer = findViewById(R.id.container_side_menu);
        sideMenuContainer.getLayoutParams().width = (int) Math.min(sideMenuWidth, DpPxConverter.dpToPx(this, 650.0f));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The drawer lock mode follows the toolbar's UI type: unlocked for the home category and
        // locked closed for any other type.
        if (binding.toolBar.getUiType() == BdtMainToolBar.Type.TYPE_HOME_CATEGORY) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        trackAppLaunch();
        binding.toolBar.updateCartBadge();
    }

    private void trackAppLaunch() {
        // Runs once per ready flag: the flag is cleared after the dispatch, so later starts skip
        // this until it is set again. A timestamp of zero or less also skips it.
        if (app.isReady() && app.getTimestamp() > 0) {
            long from = app.getTimestamp();
            long to = System.currentTimeMillis();
            long launchingSpeed = to - from;

            // Example: a timestamp 12,000 ms before now gives 12000, which is above the 10-second
            // limit, so the abnormal event is sent; 3,000 ms sends the normal event.
            if (launchingSpeed > 10 * 1000) {
                GoogleTracker.dispatchEvent("app.launched.abnormal",
                        DataLayer.mapOf("screenType", "splash",
                                "appLaunchingSpeed", launchingSpeed));
            } else {
                GoogleTracker.dispatchEvent("app.launched",
                        DataLayer.mapOf("screenType", "splash",
                                "appLaunchingSpeed", launchingSpeed));
            }

            Timber.d("App Launching Speed = " + launchingSpeed + "ms");

            app.setReady(false);
        }
    }
    @Override
    public void showExitGuide() {
        ToastManager.showShort(this, R.string.msg_exit);
    }

    public void openCategory(String category) {
        // A name CategoryManager does not know gives a negative index, and the screen falls back
        // to home.
        int position = CategoryManager.INSTANCE.indexOfCategory(category);
        if (position < 0) {
            openDrawer();
        } else {
            showShopList(position);
        }
    }

    private void showLoginAlert() {
        Intent intent = getIntent();
        String message = intent.getStringExtra("login_alert_message");
        // The extra is removed once read, so a later handleIntent on the same intent does not show
        // the alert twice; confirming the dialog opens the login screen.
        if (!TextUtils.isEmpty(message)) {
            intent.removeExtra("login_alert_message");
            setIntent(intent);

            CommonDialog.create(this)
                    .setMessage(message)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setPositiveListener(dialog -> startLoginActivity(this))
                    .show();
        }
    }

    @Override
    public boolean isDrawerOpen() {
        return binding.drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    public void closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both the ad popup chain's current dialog and the exit popup are dismissed when the
        // activity is destroyed.
        adDialogManager.dismissCurrentDialog();

        dismissExitPopup();
    }

    @Override
    public void showPlaceName(String placeName) {
        ActionBar actionBar = getSupportActionBar();
        // The title is set on both the action bar and the custom toolbar, and only when an action
        // bar exists.
        if (actionBar != null) {
            actionBar.setTitle(placeName);
            binding.toolBar.setTitle(placeName);
        }
    }

    private void openPageFromIntent() {
        Intent intent = getIntent();

        String page = intent.getStringExtra("page");
        // Like the login alert, the page extra is used once: openCategory runs and the extra is
        // removed.
        if (page != null) {
            openCategory(page);

            intent.removeExtra("page");
            setIntent(intent);
        }
    }

    @Override
    public void onLocationClick() {
        PlaceSettingActivity.Companion.start(this, currentPageName(), false, null);
    }

    private String currentPageName() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // Page name for place settings: "other" for an empty container, "home" for the home
        // fragment and "shop_list" for any other fragment.
        if (fragment == null) {
            return "other";
        } else {
            if (fragment instanceof HomeCategoryFragment) {
                return "home";
            } else {
                return "shop_list";
            }
        }
    }

    private void startLoginActivity(Activity activity) {
        startActivity(new Intent(activity, LoginBaseActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For 1006, the app exits if the view model still has no valid place. For 1008, the popup
        // signal fires only after the ad dialog chain has finished. For 1025, it fires every time.
        // Other codes are ignored.
        if (requestCode == 1006) {
            if (!getViewModel().isPlaceValid()) {
                exitApp();
            }
        } else if (requestCode == 1008) {
            if (adDialogManager.isChainFinished()) {
                getViewModel().getPopupSignal().onNext(true);
            }
        } else if (requestCode == 1025) {
            getViewModel().getPopupSignal().onNext(true);
        }
    }

    @Override
    public void onSlidMenuClick(View v) {
        // On home, the menu button opens the drawer and records tracking events; on a shop list it
        // goes back to home.
        if (isBottomSheetShowing()) {
            binding.drawerLayout.openDrawer(Gravity.LEFT);
            GoogleTracker.trackEvent("Navigation", "Home", "GlobalMenu");
            EventTrigger.MYPAGE_CLICKED.tracking().dispatch();
            GoogleTracker.trackPage("mypage", "S2/Mypage");
        } else {
            GoogleTracker.trackEvent("Navigation", "Back", GoogleTrackerConstants.restaurantListName(GoogleTrackerConstants.getPlaceKey()));
            openDrawer();
        }
    }

    @Override
    public void showEvaluateDialog() {
        try {
            // Any exception while building or showing the popup is logged, not thrown. Choosing
            // review marks the review as done, opens the install source's store page and exits.
            exitPopupDialog = new ExitPopupDialog(this);
            exitPopupDialog.setExitListener(this::exitApp)
                    .setReviewListener(() -> {
                        commonConfig.markAppReviewDone();
                        app.getApp().getVersionName();
                        // The review is written on the store's page, as the older main screen's exit popup opens it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getInstallSource().getStoreUrl())));
                        exitApp();
                    })
                    .show();
        } catch (Exception e) {
            Timber.e(e, "dialog show error");
        }

    }

    @Override
    public void onBackPressed() {
        getViewModel().onBackPressed();
    }

    private void dismissExitPopup() {
        if (exitPopupDialog != null) {
            exitPopupDialog.dismiss();
            exitPopupDialog = null;
        }
    }

    @Override
    public void exitApp() {
        // A session with automatic login stays logged in after exit; any other logged-in session
        // is logged out.
        if (userSession.isLoggedIn() && !userSession.isAutoLogin()) {
            userSession.setLoggedIn(false, null);
        }

        // Cart menus, tracker state and cached banners are cleared before the activity finishes.
        cart.getMenus().clear();

        GoogleTracker.reset();

        BannerListManager.getInstance().clear();

        finish();
    }

    @Override
    public void showMainInfo() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (fragment instanceof MainContract.AppDataCallBack) {
            ((MainContract.AppDataCallBack) fragment).onAppDataReady();
        } else {
            openDrawer();
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog is built once, bound to be dismissed on destroy, and reused by later
        // calls.
        if (loadingDialog == null) {
            loadingDialog = CustomDialog.createLoading(this).bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY).getDialog();
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPopups(List<PromotionListData.PopupData> list, List<PromotionListData.PopupData> pcList) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // Over the home fragment, the ad manager shows the popups and fires the popup signal from
        // its callback, and the early return stops the signal firing twice. Elsewhere the lists
        // are stored for openDrawer and the signal fires at once, as it also does on home when the
        // manager is null.
        if (fragment instanceof HomeCategoryFragment) {
            if (adDialogManager != null) {
                adDialogManager.show(this, this, list, pcList, () -> {
                    MainViewModel viewModel = getViewModel();
                    // The view model is checked again inside the callback, which can run well
                    // after showPopups returned.
                    if (viewModel != null) {
                        viewModel.getPopupSignal().onNext(true);
                    }
                });
                return;
            }
        } else {
            popupList = list;
            pendingPopupList = pcList;
        }

        MainViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.getPopupSignal().onNext(true);
        }
    }

    @Override
    public void refreshBanners() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (fragment instanceof HomeCategoryFragment) {
            ((HomeCategoryFragment) fragment).refresh();
        }
    }

    @Override
    public boolean isBottomSheetShowing() {
        return getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof HomeCategoryFragment;
    }

    @Override
    public void onMoveStoreCategory(String categoryName) {
        openCategory(categoryName);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the closing transition for every finish, exitApp
        // included.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLocationStopped() {

    }

    @Override
    public void showMessage(int resId) {
        CommonDialog.create(this)
                .setMessageRes(resId)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Fixes with an accuracy radius over 500 metres are ignored; for example, an accuracy of
        // 600 sends nothing to the view model.
        if (location != null && location.getAccuracy() <= 500.0F) {
            getViewModel().onLocationChanged(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        binding.toolBar.setShowTotalBadge(refreshing);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceInquired(BdtEventCenter.PlaceInquired event) {
        // A place change makes stored popups stale, so they are dropped before the view model
        // applies the change.
        popupList = null;
        pendingPopupList = null;

        getViewModel().applyPlaceChange(event.getInquired());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(BdtEventCenter.LoginStatusChanged event) {
        // Only a login resumes the ad dialog chain; a logout does nothing here.
        if (event.loggedIn) {
            adDialogManager.resumeWith(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // The window focus change is passed on to the main fragment when it implements the focus
        // listener interface.
        if(fragment instanceof ViewTreeObserver.OnWindowFocusChangeListener) {
            ((ViewTreeObserver.OnWindowFocusChangeListener) fragment).onWindowFocusChanged(hasFocus);
        }
    }
}
