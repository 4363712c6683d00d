/*
 * Data-binding adapters for shop list rows, backed by ShopListItemViewModel. They pick the count
 * line from the shop's orderBy, load the thumbnail through Glide, and enable a view group. Each
 * one does nothing when its view is null.
 */
@file:JvmName("ShopListItemViewModelKt")

package norsavio.baedaltong.season2.app.ui.shop.list.controller

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.helper.isPercentEncoded

fun bindCountText(view: AppCompatTextView?, model: ShopListItemViewModel?) {
    view?.context?.let { ctx ->
        model?.let {
            view.text = with(model.shop) {
                // "4" shows the order count and "20" shows the minimum order price. Any other
                // value shows the review count, or the zero-review message when the count is 0.
                when (orderBy) {
                    "4" -> ctx.getString(R.string.txt_order_count, model.orderCountText)
                    "20" -> ctx.getString(R.string.txt_minimum_price_only, minOrderPrice)
                    else -> if (model.shop.reviewCount > 0) ctx.getString(R.string.shop_list_review_count, model.reviewCountText) else ctx.getString(R.string.msg_review_count_zero)
                }
            }
        }
    }
}

fun loadThumbnail(view: AppCompatImageView?, model: ShopListItemViewModel?) {
    view?.let {
        val requestManager = Glide.with(view)
        // Cancels the view's earlier request so a recycled row does not keep a previous shop's
        // image. This runs even when the model is null, which leaves the view cleared.
        requestManager.clear(view)
        model?.let {
            val options = RequestOptions().apply {
                override(view.width, view.height)
                placeholder(R.drawable.thumb_loading)
                error(R.drawable.thumb_no_img)
                transform(model.transformation)
            }
            (if (model.shop.sBestImage.isPercentEncoded()) {
                requestManager.load(model.shop.sBestImage)
            } else {
                requestManager.load(R.drawable.thumb_xpic)
            })
                    .apply(options)
                    .into(view)
        }
    }
}

fun setGroupEnabled(group: ViewGroup?, b: Boolean?) {
    // A null flag leaves the group enabled.
    group?.isEnabled = b ?: true
}
