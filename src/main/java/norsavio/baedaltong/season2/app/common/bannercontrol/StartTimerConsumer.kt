/*
 * Decides on each timer value whether the pager should advance. It skips while the pager is
 * touched, uses up pending skips, and otherwise posts TICK to the pager's handler thread.
 */
package norsavio.baedaltong.season2.app.common.bannercontrol

import io.reactivex.functions.Consumer

internal class StartTimerConsumer<T> : Consumer<Long> {
    /**
     * Must be set before the first accept call.
     */
    lateinit var pager: InfiniteViewPager

    override fun accept(value: Long) {
        if (pager.touching)
            return

        if (pager.remainingTicks > 0) {
            --pager.remainingTicks
            return
        }

        pager.uiHandler.sendEmptyMessage(InfiniteViewPager.TICK)
    }
}
