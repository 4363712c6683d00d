/*
 * Touch listener that gives pressed feedback with a scale animation and reports a tap by position.
 * ACTION_DOWN marks the touched view as pressed in a tag keyed by its own id and plays the
 * scale-up animation. ACTION_UP plays scale-down, and only when that animation ends are the tag
 * and the up point checked; the click fires if the press was not cancelled and the point lies
 * inside view. Cancel or outside clears the tag, so a later end of animation does not fire the
 * click.
 */
package norsavio.baedaltong.season2.app.helper

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import norsavio.baedaltong.season2.R

class InteractionTouchListener(
    private val view: View?,
    private val pressedView: View?,
    private val onClick: (Int) -> Unit,
    private val position: Int
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (v != null) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // This flag is read back in onAnimationEnd, so a cancel arriving during the
                    // release animation can still suppress the click.
                    v.setTag(v.id, true)
                    v.startAnimation(R.anim.scale_up)
                    pressedView?.isPressed = true
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // The original event is reused by the framework after onTouch returns, so a
                    // copy is kept for the delayed hit test and recycled once it is used.
                    val upEvent = MotionEvent.obtain(event)
                    v.startAnimation(R.anim.scale_down, object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            val pressed = v.getTag(v.id)
                            if (pressed != null && pressed is Boolean && pressed) {
                                // The hit test is made against view, which can differ from the
                                // touched v, using the up event's screen coordinates.
                                if (view.isTouchInside(upEvent)) {
                                    onClick.invoke(position)
                                }
                            }
                            upEvent.recycle()
                            pressedView?.isPressed = false
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    return true
                }

                // These cases fall through to return false after resetting the press state.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    v.setTag(v.id, false)
                    v.startAnimation(R.anim.scale_down)
                    pressedView?.isPressed = false
                }
            }
        }

        // Move and any other unhandled action are not consumed.
        return false
    }
}
