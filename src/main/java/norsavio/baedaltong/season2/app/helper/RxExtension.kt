/*
 * Infix helper that adds a disposable to a composite, doing nothing when either side is null.
 */
package norsavio.baedaltong.season2.app.helper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

infix fun CompositeDisposable?.addDisposable(disposable: Disposable?) {
    if (disposable != null) {
        this?.add(disposable)
    }
}
