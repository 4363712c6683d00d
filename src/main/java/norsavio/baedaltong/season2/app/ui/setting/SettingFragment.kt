/*
 * Shows the settings layout through data binding and acts as the View that SettingViewModel calls
 * to open other screens. The view model is built with the repo passed in, or with a new
 * SettingRepo when none is given. It is then set on the binding, so the layout's handlers reach
 * it.
 */
package norsavio.baedaltong.season2.app.ui.setting

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.ui.place.PlaceSettingActivity
import norsavio.baedaltong.season2.app.ui.terms.SettingStipulationActivity
import norsavio.baedaltong.season2.databinding.FragmentSettingBinding

class SettingFragment : BaseFragmentV2<SettingViewModel, SettingRepo>(), SettingContract.View {
    override fun createViewModel(repo: SettingRepo?): SettingViewModel = SettingViewModel(this, repo ?: SettingRepo())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        val binding = DataBindingUtil.inflate<FragmentSettingBinding>(inflater, R.layout.fragment_setting, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun showLocationSetting() {
        // Throws when the fragment has no host activity, because PlaceSettingActivity.start needs
        // one.
        PlaceSettingActivity.start(activity ?: throw TypeCastException("null cannot be cast to non-null type android.app.Activity"), "other", false, null)
    }

    override fun showNotificationSetting() {
        val intent = Intent(activity, NotificationSettingActivity::class.java)
        startActivity(intent)
    }

    override fun showStipulation() {
        // context!! throws if the fragment is not attached to a context.
        SettingStipulationActivity.startFromPointer(context!!, 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
