/*
 * Shows extended store details from a DtoDetailMore parcel and hides the coupon, notice and
 * interview sections whose text is empty. Tapping edit or coupon opens that screen when logged in;
 * otherwise an alert keyed by the tapped view id comes back through onAlertDialogResponse, and its
 * positive button opens the login screen with request code 1000. A successful login makes this
 * activity return RESULT_OK and close. Every other exit returns the RESULT_CANCELED set in
 * onCreate.
 */
package norsavio.baedaltong.season2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.detail.DtoDetailMore;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;

/**
 * ListenerAlertDialog is how showAlertDialog hands the pressed button back through
 * onAlertDialogResponse.
 */
public class ActivityStoreDetailMore extends MyFragmentActivity implements ListenerAlertDialog
{
	private static final String TAG = "ActivityStoreDetailMore";
	
	/**
	 * Null until onCreate reads the parcel, and it stays null when the extra is missing, which
	 * onStart checks.
	 */
	private DtoDetailMore detailMore = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else so that any close without a completed login reports a cancel to
		// the caller.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_store_detail_more);
		
		// Keyed by the DTO's fully qualified class name, so the caller must put it under the same
		// key.
		detailMore = getIntent().getParcelableExtra(DtoDetailMore.class.getName());
		if (detailMore == null)
		{
			// Without a parcel the screen closes at once, and the return keeps the view setup
			// below from reading a null detailMore.
			finish();
			return;
		}
		
		TextView TxtV_Title = (TextView) findViewById(R.id.TxtV_Title);
		
		TextView TxtV_Point_Content_Call = (TextView) findViewById(R.id.TxtV_Point_Content_Call);
		TextView TxtV_Point_Content_Mobile = (TextView) findViewById(R.id.TxtV_Point_Content_Mobile);
		TextView TxtV_Coupon_Content_Call = (TextView) findViewById(R.id.TxtV_Coupon_Content_Call);
		TextView TxtV_Notify_Content = (TextView) findViewById(R.id.TxtV_Notify_Content);
		
		TextView TxtV_Introduction_Content = (TextView) findViewById(R.id.TxtV_Introduction_Content);
		
		TextView TxtV_Info_Content_Phone = (TextView) findViewById(R.id.TxtV_Info_Content_Phone);
		TextView TxtV_Info_Content_Delivery_Possible = (TextView) findViewById(R.id.TxtV_Info_Content_Delivery_Possible);
		TextView TxtV_Info_Content_Credit_Card = (TextView) findViewById(R.id.TxtV_Info_Content_Credit_Card);
		TextView TxtV_Info_Content_Delivery_Area = (TextView) findViewById(R.id.TxtV_Info_Content_Delivery_Area);
		TextView TxtV_Info_Content_Open_Time = (TextView) findViewById(R.id.TxtV_Info_Content_Open_Time);
		TextView TxtV_Info_Content_Delivery_Money = (TextView) findViewById(R.id.TxtV_Info_Content_Delivery_Money);
		TextView TxtV_Info_Content_Origin_Place = (TextView) findViewById(R.id.TxtV_Info_Content_Origin_Place);
		
		TxtV_Title.setText(detailMore.mName);
		
		// Point
		TxtV_Point_Content_Call.setText(detailMore.mPointCall);
		TxtV_Point_Content_Mobile.setText(detailMore.mPointMobile);
		
		// Coupon
		if (TextUtils.isEmpty(detailMore.mCoupon)) 
		{
			// The whole coupon block is hidden rather than showing an empty label.
			findViewById(R.id.Lin_Coupon).setVisibility(View.GONE);
		}
		else 
		{
			TxtV_Coupon_Content_Call.setText(detailMore.mCoupon);
		}
		
		//Notify
		if (TextUtils.isEmpty(detailMore.mNotify)) 
		{
			findViewById(R.id.Lin_Notify).setVisibility(View.GONE);
		}
		else 
		{
			TxtV_Notify_Content.setText(detailMore.mNotify);
		}
		
		// Introduction
		TxtV_Introduction_Content.setText(detailMore.mIntroduction);
		
		//Interview
		if (TextUtils.isEmpty(detailMore.mInterviewUrl))
		{
			// With no interview URL the link is hidden, so the Lin_Interview_More click case is
			// only reachable when a URL exists.
			findViewById(R.id.Lin_Interview_More).setVisibility(View.GONE);
		}
		
		// Info
		TxtV_Info_Content_Phone.setText(detailMore.mPhoneNumber);
		TxtV_Info_Content_Delivery_Possible.setText(detailMore.mDeliveryPossible);
		TxtV_Info_Content_Credit_Card.setText(detailMore.mCreditPossible);
		TxtV_Info_Content_Delivery_Area.setText(detailMore.mDeliveryArea);
		TxtV_Info_Content_Open_Time.setText(detailMore.mOpenTime);
		TxtV_Info_Content_Delivery_Money.setText(detailMore.mLeastOrderMoney);
		TxtV_Info_Content_Origin_Place.setText(detailMore.mOriginPlace);
		
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		if (detailMore != null)
		{
			GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuPoint(detailMore.mCode));
		}
	}
	
	/**
	 * The public (View) signature is the one a layout onClick attribute needs; detailMore is
	 * non-null here because the views are only set up after the parcel was read.
	 */
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.ImgBtn_Close:
				finish();
				break;
				
			case R.id.ImgBtn_Edit:
				if (BdtApplication.isLogin())
				{
					Intent it = new Intent(this, StoreDetail_modify.class);
					it.putExtra("s_name", detailMore.mName);
					it.putExtra("s_code", detailMore.mCode);
					startActivity(it);
					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}
				else
				{	
					// Passes the clicked view id as the request id so the dialog answer can be
					// routed by the same id in onAlertDialogResponse.
					showAlertDialog(R.id.ImgBtn_Edit, null, 0, R.string.msg_login, R.string.btn_ok, 0, 0, 0, true, this);
				}
				break;
				
			case R.id.Lin_Coupon_More:
				if (BdtApplication.isLogin())
				{
					Intent i = new Intent(this, StoreDetail_Coupon.class);
					i.putExtra("title", detailMore.mName);
					i.putExtra("s_code", detailMore.mCode);
					startActivity(i);
					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}
				else
				{
					showAlertDialog(R.id.Lin_Coupon_More, null, 0, R.string.msg_login, R.string.btn_ok, 0, 0, 0, true, this);
				}
				break;
				
			case R.id.Lin_Interview_More:
				Intent intent = new Intent(this, StoreDetail_Interview.class);
				intent.putExtra("interview_url", detailMore.mInterviewUrl);
				startActivity(intent);
				overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void onAlertDialogResponse(int nRequest, String strButton,
			Bundle bundle) 
	{
		switch (nRequest) 
		{
			case R.id.ImgBtn_Edit:
			case R.id.Lin_Coupon_More:
				// Only the "EXTRA_POSITIVE" answer opens login; any other answer leaves this
				// screen as it is.
				if ("EXTRA_POSITIVE".equals(strButton))
				{
					// Request code 1000 is the value onActivityResult matches to recognise the
					// login result.
					startActivityForResult(new Intent(this, LoginBaseActivity.class), 1000);
					overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// login request
		case 1000:
			if (resultCode == RESULT_OK)
			{
				// On login success this screen closes with RESULT_OK instead of opening the edit
				// or coupon screen that started the login.
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
