/*
 * Shows the popups held by a MainAdPageViewModel as ViewPager pages, one inflated banner image per
 * popup. On construction the adapter subscribes to the view model's visibilitySubject and calls
 * notifyDataSetChanged on the main thread after each updatePopups. That subscription is kept in
 * the view model's disposables, so the view model's dispose ends it. Taps on a page's image are
 * pushed into popupClicks for the caller to handle.
 */
package norsavio.baedaltong.season2.app.common.dialog.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.dialog.controller.MainAdPageViewModel
import norsavio.baedaltong.season2.app.helper.addDisposable

class MainAdPageAdapter (private val context: Context, private val viewModel: MainAdPageViewModel) : PagerAdapter() {
    /**
     * The page key returned by instantiateItem is the inflated view itself, so an equality check
     * between view and key is enough here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    init {
        // Rebuild the pages whenever a new popup list is published
        viewModel.disposables.addDisposable(viewModel.visibilitySubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { notifyDataSetChanged() })
    }

    override fun getCount(): Int {
        return viewModel.getPopupCount()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, because the adapter adds the view to the container itself
        // below and returns that same view as the page key.
        val layout = LayoutInflater.from(context)
                .inflate(R.layout.item_ad_banner, container, false)
        // The position comes from getCount, which reads the same list, so the lookup stays in
        // range as long as the list is not replaced between the two calls.
        viewModel.getPopup(position)?.let { popupData ->
            Glide.with(layout.context).load(popupData.imageLarge)
                    .transition(GenericTransitionOptions<Drawable>().transition(R.anim.shop_list_image_fade_in))
                    .apply(RequestOptions().placeholder(R.drawable.bdt_mkt_popup_empty_bg))
                    .into(layout.findViewById<ImageView>(R.id.banner_imageview))
            layout.findViewById<ImageView>(R.id.banner_imageview).setOnClickListener { _ ->
                viewModel.popupClicks.onNext(popupData)
            }
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // Forces every page to be recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
