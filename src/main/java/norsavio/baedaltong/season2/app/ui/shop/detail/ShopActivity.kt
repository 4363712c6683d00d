/*
 * Opens the shop detail screen from a ShopConfig holding the shop name, the shop code and whether
 * to show the review tab. The companion builds an Intent that stores the config, wrapped by
 * Parceler, under the "shop" extra. onCreate unwraps that extra and attaches a ShopFragment made
 * from it to the layout's container. The activity finishes at once when the intent or the config
 * is missing, and it builds no view model of its own.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import org.parceler.Parcels
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseActivityV2
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.activity.ActivityUtils
import norsavio.baedaltong.season2.app.model.ShopConfig
import norsavio.baedaltong.season2.databinding.ActivityShopBinding

class ShopActivity : BaseActivityV2<BaseViewModelV2<*, *>, BaseViewModelV2.BaseRepo>() {

    companion object {
        /**
         * 매장 이름, 코드, 리뷰탭 표시 여부로 매장 화면 인텐트를 만든다.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            shopName: String?,
            shopCode: String,
            showReviewTab: Boolean
        ): Intent? {
            val configuration = ShopConfig().also {
                it.shopName = shopName
                it.shopCode = shopCode
                it.isShowReviewTab = showReviewTab
            }

            return createIntentForConfig(context, configuration)
        }

        /**
         * Returns null when context is null. The "shop" key written here must match the one
         * onCreate reads, or onCreate finds no config and finishes.
         */
        fun createIntentForConfig(context: Context?, shopConfig: ShopConfig): Intent? {
            return context?.let {
                Intent(context, ShopActivity::class.java).also {
                    it.putExtra("shop", Parcels.wrap(shopConfig))
                }
            }
        }

        @JvmStatic
        fun start(context: Context?, shopName: String, shopCode: String) {
            context?.let {
                it.startActivity(
                    createIntent(
                        it,
                        shopName,
                        shopCode,
                        false
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityShopBinding>(this, R.layout.activity_shop)

        if (intent == null) {
            finish()
            return
        }

        //가게 config를 얻어 온다.
        val config = Parcels.unwrap<ShopConfig>(intent.getParcelableExtra("shop"))
        if (config == null) {
            finish()
            return
        }

        // 여기서 프래그먼트를 붙여주면 된다.
        val fragmentManager = supportFragmentManager
        val resId = binding.shopContainer.id
        // A fragment already in the container, such as one the FragmentManager restored after the
        // activity was recreated, is kept, so recreation does not add a second ShopFragment.
        if (fragmentManager.findFragmentById(resId) == null) {
            ActivityUtils.addFragmentToActivity(fragmentManager, ShopFragment.newInstance(config), resId)
        }
    }

    override fun createViewModel(repo: BaseViewModelV2.BaseRepo?): BaseViewModelV2<*, *>? {
        return null
    }
}
