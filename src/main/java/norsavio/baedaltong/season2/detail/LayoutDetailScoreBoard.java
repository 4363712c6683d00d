/*
 * Builds a DtoDetailScoreBoard from the store map and fills three score cells: total orders,
 * reorder, and a second count. Both counts are capped at CountUtils.getMaxNumber(4), and a "more"
 * view is shown when a count goes past the cap. A null or empty map returns before any view is
 * touched.
 */
package norsavio.baedaltong.season2.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.CountUtils;

public class LayoutDetailScoreBoard extends LinearLayout {

	private static final String TAG = "LayoutDetailScoreBoard";

	public LayoutDetailScoreBoard(Context context) {
		super(context);
		init();
	}

	public LayoutDetailScoreBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.layout_detail_score_board, this,  true);
	}

	public void SetData(HashMap<String, String> store_dict){
		if (store_dict == null || store_dict.isEmpty()) {
			return;
		}
		// Reading the fields out of the map is left to the DTO constructor. This method only uses
		// the values that result from it.
		DtoDetailScoreBoard detailScoreBoard = new DtoDetailScoreBoard(getContext(), store_dict);
		
		TextView TxtV_Total_Order_Text = (TextView) findViewById(R.id.TxtV_Total_Order_Text);
		TextView TxtV_Total_Order_More = (TextView) findViewById(R.id.TxtV_Total_Order_More);
		TextView TxtV_Reorder_Text = (TextView) findViewById(R.id.TxtV_Reorder_Text);
		TextView TxtV_Reorder_Text_Post = (TextView) findViewById(R.id.TxtV_Reorder_Text_Post);
		TextView TxtV_Bscore_Text = (TextView) findViewById(R.id.TxtV_Bscore_Text);
		TextView TxtV_Bscore_More = (TextView) findViewById(R.id.TxtV_Bscore_More);

		// One cap is used for both the order sum and nBScore. The check is strictly greater-than,
		// so a count equal to the cap takes the else branch. That branch shows the count through
		// CountUtils.getCountString and hides the "more" view.
		int nMaxNum = CountUtils.getMaxNumber(4);
		if (detailScoreBoard.nOrderSum > nMaxNum) {
			TxtV_Total_Order_Text.setText(String.valueOf(nMaxNum));
			TxtV_Total_Order_More.setVisibility(View.VISIBLE);
		} else {
			TxtV_Total_Order_Text.setText(CountUtils.getCountString(detailScoreBoard.nOrderSum));
			TxtV_Total_Order_More.setVisibility(View.GONE);
		}

		// Float.valueOf is used only as a numeric check, and its result is thrown away. A value
		// such as "12.5" parses, so it is shown, and the suffix is shown too when strReOrderPost
		// is not empty. A non-numeric value throws. The catch then shows the raw text and hides
		// the suffix. An empty strReOrder leaves both views unchanged.
		if (!TextUtils.isEmpty(detailScoreBoard.strReOrder)) {
			try {
				Float.valueOf(detailScoreBoard.strReOrder);
				TxtV_Reorder_Text.setText(detailScoreBoard.strReOrder);
				if (!TextUtils.isEmpty(detailScoreBoard.strReOrderPost)) {
					TxtV_Reorder_Text_Post.setText(detailScoreBoard.strReOrderPost);
					TxtV_Reorder_Text_Post.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				TxtV_Reorder_Text.setText(detailScoreBoard.strReOrder);
				TxtV_Reorder_Text_Post.setVisibility(View.GONE);
			}
		}

		// Applies the same cap rule as the order sum, with the same strict comparison.
		if (detailScoreBoard.nBScore > nMaxNum) {
			TxtV_Bscore_Text.setText(String.valueOf(nMaxNum));
			TxtV_Bscore_More.setVisibility(View.VISIBLE);
		} else {
			TxtV_Bscore_Text.setText(CountUtils.getCountString(detailScoreBoard.nBScore));
			TxtV_Bscore_More.setVisibility(View.GONE);
		}
	}
}
