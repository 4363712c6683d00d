package norsavio.baedaltong.season2.uikit;

/**
 * A list that the user pulls down at its top to refresh it.
 */
public interface PullToRefreshBase {

    interface OnRefreshListener {
        void onRefresh();
    }

    void setOnRefreshListener(OnRefreshListener listener);

    void onRefreshComplete();
}
