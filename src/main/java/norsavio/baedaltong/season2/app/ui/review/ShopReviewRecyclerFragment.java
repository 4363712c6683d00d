/*
 * Shows one shop's reviews in a list whose header carries review photos, with a write-review bar
 * that follows scrolling. The shop and filter key travel in the arguments built by newArguments;
 * the shop is unwrapped in onCreate and fed to the repo, adapter and empty view. Pages are
 * requested only while the fragment is both resumed and visible to the user. Tapping write checks
 * login, asks the server which orders may be reviewed, then shows a dialog or opens the writer.
 * Scroll and app bar listeners are removed in onDestroyView, and dialogs and the request are bound
 * to the view's destruction.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog;
import norsavio.baedaltong.season2.app.common.widget.appbarlayout.AppBarOffsetChangedListener;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.RecyclerStickyHeaderShowHideHandler;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.imagereview.ShopImageReviewListActivity;
import norsavio.baedaltong.season2.app.ui.review.list.AbsReviewRecyclerFragment;
import norsavio.baedaltong.season2.app.ui.review.write.ReviewWriteActivity;
import norsavio.baedaltong.season2.app.ui.shop.list.adapter.ShopReviewRecyclerAdapter;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteScopeResult;
import norsavio.baedaltong.season2.network.api.mapping.ShopReviewResult;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class ShopReviewRecyclerFragment
        extends AbsReviewRecyclerFragment<ShopReviewView, ShopReviewRepo, ShopReviewViewModel, ShopReviewResult>
        implements ShopReviewView {
    @BindView(R.id.shop_review_write_layout)
    View reviewWriteLayout;
    @BindView(R.id.btn_write_review)
    Button reviewWriteButton;

    /**
     * Kept so the same instance can be taken off the activity's app bar in onDestroyView.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private ShopDetailObject shopDetail;
    private RecyclerStickyHeaderShowHideHandler stickyHeaderHandler;

    /**
     * The filter key passes through StringUtils.trimOrEmpty and is stored under "userCode", the
     * key createViewModel reads it back from.
     */
    public static Bundle newArguments(ShopDetailObject shop, String filterKey) {
        Bundle args = new Bundle();
        args.putParcelable("shop", Parcels.wrap(shop));
        args.putString("userCode", StringUtils.trimOrEmpty(filterKey));
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment with EventBus from create to destroy, which is what delivers
        // RefreshDataRequired to onRefreshEvent.
        getDispatcher().addListener(new EventBusLifeCycleListenerV2(this,
                ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE,
                ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY));
        // Set before super.onCreate so shopDetail is already available if the base class builds
        // the view model there.
        this.shopDetail = Parcels.unwrap(getArguments().getParcelable("shop"));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected ShopReviewViewModel createViewModel(ShopReviewRepo repo) {
        String filterKey = getArguments().getString("userCode");

        // A repo passed in is reused with its state; a fresh repo is built from the shop and
        // filter key only when none is given.
        if (repo == null) {
            repo = new ShopReviewRepo(shopDetail, filterKey);
        }

        return new ShopReviewViewModel(repo, this, new ShopReviewRecyclerAdapter(this, shopDetail));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = getRecyclerView();

        // Without a recycler view none of the scroll, app bar or button wiring below happens.
        if (recyclerView == null) {
            return;
        }

        // The handler receives the list's scroll events and shows or hides the write bar as the
        // list moves.
        stickyHeaderHandler = new RecyclerStickyHeaderShowHideHandler(reviewWriteLayout);
        recyclerView.addOnScrollListener(stickyHeaderHandler);

        // The app bar belongs to the host activity, not this fragment's layout, so it may be
        // absent.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);

        if (appBarLayout != null) {
            offsetListener = new AppBarOffsetChangedListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    // Fully expanding the app bar brings the write bar back, whatever the scroll
                    // handler last did.
                    if (state == State.EXPANDED) {
                        stickyHeaderHandler.show();
                    }
                }
            };

            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }

        reviewWriteButton.setOnClickListener(v -> onWriteReviewClicked(shopDetail));
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume and setUserVisibleHint both require resumed and visible, so whichever arrives
        // second starts the load; when both conditions hold at each call, each of them requests a
        // page.
        if (getUserVisibleHint()) {
            getViewModel().requestPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isResumed() && isVisibleToUser) {
            getViewModel().requestPage();
        }
    }

    @Override
    protected View createEmptyView() {
        // Wrapped in a NestedScrollView with fillViewport so the empty view stretches to the full
        // height while still taking part in nested scrolling.
        NestedScrollView nestedScrollView = new NestedScrollView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nestedScrollView.addView(new ShopReviewEmptyView(getActivity(), shopDetail), params);
        nestedScrollView.setFillViewport(true);
        return nestedScrollView;
    }

    @Override
    protected View createLoadingView() {
        // Same wrapping as the empty view, applied to the base class's loading view.
        View loadingView = super.createLoadingView();
        NestedScrollView nestedScrollView = new NestedScrollView(getActivity());
        nestedScrollView.addView(loadingView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        nestedScrollView.setFillViewport(true);

        return nestedScrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // This removes every scroll listener on the list, stickyHeaderHandler included.
            recyclerView.clearOnScrollListeners();
        }

        // The activity's app bar outlives this view, and the listener refers to
        // stickyHeaderHandler, so it is taken off here.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_layout);
        if (appBarLayout != null && offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    public void openReviewImages() {
        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\uc0ac\uc9c4");

        Intent intent = new Intent(getContext(), ShopImageReviewListActivity.class);
        intent.putExtra("s_name", shopDetail.getShopName());
        intent.putExtra("s_code", shopDetail.getShopCode());
        // Passes the list the repo stored in getImageReviewItems; until that has emitted, the
        // repo's field is still null.
        intent.putExtra("talk", Parcels.wrap(getViewModel().getRepo2().getReviewItems()));

        startActivity(intent);
    }

    @Override
    public void hideStickyHeader() {
        // Does nothing before onViewCreated has created the handler; otherwise it calls show() on
        // it.
        if (stickyHeaderHandler != null) {
            stickyHeaderHandler.show();
        }
    }

    private void handleWriteScope(ReviewWriteScopeResult result) {
        // No orders at all gives the order-needed message; orders with none marked yes give the
        // wait message; otherwise only yes-marked orders go on. Example: three orders with
        // statuses Y, N, Y open the writer with the two Y orders.
        if (result.orderItems.isEmpty()) {
            CommonDialog.create(getActivity())
                    .setMessageRes(R.string.msg_cannot_write_review_need_order)
                    .bindLifecycleDispatcher(this,
                            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        } else {
            List<ReviewOrderItem> availableOrders = new ArrayList<>();

            for (ReviewOrderItem item : result.orderItems) {
                if (YnUtils.isYes(item.status)) {
                    availableOrders.add(item);
                }
            }

            if (availableOrders.isEmpty()) {
                CommonDialog.create(getActivity())
                        .setMessageRes(R.string.msg_wait_write_review)
                        .bindLifecycleDispatcher(this,
                                ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                        .show();
            } else {
                startWriteReview(availableOrders);
            }
        }
    }

    private void onWriteReviewClicked(ShopDetailObject shopDetail) {
        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\ub9ac\ubdf0\uc791\uc131\ud558\uae30");

        // A logged-out user only gets a login prompt with request code 1001, and no request is
        // sent.
        if (!Provider.get(UserSession.class).isLoggedIn()) {
            CommonDialog.createLoginPrompt(getActivity(), 1001)
                    .bindLifecycleDispatcher(ShopReviewRecyclerFragment.this,
                            ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
            return;
        }

        // Dismissed in doFinally, so it closes after success or error, and it is also dismissed
        // when the view is destroyed.
        LoadingDialog loadingDialog = (LoadingDialog) CustomDialog.createLoading(getActivity())
                .bindDismissOnLifecycle(ShopReviewRecyclerFragment.this,
                        ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();

        ApiManager.createService(BdtApi.class)
                .getReviewWriteScope(ApiManager.currentSessionParams()
                        .putParam("s_code", shopDetail.getShopCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loadingDialog.dismiss())
                .subscribe(new Observer<ReviewWriteScopeResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing at view destruction keeps onNext from opening dialogs or the
                        // writer once the view is gone.
                        RxDisposeHelper.create(d)
                                .bindLifecycle(ShopReviewRecyclerFragment.this,
                                        ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                    }

                    @Override
                    public void onNext(ReviewWriteScopeResult result) {
                        handleWriteScope(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the user sees nothing beyond the loading dialog
                        // closing.
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startWriteReview(List<ReviewOrderItem> orderItems) {
        // Relies on a logged-in user, which onWriteReviewClicked checks before sending the
        // request.
        User user = Provider.get(UserSession.class).getUser();
        Intent intent = ReviewWriteActivity.createIntent(getContext(), shopDetail.getShopCode(),
                shopDetail.getShopName(),
                user.m_usrid, user.m_name, user.m_usrcode, user.m_skey, orderItems);

        // A null intent starts nothing; 1014 is the request code the writer's result comes back
        // under.
        if (intent != null) {
            startActivityForResult(intent, 1014);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(BdtEventCenter.RefreshDataRequired event) {
        // The event only marks a pending request while the view model says loading should wait;
        // otherwise it is ignored here.
        if (getViewModel().shouldDeferLoad()) {
            getViewModel().setPendingRequest(true);
        }
    }

    @Override
    public void showReviews(List<ShopReviewItem> reviewItems) {
        // The whole review list becomes the adapter's header item.
        getViewModel().getAdapter().setHeaderItem(reviewItems);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected void deleteReview(int reviewSeqNumber, ShopReviewItem item) {
        // Removes the deleted review from the header list first, matching on talk_seqno, and
        // notifies the header; only the first match is removed, and then the base class carries
        // out the deletion itself.
        if (getViewModel().getAdapter().getHeaderItem() != null) {
            List<ShopReviewItem> headerItemList = (List<ShopReviewItem>) getViewModel().getAdapter().getHeaderItem();
            Iterator<ShopReviewItem> iterator = headerItemList.iterator();

            while (iterator.hasNext()) {
                ShopReviewItem reviewItem = iterator.next();
                if (reviewItem.talk_seqno.equals(item.talk_seqno)) {
                    iterator.remove();
                    getViewModel().getAdapter().notifyHeaderChanged();
                    break;
                }
            }
        }

        super.deleteReview(reviewSeqNumber, item);
    }
}
