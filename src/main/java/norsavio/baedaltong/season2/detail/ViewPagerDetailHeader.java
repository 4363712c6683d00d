/*
 * A ViewPager that installs its own AdapterDetailHeader at construction. It passes each selected
 * page position on to an optional indicator and an optional slide listener. setListener stores
 * both references, and setData hands the store map and a click listener to the adapter. Pages
 * selected before setListener is called reach neither the indicator nor the listener.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class ViewPagerDetailHeader extends ViewPager {
	
	private static final String TAG = "ViewPagerDetailHeader";
	
	/**
	 * Both this field and the indicator below stay null until setListener is called, and
	 * changeListener skips whichever one is null.
	 */
	private ListenerDetailHeader listenerDetailHeaderSlide = null;
	
	private LayoutDetailHeaderIndicator layoutDetailHeaderIndicator = null;
	
	
	public interface ListenerDetailHeader {        
		public void onDetailHeaderSlide(int position);   
	}
	
	private OnPageChangeListener changeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The indicator is updated before the slide listener is told, and each is called only
			// if it has been set.
			if (layoutDetailHeaderIndicator != null) {
				layoutDetailHeaderIndicator.setData(position);
			}
			if (listenerDetailHeaderSlide != null) {
				listenerDetailHeaderSlide.onDetailHeaderSlide(position);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};
	
	public ViewPagerDetailHeader(Context context) {
		super(context);
		init();
	}

	public ViewPagerDetailHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// setData casts getAdapter() back to AdapterDetailHeader. If another adapter type is set
		// later, that cast throws ClassCastException.
		AdapterDetailHeader adapterDetailHeader = new AdapterDetailHeader(getContext());	
		setAdapter(adapterDetailHeader);
		
		setOnPageChangeListener(changeListener);
	}
	
	public void setListener(ListenerDetailHeader listenerDetailHeaderSlide, LayoutDetailHeaderIndicator Indicator_Pager_Header){
		this.listenerDetailHeaderSlide = listenerDetailHeaderSlide;
		this.layoutDetailHeaderIndicator = Indicator_Pager_Header;
	}
	
	/**
	 * A null map ignores the whole call, so clickListener is not passed on either.
	 */
	public void setData(HashMap<String, String> store_dict, View.OnClickListener clickListener) {
		if (store_dict != null) {
			AdapterDetailHeader adapterDetailHeader = (AdapterDetailHeader) getAdapter();
			
			adapterDetailHeader.setListener(clickListener);
			adapterDetailHeader.setData(store_dict);
		}
	}

}
