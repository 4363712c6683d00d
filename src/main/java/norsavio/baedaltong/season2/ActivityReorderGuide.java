/*
 * Shows a guide screen about one store's reorder rate, filled from the launching intent's extras.
 * onCreate fills the percent, example and title views from those extras, onStart records a page
 * view for the "s_code" store each time the screen starts, and finish plays a pop transition on
 * every close.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

/**
 * 재주문 가이드 화면 클래스
 */
public class ActivityReorderGuide extends MyFragmentActivity 
{
	private static final String TAG = "ActivityReorderGuide";
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reorder_guide);
		
		// Expected to start with a number followed by '%'; when it is null or empty, the percent
		// and example views keep their layout text.
		String strReorder = getIntent().getStringExtra("repeat_order");
		TextView TxtV_Percent = (TextView) findViewById(R.id.TxtV_Percent);
		TextView TxtV_Title = (TextView) findViewById(R.id.TxtV_Title);
		TextView TxtV_Example_Content = (TextView) findViewById(R.id.TxtV_Example_Content);
		if (!TextUtils.isEmpty(strReorder))
		{
			try 
			{
				String strTemp = strReorder.split("%")[0];
				// For "35%", the split gives "35", which parses to 35.0 and is divided by 10 to
				// give 3.5 for the example format; a prefix that is not a number throws and
				// reaches the catch.
				float nTemp = Float.valueOf(strTemp)/10;
				TxtV_Percent.setText(strReorder);
				TxtV_Example_Content.setText(String.format(getString(R.string.text_reorder_guide_example_content), nTemp));
			} 
			catch (Exception e)
			{
				// Any parse or format failure shows the default percent and the zero-case example
				// instead of the raw extra.
				TxtV_Percent.setText(R.string.txt_detail_header_bdtalk_order_percentage_default);
				TxtV_Example_Content.setText(R.string.text_reorder_guide_example_content_zero);
			}
		}
		TxtV_Title.setText(getIntent().getStringExtra("s_name"));
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		//GA TRACK
		try
		{
			// Kept in a try so a failure while building or sending the page view is logged and
			// onStart still completes.
			GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuReOrder(getIntent().getStringExtra("s_code")));
		}
		catch (Exception e)
		{
			BLog.printStackTrace(TAG, e);
		}
	}
	
	public void backAction(View v)
	{
		finish();
	}
	
	@Override 
	public void finish()
	{
		super.finish();
		// Runs right after super.finish() so the transition applies to this close on every path,
		// including backAction.
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
