/*
 * Responds to a tap on an A/B test row by advancing that test's variant, refreshing the list and
 * saving the choice.
 */
package norsavio.baedaltong.season2.log

import android.view.View
import norsavio.baedaltong.season2.app.common.dialog.PopupAdapter

class AbTestItemClickListener(
        private val fragment: TestEnvironmentSettingFragment,
        private val tests: List<TestEnvironmentSettingFragment.Test>,
        private val adapter: PopupAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {

        val tag = v.tag
        if (tag is Int) {
            val test = tests[tag]
            // The variant wraps around the variant count: with 3 variants, the sequence is 0, 1,
            // 2, 0.
            test.variant = (test.variant + 1) % fragment.abTest.getVariantCount()
            adapter.notifyDataSetChanged()
            fragment.abTest.setVariant(test.testName, test.variant)
        }

    }
}
