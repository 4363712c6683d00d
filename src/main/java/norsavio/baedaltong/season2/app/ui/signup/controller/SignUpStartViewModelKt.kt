@file:JvmName("SignUpStartViewModelKt")

package norsavio.baedaltong.season2.app.ui.signup.controller

import android.widget.EditText

// 포커스를 받으면 모델 상태 초기화
fun attachFocusReset(editText: EditText, model: SignUpStartViewModel?) {

    // This replaces any focus listener already set on editText. Only gaining focus acts; losing
    // focus, or a null model, does nothing.
    editText.setOnFocusChangeListener { _ , focus ->
        if (focus && model != null && model.isSnsLoginInProgress) {
            model.setPwdCheck("")
            // Clearing the flag makes the reset run once. Later focus gains leave pwdCheck alone
            // until isSnsLoginInProgress is set true again.
            model.isSnsLoginInProgress = false
        }
    }

}
