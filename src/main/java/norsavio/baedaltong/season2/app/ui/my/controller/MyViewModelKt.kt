/*
 * Binding adapter that sets a text view to the hint for the orders left before the next grade,
 * taken from a MyViewModel. A null view or model leaves the text unchanged.
 */
@file:JvmName("MyViewModelKt")

package norsavio.baedaltong.season2.app.ui.my.controller

import android.databinding.BindingAdapter
import android.support.v7.widget.AppCompatTextView
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.helper.toHtmlSpanned

// 주문량 남은 부분
@BindingAdapter("gradeHint")
fun AppCompatTextView?.gradeHint(vm: MyViewModel?) {
    if (this != null && vm != null) {
        // Grade 5 always shows type3, even before info is loaded.
        if (vm.grade == 5) {
            setText(R.string.sidebar_user_level_up_hint_type3)
        } else {
            if (vm.infoItem == null) {
                text = ""
                return
            }

            val orderCountMax: Int = vm.infoItem?.order_count_max ?: 0
            val orderCount = vm.orderCount

            // For example, max 10 and count 7 gives type1 formatted with 3 and parsed as HTML. A
            // count of max or more gives type2.
            if (orderCount >= orderCountMax) {
                setText(R.string.sidebar_user_level_up_hint_type2)
            } else {
                context?.getString(R.string.sidebar_user_level_up_hint_type1, orderCountMax - orderCount)?.toHtmlSpanned()?.let {
                    text = it
                }
            }
        }
    }
}
