/*
 * Inflates the rating-header layout into this view and fills it from a DtoDetailHeaderBdtalk when
 * SetData is called. SetData writes the average and count texts. It scales five per-star progress
 * bars against the largest star count. It fills two benefit groups, call and mobile, from optional
 * strings. Views are looked up again on every SetData call, so the method can be called again with
 * new data. A null DTO leaves every view as it is.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

public class LayoutDetailHeaderBdtalk extends LinearLayout {
	
	private static final String TAG = "LayoutDetailHeaderBdtalk";
	
	public LayoutDetailHeaderBdtalk(Context context) {
		super(context);
		init();
	}

	public LayoutDetailHeaderBdtalk(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Passing attachToRoot as true makes the inflated children direct children of this layout.
	 * Both constructors run it, which is what lets SetData find its views with findViewById.
	 */
	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.layout_detail_header_bdtalk, this,  true);
	}
	
	/**
	 * The one clickListener is set only on the header container. Nothing happens when
	 * detailHeaderBdtalk is null.
	 */
	public void SetData(DtoDetailHeaderBdtalk detailHeaderBdtalk, View.OnClickListener clickListener){
		if(detailHeaderBdtalk != null){
			LinearLayout Lin_Header_BdTalk = ((LinearLayout)findViewById(R.id.Lin_Header_BdTalk));
			TextView TxtV_Bdtalk_Average = ((TextView)findViewById(R.id.TxtV_Bdtalk_Average));
			TextView TxtV_Bdtalk_Average_Num = ((TextView)findViewById(R.id.TxtV_Bdtalk_Average_Num));
			ProgressBar Prog_star_5 = ((ProgressBar) findViewById(R.id.Prog_star_5));
			ProgressBar Prog_star_4 = ((ProgressBar) findViewById(R.id.Prog_star_4));
			ProgressBar Prog_star_3 = ((ProgressBar) findViewById(R.id.Prog_star_3));
			ProgressBar Prog_star_2 = ((ProgressBar) findViewById(R.id.Prog_star_2));
			ProgressBar Prog_star_1 = ((ProgressBar) findViewById(R.id.Prog_star_1));
			TextView TxtV_Order_Call_Point = ((TextView)findViewById(R.id.TxtV_Order_Call_Point));
			TextView TxtV_Order_Call_Okcachbag = ((TextView)findViewById(R.id.TxtV_Order_Call_Okcachbag));
			TextView TxtV_Order_Mobile_Point = ((TextView)findViewById(R.id.TxtV_Order_Mobile_Point));
			TextView TxtV_Order_Mobile_Okcashbag = ((TextView)findViewById(R.id.TxtV_Order_Mobile_Okcashbag));
			
			Lin_Header_BdTalk.setOnClickListener(clickListener);
			TxtV_Bdtalk_Average.setText(detailHeaderBdtalk.strAverage);
			TxtV_Bdtalk_Average_Num.setText(detailHeaderBdtalk.strAverageNum);
			// The largest of the five counts becomes the shared max for every bar, so the most
			// common star rating fills its bar. For example, counts 10, 4, 2, 0, 1 give a max of
			// 10: five-star shows full, four-star shows 4 of 10, and two-star shows empty.
			int nMostStarValue = Math.max(detailHeaderBdtalk.nAverageStar5, detailHeaderBdtalk.nAverageStar4);
			nMostStarValue = Math.max(nMostStarValue, detailHeaderBdtalk.nAverageStar3);
			nMostStarValue = Math.max(nMostStarValue, detailHeaderBdtalk.nAverageStar2);
			nMostStarValue = Math.max(nMostStarValue, detailHeaderBdtalk.nAverageStar1);
			Prog_star_5.setMax(nMostStarValue);
			Prog_star_4.setMax(nMostStarValue);
			Prog_star_3.setMax(nMostStarValue);
			Prog_star_2.setMax(nMostStarValue);
			Prog_star_1.setMax(nMostStarValue);
			Prog_star_5.setProgress(detailHeaderBdtalk.nAverageStar5);
			Prog_star_4.setProgress(detailHeaderBdtalk.nAverageStar4);
			Prog_star_3.setProgress(detailHeaderBdtalk.nAverageStar3);
			Prog_star_2.setProgress(detailHeaderBdtalk.nAverageStar2);
			Prog_star_1.setProgress(detailHeaderBdtalk.nAverageStar1);
			
			// When both call values are empty, the label and both rows are made INVISIBLE, not
			// GONE, so they keep their space in the layout. Otherwise only the non-empty values
			// are formatted in, and an empty one keeps whatever text its TextView already had.
			if((TextUtils.isEmpty(detailHeaderBdtalk.strCallPoint)) && (TextUtils.isEmpty(detailHeaderBdtalk.strCallOkcashbag))){
				findViewById(R.id.TxtV_Order_Call).setVisibility(View.INVISIBLE);
				findViewById(R.id.Lin_Call_Point).setVisibility(View.INVISIBLE);
				findViewById(R.id.Lin_Call_Okcashbag).setVisibility(View.INVISIBLE);
			}
			else{
				if(!TextUtils.isEmpty(detailHeaderBdtalk.strCallPoint)){
					// The value is passed to String.format as the argument of the string resource,
					// so that resource has to contain a format specifier.
					TxtV_Order_Call_Point.setText(String.format(getContext().getString(R.string.txt_detail_header_bdtalk_order_call_point), detailHeaderBdtalk.strCallPoint));
				}
				if(!TextUtils.isEmpty(detailHeaderBdtalk.strCallOkcashbag)){
					TxtV_Order_Call_Okcachbag.setText(String.format(getContext().getString(R.string.txt_detail_header_bdtalk_order_call_okcashbag), detailHeaderBdtalk.strCallOkcashbag));
				}
			}
			// This follows the same hide-or-fill rule for the mobile pair. Unlike the call pair,
			// both mobile values go through the single percentage format string.
			if((TextUtils.isEmpty(detailHeaderBdtalk.strMobilePoint)) && (TextUtils.isEmpty(detailHeaderBdtalk.strMobileOkcashbag))){
				findViewById(R.id.TxtV_Order_Mobile).setVisibility(View.INVISIBLE);
				findViewById(R.id.Lin_Mobile_Point).setVisibility(View.INVISIBLE);
				findViewById(R.id.Lin_Mobile_Okcashbag).setVisibility(View.INVISIBLE);
			}
			else{
				if(!TextUtils.isEmpty(detailHeaderBdtalk.strMobilePoint)){
					TxtV_Order_Mobile_Point.setText(String.format(getContext().getString(R.string.txt_detail_header_bdtalk_order_percentage), detailHeaderBdtalk.strMobilePoint));
					
				}
				if(!TextUtils.isEmpty(detailHeaderBdtalk.strMobileOkcashbag)){
					TxtV_Order_Mobile_Okcashbag.setText(String.format(getContext().getString(R.string.txt_detail_header_bdtalk_order_percentage), detailHeaderBdtalk.strMobileOkcashbag));
				}
			}
			
		}
	}

}
