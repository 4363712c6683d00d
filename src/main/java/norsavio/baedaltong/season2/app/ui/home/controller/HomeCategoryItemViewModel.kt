/*
 * View model for one home food category. A click pushes the category code to the shared move
 * processor, then tracks the click with the category name under the c_category key.
 */
package norsavio.baedaltong.season2.app.ui.home.controller

import io.reactivex.processors.PublishProcessor
import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.model.FoodCategory

class HomeCategoryItemViewModel(
    val foodCategory: FoodCategory,
    private val categoryMoveProcessor: PublishProcessor<String>
) : BaseViewModel<BaseRecoveryRepo>() {

    fun onCategoryClick() {
        categoryMoveProcessor.onNext(foodCategory.code)
        val data = EventData()
        data.put("c_category", foodCategory.name)
        EventTrigger.HOME_CATEGORY_CLICKED.tracking()
            .withData(data)
            .dispatch()
    }
}
