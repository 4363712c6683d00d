/*
 * Pager adapter with exactly two pages, a menu header at position 0 and a talk header at position
 * 1, each page being its own layout view that also serves as the page key. Attached pages are
 * tracked by position in views. setData builds one DTO per page from a store map, and
 * notifyDataSetChanged pushes the DTOs and the click listener into whichever pages are attached.
 * instantiateItem does not bind data, so a page created after setData shows it only after the next
 * notifyDataSetChanged.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

import norsavio.baedaltong.season2.log.BLog;

public class AdapterDetailHeader extends PagerAdapter {
	private final static String TAG = "AdapterDetailHeader";

	public static final int HEADER_TAB_MENU = 0;
	public static final int HEADER_TAB_BDTALK = 1;

	private Context mContext = null;

	private DtoDetailHeaderMenu detailHeaderMenu = null;
	private DtoDetailHeaderBdtalk detailHeaderBdtalk = null;

	private SparseArray<View> views = new SparseArray<View>();

	private View.OnClickListener clickListener = null;

	public AdapterDetailHeader(Context aContext)
	{
		super();
		mContext = aContext;
	}
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LinearLayout view = null;

		switch ( position ) {

			case HEADER_TAB_MENU: {
				view = new LayoutDetailHeaderMenu(mContext);
				container.addView(view);
				views.put(position, view);
			} break;

			case HEADER_TAB_BDTALK: {
				view = new LayoutDetailHeaderBdtalk(mContext);
				container.addView(view);
				views.put(position, view);
			} break;

			default: {
				view = null;
			} break;
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		BLog.d(TAG, "AdapterDetailHeader destroyItem : " + position);
		View aView = (View) object;
		container.removeView(aView);
		// Dropping the entry keeps notifyDataSetChanged from binding a view that is no longer
		// attached.
		views.remove(position);
	}


	// Non-Override Methods
	public void setData(HashMap<String, String> store_dict) {


		detailHeaderMenu = new DtoDetailHeaderMenu(mContext, store_dict);
		detailHeaderBdtalk = new DtoDetailHeaderBdtalk(mContext, store_dict);

		this.notifyDataSetChanged();
	}

	public void setListener(View.OnClickListener listener)
	{
		// The listener is only stored here; attached pages receive it at the next
		// notifyDataSetChanged.
		clickListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		
		// If this runs before setData, the attached pages are handed null DTOs.
		for ( int i = 0; i < views.size(); i++ ) {

			int key = views.keyAt(i);

			switch( key ) {
				case HEADER_TAB_MENU: {
					LayoutDetailHeaderMenu aMenu = (LayoutDetailHeaderMenu) views.get(key);
					aMenu.SetData( detailHeaderMenu, clickListener );
				} break;
				case HEADER_TAB_BDTALK: {
					LayoutDetailHeaderBdtalk aBdTalk = (LayoutDetailHeaderBdtalk) views.get(key);
					aBdTalk.SetData( detailHeaderBdtalk, clickListener );
				} break;
			}
		}

		super.notifyDataSetChanged();
	}
}
