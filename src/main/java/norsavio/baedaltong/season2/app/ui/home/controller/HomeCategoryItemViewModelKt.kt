@file:JvmName("HomeCategoryItemViewModelKt")

package norsavio.baedaltong.season2.app.ui.home.controller

import com.airbnb.lottie.LottieAnimationView
import norsavio.baedaltong.season2.app.model.FoodCategory

/**
 * [LottieAnimationView]에 [FoodCategory]의 아이콘 이미지를 표시합니다.
 *
 * 1.  시즌 메뉴인 경우 [LottieAnimationView]에서 애니메이션을 반복 재생합니다.
 * 2.  그 외에는 [FoodCategory.iconImageResId]값으로 [LottieAnimationView]에 이미지를 설정합니다.
 *
 */
fun bindCategoryIcon(view: LottieAnimationView?, category: FoodCategory?) {
    // A null view returns before anything is touched. A null category returns only after the
    // previous animation has been cancelled.
    view ?: return
    view.cancelAnimation()

    category ?: return

    if (category.isSeasonal) {
        view.setAnimation("seasonal_menu.json")
        // 무한 반복
        view.setRepeatCount(-1)
        view.playAnimation()
    } else {
        view.setImageResource(category.iconImageResId)
    }
}
