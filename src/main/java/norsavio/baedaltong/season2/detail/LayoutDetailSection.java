/*
 * Inflates the section-bar layout. SetData writes the menu count and the bdtalk count into two
 * labels through the same string resource. Each count is first passed through
 * CountUtils.getCountStringWithSize with a size of 3. A null DTO leaves the labels unchanged.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.CountUtils;

public class LayoutDetailSection extends LinearLayout {
	
	private static final String TAG = "LayoutDetailSection";
	
	public LayoutDetailSection(Context context) {
		super(context);
		init();
	}

	public LayoutDetailSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.layout_detail_section, this,  true);
	}
	
	/**
	 * Strings are resolved with the mContext argument, not this view's getContext().
	 * btn_detail_section_cnt must accept one format argument, because getString fills it with the
	 * counted text.
	 */
	public void SetData(Context mContext, DtoDetailSection detailSection){
		if (detailSection != null) {
			TextView TxtV_Section_Menu_Count = ((TextView)findViewById(R.id.TxtV_Section_Menu_Count));
			TextView TxtV_Section_Bdtalk_Count = ((TextView)findViewById(R.id.TxtV_Section_Bdtalk_Count));
			
			TxtV_Section_Menu_Count.setText(mContext.getString(R.string.btn_detail_section_cnt
					, CountUtils.getCountStringWithSize(detailSection.nMenuCnt, 3)));
			TxtV_Section_Bdtalk_Count.setText(mContext.getString(R.string.btn_detail_section_cnt
					, CountUtils.getCountStringWithSize(detailSection.nBdtalkCnt, 3)));
		}
	}
}
