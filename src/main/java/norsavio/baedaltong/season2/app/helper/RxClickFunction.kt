/*
 * RxJava map step that runs an optional callback on each value, then passes the same value on
 * unchanged.
 */
package norsavio.baedaltong.season2.app.helper

import io.reactivex.functions.Function

class RxClickFunction<T>(private val callback: ((T) -> Unit)?) : Function<T, T> {

    override fun apply(t: T): T {
        callback?.invoke(t)
        return t
    }
}
