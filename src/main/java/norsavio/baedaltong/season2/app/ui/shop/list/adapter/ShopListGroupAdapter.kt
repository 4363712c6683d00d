/*
 * Drives a looping coupon animation on shop rows of a Groupie list. RecyclerView attach and detach
 * callbacks are routed through onHolderAttached and onHolderDetached, which update the coupon
 * image first and then pass the holder on to GroupAdapter's own handling. Only holders whose item
 * is a ShopListItem are touched; other rows pass straight through.
 */
package norsavio.baedaltong.season2.app.ui.shop.list.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import norsavio.baedaltong.season2.R

class ShopListGroupAdapter : GroupAdapter<ViewHolder>() {

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        onHolderAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        onHolderDetached(holder)
    }

    /**
     * The animation starts only when visible is true and the shop's storeCouponYN flag is set. In
     * every other case the image's animation is cleared, including a recycled view now bound to a
     * shop without a coupon. Rows that lack the coupon view are skipped.
     */
    private fun updateCouponAnimation(holder: ViewHolder, visible: Boolean) {
        (holder.item as? ShopListItem)?.let {item ->
            holder.itemView?.findViewById<AppCompatImageView>(R.id.shop_coupon_image_view)?.let { couponImageView ->
                if (item.viewModel.shop.storeCouponYN && visible) {
                    startCouponAnimation(couponImageView)
                } else {
                    couponImageView.clearAnimation()
                }
            }
        }
    }

    fun onHolderAttached(holder: ViewHolder) {
        this.updateCouponAnimation(holder, true)
        super.onViewAttachedToWindow(holder)
    }

    private fun startCouponAnimation(view: View?) {
        view?.let { v ->
            AnimationUtils.loadAnimation(v.context, R.anim.shop_coupon).let { anim ->
                anim?.let {
                    // The end listener replays the same animation, which keeps it running while
                    // the view stays attached.
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // nothing to do
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                            // nothing to do
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // restart the animation so the coupon keeps animating
                            animation?.let {
                                v.startAnimation(it)
                            }
                        }
                    })
                    v.startAnimation(it)
                }
            }
        }
    }

    fun onHolderDetached(holder: ViewHolder) {
        updateCouponAnimation(holder, false)
        super.onViewDetachedFromWindow(holder)
    }
}
