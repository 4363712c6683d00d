/*
 * Hosts a server web page inside this fragment. On view creation it reads the "key_type" boolean
 * argument, which picks both the toolbar title and the action sent to the server. It then builds a
 * POST request carrying the current session parameters plus that action, and adds a BdtWebFragment
 * into the binding's container. Of the BdtWebViewActivityListener callbacks, only onScrolled does
 * work. Back presses reach the hosted page through handleBackPressed.
 */
package norsavio.baedaltong.season2.app.ui.my.fastpay

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.helper.addFragment
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.ui.webview.BdtWebFragment
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.app.ui.webview.BdtWebView
import norsavio.baedaltong.season2.app.ui.webview.BdtWebViewActivityListener
import norsavio.baedaltong.season2.databinding.FragmentFastPayWebBinding
import norsavio.baedaltong.season2.network.ApiManager

class FastPayWebFragment : BaseFragment(), BdtWebViewActivityListener {

    @Inject
    private lateinit var apiConfig: ApiConfig

    /**
     * Assigned in onCreateView. onViewCreated, loadWebFragment, onScrolled and findWebFragment all
     * read it, so they must run after that point or the lateinit access throws.
     */
    private lateinit var binding: FragmentFastPayWebBinding

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fast_pay_web, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // A missing argument bundle or missing key yields false, which selects the
            // registration title and the "firstUser" action; true selects the setup title and
            // "myPage".
            val isSetup = arguments?.getBoolean("key_type") ?: false
            val title = if (isSetup) R.string.txt_fast_pay_setup else R.string.txt_fast_pay_registration
            val toolBar = binding.toolBar
            toolBar.setTitle(title)
            toolBar.addLeftLayout(R.layout.button_back, View.OnClickListener { activity?.onBackPressed() })

            if (isSetup) {
                loadWebFragment("myPage")
            } else {
                loadWebFragment("firstUser")
            }
        }
    }

    /**
     * The lambda turns an action string into a request, sending the action as parameter "a" next
     * to the session parameters. Nothing is added when context is null.
     */
    private fun loadWebFragment(action: String) {
        val request = { type: String ->
            BdtWebRequest.Builder().setUrl("https://${apiConfig.phpHost}:444/pay/pay_zero.php")
                    .setMethod(BdtWebRequest.Method.POST)
                    .setParams(ApiManager.currentSessionParams().putParam("a", type)).build()
        }

        context?.let {
            val fragment = BdtWebFragment.newInstance(request(action), BdtWebOptions.Builder(it).build(), null)
            // The web fragment goes into fragmentContainer, and findWebFragment looks it up by
            // that same container id.
            childFragmentManager.addFragment(fragment, "FastPayWebFragment", binding.fragmentContainer.id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun findWebFragment(): BdtWebFragment? {
        // Returns null if nothing has been added yet or the container holds another fragment type;
        // handleBackPressed then does nothing.
        return childFragmentManager.findFragmentById(binding.fragmentContainer.id) as? BdtWebFragment
    }

    override fun onLoadingChanged(loading: Boolean) {}

    override fun onScrolled(webView: BdtWebView?) {
        // canScrollVertically(-1) is true while the page can still scroll up, so true is passed
        // only when the page sits at its top. A null view counts as scrollable and passes false.
        binding.toolBar.setTopDivider(!(webView?.canScrollVertically(-1) ?: true))
    }

    override fun onSceneMove(sceneCode: String?) {}
    override fun onUserInfoUpdated(newId: String?) {}

    fun handleBackPressed() {
        // Only notifies the hosted page that it is closing; this call itself neither pops a
        // fragment nor finishes the activity.
        findWebFragment()?.onBdtpayPageClosed()
    }

}
