package norsavio.baedaltong.season2.app.base;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.base.contract.BaseRecyclerContract;

/**
 * Paging state of a list: the page to ask for next (the first page is 1), whether more may
 * follow, and every item loaded so far. The subclass gives the request with getApiObservable().
 */
public abstract class BaseRecyclerRepo<DATA, RES> implements BaseRecyclerContract.RecyclerBaseRepo<DATA, RES> {
    private static final int FIRST_PAGE = 1;
    private static final int ITEM_COUNT_PER_PAGE = 20;

    private int page = FIRST_PAGE;
    private boolean hasNextPage = true;
    private boolean nextRequestFeatureEnabled = true;
    private List<DATA> items = new ArrayList<>();

    public abstract Observable<RES> getApiObservable();

    @Override
    public Observable<RES> requestNext() {
        return getApiObservable();
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public boolean isNextRequestFeatureEnabled() {
        return nextRequestFeatureEnabled;
    }

    public void setNextRequestFeatureEnabled(boolean nextRequestFeatureEnabled) {
        this.nextRequestFeatureEnabled = nextRequestFeatureEnabled;
    }

    @Override
    public List<DATA> getItems() {
        return items;
    }

    public void setItems(List<DATA> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemCountPerPage() {
        return ITEM_COUNT_PER_PAGE;
    }

    /**
     * Back to the first page with nothing loaded.
     */
    @Override
    public void clearRequestData() {
        items.clear();
        page = FIRST_PAGE;
        hasNextPage = true;
    }
}
