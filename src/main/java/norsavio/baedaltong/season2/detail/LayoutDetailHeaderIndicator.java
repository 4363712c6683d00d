/*
 * A two-tab indicator that inflates its layout and marks exactly one of its two images as
 * selected. It starts on the first tab. ViewPagerDetailHeader calls setData with each selected
 * page position.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import norsavio.baedaltong.season2.R;

public class LayoutDetailHeaderIndicator extends LinearLayout {
	
	private static final String TAG = "LayoutDetailHeaderIndicator";
	
	public LayoutDetailHeaderIndicator(Context context) {
		super(context);
		init();
	}

	public LayoutDetailHeaderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_header_indicator, this,  true);
		// Calling setData(0) here means the first tab shows as selected before any page event
		// arrives.
		setData(0);
	}
	
	/**
	 * 
	 * @param position 1: 두 번째 탭 선택, 그 외: 첫 번째 탭 선택
	 */
	public void setData(int position) {
		ImageView ImgV_Tab01 = ((ImageView) findViewById(R.id.ImgV_Tab01));
		
		ImageView ImgV_Tab02 = ((ImageView) findViewById(R.id.ImgV_Tab02));
		
		switch (position) {
		case 1:
			ImgV_Tab01.setSelected(false);
			ImgV_Tab02.setSelected(true);
			break;
			
		case 0:
		default:
			ImgV_Tab01.setSelected(true);
			ImgV_Tab02.setSelected(false);
			break;
		}
	}

}
