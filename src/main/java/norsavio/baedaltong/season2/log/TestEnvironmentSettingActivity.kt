package norsavio.baedaltong.season2.log

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.support.v7.app.AppCompatActivity

/**
 * Hosts TestEnvironmentSettingFragment (opened from the test environment notification). Settings
 * such as the api host are read at start only, so when the fragment flags a restart, leaving this
 * screen restarts the app.
 */
class TestEnvironmentSettingActivity : AppCompatActivity() {

    private var restartRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, TestEnvironmentSettingFragment.newInstance())
                    .commit()
        }
    }

    fun setRestartRequired(required: Boolean) {
        restartRequired = required
    }

    override fun onBackPressed() {
        if (restartRequired) {
            restartApp()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts the launcher activity in a new task and ends this process, so every setting is read
     * again from the start.
     */
    fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
