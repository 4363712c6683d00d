/*
 * Shows one home category cell by handing a HomeCategoryItemViewModel to the binding, and handles
 * touches on the icon by hand. A press starts a scale-up animation and marks the root layout
 * pressed. A release plays a scale-down animation, and only when that animation ends does it
 * decide whether to call onCategoryClick. A Boolean tag stored on the icon under its own id
 * carries the "press still valid" flag from the down event to that callback. A cancel or outside
 * event clears the flag.
 */
package norsavio.baedaltong.season2.app.ui.home.adapter

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import com.xwray.groupie.databinding.BindableItem
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.helper.isTouchInside
import norsavio.baedaltong.season2.app.helper.startAnimation
import norsavio.baedaltong.season2.app.ui.home.controller.HomeCategoryItemViewModel
import norsavio.baedaltong.season2.databinding.HomeCategoryItemLayoutBinding

class HomeCategoryItem(private val viewModel: HomeCategoryItemViewModel)
    : BindableItem<HomeCategoryItemLayoutBinding>() {

    override fun bind(viewBinding: HomeCategoryItemLayoutBinding, position: Int) {
        viewBinding.setViewModel(viewModel)

        viewBinding.rootLayout.apply {
            // The call is qualified so that, inside apply, the private three-argument helper runs
            // instead of View's own setOnTouchListener.
            this@HomeCategoryItem.setOnTouchListener(this, viewBinding.categoryIconView, position)
            // This clears any pressed state left on a recycled root layout from an earlier touch.
            isPressed = false
        }
    }

    private fun setOnTouchListener(pressedView: View, touchView: View?, position: Int) {

        if (touchView != null) {
            touchView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    v?.let { view ->
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_DOWN -> {
                                view.setTag(view.id, true)
                                view.startAnimation(R.anim.scale_up)
                                pressedView.isPressed = true
                                // Returning true on DOWN makes the view the touch target, so the
                                // later UP or CANCEL events reach this listener.
                                return true
                            }
                            MotionEvent.ACTION_UP -> {
                                // The framework recycles the original event after dispatch, so a
                                // copy is kept for the animation-end callback and recycled at its
                                // end.
                                val upEvent = MotionEvent.obtain(event)
                                view.startAnimation(R.anim.scale_down, object : Animation.AnimationListener {
                                    override fun onAnimationStart(p0: Animation?) {}
                                    override fun onAnimationRepeat(p0: Animation?) {}

                                    override fun onAnimationEnd(p0: Animation?) {
                                        // A click fires only if the flag is still true, meaning no
                                        // CANCEL or OUTSIDE event came after the press, and
                                        // isTouchInside accepts the copied up event.
                                        if (view.getTag(view.id) is Boolean &&
                                            view.getTag(view.id) as Boolean) {
                                            if (touchView.isTouchInside(upEvent)) {
                                                //View click
                                                viewModel.onCategoryClick()
                                            }
                                        }
                                        upEvent.recycle()
                                        // Pressed state is cleared only after the scale-down
                                        // animation finishes, so the highlight lasts for the whole
                                        // animation.
                                        pressedView.isPressed = false
                                    }
                                })

                                return true
                            }
                            MotionEvent.ACTION_CANCEL,
                            MotionEvent.ACTION_OUTSIDE -> {
                                // Setting the flag to false keeps a pending scale-down callback
                                // from counting this gesture as a click.
                                view.setTag(view.id, false)
                                view.startAnimation(R.anim.scale_down)

                                pressedView.isPressed = false
                                return false
                            }
                            else -> {
                                return false
                            }
                        }
                    }

                    return false
                }
            })
        }
    }

    /**
     * 리사이클러뷰 레이아웃 함수를 여기에 오버라이드 한다.
     */
    override fun getLayout(): Int = R.layout.home_category_item_layout

    /**
     * Each category takes exactly one grid span.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int = 1
}
