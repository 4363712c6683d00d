package norsavio.baedaltong.season2.app.ui.home.adapter

import com.b.a.a.a_2
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.HomeCategoryDummyItemLayoutBinding

/**
 * No data is bound. a(position, spanCount) returns 1 whatever spanCount is.
 */
class HomeCategoryDummyItem : a_2<HomeCategoryDummyItemLayoutBinding>() {

    override fun b(): Int = R.layout.home_category_dummy_item_layout

    override fun a(position: Int, spanCount: Int): Int = 1

    override fun a(viewBinding: HomeCategoryDummyItemLayoutBinding, position: Int) {

    }

}
