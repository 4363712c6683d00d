/*
 * A Scroller whose startScroll multiplies each requested duration by a factor that can be set and
 * starts at 1.0. InfiniteViewPager installs it so that setScrollDurationFactor can change the
 * speed of page animations.
 */
package norsavio.baedaltong.season2.app.common.bannercontrol

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

internal class ScrollerCustomDuration @JvmOverloads constructor(context: Context, interpolator: Interpolator? = null, flywheel: Boolean = false) :
    Scroller(context, interpolator, flywheel) {
    private var mScaleFactor = 1.0

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Example: a duration of 250 with a factor of 2.5 becomes 625, and toInt truncates any
        // fraction.
        super.startScroll(startX, startY, dx, dy, (duration * mScaleFactor).toInt())
    }

    fun setScaleFactor(factor: Double) {
        mScaleFactor = factor
    }
}
