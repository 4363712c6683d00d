package norsavio.baedaltong.season2.app.ui.shop.list.favorite

import android.os.Bundle
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2

/**
 * Hosts FavoriteShopListFragment, opened from the side menu. The fragment brings its own toolbar,
 * whose close button comes back here as a back press.
 */
class FavoriteShopListActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored activity keeps the fragment the fragment manager restored.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, FavoriteShopListFragment.newInstance())
                    .commit()
        }
    }

    /**
     * This screen has no view model.
     */
    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): Nothing? {
        return null
    }
}
