/*
 * Shows advertising banners as pages of a ViewPager that appears to wrap around, and opens a
 * tapped banner's link in EventWebView. The constructor and refreshBanner copy the caller's maps
 * into event_arr. getCount reports three times the banner count, and instantiateItem folds each
 * page position back onto a banner index. The public EventAdapterTYPE field, together with
 * bannerType, selects which image key is loaded. The touch listener on each page tells a tap apart
 * from a swipe and coordinates touch interception with the enclosing ListView.
 */
package norsavio.baedaltong.season2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.EventWebView;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.location.BdtLocationManager;

public class EventAdapter extends PagerAdapter {
	private static final String TAG = "EventAdapter";
	LayoutInflater mInflater;
	/**
	 * Holds a copy of each banner map, so that later edits to the caller's maps do not change what
	 * is shown.
	 */
	ArrayList<HashMap<String, String>> event_arr;
	private Context mContext = null;
	/**
	 * Defaults to EventAdapterTYPE_MAIN and is read on every instantiateItem and tap, so set it
	 * before the pager builds its pages.
	 */
	public int EventAdapterTYPE = 0;
	/**
	 * Stores the x position of the latest ACTION_DOWN; the ACTION_UP handler compares against it
	 * to detect a tap.
	 */
	float downX;
	Bitmap tmp_bm;

	int bannerType = 0;

	public static final int EventAdapterTYPE_MAIN = 0;
	public static final int EventAdapterTYPE_SUB = 1;
	public static final int EventAdapterTYPE_ORDER = 2;

	ListView scroll;

	public EventAdapter(Context con, ArrayList<HashMap<String, String>> arr,
						ListView scroll,
						ObserverFragment frag, int parentIdOdFrag,
						int bannerType) {
		mContext = con;

		event_arr = new ArrayList<>();
		for (HashMap<String, String> dict : arr) {
			event_arr.add((HashMap) dict.clone());
		}

		this.scroll = scroll;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.bannerType = bannerType;
	}

	/**
	 * Replaces the banner list in place; getItemPosition returns POSITION_NONE, so
	 * notifyDataSetChanged makes the pager rebuild every page from the new data.
	 */
	public void refreshBanner(ArrayList<HashMap<String, String>> arr) {
		event_arr.clear();
		for (HashMap<String, String> dict : arr) {
			event_arr.add((HashMap) dict.clone());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = (event_arr == null) ? 0 : event_arr.size();
		// Triples the page count so that swiping can continue past either end; a single banner
		// gets no copies and so does not scroll. For example, 4 banners give 12 pages.
		if (size > 1) {
			size *= 3;
		}
		return size;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public Object instantiateItem(View pager, int position) {
		// Maps a pager position onto a banner index; with 4 banners, page 7 shows banner 7 % 4 =
		// 3.
		final int pos = position % event_arr.size();

		View v = mInflater.inflate(R.layout.pagercell_event, null);
		ImageSyncView imageview = (ImageSyncView) v
				.findViewById(R.id.pagercell_iv);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);

		if (EventAdapterTYPE == EventAdapterTYPE_MAIN
				|| EventAdapterTYPE == EventAdapterTYPE_ORDER) {
			imageview.IMAGE_TYPE = 4;
			String img_url = event_arr.get(pos).get("m_ad_small_image");

			imageview.loadImageFromURL(img_url, pos);

		} else if (EventAdapterTYPE == EventAdapterTYPE_SUB) {
			imageview.IMAGE_TYPE = 44;

			String img_url;
			// When bannerType is 0 the plain banner image is used; any other value prefers the sub
			// image and falls back to the plain one if that key is absent.
			if (bannerType == 0) {
				img_url = event_arr.get(pos).get("b_ad_banner_image");
			} else {
				if (event_arr.get(pos).containsKey("b_ad_banner_image_sub")) {
					img_url = event_arr.get(pos).get("b_ad_banner_image_sub");
				} else {
					img_url = event_arr.get(pos).get("b_ad_banner_image");
				}
			}

			imageview.loadImageFromURL(img_url, pos);
		}

		((ViewPager) pager).addView(v, 0);

		imageview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down, the ListView may still intercept; any later event in the gesture
				// stops it from stealing the drag from the pager.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (scroll != null)
						scroll.requestDisallowInterceptTouchEvent(false);

					downX = event.getX();
				} else {
					if (scroll != null)
						scroll.requestDisallowInterceptTouchEvent(true);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Counts the touch as a tap only if it lifts less than 20 px from where it
					// went down; for example, down at 100 and up at 115 opens the link, while up
					// at 125 does not.
					if (((event.getX() + 20) > downX)
							&& ((event.getX() - 20) < downX)) {
						if (EventAdapterTYPE == EventAdapterTYPE_ORDER) {
							Intent it = new Intent(mContext, EventWebView.class);

							String link_url = event_arr.get(pos).get(
									"m_ad_linkurl");
							String title = event_arr.get(pos).get("m_ad_subject");

							// Banners without an m_ad_linkurl fall back to the b_ad link and title
							// keys.
							if (link_url == null) {
								link_url = event_arr.get(pos).get(
										"b_ad_linkurl");
								title = event_arr.get(pos)
										.get("b_ad_subject");
							}
							it.putExtra("event_url", link_url);
							it.putExtra("title", title);
							mContext.startActivity(it);

						} else {
							Intent it = new Intent(mContext, EventWebView.class);

							String link_url = event_arr.get(pos).get(
									"m_ad_linkurl");
							String title = event_arr.get(pos).get("m_ad_subject");

							if (link_url == null) {
								link_url = event_arr.get(pos).get(
										"b_ad_linkurl");
								title = event_arr.get(pos)
										.get("b_ad_subject");
							}
							it.putExtra("event_url", link_url);
							it.putExtra("title", title);
							mContext.startActivity(it);

							// Only the non-ORDER branch marks location lookup to be skipped after
							// opening the page.
							BdtLocationManager.getInstance()
									.setIsSkipFindLocation(true);
						}
					}
				}
				// Consuming every event means the image view receives the whole gesture, including
				// the ACTION_UP needed for tap detection.
				return true;
			}
		});
		return v;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);

	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself, so identity is the correct match here.
		return view == obj;
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
