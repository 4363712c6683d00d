/*
 * Toggles the A/B test manual mode on each tap of a TextView and rewrites its label from the new
 * state via YnUtils.toYn. Taps on other view types are ignored.
 */
package norsavio.baedaltong.season2.log

import android.view.View
import android.widget.TextView
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.util.YnUtils

class ManualModeToggleListener(
        private val fragment: TestEnvironmentSettingFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v is TextView) {
            fragment.abTest.setManual(!fragment.abTest.isManual)
            v.text = fragment.getString(R.string.text_ab_test_manual_mode, YnUtils.toYn(fragment.abTest.isManual))
        }
    }
}
