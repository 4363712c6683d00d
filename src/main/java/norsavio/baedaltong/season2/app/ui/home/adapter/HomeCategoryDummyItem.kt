/*
 * Groupie data-binding item that only inflates its own layout and fills one grid span. It has no
 * fields, so every instance looks the same.
 */
package norsavio.baedaltong.season2.app.ui.home.adapter

import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.databinding.HomeCategoryDummyItemLayoutBinding

/**
 * No data is bound. getSpanSize(spanCount, position) returns 1 whatever spanCount is.
 */
class HomeCategoryDummyItem : BindableItem<HomeCategoryDummyItemLayoutBinding>() {

    override fun getLayout(): Int = R.layout.home_category_dummy_item_layout

    override fun getSpanSize(spanCount: Int, position: Int): Int = 1

    override fun bind(viewBinding: HomeCategoryDummyItemLayoutBinding, position: Int) {

    }

}
