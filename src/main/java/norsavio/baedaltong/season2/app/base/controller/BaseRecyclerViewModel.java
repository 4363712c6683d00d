/*
 * Drives a paged list. requestPage fetches the repository's current page on an IO thread and maps
 * the result to items on the main thread. It then appends them to the repository list and the
 * adapter, and updates the page counter, the has-next flag and the empty or content state. reload
 * clears both stores and starts again, and loadNextPage is fired by an outside trigger observable.
 * Lifecycle and visibility events decide whether a load runs now or is marked pending.
 */
package norsavio.baedaltong.season2.app.base.controller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.util.ArrayUtils;

public abstract class BaseRecyclerViewModel<
        REPO extends BaseRecyclerContract.RecyclerBaseRepo<ITEM, RESULT>,
        VIEW extends BaseRecyclerContract.RecyclerBaseView,
        ADAPTER extends BaseRecyclerContract.RecyclerBaseAdapter<ITEM>, ITEM, RESULT>
        extends BaseViewModelV2<VIEW, REPO> {

    /**
     * Stays true until setFirstLoad changes it; while true, a resume never defers the load and
     * refreshOnResume ignores visibility.
     */
    private boolean firstLoad = true;
    private Disposable requestDisposable;
    private boolean pendingRequest = false;
    /**
     * True while a page request is subscribed; it stops the refresh trigger from starting a second
     * request and makes reload cancel the running one.
     */
    private boolean loadingMore;
    /**
     * Last lifecycle state passed to onLifecycleChanged; it is null until the first event, and
     * with null shouldDeferLoad returns true.
     */
    private ViewLifecycleDispatcher.ViewLifecycle viewLifecycle;
    private ADAPTER adapter;

    public BaseRecyclerViewModel(REPO repo, VIEW view, ADAPTER adapter) {
        super(view, repo);
        this.adapter = adapter;
        // Refills a new adapter from items the repository already holds, so a recreated screen
        // shows them without a new request.
        restoreAdapter();
    }

    protected int countItems(List<ITEM> items) {
        return items == null ? 0 : items.size();
    }

    public ADAPTER getAdapter() {
        return adapter;
    }

    public Disposable bindRefreshTrigger(Observable<Class<Void>> observable) {
        return observable
                .doOnSubscribe(disposable -> {
                    // Binds the trigger subscription to ON_VIEW_DESTROY through RxDisposeHelper.
                    RxDisposeHelper.create(disposable).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                })
                .subscribe(v -> {
                    if (!repo.isNextRequestFeatureEnabled()) {
                        return;
                    }

                    // Each emission loads at most one more page, and only when no request is
                    // running and the last page looked full.
                    if (!loadingMore && repo.isHasNextPage()) {
                        loadNextPage();
                    }
                });
    }

    public void setPendingRequest(boolean pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // BR field id
        notifyPropertyChanged(62);
    }

    protected abstract Observable<List<ITEM>> mapResult(RESULT result);

    protected void onPageLoaded(List<ITEM> items, int page) {
        // A null or empty page still refreshes the view state, so the empty view can appear after
        // a final empty page.
        if (items != null && !items.isEmpty()) {
            adapter.addItems(items);
        }

        refreshViewState();
    }

    public void refreshViewState() {
        if (ArrayUtils.isEmpty(repo.getItems())) {
            view.showEmptyView();
            view.hideRefreshing();
            view.hideContentView();
        } else {
            view.hideEmptyView();
            view.hideRefreshing();
            view.showContentView();
        }
    }

    protected void onPageError(Throwable throwable, int page) {
        // The full-screen error replaces content only when nothing has loaded; with items already
        // shown, the list stays visible.
        if (ArrayUtils.isEmpty(repo.getItems())) {
            view.hideEmptyView();
            view.showErrorView();
            view.hideContentView();
        }

        // On failure the page counter is never advanced, so the page passed here is the one that
        // failed; later pages also show the inline load-more error.
        if (!isFirstPage(page)) {
            view.showLoadMoreError();
        }

        view.showError(throwable);
    }

    private boolean isFirstPage(int page) {
        return page <= 1;
    }

    protected void onPageStart(int page) {
    }

    private Disposable requestPage() {
        // Captured before the request so showLoadingMore and hideLoadingMore get the same page
        // number, even after a success moves the counter on.
        final int requestingPage = repo.getPage();
        return repo.requestNext()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    setLoadingMore(false);
                    view.hideLoadingMore(requestingPage);
                })
                .doOnSubscribe(disposable -> {
                    RxDisposeHelper.create(disposable).bindLifecycle(view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                    // Skips the loading state if the subscription is already disposed when it
                    // subscribes.
                    if (!disposable.isDisposed()) {
                        setLoadingMore(true);
                        view.showLoadingMore(requestingPage);
                        onPageStart(requestingPage);
                    }
                })
                .flatMap((Function<RESULT, Observable<List<ITEM>>>) this::mapResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    // Example: with 20 items per page, a page of 20 keeps hasNextPage true and
                    // moves the page from 1 to 2. A page of 7 appends the 7 and sets it false. A
                    // null or empty page only sets it false and leaves the page unchanged.
                    if (ArrayUtils.isNotEmpty(p)) {
                        repo.getItems().addAll(p);

                        repo.setHasNextPage(countItems(p) >= repo.getItemCountPerPage());
                        repo.setPage(repo.getPage() + 1);
                    } else {
                        repo.setHasNextPage(false);
                    }

                    // On success this receives the page number after it has been advanced.
                    onPageLoaded(p, repo.getPage());
                }, e -> {
                    onPageError(e, repo.getPage());
                });
    }

    public boolean shouldDeferLoad() {
        // A first resume always loads now. Otherwise the load is deferred unless the view is
        // resumed and either detached or visible to the user. Example: resumed, firstLoad false,
        // attached and hidden gives deferred.
        return (viewLifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_RESUME && firstLoad == true) ? false
                : (viewLifecycle != ViewLifecycleDispatcher.ViewLifecycle.ON_RESUME || (view.isViewAttached() && !view.getUserVisibleHint()));
    }

    public void reload() {
        // Adapter and repository data are cleared before the defer check, so a deferred reload
        // still empties the list.
        adapter.clearItems();
        repo.clearRequestData();

        if (shouldDeferLoad()) {
            pendingRequest = true;
            return;
        }

        pendingRequest = false;

        view.hideEmptyView();
        view.hideRefreshing();

        // Disposing the running request keeps two pages from appending at once; its doFinally then
        // resets loadingMore.
        if (loadingMore) {
            cancelRequest();
        }

        requestDisposable = requestPage();
    }

    public void loadNextPage() {
        // bindRefreshTrigger calls this only when no request is running and hasNextPage is true.
        requestDisposable = requestPage();
    }

    public void cancelRequest() {
        if (requestDisposable == null || requestDisposable.isDisposed()) {
            return;
        }

        requestDisposable.dispose();
    }

    /**
     * A load deferred earlier, or an empty repository list, triggers a full reload; otherwise the
     * existing items stay.
     */
    public void refreshIfNeeded() {
        if (pendingRequest) {
            reload();
        } else {
            if (ArrayUtils.isEmpty(repo.getItems())) {
                reload();
            }
        }
    }

    private void restoreAdapter() {
        if (ArrayUtils.isNotEmpty(repo.getItems())) {
            adapter.clearItems();
            adapter.addItems(repo.getItems());
        }
    }

    private void refreshOnResume() {
        VIEW view = getView2();
        // While firstLoad is true any resume refreshes; after that, only a resume while the user
        // visible hint is true does.
        if (firstLoad || view.getUserVisibleHint()) {
            refreshIfNeeded();
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        cancelRequest();
    }

    public void onVisibleChanged(boolean userVisibleHint) {
        // Ignores hint changes for a detached view; a view that becomes visible while resumed and
        // past its first load gets the pending or empty-list reload.
        if (!view.isViewAttached()) {
            return;
        }

        if (viewLifecycle == ViewLifecycleDispatcher.ViewLifecycle.ON_RESUME && userVisibleHint && !firstLoad) {
            refreshIfNeeded();
        }
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        super.onLifecycleChanged(dispatcher, lifecycle);

        // Stored before the switch so that shouldDeferLoad, reached through refreshOnResume,
        // already sees ON_RESUME.
        viewLifecycle = lifecycle;
        switch (lifecycle) {
            case ON_RESUME:
                refreshOnResume();
                break;
        }
    }
}
