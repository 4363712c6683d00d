/*
 * Runs start-up housekeeping for the splash screen. init() first logs the variant of each listed
 * A/B test, then clears Glide's disk cache and the app's external DCIM files on io workers, and
 * finally lifts ad suppression. The logging step blocks the caller until every variant has
 * emitted.
 */
package norsavio.baedaltong.season2.app.ui.splash.controller

import android.content.Context
import android.os.Environment
import com.bumptech.glide.Glide
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import norsavio.baedaltong.season2.app.manager.banner.AdDialogManager
import norsavio.baedaltong.season2.app.provider.abtest.AbTest
import norsavio.baedaltong.season2.constant.ApptimizeTestConstant

/**
 * 스플래시 화면 초기화 모듈
 */
class SplashInitModule(
	/**
	 * 해당 클래스를 사용하기 위한 컨텍스트
	 */
	private val context: Context,
	private val abTest: AbTest
) {

	fun init() {
		logAbTests()

		clearImageCache()

		// 광고 표시 억제 해제
		AdDialogManager.setAdsSuppressed(false)
	}

	private fun logAbTests() {
		for (abTest in ApptimizeTestConstant.getApptimizeTests()) {
			// blockingFirst waits on the calling thread for each test's first variant, so a
			// variant stream that never emits stalls init().
			Timber.d("Apptimize Test = $abTest, Variant = ${this.abTest.observeVariant(abTest).blockingFirst()}")
		}
	}

	private fun clearImageCache() {
		// Observing on an io worker moves the Glide cache work off the calling thread.
		Observable.just(Glide.get(context))
				.observeOn(Schedulers.io())
				.subscribe(Consumer { glide -> glide.clearDiskCache() })
		// This is null when there is no external files dir or the path is not a directory, and
		// deleteFiles then returns at once.
		val files = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)?.takeIf(File::isDirectory)?.listFiles()
		deleteFiles(files?.toList())
	}

	private fun deleteFiles(list: List<File>?) {
		if (list.isNullOrEmpty()) return
		Observable.fromIterable(list)
				.observeOn(Schedulers.io())
				.subscribe(Consumer {before ->
					if (before.delete()) {
						// Only files whose delete() returns true are logged, and failed deletions
						// pass silently.
						Timber.i(before.name + " is deleted")
					}
				})
	}

}
