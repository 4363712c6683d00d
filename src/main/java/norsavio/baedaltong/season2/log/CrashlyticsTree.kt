/*
 * Sends Timber log calls to Crashlytics for every priority except VERBOSE, DEBUG and INFO. The
 * priority, tag and message are saved as custom keys first, and then an exception is reported.
 */
package norsavio.baedaltong.season2.log

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {

        // VERBOSE, DEBUG, INFO 는 제외
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) return

        Crashlytics.setInt(priorityKey, priority)
        Crashlytics.setString(tagKey, tag)
        Crashlytics.setString(messageKey, message)

        // With no throwable, a new Exception holding the message is reported so the event is still
        // recorded. Its stack trace starts inside this tree.
        if (throwable == null) {
            Crashlytics.logException(Exception(message))
        } else {
            Crashlytics.logException(throwable)
        }
    }

    companion object {
        private const val priorityKey = "priority"
        private const val tagKey = "tag"
        private const val messageKey = "message"

    }
}
