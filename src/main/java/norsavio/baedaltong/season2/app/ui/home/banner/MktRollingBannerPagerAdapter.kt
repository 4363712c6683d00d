/*
 * Supplies ViewPager pages for a rolling banner. Each page is an inflated view whose image Glide
 * loads from the URL the navigator gives for that position. The navigator also supplies the page
 * count, the aspect ratio and the tap action. The page height comes from the screen width minus
 * both side margins, multiplied by the aspect ratio, plus 8dp in pixels. A touch listener on each
 * page plays scale animations and fires the tap action only after the release animation ends, if
 * the press is still marked active and the release point is inside the view.
 */
package norsavio.baedaltong.season2.app.ui.home.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.widget.rollingbanner.BannerPagerAdapterNavigator
import norsavio.baedaltong.season2.app.helper.isTouchInside
import norsavio.baedaltong.season2.app.helper.startAnimation
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo

class MktRollingBannerPagerAdapter(
        private val context: Context,
        private val bannerPagerAdapterNavigator: BannerPagerAdapterNavigator<*>
) : PagerAdapter() {

    override fun getCount(): Int {
        return bannerPagerAdapterNavigator.getPageCount()
    }

    /**
     * Each page is keyed by its own root view, because instantiateItem returns the inflated view
     * itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mkt_banner_inner, container, false)

        // Touch 처리 처리
        setupItemTouch(view.findViewById<FrameLayout>(R.id.view_container), position)

        val imageView = view.findViewById<ImageView>(R.id.iv_banner_item)
        // The banner height from getBannerHeight becomes the image view's height and Glide's
        // second override argument.
        val targetWidth = getBannerHeight()
        // Divides by the aspect ratio rather than multiplying: a banner height of 319 with a ratio
        // of 0.3 gives 1063, which becomes Glide's first override argument.
        val targetHeight = (targetWidth / bannerPagerAdapterNavigator.getAspectRatio()).toInt()
        val url = bannerPagerAdapterNavigator.getPageTitle(position)
        imageView.layoutParams.height = targetWidth
        loadImage(imageView, url, targetHeight, targetWidth)

        // Index 0 puts the page before existing children, and destroyItem later removes this same
        // view object.
        container.addView(view, 0)
        return view
    }

    private fun loadImage(imageView: ImageView, url: String, targetHeight: Int, targetWidth: Int) {
        // Corners are rounded with a fixed 60 pixel radius, the placeholder shows until loading
        // finishes, and the timeout is the HTTP loader's default value.
        Glide.with(imageView.context).load(url)
                .apply(RequestOptions().transform(RoundedCorners(60)).override(targetHeight, targetWidth).timeout(HttpGlideUrlLoader.TIMEOUT.defaultValue!!)
                        .placeholder(R.drawable.bdt_mkt_banner_loading))
                .into(imageView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Takes the screen width in pixels and subtracts the side margin on both sides; if the
     * resources lookup yields nothing, the margin counts as zero.
     */
    private fun getContentWidth(): Int = Provider.get<Any, DeviceInfo>(DeviceInfo::class.java).getWidthPixels()
            .minus(((context?.resources?.getDimension(R.dimen.main_banner_side_margin) ?: 0f).toInt() * 2))

    /**
     * 8dp 에 해당하는 Padding 중 Top, Bottom 갖가4dp 씩 총 8dp
     */
    private fun getBannerHeight(): Int {
        // Example: a 1080px screen with a 48px side margin, ratio 0.3 and densityDpi 480 gives
        // content 984, height 295.2, margin 8 * 480 / 160 = 24, and a result of 319.
        val contentWidth = getContentWidth().toFloat()
        val height = contentWidth * bannerPagerAdapterNavigator.getAspectRatio()
        val margin = (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) * 8f
        return (height + margin).toInt()
    }

    private fun setupItemTouch(containerView: View?, position: Int) {
        containerView?.setOnTouchListener { view, event ->
            if (view == null) return@setOnTouchListener false
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // The tag stored under the view's id marks the press as active, and
                    // onAnimationEnd reads it before firing the tap.
                    view?.setTag(view.id, true)
                    view?.startAnimation(R.anim.scale_up)

                    true
                }
                // Sets the tag to false, so no tap fires for this gesture, and returns false.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    view?.setTag(view.id, false)
                    view?.startAnimation(R.anim.scale_down)

                    false
                }
                MotionEvent.ACTION_UP -> {
                    // The event is copied because the framework may reuse the original after this
                    // listener returns, and the copy is read later in onAnimationEnd.
                    val upEvent = MotionEvent.obtain(event)
                    view?.startAnimation(R.anim.scale_down, object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            // nothing
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                            // nothing
                        }

                        override fun onAnimationEnd(animation: Animation?) {

                            val isUp = view?.let { it.getTag(it.id) as? Boolean } ?: false
                            // The tap fires only if the press is still marked active and the
                            // release point is inside the view; the copy is recycled in either
                            // case.
                            if (isUp && view.isTouchInside(upEvent))
                                bannerPagerAdapterNavigator.getPageSelectedAction().invoke(position)
                            upEvent.recycle()

                        }
                    })
                    true
                }
                else -> false
            }
        }
    }
}
