/*
 * Shows nearby stores, one per page, on a circular cover screen. onActivityCreated reads the
 * fragment arguments: without the "isAgree4" consent flag it shows a consent notice; with an
 * "error" string it shows that alert; with an "addr" it calls setData, which requests the store
 * list and fills mStoreList and the ViewPager adapter. Page changes update the arrows and report
 * the current store to the host through QCircleFragmentListener. The call button starts an
 * InitializeOrderCall, whose requestListener then places the phone call. Alerts fade in, stay
 * about two seconds through a Handler message, then fade out.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.prod.phone.sdk.TPhoneCallHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.call.CallOrderManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.ApiConnector.OnCompleteListener;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.RequestListener;

public class QCircleFragmentRecommend extends Fragment implements Handler.Callback, OnPageChangeListener{

	static private final String TAG = "QCircleFragmentRecommend";
	/**
	 * Message id sent 2000 ms after an alert's fade-in ends; handleMessage answers it by fading
	 * the alert out.
	 */
	private static final int HANDLER_ALERT = 2000;
	/**
	 * Request code given to InitializeOrderCall and matched again in both requestListener
	 * callbacks.
	 */
	private static final int REQ_ORDER_CALL = 100;

	private Handler mHandler = null;
	private OnClickListener onclickListener = null;
	private RelativeLayout cover_main_view = null;
	private TextView mAlertMsgView = null;
	private ImageView mLoadingView = null;
	private ViewPager mPager = null;
	private ApiConnector ac = null;
	private InitializeOrderCall initializeOrderCall = null;
	/**
	 * Store entries, one attribute map per "item" element of the response; the adapter, the button
	 * listeners and onPageSelected all index into this list.
	 */
	private ArrayList<HashMap<String, String>> mStoreList = new ArrayList<HashMap<String,String>>();
	private QCircleFragmentListener qCircleFragmentListener = null;

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement both interfaces, otherwise these casts throw
		// ClassCastException at attach time.
		onclickListener = (OnClickListener) activity;
		qCircleFragmentListener = (QCircleFragmentListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		QCircleUtils.setQuickCircleWindowParam(getActivity());
		View v = inflater.inflate(R.layout.fragment_qcircle_list, container, false);
		// Created on the main thread with this fragment as its Callback, so HANDLER_ALERT messages
		// arrive in handleMessage.
		mHandler = new Handler(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ImageButton btn_back = (ImageButton) getView().findViewById(R.id.btn_back);
		LinearLayout layout_title = (LinearLayout) getView().findViewById(R.id.layout_title);
		cover_main_view = (RelativeLayout) getView().findViewById(R.id.cover_main_view);
		mAlertMsgView = (TextView) getView().findViewById(R.id.text_msg);
		mLoadingView = (ImageView) getView().findViewById(R.id.img_progress);
		mPager = (ViewPager) getView().findViewById(R.id.viewpager);
		// Page changes come back to onPageSelected, which sets arrow visibility and notifies the
		// host.
		mPager.setOnPageChangeListener(this);

		// 이전 화살표
		getView().findViewById(R.id.img_prev).setVisibility(View.INVISIBLE);
		// Starts hidden; onPageSelected shows it once a page after the first is selected.
		getView().findViewById(R.id.img_prev).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int cur = mPager.getCurrentItem();
				if (cur > 0) {
					mPager.setCurrentItem(cur-1);
				}
			}
		});
		// 다음 화살표
		getView().findViewById(R.id.img_next).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.img_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int cur = mPager.getCurrentItem();
				// Stops at the last page, e.g. with 3 pages a click on page 2 does nothing.
				int max = mPager.getAdapter().getCount();
				if (cur < max-1) {
					mPager.setCurrentItem(cur+1);
				}}
		});

		// 마스크 이미지를 맨 앞으로
		getView().findViewById(R.id.img_mask).bringToFront();
		// 투명 커버 화면 사이즈 수정
		QCircleUtils.setCircleLayoutParam(getActivity(), cover_main_view);
		// 타이틀 화면 사이즈 수정
		QCircleUtils.setTitleViewLayoutParam(getActivity(), layout_title);
		// 뒤로가기 버튼 사이즈 수정
		QCircleUtils.setBackButtonLayoutParam(getActivity(), btn_back);
		// 뒤로가기
		btn_back.setOnClickListener(onclickListener);

		// Consent flag decides the whole screen: the list path or the consent notice.
		boolean isAgree = getArguments().getBoolean("isAgree4", false);
		BLog.d(TAG, "onActivityCreated isAgree : "+isAgree);
		if (isAgree) {
			// 리스트 가져오는 중...
			showLoading();

			// An error passed in takes precedence over the address, so no request is made when
			// both are present.
			String strError = getArguments().getString("error");
			if (!TextUtils.isEmpty(strError)) {
				BLog.d(TAG, "setData() strError : "+strError);
				showAlert(strError);
			} else {
				Bundle bundle = getArguments();
				String mAddr = bundle.getString("addr");
				// setData runs only when an address arrived; otherwise only the loading animation
				// is shown.
				if (!TextUtils.isEmpty(mAddr)) {
					setData(bundle);
				}
			}
		} else {
			// 타이틀 숨김
			layout_title.setVisibility(View.INVISIBLE);
			// 동의해주세요 안내
			getView().findViewById(R.id.text_agree_msg).setVisibility(View.VISIBLE);
			// 전화주문,모바일주문 비활성화
			qCircleFragmentListener.onCalltoMainActivity(null);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 마스크 이미지를 맨 앞으로
		getView().findViewById(R.id.img_mask).bringToFront();
	}

	@Override
	public void onDestroyView() {
		BLog.d(TAG, "QCircleFragmentRecommend onDestroyView()");

		// FLAG_FULLSCREEN 제거
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Aborting the pending request keeps its callbacks from touching views that no longer
		// exist.
		if (ac != null) {
			ac.abort();
			ac = null;
		}
		if (cover_main_view != null) {
			cover_main_view.setVisibility(View.INVISIBLE);
			cover_main_view = null;
		}
		if (mAlertMsgView != null) {
			mAlertMsgView.clearAnimation();
			mAlertMsgView.setVisibility(View.GONE);
			mAlertMsgView = null;
		}
		if (mHandler != null) {
			// Drops a pending hide so hideAlert does not run after the view is destroyed.
			mHandler.removeMessages(HANDLER_ALERT);
			mHandler = null;
		}
		if (initializeOrderCall != null) {
			initializeOrderCall.release();
			initializeOrderCall = null;
		}
		stopLoading();
		QuickCircleListAdapter.clearCache();
		super.onDestroyView();
	}

	/**
	 * Cancels any pending hide and restarts the fade-in, so a new alert replaces the current one
	 * and its two-second timer starts over.
	 */
	private void showAlert(String msg) {
		if (mHandler != null) {
			mHandler.removeMessages(HANDLER_ALERT);
		}
		if (mAlertMsgView != null) {
			mAlertMsgView.clearAnimation();
			mAlertMsgView.setText(msg);
			mAlertMsgView.setVisibility(View.VISIBLE);
			Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			fadeIn.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mHandler != null) {
						// Hide is scheduled only after the fade-in ends, so an alert stays visible
						// for the fade-in time plus 2000 ms.
						mHandler.sendEmptyMessageDelayed(HANDLER_ALERT, 2000);
					}
				}
			});
			mAlertMsgView.startAnimation(fadeIn);
		}
	}

	/**
	 * Fades out and sets GONE only when the animation ends, so the text stays visible during the
	 * fade.
	 */
	private void hideAlert() {
		if (mHandler != null) {
			mHandler.removeMessages(HANDLER_ALERT);
		}
		if (mAlertMsgView != null) {
			mAlertMsgView.clearAnimation();
			Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			fadeOut.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mAlertMsgView.setVisibility(View.GONE);
				}
			});
			mAlertMsgView.startAnimation(fadeOut);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_ALERT:
			hideAlert();
			break;
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

	private void showLoading() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			// The view's background must be an AnimationDrawable or this cast fails.
			AnimationDrawable ani = (AnimationDrawable) mLoadingView.getBackground();
			ani.start();
		}
	}

	private void stopLoading() {
		if (mLoadingView != null) {
			AnimationDrawable ani = (AnimationDrawable) mLoadingView.getBackground();
			ani.stop();
			mLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the list query from the address bundle and starts the request; the result arrives in
	 * the listener below. Example: lat 37.5, long 127.0, no stored grade gives
	 * "s_latitude=37.5&s_longitude=127.0&m_grade=4&pageno=1&pagesize=10&..." followed by the
	 * region names and gw_yn=N.
	 */
	public void setData(Bundle bundle) {
		String mAddress = bundle.getString("addr");
		String doName = bundle.getString("do");
		String siName = bundle.getString("si");
		String dongName = bundle.getString("dong");
		double latitude = bundle.getDouble("lat");
		double longitude = bundle.getDouble("long");

		BLog.d(TAG, "setData() mAddress : "+mAddress);

		TextView text_dong = (TextView) getView().findViewById(R.id.text_dong);
		text_dong.setText(dongName);

		String Api_Address = BdtApplication.getBaseUrl()+"Search_near_Main.aspx?";
		String params = String.format("s_latitude=%s&s_longitude=%s&m_grade=%s&pageno=%d&pagesize=%d&pa_sido=%s&pa_dong=%s&pa_sigugun=%s&gw_yn=%s",
				latitude, longitude, BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4"), 1, 10, doName, dongName, siName, "N");

		// Kept in a field so onDestroyView can abort the request while it is still running.
		ac = new ApiConnector(Api_Address, params, true);
		ac.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				try {
					// Cleared first so onDestroyView no longer aborts a request that has already
					// finished.
					ac = null;
					stopLoading();

					// Earlier items are cleared first, so a second setData call replaces the
					// existing list.
					if (mStoreList == null)
						mStoreList = new ArrayList<HashMap<String,String>>();
					else
						mStoreList.clear();

					Element root = doc.getRootElement();
					@SuppressWarnings("unchecked")
					List<Element> childElements_root = root.getChildren();
					for(final Element element_root : childElements_root) {
						// Only children named "item" become store entries; every other element is
						// skipped.
						if ("item".equals(element_root.getName())) {
							mStoreList.add(JDomUtils.getDictionaryByAttributeFromElement(element_root));
						}
					}

					mPager.setAdapter(new QuickCircleListAdapter(getActivity().getLayoutInflater(), mStoreList, mCallButtonListener, mMobileButtonListener, getDpi()));
					// Called by hand because the ViewPager does not report its first page when the
					// adapter is set; this sets the arrows and informs the host. An empty list
					// leaves both arrows hidden.
					if (mPager.getAdapter().getCount() > 0)
						onPageSelected(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				try {
					ac = null;
					stopLoading();
					// A failed request shows a generic list error in place of the loading
					// animation.
					showAlert(getString(R.string.qc_msg_error_list));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ac.start();
	}

	/**
	 * 단말 density 취득
	 * @return density
	 */
	private float getDpi() {
		// Display density, e.g. 2.0 on an xhdpi screen, handed to the adapter for sizing.
		DisplayMetrics mMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		return mMetrics.density;
	}

	/**
	 * 전화주문 button listener
	 */
	private OnClickListener mCallButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// The button's tag must be an Integer index into mStoreList; clicks on views without
			// one are ignored.
			if (obj != null && obj instanceof Integer) {
				int index = (Integer) obj;
				BLog.d(TAG, "mCallButtonListener index : "+index);
				HashMap<String, String> mDic = mStoreList.get(index);
				CallOrderManager.getInstance().setCallOrderData(mDic);

				// GA - 전화주문 클릭
				GoogleAnalyticsManager.eventTrack("LG퀵서클", "퀵서클 전화주문 클릭", mDic.get("s_code"));
				// Releases any earlier order call so only one is pending at a time.
				if (initializeOrderCall != null) {
					initializeOrderCall.release();
				}
				// Creating the object starts the order call; its result comes back through
				// requestListener with REQ_ORDER_CALL.
				initializeOrderCall = new InitializeOrderCall(getActivity(), REQ_ORDER_CALL, mDic, getArguments(), requestListener);
			}
		}
	};

	/**
	 * 모바일주문 button listener
	 */
	private OnClickListener mMobileButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BLog.d(TAG, "mMobileButtonListener view : "+v);
			switch (v.getId()) {
			case R.id.img_logo:
				showAlert(getString(R.string.qc_msg_store));
				break;
			case R.id.img_mobile_btn:
				// A selected mobile button shows the replacement message instead of the
				// mobile-order message.
				if (v.isSelected()) {
					showAlert(getString(R.string.qc_msg_call_replace_mobile_order));
				} else {
					Object obj = v.getTag();
					if (obj != null && obj instanceof Integer) {
						int index = (Integer) obj;
						BLog.d(TAG, "mMobileButtonListener index : "+index);
						HashMap<String, String> mDic = mStoreList.get(index);
						// GA - 모바일주문 클릭
						GoogleAnalyticsManager.eventTrack("LG퀵서클", "퀵서클 모바일주문 클릭", mDic.get("s_code"));
						showAlert(getString(R.string.qc_msg_mobile_order));
					}
				}
				break;
			}
		}
	};

	/**
	 * 전화주문 요청 listener
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onSuccess(int nReqType, Object... object) {
			// Released and nulled first so onDestroyView does not release it a second time.
			initializeOrderCall.release();
			initializeOrderCall = null;

			switch (nReqType) {
			case REQ_ORDER_CALL:
				Intent mIntent = null;
				// object[0] is expected to be the store map, read here for "s_name" and "s_tel".
				HashMap<String, String> mDic = (HashMap<String, String>) object[0];
				String name = mDic.get("s_name");
				String phone_no = mDic.get("s_tel");

				try {
					String body = getActivity().getString(R.string.msg_tphone_body);
					mIntent = TPhoneCallHelper.createTPhoneCallIntent(getActivity(), getActivity().getString(R.string.service_key), phone_no, name, body, null, null, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Falls back to a plain ACTION_CALL on a "tel:" URI when the helper threw or
				// returned null; CallOrderManager records which call path was used.
				if (mIntent == null) {
					BLog.d(TAG, "[Qcircle realCall] intent is null");
					CallOrderManager.getInstance().setTPhoneCallOrder(false);
					Uri number = Uri.parse("tel:" + phone_no);
					mIntent = new Intent(Intent.ACTION_CALL, number);
                    startActivity(mIntent);
				} else {
					BLog.d(TAG, "[Qcircle realCall] Tphone call");
					CallOrderManager.getInstance().setTPhoneCallOrder(true);
					TPhoneCallHelper.startTPhoneCall(mIntent, getActivity());
				}
				break;
			}
		}

		@Override
		public void onError(int nReqType, Object object) {
			initializeOrderCall.release();
			initializeOrderCall = null;

			switch (nReqType) {
			case REQ_ORDER_CALL:
				// On failure the loading animation stops and the error object is shown as text, so
				// a null object appears as "null".
				stopLoading();
				showAlert(String.valueOf(object));	break;
			}
		}
	};

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		BLog.d(TAG, "pager position : "+position);
		// 이전 화살표 Visibility
		getView().findViewById(R.id.img_prev).setVisibility((position <= 0 ? View.INVISIBLE : View.VISIBLE));
		// 이후 화살표 Visibility
		getView().findViewById(R.id.img_next).setVisibility((position >= mPager.getAdapter().getCount()-1 ? View.INVISIBLE : View.VISIBLE));

		Intent intent = new Intent();
		// Page p stands for store p-1, so page 0 sends null to the host and e.g. page 3 sends
		// mStoreList entry 2.
		int nPos = position-1;
		if (nPos >= 0) {
			HashMap<String, String> data = mStoreList.get(nPos);
			// Extras give the store as a "gcm_msg" intent of gcm_type "store", with its name and
			// code.
			intent.putExtra("type", "gcm_msg");
			intent.putExtra("gcm_type", "store");
			intent.putExtra("s_name", data.get("s_name"));
			intent.putExtra("s_code", data.get("s_code"));
			qCircleFragmentListener.onCalltoMainActivity(intent);
		} else {
			qCircleFragmentListener.onCalltoMainActivity(null);
		}
	}
}
