/*
 * Shows a confirm dialog when another dialog closes, but only while the fragment's A/B test is in
 * manual mode. Confirming restarts the app through the settings activity.
 */
package norsavio.baedaltong.season2.log

import android.content.DialogInterface
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog

class AbTestDismissListener(
        private val fragment: TestEnvironmentSettingFragment
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {

        if (fragment.abTest.isManual()) {
            CommonDialog.createWithNegative(fragment.settingActivity)
                    .setMessageRes(R.string.text_restart_app_applying_changes)
                    .bindLifecycle(fragment.viewLifecycleOwner.lifecycle)
                    .setPositiveListener(CommonDialog.OnDialogClickListener { fragment.settingActivity.restartApp() })
                    .show()
        }

    }
}
