/*
 * Adapts a Kotlin lambda to an RxJava Consumer, passing each received value straight to it.
 */
package norsavio.baedaltong.season2.app.helper

import io.reactivex.functions.Consumer

class RxClickConsumer<T>(private val callback: ((T) -> Unit)) : Consumer<T> {

    override fun accept(t: T) {
        callback.invoke(t)
    }
}
