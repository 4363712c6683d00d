/*
 * Runs a block with the activity only while it is not finishing, not destroyed, and its fragment
 * state is not saved.
 */
package norsavio.baedaltong.season2.app.helper

import android.app.Activity
import android.os.Build
import android.support.v7.app.AppCompatActivity

fun Activity?.runIfActive(block: (Activity) -> Unit) {
    if (this != null && !isFinishing) {
        val isStateSaved =
            this is AppCompatActivity && supportFragmentManager?.isStateSaved ?: false
        // isDestroyed exists only from API 17, so older devices are judged by the finishing and
        // saved-state checks alone.
        if (!isStateSaved && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed))
            block.invoke(this)
    }
}
