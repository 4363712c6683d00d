/*
 * Shows the user's point screen. It has a header with the user's picture, name, ranking and
 * balance, and a one-row list whose row holds the point totals and six action buttons. onCreate
 * builds the UI and fetches data only when AppDefaultCenter exists. onResume fetches again, so a
 * fresh launch issues two requests. connectServer parses the "pointsum" and "memInfo" elements
 * into the five point fields and the header texts, then notifies the adapter. getView then
 * rewrites the row from those fields. The row's buttons pass the same fields on to the list,
 * exchange and coupon screens, so those screens see whatever the last response set.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.TopCenterImageView;
import norsavio.baedaltong.season2.user.UserInfoActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class GiftitongView extends MyFragmentActivity {
	private static final String TAG = "GiftitongView";

	/**
	 * These point fields start at zero and are filled by each successful connectServer response.
	 * Both getView and the button handlers read them.
	 */
	int sumofpoint = 0;
	int sumofusepoint = 0;
	int usablePoint = 0;
	int expirePoint = 0;
	int okcashbag = 0;
	AnimationDrawable frame;
	RelativeLayout loadingView;

	GiftitongViewAdapter adapter;
	private ListView listview;

	private View headerView;
	TopCenterImageView giftitongview_top_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		setContentView (R.layout.giftitong_view);
		// Because finish is called inside onCreate, Android destroys the activity without running
		// onStart or onResume, so no request is made.
		if (AppDefaultCenter.defaultCenter () == null) {
			finish ();
			// AppDefaultCenter를 사용할 수 없으면, 넘어가지 않음.
		} else {
			initUI ();
			connectServer ();
		}
	}

	@Override
	protected void onStart() {
		super.onStart ();
		GoogleAnalyticsManager.pageTrack ("S2/Giftitong");
	}

	@Override
	protected void onResume() {
		// Refreshes the points each time the screen returns to the front, for example after an
		// exchange screen closes.
		connectServer ();
		super.onResume ();
	}

	public void initUI() {
		AppDefaultCenter.defaultCenter ();

		// top image.
		giftitongview_top_img = (TopCenterImageView) findViewById (R.id.giftitongview_top_img);
		giftitongview_top_img.setImageCategory ("user");
		// 사용자 이미지를 블러 처리해서 표시.
		giftitongview_top_img.loadBlurImageFromURL (BdtApplication.getInstance ().getLoginInfo ().getString (
				"m_image", ""));

		listview = (ListView) findViewById (R.id.giftitongview_listview);
		headerView = ((LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE)).inflate (
				R.layout.giftitong_view_header, null);
		// header user image
		ImageSyncView isv = (ImageSyncView) headerView.findViewById (R.id.giftitongview_header_user_img);
		isv.IMAGE_TYPE = 2;
		isv.loadImageFromURL (BdtApplication.getInstance ().getLoginInfo ().getString ("m_image", ""), 0);

		// header user name
		((TextView) headerView.findViewById (R.id.giftitongview_header_user_name)).setText (BdtApplication
				.getInstance ().getLoginInfo ().getString ("m_name", "") + "님의 기프티통 랭킹");

		((TextView) headerView.findViewById (R.id.giftitongview_header_ranking)).setText ("0위");
		((TextView) headerView.findViewById (R.id.giftitongview_header_point)).setText ("0원");

		Button giftitongview_header_ranking_btn = (Button) headerView
				.findViewById (R.id.giftitongview_header_ranking_btn);
		// Passes the header strings exactly as displayed, suffixes included, rather than numbers;
		// before a response these are the initial texts.
		giftitongview_header_ranking_btn.setOnClickListener (new View.OnClickListener () {

			@Override
			public void onClick(View view) {
				Intent it = new Intent (GiftitongView.this, Giftitong_Ranking.class);
				it.putExtra ("rank", ((TextView) headerView.findViewById (R.id.giftitongview_header_ranking)).getText ()
						.toString ());
				it.putExtra ("point", ((TextView) headerView.findViewById (R.id.giftitongview_header_point)).getText ()
						.toString ());
				startActivity (it);
				overridePendingTransition (R.anim.pushview, R.anim.pushedview);
			}
		});

		// The header is added before setAdapter, which older Android versions require.
		listview.addHeaderView (headerView);
		adapter = new GiftitongViewAdapter ();
		listview.setAdapter (adapter);

		listview.setOnScrollListener (new AbsListView.OnScrollListener () {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			@SuppressLint("NewApi")
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// View.setTop exists from API 11; it gives a parallax effect by moving the top
				// image half as far as the header, for example header top -200 puts the image at
				// -100.
				if (Build.VERSION.SDK_INT > 10) {
					giftitongview_top_img.setTop (headerView.getTop () / 2);
				}
			}
		});

		// The loading overlay stays visible until the response or the failure callback hides it.
		loadingView = (RelativeLayout) this.findViewById (R.id.loading_view);
		ImageView animImg = (ImageView) this.findViewById (R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground ();
		frame.start ();
		loadingView.setVisibility (View.VISIBLE);

	}

	public void connectServer() {
		AppDefaultCenter.defaultCenter ();

		String address = String
				.format ("%s/pointinquiry.aspx?app_version=%s&m_usrcode=%s&interval=0&device_kind=D02&identifier=%s",
						BdtApplication.getBaseUrl (), BdtApplication.getAppVersion (), BdtApplication.getInstance ()
								.getLoginInfo ().getString ("m_usrcode", ""), BdtApplication.getDeviceId_2 ());
		ApiConnector ac = new ApiConnector (address);
		ac.setOnCompleteListener (new ApiConnector.OnCompleteListener () {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement ();
				Element pointSum = root.getChild ("pointsum");
				// When "pointsum" is absent, the fields and the balance text keep their previous
				// values.
				if (pointSum != null) {
					HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement (pointSum);
					sumofpoint = Integer.parseInt (dict.get ("sumofpoint"));
					sumofusepoint = Integer.parseInt (dict.get ("sumofusepoint"));
					usablePoint = Integer.parseInt (dict.get ("usablePoint"));
					expirePoint = Integer.parseInt (dict.get ("expir_amount"));
					okcashbag = Integer.parseInt (dict.get ("okcashbag"));

					((TextView) headerView.findViewById (R.id.giftitongview_header_point)).setText ("("
							+ CountUtils.getCountString (sumofpoint - sumofusepoint) + "원)");

					// This makes the list call getView again, so the row shows the new totals.
					adapter.notifyDataSetChanged ();
				}
				Element memInfo = root.getChild ("memInfo");
				if (memInfo != null) {
					HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement (memInfo);
					((TextView) headerView.findViewById (R.id.giftitongview_header_ranking)).setText (CountUtils
							.getCountString (Integer.parseInt (dict.get ("ranking")))
							+ "위");

				}

				// Hidden only after both elements have been processed.
				loadingView.setVisibility (View.GONE);
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				// On failure, the previous values stay on screen; only the overlay is removed.
				loadingView.setVisibility (View.GONE);
			}
		});
		ac.start ();
	}

	public void backAction(View v) {
		finish ();
	}

	public void onQuestionBtnClick(View v) {
		Intent it = new Intent (this, GiftitongView_Help.class);
		startActivity (it);
		overridePendingTransition (R.anim.modalviewopen, android.R.anim.fade_out);
	}

	// listview item adapter
	public class GiftitongViewAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		View body;

		/**
		 * Constructor
		 */
		public GiftitongViewAdapter() {
			mInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			body = mInflater.inflate (R.layout.giftitong_view_bottom, null, false);

			// button event
			View.OnClickListener ocl = new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					// Buttons 1 and 2 open the same list screen with the same point extras,
					// differing only in type 0 or 1; expirePoint is not passed.
					if (v.getId () == R.id.giftitongview_list_bottom_btn1) {
						// 그냥 리스트로 들어감.
						Intent it = new Intent (GiftitongView.this, GiftitongView_List.class);
						it.putExtra ("sumofpoint", sumofpoint);
						it.putExtra ("sumofusepoint", sumofusepoint);
						it.putExtra ("usablePoint", usablePoint);
						it.putExtra ("okcashbag", okcashbag);
						it.putExtra ("type", 0);
						startActivity (it);
						overridePendingTransition (R.anim.pushview, R.anim.pushedview);

					} else if (v.getId () == R.id.giftitongview_list_bottom_btn2) {
						Intent it = new Intent (GiftitongView.this, GiftitongView_List.class);
						it.putExtra ("sumofpoint", sumofpoint);
						it.putExtra ("sumofusepoint", sumofusepoint);
						it.putExtra ("usablePoint", usablePoint);
						it.putExtra ("okcashbag", okcashbag);
						it.putExtra ("type", 1);
						startActivity (it);
						overridePendingTransition (R.anim.pushview, R.anim.pushedview);
					} else if (v.getId () == R.id.giftitongview_list_bottom_btn3) {
						Intent it = new Intent (GiftitongView.this, Giftitong_CashbagInquiry.class);
						startActivity (it);
						overridePendingTransition (R.anim.pushview, R.anim.pushedview);
					} else if (v.getId () == R.id.giftitongview_list_bottom_btn4) {
						String cashbagNo = "";
						try {
							cashbagNo = BdtApplication.getInstance ().getLoginInfo ().getString ("m_okcashbag_cardno", "");
						} catch (Exception e) {
						}
						// The stored card number must be exactly 16 characters long. Otherwise a
						// dialog offers to open the user info screen, and Cancel just closes the
						// dialog.
						if (TextUtils.isEmpty (cashbagNo) || cashbagNo.length () != 16) {
							new AlertDialog.Builder (GiftitongView.this).setTitle (R.string.title_dialog_common)
									.setMessage (R.string.msg_giftitong_exchange_empty_cashbag_no)
									.setPositiveButton (R.string.btn_ok, new DialogInterface.OnClickListener () {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent (GiftitongView.this, UserInfoActivity.class);
											startActivity (it);
										}
									}).setNegativeButton (R.string.btn_cancel, null).show ();
						} else {
							Intent it = new Intent (GiftitongView.this, Giftitong_CashbagExchange.class);
							it.putExtra ("sumofpoint", sumofpoint);
							it.putExtra ("sumofusepoint", sumofusepoint);
							it.putExtra ("usablePoint", usablePoint);
							it.putExtra ("okcashbag", okcashbag);
							startActivity (it);
							overridePendingTransition (R.anim.pushview, R.anim.pushedview);
						}
					} else if (v.getId () == R.id.giftitongview_list_bottom_btn5) {
						// Buttons 5 and 6 open the same coupon screen, told apart by the "url"
						// extra, "mycoupon" or "buycoupon", and by the title.
						Intent it = new Intent (GiftitongView.this, Giftitong_MobileCoupon.class);
						it.putExtra ("url", "mycoupon");
						it.putExtra ("title", "모바일쿠폰 조회");
						startActivity (it);
						overridePendingTransition (R.anim.pushview, R.anim.pushedview);

					} else if (v.getId () == R.id.giftitongview_list_bottom_btn6) {
						Intent it = new Intent (GiftitongView.this, Giftitong_MobileCoupon.class);
						it.putExtra ("url", "buycoupon");
						it.putExtra ("title", "모바일쿠폰 교환");
						startActivity (it);
						overridePendingTransition (R.anim.pushview, R.anim.pushedview);
					}
				}
			};
			Button giftitongview_list_bottom_btn1 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn1);
			giftitongview_list_bottom_btn1.setOnClickListener (ocl);

			Button giftitongview_list_bottom_btn2 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn2);
			giftitongview_list_bottom_btn2.setOnClickListener (ocl);

			Button giftitongview_list_bottom_btn3 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn3);
			giftitongview_list_bottom_btn3.setOnClickListener (ocl);

			Button giftitongview_list_bottom_btn4 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn4);
			giftitongview_list_bottom_btn4.setOnClickListener (ocl);

			Button giftitongview_list_bottom_btn5 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn5);
			giftitongview_list_bottom_btn5.setOnClickListener (ocl);

			Button giftitongview_list_bottom_btn6 = (Button) body
					.findViewById (R.id.giftitongview_list_bottom_btn6);
			giftitongview_list_bottom_btn6.setOnClickListener (ocl);
		}

		@Override
		public int getCount() {
			return 1; // 리스트뷰 항목의 개수는 1개(버튼)
		}

		@Override
		public View getItem(int position) { // 리스트뷰 항목
			return body;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// box 1
			((TextView) body.findViewById (R.id.giftitongview_list_bottom_box1_total_point)).setText (CountUtils
					.getCountString (sumofpoint)
					+ "원");

			((TextView) body.findViewById (R.id.giftitongview_list_bottom_box1_remainder_point)).setText ("(잔액 "
					+ CountUtils.getCountString (sumofpoint - sumofusepoint) + "원)");

			((TextView) body.findViewById (R.id.giftitongview_list_bottom_box1_useable_point)).setText (CountUtils
					.getCountString (usablePoint)
					+ "원");

			// 현재 날짜의 1달 후 --> 얼마나 소멸될지 예정 포인트.
			Calendar c_now = Calendar.getInstance ();
			// The label names the month after the current one; Calendar.add rolls the year, so
			// December shows January of the next year.
			c_now.add (Calendar.MONTH, 1);
			// Locale.KOREAN with this pattern yields text like "2025년 03월".
			SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy년 MM월", Locale.KOREAN);
			String now_date = dateFormat.format (c_now.getTime ());
			((TextView) body.findViewById (R.id.giftitongview_list_bottom_box1_title3)).setText (now_date
					+ " 소멸 예정 포인트");

			((TextView) body.findViewById (R.id.giftitongview_list_bottom_box1_expire_point)).setText (CountUtils
					.getCountString (expirePoint)
					+ "원");

			return body;
		}
	}
}
