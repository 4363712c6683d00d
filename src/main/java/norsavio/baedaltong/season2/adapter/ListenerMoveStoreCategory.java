package norsavio.baedaltong.season2.adapter;

/**
 * Lets a category screen ask its host to show the shop list of a category. The two versions of the
 * app call it differently: the current home screen (HomeCategoryFragment to MainActivity) passes
 * the category code, the older StoreCategory passes the page number (1 to 12) of AppDelegate's
 * pager. A host overrides the form its own category screen calls; the other form is not sent to it.
 */
public interface ListenerMoveStoreCategory {

    default void onMoveStoreCategory(String categoryCode) {
    }

    default void onMoveStoreCategory(int position) {
    }
}
