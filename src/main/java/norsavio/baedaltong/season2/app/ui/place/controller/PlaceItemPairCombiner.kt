/*
 * Pairs two Boolean results in argument order, so an Rx zip over two Boolean sources emits one
 * Pair.
 */
package norsavio.baedaltong.season2.app.ui.place.controller

import android.support.v4.util.Pair
import io.reactivex.functions.BiFunction

internal object PlaceItemPairCombiner : BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> {
    override fun apply(first: Boolean, second: Boolean): Pair<Boolean, Boolean> {
        return Pair(first, second)
    }
}
