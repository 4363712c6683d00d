/*
 * Shows the stores the user has ordered from, fetched from the server for the current location.
 * Rows open a store's detail screen, or, for map rows, move the current location. The view is
 * inflated once and kept, and later onCreateView calls reuse it. initUI builds the adapter, list
 * and footer, then calls connectServer, which clears store_arr, requests Favorite_Order.aspx and
 * fills store_arr from the XML reply. setListView then refreshes the list and the empty message.
 * store_arr is shared by the adapter, the click and delete handlers and the response callback, so
 * rows are addressed by their index into it.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class FavoriteStore_seg2 extends ObserverFragment {

	private static final String TAG = "FavoriteStore_seg2";

	AbsListView.OnScrollListener mEventListener;

	AnimationDrawable frame;
	// 받아온 데이터들을 담아 놓을 ArrayList

	ArrayList<HashMap<String, String>> store_arr = new ArrayList<HashMap<String, String>>();
	ListView listview;

	ListCellStore list_adapter;

	int k = 0;
	boolean isEditMode;
	boolean isConnecting;

	RelativeLayout loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The view kept from an earlier call is reused, but a View can have only one parent, so it
		// is removed from its old parent before being returned for the new container.
		if (view != null) {
			if (view != null) {
				View oldParent = (View) view.getParent();
				if (oldParent != null) {
					if (oldParent != container) {
						ViewGroup parent = (ViewGroup) oldParent;
						parent.removeView(view);
					}
				}
			}
		} else {
			view = inflater.inflate(R.layout.favoritestore_seg1, null);
			initUI();
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		GoogleAnalyticsManager.pageTrack("S2/RestaurantList/Favorite/주문한가게");
	}

	public void setEditMode(boolean isEdit) {
		isEditMode = false;

		if (list_adapter != null)
			list_adapter.setEditMode(isEditMode);
	}

	@SuppressLint("DefaultLocale")
	void initUI() {

		// The empty-list message differs for logged-in and logged-out users; it stays hidden until
		// setListView or the failure callback shows it.
		int resId = R.string.empty_msg_ordered;

		if (!BdtApplication.isLogin())
			resId = R.string.empty_msg_ordered_logout;
		((TextView) view.findViewById(R.id.favoritestore_seg1_noarr)).setText(
				resId);

		// The loading animation starts here and stays visible until connectServer's callback hides
		// it or connectServer finds no location.
		loadingView = (RelativeLayout)view.findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) view.findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();

		loadingView.setVisibility(View.VISIBLE);

		//이벤트 리스너 설정
		list_adapter = new ListCellStore(this, store_arr);
		list_adapter.setOnListClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter stores each row's position in the cell's tag, and it indexes
				// store_arr directly.
				int position = (Integer) v.getTag();

				final HashMap<String, String> dict = store_arr.get(position);

				// Rows from item_map elements were tagged best_yn "map" in connectServer. Clicking
				// one URL-encodes its f_name to look up a new location instead of opening a store.
				if("map".equals(dict.get("best_yn"))){
					try {
						AppDefaultCenter.defaultCenter().findGeoPointWithAddressStr(URLEncoder.encode(dict.get("f_name"), "utf-8"));
						new AlertDialog.Builder(getActivity()).setTitle("배달통 알림")
						.setMessage("현재 위치를 " + dict.get("f_name")+ "로 변경하였습니다.")
						.setNeutralButton("확인", null).show();	
						
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else{

				Intent i = new Intent(getActivity(), StoreDetail.class);
				i.putExtra("s_name", dict.get("s_name"));
				i.putExtra("s_code", dict.get("s_code"));
				i.putExtra("s_best_image", dict.get("s_best_image"));
				i.putExtra("c_category", dict.get("c_category"));
				i.putExtra("c_category_sub", dict.get("c_category_sub"));
				i.putExtra("isPremium", false);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}
			}
		});
		list_adapter.setEditMode(isEditMode);

		listview = (ListView) view.findViewById(R.id.favoritestore_seg1_listview);
		listview.setSelector(R.drawable.selector_mynearlist);
		listview.setDividerHeight(0);

		// The delete request is started without a completion listener, and the row is removed
		// locally right away, so the list shrinks whatever the server replies.
		list_adapter.setOnDeleteListener(new ListCellStore.OnDeleteListener() {

			@Override
			public void didClickdeleteWithRow(int row) {
				final HashMap<String, String> dict = store_arr
						.get(row);

				String address = BdtApplication.getBaseUrl()
						+ "Favorite_Delete.aspx";
				String post = String.format("f_seqno=%s",
						dict.get("f_seqno"));

				ApiConnector ac = new ApiConnector(address, post, true);
				ac.start();

				store_arr.remove(row);
				list_adapter.notifyDataSetChanged();
			}
		});

		// Blank footer row 1.3 times the sub banner height, truncated to int; for example, 100.0
		// px gives 130 px. It is added before setAdapter, which older ListView versions require.
		int itemHeight = (int) (getResources().getDimension(
				R.dimen.sub_banner_height) * 1.3F);

		TextView tv = new TextView(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		tv.setLayoutParams(lp);
		listview.addFooterView(tv);

		listview.setAdapter(list_adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFocusable(false);
		listview.setOnScrollListener(mEventListener);

		connectServer();

	}

	/**
	 * The noarr message is shown only when store_arr has no rows; otherwise it is INVISIBLE, which
	 * keeps its layout space.
	 */
	void setListView() {

		list_adapter.notifyDataSetChanged();

		if (store_arr.size() == 0) {
			((TextView) view.findViewById(R.id.favoritestore_seg1_noarr))
					.setVisibility(View.VISIBLE);

		} else {
			((TextView) view.findViewById(R.id.favoritestore_seg1_noarr))
					.setVisibility(View.INVISIBLE);

		}
	}

	void connectServer() {

		AppDefaultCenter.defaultCenter();
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
		// 위치 정보가 없으면 요청하지 않는다
		if (!(locationInfo.latitude < 1) && !(locationInfo.longitude < 1)) {
			loadingView.setVisibility(View.VISIBLE);
			// isConnecting blocks a second request while one is in flight; both callbacks reset it
			// so the next call can run.
			if(!isConnecting) {
				listview.setSelectionFromTop(0, 0);
				// Old rows are cleared before the request so the reply replaces the list instead
				// of appending to it.
				store_arr.clear();
				list_adapter.notifyDataSetChanged();

				((RelativeLayout) view.findViewById(R.id.loading_view)).setVisibility(View.VISIBLE);
				isConnecting = true;

				// The user code falls back to the device id and the grade falls back to "4" when
				// the login info has no value.
				String m_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", BdtApplication.getDeviceId_2());
				String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4");

				String address = BdtApplication.getBaseUrl()+ "Favorite_Order.aspx?";
				// Latitude and longitude use %f, which prints six decimals; for example, 37.5
				// becomes 37.500000. Region names go through encode, so a missing one is sent as
				// an empty value.
				String post = String.format(Locale.KOREAN,
						"m_usrcode=%s&gubun=G01&s_latitude=%f&s_longitude=%f&m_grade=%s&gw_yn=%s&pa_sido=%s&pa_sigugun=%s&pa_dong=%s",
						m_usrcode, locationInfo.latitude, locationInfo.longitude, grade, BdtApplication.getGatewayYN(),
						encode(locationInfo.doName), encode(locationInfo.siName), encode(locationInfo.dongName));

				ApiConnector ac = new ApiConnector(address + post, null, true);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

					@Override
					public void didFinishConnectionWithDoc(Document doc) {
						Element root = doc.getRootElement();

						List<Element> childElements_root = root.getChildren();

						// Only item_store and item_map children become rows, in reply order; any
						// other element name is skipped.
						for (Element element_root : childElements_root) {
							if ("item_store".equals(element_root.getName())) {
								HashMap<String, String> dict = JDomUtils
										.getDictionaryByAttributeFromElement(element_root);
								store_arr.add(dict);
							} else if ("item_map".equals(element_root
									.getName())) {

								HashMap<String, String> dict = JDomUtils
										.getDictionaryByAttributeFromElement(element_root);
								dict.put("best_yn", "map");
								store_arr.add(dict);
							}
						}

						loadingView.setVisibility(View.GONE);
						setListView();

						isConnecting = false;
						listview.setEnabled(true);
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void didFailedConnectionWithError(int error) {

						loadingView.setVisibility(View.GONE);

						// Because store_arr was cleared before the request, a failed request
						// normally leaves it empty and shows the empty message.
						if (store_arr.size() == 0) {
							((TextView) view
									.findViewById(R.id.favoritestore_seg1_noarr))
									.setVisibility(View.VISIBLE);

						} else {
							((TextView) view
									.findViewById(R.id.favoritestore_seg1_noarr))
									.setVisibility(View.INVISIBLE);

						}

						isConnecting = false;

					}
				});
				ac.start();
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			// initUI showed the loading view; with no request it goes again
			loadingView.setVisibility(View.GONE);
		}


	}


    private static final String ENCODE_TYPE = "UTF-8";
    /**
     * URL-encodes str as UTF-8, so spaces become "+". Null or empty input, or an encoding failure,
     * yields "".
     */
    private String encode(String str) {
        String encodeString = "";
        try {
            if (!TextUtils.isEmpty(str)) {
                encodeString = URLEncoder.encode(str, ENCODE_TYPE);
            }
        } catch (UnsupportedEncodingException e) {
            BLog.printStackTrace(TAG, e);
        }
        return encodeString;
    }    

}
