/*
 * Builds a list of coupon cells for one store from the shared coupon list in AppDefaultCenter, and
 * lets the user issue a coupon by tapping its image. initUI inflates one cell per coupon map,
 * picking the image by coupon kind and formatting the validity dates and the minimum order amount.
 * A tap calls coupon_down, which posts the store code, the logged-in user code and the coupon
 * number to the issue endpoint. The reply decides which alert appears, and on success the coupon
 * badge is refreshed two seconds later.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.jdom2.Document;

import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

/**
 * 가게 > 쿠폰
 *
 */
public class StoreDetail_Coupon extends MyFragmentActivity
{
	private static final String TAG = "StoreDetail_Coupon";
	/**
	 * Store code read from the "s_code" extra in initUI; coupon_down sends it, so it only holds a
	 * value after initUI has run.
	 */
	private String mSCode;
	private LinearLayout mCouponListLayout;
	// 쿠폰 종류 코드. 각 코드에 맞는 쿠폰 이미지를 고를 때 사용.
	private final String[] mCouponTypeList = {"C00","C01","C02"};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before initUI because initUI looks up its views with findViewById.
		setContentView(R.layout.storedetail_coupon);
		initUI();

		super.onCreate(savedInstanceState);
	}

	public void initUI()
	{
		mSCode = getIntent().getStringExtra("s_code");
		mCouponListLayout = (LinearLayout) findViewById(R.id.storedetail_coupono_listview);


		TextView title_lb = (TextView) findViewById(R.id.store_detail_nav_title_lb);
		title_lb.setText(getIntent().getStringExtra("title"));

		// Each map becomes one appended cell, and an empty list leaves the layout empty. The click
		// listener captures the map, so a tap issues that cell's own coupon.
		for (final HashMap<String, String> dict : AppDefaultCenter.defaultCenter().coupon_arr)
		{
			LayoutInflater inflater = (LayoutInflater) BdtApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View cellView = inflater.inflate(R.layout.listcell_storedetail_coupon, null, false);

			String couponKind = dict.get("coupon_kind");

			int resId = getCouponResId(couponKind);
			BLog.d(TAG, "==================::couponKind : " + couponKind);
			BLog.d(TAG, "==================::resId : " + resId);
			((ImageView) cellView.findViewById(R.id.listcell_coupon_img)).setImageResource(resId);
			((ImageView) cellView.findViewById(R.id.listcell_coupon_img)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					coupon_down(dict.get("coupon_no"), dict.get("coupon_name"));
				}
			});
			((TextView) cellView.findViewById(R.id.listcell_coupon_title)).setText(dict.get("coupon_name"));

			String coupon_stdt = dict.get("coupon_stdt");
			// Needs at least eight characters, split four, two and two: "12345678" becomes
			// "1234.56.78"; a shorter value makes substring throw.
			coupon_stdt = coupon_stdt.substring(0, 4) + "." + coupon_stdt.substring(4, 6) + "." + coupon_stdt.substring(6, 8);
			String coupon_enddt = dict.get("coupon_enddt");
			coupon_enddt = coupon_enddt.substring(0, 4) + "." + coupon_enddt.substring(4, 6) + "." + coupon_enddt.substring(6, 8);
			((TextView) cellView.findViewById(R.id.listcell_coupon_termofval)).setText(coupon_stdt + "~" + coupon_enddt);

			((TextView) cellView.findViewById(R.id.listcell_coupon_type)).setText(dict.get("coupon_kind_nm"));
			// Stays 0 when the amount is missing or not an integer, so the cell then shows the
			// count string for 0 followed by " 원".
			int order_min = 0;

			try {
				order_min = Integer.parseInt(dict.get("order_least_money"));
			} catch (NumberFormatException e    ) {
				BLog.printStackTrace(TAG, e);
			} catch (NullPointerException e) {
				BLog.printStackTrace(TAG, e);
			}

			((TextView) cellView.findViewById(R.id.listcell_coupon_minprice)).setText(CountUtils.getCountString(order_min) + " 원");

			mCouponListLayout.addView(cellView);
		}
	}

	public void showAlertWithMessage(final String msg)
	{
		// No dialog is shown once the activity is finishing, since a network reply can arrive
		// after the user has left.
		if (!isFinishing())
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			b.setTitle("배달통 알림");
			b.setMessage(msg);

			b.setPositiveButton("확인", null);

			b.show();
		}
	}

	void coupon_down(final String coupon_no, final String coupon_name)
	{
		String s_Couponurl = BdtApplication.getBaseUrl() + "Coupon_Issue.aspx?";
		// The user code falls back to an empty string when no login value is stored.
		String post = "s_code=" + mSCode + "&usrid=" + BdtApplication.getInstance().getLoginInfo().getString("m_usrcode","") + "&coupon_no=" + coupon_no;
		final ApiConnector ac = new ApiConnector(s_Couponurl, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener()
		{
			@Override
			public void didFinishConnectionWithDoc(Document doc)
			{
				HashMap<String, String> dict = JDomUtils.getDictionaryFromChildrenElementFromElement(doc.getRootElement().getChild("item"));
				// Only a "code" of "1" in the first item element counts as success; any other
				// value, including a missing one, shows the failure alert.
				if("1".equals(dict.get("code"))) {
					showAlertWithMessage("[" + coupon_name + "] " + "쿠폰이 정상적으로 발급되었습니다.");
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							AppDefaultCenter.defaultCenter().app.getCouponBadge();
						}
					}, 2000); // 2초 딜레이 후 쿠폰 뱃지 갱신
				} else {
					showAlertWithMessage("쿠폰 발급에 실패하였습니다. 다시 시도해주세요.");
				}
			}

			// Connection errors show nothing to the user.
			@Override
			public void didFailedConnectionWithError(int error)
			{
			}
		});
		ac.start();
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	public void backAction(View v)
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	/**
	 * Compares the kind case-insensitively against mCouponTypeList, so "c01" picks the C01 image;
	 * an empty or unknown kind logs a warning and returns -1.
	 */
	private int getCouponResId(final String couponKind) {

		int resId = -1;

		if (TextUtils.isEmpty(couponKind)) {
			BLog.w(TAG, "couponKind is empty");
		} else if (mCouponTypeList[0].equals(couponKind.toUpperCase())) {
			resId = R.drawable.storedetail_coupon_c00;
		} else if (mCouponTypeList[1].equals(couponKind.toUpperCase())) {
			resId = R.drawable.storedetail_coupon_c01;
		} else if (mCouponTypeList[2].equals(couponKind.toUpperCase())) {
			resId = R.drawable.storedetail_coupon_c02;
		} else {
			BLog.w(TAG, "couponKind is wrong code, couponKind is " + couponKind);
		}

		return resId;
	}
}
