package norsavio.baedaltong.season2.app.ui.main.controller;

import android.location.Location;
import android.support.annotation.Nullable;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.banner.BannerListManager;
import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.model.PromotionListData;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.ui.main.contract.MainContract;
import norsavio.baedaltong.season2.app.ui.main.repo.MainRepo;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.MainInfoResult;
import norsavio.baedaltong.season2.util.YnUtils;
import timber.log.Timber;

/**
 * Loads the main info and the promotions for the stored place, hands them to MainActivity, and
 * drives back-press handling and the "check your address" banner over the title.
 */
public class MainViewModel extends BaseViewModelV2<MainContract.View, MainRepo> {

    /**
     * A location fix farther than this from the stored place raises the address banner.
     */
    private static final float FAR_FROM_PLACE_METERS = 1000.0f;
    private static final long EXIT_GUIDE_INTERVAL_MS = 2000L;

    private final ApiConfig apiConfig;
    private final CommonConfig commonConfig;
    private final PlaceData placeData;

    /**
     * MainActivity sends true here once the popups of the current batch are done.
     */
    private final PublishProcessor<Boolean> popupSignal = PublishProcessor.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean started = false;
    private boolean mainInfoShown = false;
    private boolean popupsDone = false;
    private boolean farFromPlace = false;
    private boolean bannerShown = false;
    private boolean bannerVisible = false;
    private long lastBackPressedTime = 0L;

    public MainViewModel(MainContract.View view, MainRepo repo, ApiConfig apiConfig,
                         CommonConfig commonConfig, PlaceData placeData) {
        super(view, repo);
        this.apiConfig = apiConfig;
        this.commonConfig = commonConfig;
        this.placeData = placeData;

        disposables.add(popupSignal.subscribe(done -> {
            popupsDone = done;
            showBannerIfDue();
        }));
    }

    public PublishProcessor<Boolean> getPopupSignal() {
        return popupSignal;
    }

    public boolean isPlaceValid() {
        return placeData != null && !placeData.isAddressEmpty();
    }

    public int getMessageResId() {
        return R.string.msg_check_current_place;
    }

    public boolean isBannerVisible() {
        return bannerVisible;
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        super.onLifecycleChanged(dispatcher, lifecycle);
        // The first start of the screen loads its data; later starts keep what is shown.
        if ((lifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_CREATE
                || lifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_START) && !started) {
            started = true;
            loadAppData();
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        disposables.clear();
    }

    /**
     * main.aspx is applied first, then the promotions; the loading dialog covers both. Without a
     * stored place the place fields go out empty.
     */
    private void loadAppData() {
        view.showLoading();
        popupsDone = false;
        mainInfoShown = false;

        disposables.add(repo.fetchMainInfo(placeData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::applyMainInfo)
                .observeOn(Schedulers.io())
                .flatMap(mainInfo -> repo.fetchPromotionList(placeData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPromotions, throwable -> {
                    // The screen still opens on what it has; no popups follow.
                    Timber.w(throwable, "main info");
                    if (!mainInfoShown) {
                        showAppData();
                    }
                    popupSignal.onNext(true);
                }));
    }

    private void applyMainInfo(MainInfoResult result) {
        CategoryManager.INSTANCE.setSeasonalSelected(YnUtils.isYes(result.seasonMenuStoreYn));
        commonConfig.setAppReviewOn(YnUtils.isYes(result.reviewBoosterYn));
        if (result.payForMobileWebUrl != null && !result.payForMobileWebUrl.isEmpty()) {
            apiConfig.setWebPaymentUrl(result.payForMobileWebUrl);
        }
        showAppData();
    }

    /**
     * The title is set here, after the screen's views exist, rather than when loading starts.
     */
    private void showAppData() {
        mainInfoShown = true;
        view.hideLoading();
        view.showPlaceName(placeData.getAddressText());
        view.showMainInfo();
    }

    private void applyPromotions(BaseResult<PromotionListData> result) {
        PromotionListData data = result.getData();
        PromotionListData.Item item = data == null ? null : data.getItem();
        if (item == null) {
            popupSignal.onNext(true);
            return;
        }

        if (item.getMainAdList() != null) {
            BannerListManager.getInstance().setBanners(item.getMainAdList());
            view.refreshBanners();
        }
        view.showPopups(item.getMainPopupList(), item.getOptInPopupList());
    }

    /**
     * The place was changed elsewhere: the title follows it, and a place that could be looked up
     * reloads the main info and the promotions for it.
     */
    public void applyPlaceChange(boolean inquired) {
        farFromPlace = false;
        setBannerVisible(false);
        view.showPlaceName(placeData.getAddressText());
        if (inquired) {
            loadAppData();
        }
    }

    public void onLocationChanged(double latitude, double longitude) {
        if (!isPlaceValid() || bannerShown) {
            return;
        }
        float[] distance = new float[1];
        Location.distanceBetween(placeData.getLatitude2(), placeData.getLongitude2(), latitude, longitude, distance);
        farFromPlace = distance[0] > FAR_FROM_PLACE_METERS;
        showBannerIfDue();
    }

    /**
     * The banner waits for the popups, and shows once per screen.
     */
    private void showBannerIfDue() {
        if (farFromPlace && popupsDone && !bannerShown) {
            bannerShown = true;
            setBannerVisible(true);
        }
    }

    private void setBannerVisible(boolean visible) {
        if (bannerVisible != visible) {
            bannerVisible = visible;
            notifyPropertyChanged(131);
        }
    }

    public void onBannerClick() {
        setBannerVisible(false);
        view.onLocationClick();
    }

    public void onBackPressed() {
        if (view.isDrawerOpen()) {
            view.closeDrawer();
        } else if (!view.isBottomSheetShowing()) {
            // Back over a shop list returns to home.
            view.openDrawer();
        } else if (!commonConfig.isReviewDoneForCurrentVersion()) {
            view.showEvaluateDialog();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressedTime < EXIT_GUIDE_INTERVAL_MS) {
                view.exitApp();
            } else {
                lastBackPressedTime = now;
                view.showExitGuide();
            }
        }
    }

    /**
     * Slides the banner in from above, or out and away; a tap on it opens the place setting.
     */
    public static void animateViewVisibility(View view, boolean visible, @Nullable MainViewModel viewModel) {
        view.animate().cancel();
        if (visible) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(-view.getHeight());
            view.animate().translationY(0f).setDuration(300L).start();
            if (viewModel != null) {
                view.setOnClickListener(v -> viewModel.onBannerClick());
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setOnClickListener(null);
            view.animate().translationY(-view.getHeight()).setDuration(300L)
                    .withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
