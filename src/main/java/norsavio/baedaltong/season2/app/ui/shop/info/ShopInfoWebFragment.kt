/*
 * Shows shop information in a web view built on BdtWebFragment. The companion builds the argument
 * bundle: a nested WebExtra bundle holding the wrapped shop, a WebInfo request for the
 * store-detail route with session, shop, grade and coordinate params, and WebOptions for screen
 * tracking when a context is given. The fragment inflates its own tab layout, binds the loading
 * view after the base class sets up the view, and can scroll its nested scroll view to the bottom.
 */
package norsavio.baedaltong.season2.app.ui.shop.info

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.model.ShopDetailObject
import norsavio.baedaltong.season2.app.model.User
import norsavio.baedaltong.season2.app.provider.place.PlaceData
import norsavio.baedaltong.season2.app.provider.session.UserSession
import norsavio.baedaltong.season2.app.ui.webview.BdtWebFragment
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.constant.BdtWebRoute
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants
import norsavio.baedaltong.season2.network.ApiManager

class ShopInfoWebFragment
: BdtWebFragment() {

    companion object {

        /**
         * The user grade and coordinates are read once here, so the request keeps the values
         * current at creation time. Latitude and longitude are stored as their toString text.
         */
        fun createArguments(context: Context?, userSession: UserSession, placeData: PlaceData, shopDetailObject: ShopDetailObject): Bundle {
            val user: User = userSession.loggedInUser
            val userGrade = user.m_grade_cd

            return Bundle().apply {
                // The shop object is wrapped with Parcels.wrap inside its own bundle under Shop,
                // rather than being put directly into the outer arguments.
                putBundle("WebExtra",
                        Bundle().apply {
                            putParcelable("Shop", Parcels.wrap(shopDetailObject))
                        })
                putParcelable("WebInfo", Parcels.wrap(BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.STORE_DETAIL)
                        .setParams(ApiManager
                                .currentSessionParams()
                                .putParam("s_code", shopDetailObject.shopCode)
                                .putParam("m_grade", userGrade)
                                .putParam("s_latitude", placeData.latitude2.toString())
                                .putParam("s_longitude", placeData.longitude2.toString()))
                        .build()))
                // With a null context no WebOptions entry is added, and the bundle then holds only
                // WebExtra and WebInfo.
                context?.let {
                    // The options are built with the application context, not the Context instance
                    // that was passed in.
                    putParcelable("WebOptions", Parcels.wrap(BdtWebOptions.Builder(it.applicationContext)
                            .setScreenType("shop_details")
                            .setScreenName(GoogleTrackerConstants.informationName(shopDetailObject.shopCode))
                            .build()))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_tab_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated, when view returns the layout inflated in
        // onCreateView.
        loadingLayout = view!!.findViewById(R.id.loading)
    }

    fun loadRequestUrl() {
        // Loads nothing despite its name. It scrolls the nested scroll view to the bottom, and
        // does nothing if the view is not created yet or the id is not found.
        val scrollView: NestedScrollView? = view?.findViewById(R.id.nested_scrollview)
        scrollView?.let {
            it.fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
