/*
 * A review list for one user, built on the shared review recycler base. newInstance stores the
 * user code in the arguments, and createViewModel reads it to build a MyReviewRepo unless a repo
 * is passed in. An event-bus listener tied to the create–destroy span reloads the list on refresh
 * events and on login changes. A full-screen loading layout covers only the first page's load.
 * Deletions are tracked before the base class handles them.
 */
package norsavio.baedaltong.season2.app.ui.review;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.EmptyView;
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.ui.review.list.AbsReviewRecyclerFragment;
import norsavio.baedaltong.season2.network.api.mapping.ReviewTongResult;

/**
 * 나의 리뷰 목록
 */
public class MyReviewFragment extends AbsReviewRecyclerFragment<MyReviewView, MyReviewRepo, MyReviewViewModel, ReviewTongResult>
        implements MyReviewView {
    /**
     * Set by MyReviewFragment_ViewBinding and cleared on unbind, so the loading methods check it
     * for null.
     */
    @BindView(R.id.loading_layout)
    WaitingLayout loadingLayout;

    public static MyReviewFragment newInstance(String userCode) {
        MyReviewFragment fragment = new MyReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_USER_CODE", userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyReviewViewModel createViewModel(MyReviewRepo repo) {
        // The arguments may be missing, in which case the repo is built with a null user code as
        // its filter.
        final Bundle args = getArguments();
        final String userCode = (args != null) ? args.getString("ARG_USER_CODE") : null;
        // A repo passed in is reused as is. Otherwise one is built from the argument.
        final MyReviewRepo repoToUse = (repo == null) ? new MyReviewRepo(userCode) : repo;
        return new MyReviewViewModel(repoToUse, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate, so event-bus registration follows the ON_CREATE to
        // ON_DESTROY span from the base's first create step.
        getDispatcher().addListener(new EventBusLifeCycleListenerV2(this,
                ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_review_fragment, container, false);
    }

    @Override
    protected View createEmptyView() {
        // Reuses the base empty view, which must be an EmptyView for this cast, and sets the
        // no-reviews text on it.
        EmptyView emptyView = (EmptyView) super.createEmptyView();
        emptyView.setText(R.string.text_no_registration_review);
        return emptyView;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataRequired(BdtEventCenter.RefreshDataRequired event) {
        // reload defers itself (pending request) while the list is not resumed and visible, so this
        // event never starts a load early.
        getViewModel().reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(BdtEventCenter.LoginStatusChanged event) {
        // MyReviewRepo sends the current user only when logged in, so the list is fetched again
        // under the new state.
        reloadData(event.loggedIn);
    }

    @Override
    public void showLoadingMore(int page) {
        super.showLoadingMore(page);
        // Only page 1 shows the full loading layout, so loading later pages keeps the list
        // visible.
        if (loadingLayout != null && page == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingMore(int page) {
        super.hideLoadingMore(page);
        // Hidden for every page, which does nothing when it was never shown.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void deleteReview(int position, ShopReviewItem item) {
        // Logs the shop id and name before the base deletes the review at that position.
        EventTrigger.DELETE_MYREVIEW_CLICKED
                .tracking()
                .withValues("shopId", item.s_code, "shopName", item.s_name)
                .dispatch();
        super.deleteReview(position, item);
    }
}
