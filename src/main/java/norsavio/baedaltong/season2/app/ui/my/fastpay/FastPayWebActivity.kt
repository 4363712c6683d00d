package norsavio.baedaltong.season2.app.ui.my.fastpay

import android.databinding.DataBindingUtil
import android.os.Bundle
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.databinding.ActivityFastPayWebBinding

/**
 * Hosts FastPayWebFragment, opened from the side menu with the boolean extra "key_type" (true when
 * a card is already registered), which is handed to the fragment as its arguments.
 */
class FastPayWebActivity : BaseActivityV2<BaseViewModelV2<BaseViewModelV2.BaseView, BaseViewModelV2.BaseRepo>, BaseViewModelV2.BaseRepo>() {

    private lateinit var binding: ActivityFastPayWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fast_pay_web)

        // A restored activity keeps the fragment the fragment manager restored.
        if (findFragment() == null) {
            val fragment = FastPayWebFragment().apply {
                arguments = Bundle().apply { putBoolean("key_type", intent.getBooleanExtra("key_type", false)) }
            }
            supportFragmentManager.beginTransaction()
                    .add(binding.fragmentContainer.id, fragment)
                    .commit()
        }
    }

    private fun findFragment(): FastPayWebFragment? =
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as? FastPayWebFragment

    /**
     * The fragment records that the pay page was closed, then the screen closes.
     */
    override fun onBackPressed() {
        findFragment()?.handleBackPressed()
        super.onBackPressed()
    }

    /**
     * This screen has no view model.
     */
    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): Nothing? {
        return null
    }
}
