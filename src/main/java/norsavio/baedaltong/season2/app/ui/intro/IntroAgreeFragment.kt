/*
 * Shows the intro consent screen and binds its layout to an IntroAgreeViewModel that holds the
 * location and push agreement toggles. The view model calls back through the View contract to ask
 * the host activity for location, show an event toast or open the terms screen. The host must
 * implement RequestListener before requestLocation runs, because the listener is captured in
 * onAttach.
 */
package norsavio.baedaltong.season2.app.ui.intro

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragmentV2
import norsavio.baedaltong.season2.app.common.widget.textview.SpannableSetTextView
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.ui.intro.contract.IntroAgreeContract
import norsavio.baedaltong.season2.app.ui.intro.controller.IntroAgreeViewModel
import norsavio.baedaltong.season2.app.ui.intro.repo.IntroAgreeRepo
import norsavio.baedaltong.season2.app.ui.terms.SettingStipulationActivity
import norsavio.baedaltong.season2.databinding.FragmentIntroAgreeBinding

class IntroAgreeFragment : BaseFragmentV2<IntroAgreeViewModel, IntroAgreeContract.Repo>(), IntroAgreeContract.View {

    companion object

    /**
     * This is set only in onAttach, and only when the host implements RequestListener; otherwise
     * it stays uninitialized.
     */
    private lateinit var requestListener: RequestListener

    override fun createViewModel(repo: IntroAgreeContract.Repo?): IntroAgreeViewModel {
        // The repo argument is ignored, and a fresh IntroAgreeRepo means both agreements start
        // false.
        return IntroAgreeViewModel(this, IntroAgreeRepo())
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is RequestListener)
            requestListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentIntroAgreeBinding>(inflater, R.layout.fragment_intro_agree, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleView: SpannableSetTextView = view.findViewById(R.id.intro_location_title)
        val keyword = titleView.context.getString(R.string.btn_intro_location_link_keyword)
        // The search is case-sensitive, and the span covers the first occurrence of the keyword in
        // the title.
        val index = titleView.text.indexOf(keyword, ignoreCase = false)
        titleView.addIntentSpan(null, index, index + keyword.length, true, null)
    }

    override fun requestLocation() {
        requestListener.onRequest(10)
    }

    override fun showAgreeEventToast() {
        val ctx = context
        ctx?.apply {
            // Fills the event string with today's date, formatted as yyyy.MM.dd in the device
            // locale.
            val message = getString(
                    R.string.agree_event_ad,
                    SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())
            )
            ToastManager.showShort(this, message)
        }
    }

    override fun openTerms() {
        startActivity(context?.let { SettingStipulationActivity.createIntent(it, 4, 0) })
    }

    /**
     * The host activity implements this to receive requests from this screen, such as the location
     * request.
     */
    interface RequestListener {
        fun onRequest(request: Int, vararg param: Any?)
    }
}
