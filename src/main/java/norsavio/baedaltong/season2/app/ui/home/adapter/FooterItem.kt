/*
 * Builds the home screen's footer as a Groupie data-binding item. It wires link and colour spans
 * onto two text views, and click listeners onto four footer views. Each click listener logs a
 * "Navigation"/"Home" event through GoogleTracker before opening its screen. The span links open a
 * web page, a mailto address and a tel number; the address and number come from string resources.
 * All wiring runs in setBinding, reached only from createViewHolder, so bind has nothing left to
 * do.
 */
package norsavio.baedaltong.season2.app.ui.home.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.ViewHolder
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.ui.cs.ServiceCenterActivity
import norsavio.baedaltong.season2.app.ui.terms.SettingStipulationActivity
import norsavio.baedaltong.season2.app.ui.webview.WebIntentHelper
import norsavio.baedaltong.season2.databinding.HomeCategoryFooterLayoutBinding

class FooterItem : BindableItem<HomeCategoryFooterLayoutBinding>() {

    /**
     * All spans and click listeners are attached here, once per call to this override.
     * bind(viewBinding, position) below is empty, so nothing is re-applied per position.
     */
    override fun createViewHolder(itemView: View): ViewHolder<HomeCategoryFooterLayoutBinding> {
        // The listeners and spans attach to the views held by this holder, so they stay in place
        // while the RecyclerView reuses the holder for other positions.
        return super.createViewHolder(itemView).apply {
            setBinding(this.binding)
        }
    }

    private fun setBinding(binding: HomeCategoryFooterLayoutBinding) {
        // The root's context is needed only to read the help email and phone string resources when
        // building the mailto and tel URIs.
        val context: Context = binding.root.context
        binding.expandTextView.apply {
            // The numeric pairs passed with each span are fixed values, not worked out from the
            // text, so they need checking again whenever this view's text changes.
            addIntentSpan(Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("http://www.ftc.go.kr/info/bizinfo/communicationViewPopup.jsp?wrkr_no=2148835862")),
                39,
                47,
                false,
                null)
            addColorSpan(R.color.bgcolor_main_company_info_expand_divider, 11, 12)
            addColorSpan(R.color.bgcolor_main_company_info_expand_divider, 78, 79)
            addIntentSpan(Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("mailto:${context.getString(R.string.company_help_email)}")),
                99,
                116,
                false,
                null)
            addColorSpan(R.color.bgcolor_main_company_info_expand_divider, 119, 120)
            // LinkMovementMethod makes a TextView pass taps on to its clickable spans; without it
            // the link spans here would not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }

        binding.timeInfoTextView.apply {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            addIntentSpan(Intent(Intent.ACTION_DIAL).setData(
                Uri.parse("tel:${context.getString(R.string.company_help_tel)}")),
                7,
                16,
                false,
                null)
            addIntentSpan(Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("mailto:${context.getString(R.string.company_help_email)}")),
                19,
                36,
                false,
                null)
            movementMethod = LinkMovementMethod.getInstance()
        }

        binding.termsUseTextView.setOnClickListener({ view ->
            GoogleTracker.trackEvent("Navigation", "Home", "이용약관")
            // This listener and the privacy one differ only in the tracked label and the integer
            // passed to startFromPointer: 1 here, 2 there.
            SettingStipulationActivity.startFromPointer(view.context, 1)
        })
        binding.termsPrivacyTextView.setOnClickListener({ view ->
            GoogleTracker.trackEvent("Navigation", "Home", "개인정보취급방침")
            SettingStipulationActivity.startFromPointer(view.context, 2)
        })
        binding.serviceCenterButton.setOnClickListener({ view ->
            val context: Context = view.context
            GoogleTracker.trackEvent("Navigation", "Home", "고객센터")
            // This starts the activity from the tapped view's context instead of the one captured
            // in setBinding.
            context.startActivity(Intent(context, ServiceCenterActivity::class.java))
        })

        binding.adInquiryTextView.setOnClickListener({ view ->
            GoogleTracker.trackEvent("Navigation", "Home", "광고문의")
            WebIntentHelper.startServiceAdInquiry((view.context))
        })
    }

    override fun getLayout(): Int = R.layout.home_category_footer_layout

    /**
     * This is left empty because the footer shows no per-position data and createViewHolder has
     * already done all the wiring.
     */
    override fun bind(viewBinding: HomeCategoryFooterLayoutBinding, position: Int) {
    }

}
