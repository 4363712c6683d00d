/*
 * Null-safe View helpers: a screen-coordinate hit test, starting an animation resource with an
 * optional listener, and showing or hiding the soft keyboard. A null view makes each helper do
 * nothing, and the hit test then returns false.
 */
package norsavio.baedaltong.season2.app.helper

import android.content.Context
import android.graphics.Rect
import android.support.annotation.AnimRes
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager

fun View?.isTouchInside(event: MotionEvent): Boolean {
    return if (this != null) {
        val location = IntArray(2)
        this.getLocationOnScreen(location)

        // Screen-relative bounds are used so they match rawX and rawY, which are also
        // screen-relative; Rect.contains treats the right and bottom edges as outside.
        val touchRect = Rect(
            location[0],
            location[1],
            location[0] + width,
            location[1] + height
        )

        touchRect.contains(event.rawX.toInt(), event.rawY.toInt())
    } else {
        false
    }
}

fun View?.startAnimation(
    @AnimRes animRes: Int,
    animListener: Animation.AnimationListener? = null
) {
    this?.let { view ->
        AnimationUtils.loadAnimation(view.context, animRes)?.also { anim ->
            anim.setAnimationListener(animListener)
            view.startAnimation(anim)
        }
    }
}

/**
 * Focus is requested before showSoftInput, which targets the view that should receive the input.
 */
fun View?.showKeyboard(flags: Int = InputMethodManager.SHOW_IMPLICIT) {
    this?.let { view ->
        view.requestFocus()
        (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            view,
            flags
        )
    }
}

fun View?.hideKeyboard() {
    this?.let { view ->
        (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }
}
