/*
 * Extends BaseFragmentV2 for list screens. It adds the extra views when the view is created, feeds
 * scroll-to-bottom events into the view model's refresh trigger, and drops every view reference in
 * onDestroyView. Each visibility change skips a null view, so calls made before the view exists or
 * after it is gone do nothing.
 */
package norsavio.baedaltong.season2.app.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;
import norsavio.baedaltong.season2.app.base.controller.BaseRecyclerViewModel;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.EmptyView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.RxRecyclerViewScrollEdge;
import timber.log.Timber;

/**
 * A paged list screen. The subclass names its RecyclerView with getRecyclerViewId(); the empty
 * view and the failure view (createEmptyView(), createLoadingView()) are put next to it, hidden,
 * and the view model switches between the three through RecyclerBaseView.
 */
public abstract class BaseRecyclerFragment<VIEW_MODEL extends BaseRecyclerViewModel, REPO extends BaseRecyclerContract.RecyclerBaseRepo, ITEM, RESULT>
        extends BaseFragmentV2<VIEW_MODEL, REPO> implements BaseRecyclerContract.RecyclerBaseView {

    private RecyclerView recyclerView;
    private View emptyView;
    private View errorView;
    private Unbinder unbinder;

    protected abstract int getRecyclerViewId();

    protected View createEmptyView() {
        return new EmptyView(getContext());
    }

    /**
     * The view shown when the first page failed to load.
     */
    protected View createLoadingView() {
        return new EmptyView(getContext());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife binds first, so the fields it fills exist before super dispatches
        // ON_VIEW_CREATE to the view model.
        unbinder = ButterKnife.bind(this, view);
        recyclerView = view.findViewById(getRecyclerViewId());
        // If the id is not found, no empty or failure view is added, and the show and hide calls
        // for the list do nothing.
        if (recyclerView != null) {
            ViewGroup container = findContainer(recyclerView);
            emptyView = addHidden(container, createEmptyView());
            errorView = addHidden(container, createLoadingView());
        }
        // Called after the extra views exist, so the view model can already switch between them on
        // ON_VIEW_CREATE.
        super.onViewCreated(view, savedInstanceState);
        // reaching the end of the list asks for the next page
        if (recyclerView != null && getViewModel() != null) {
            getViewModel().bindRefreshTrigger(RxRecyclerViewScrollEdge.bottomReached(recyclerView));
        }
    }

    /**
     * The list's parent, or the parent above a SwipeRefreshLayout, which holds only the list.
     */
    private ViewGroup findContainer(View list) {
        ViewParent parent = list.getParent();
        // Without this step the extra views would be added inside the SwipeRefreshLayout beside
        // the list.
        if (parent instanceof SwipeRefreshLayout) {
            parent = parent.getParent();
        }
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    private View addHidden(ViewGroup container, View child) {
        if (container == null || child == null) {
            return null;
        }
        child.setVisibility(View.GONE);
        // A view that already has a parent is not added again, since addView would reject it, but
        // it is still hidden.
        if (child.getParent() == null) {
            container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so ON_VIEW_DESTROY reaches the listeners while the references below
        // are still set.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dropped so the fragment holds no views of the destroyed hierarchy while it lives on
        // without one.
        recyclerView = null;
        emptyView = null;
        errorView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate has built the view model, hence the null check.
        if (getViewModel() != null) {
            getViewModel().onVisibleChanged(isVisibleToUser);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A new page request takes the failure view away.
     */
    @Override
    public void showLoadingMore(int page) {
        // The page number is not used.
        setVisible(errorView, false);
    }

    @Override
    public void hideLoadingMore(int page) {
        hideRefreshing();
    }

    @Override
    public void showErrorView() {
        setVisible(errorView, true);
    }

    @Override
    public void showEmptyView() {
        setVisible(errorView, false);
        // The list itself is left visible or hidden as it was.
        setVisible(emptyView, true);
    }

    @Override
    public void hideEmptyView() {
        setVisible(emptyView, false);
    }

    @Override
    public void showContentView() {
        setVisible(errorView, false);
        // The empty view is left as it is; hideEmptyView hides it.
        setVisible(recyclerView, true);
    }

    @Override
    public void hideContentView() {
        setVisible(recyclerView, false);
    }

    @Override
    public void hideRefreshing() {
        // Stops the spinner only when a SwipeRefreshLayout is the list's direct parent.
        if (recyclerView != null && recyclerView.getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) recyclerView.getParent()).setRefreshing(false);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Timber.tag(getClass().getSimpleName()).e(throwable);
    }

    @Override
    public boolean isViewAttached() {
        // True from the time the fragment's view exists until onDestroyView.
        return isAdded() && getView() != null;
    }

    @Override
    public void showLoadMoreError() {
        Timber.tag(getClass().getSimpleName()).w("A next page failed to load.");
    }
}
