/*
 * Shows recently viewed stores read from the local DB_RECENT table, with the same list cell
 * adapter and click and delete behavior as the ordered-stores list, but with no network request.
 * connectServer clears store_arr and reloads every row from the database. It runs from initUI,
 * again 150 ms after the first inflate, and on each onResume. Because it clears first, the
 * repeated calls replace rows instead of duplicating them. Deleting removes the row from the
 * database by s_code and from store_arr.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.data.DB_RECENT;

public class FavoriteStore_seg3 extends ObserverFragment {

	private static final String TAG = "FavoriteStore_seg3";

	AbsListView.OnScrollListener mEventListener;

	// 받아온 데이터들을 담아 놓을 ArrayList
	ArrayList<HashMap<String, String>> store_arr = new ArrayList<HashMap<String, String>>();

	ListView listview;

	ListCellStore list_adapter;

	int k = 0;
	boolean isEditMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// A kept view is detached from its old parent before being returned, since a View can have
		// only one parent.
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
			view = inflater.inflate(R.layout.favoritestore_seg3, null);
			initUI();

			// The delayed reload runs after initUI has already loaded once, so it reads the
			// database a second time.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					connectServer();
				}
			}, 150);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		GoogleAnalyticsManager.pageTrack("S2/RestaurantList/Favorite/최근본가게");
	}

	@Override
	public void onResume() {

		// The database is reread on every resume, so stores viewed on other screens appear when
		// this one returns.
		connectServer();
		super.onResume();
	}

	public void setEditMode(boolean isEdit) {
		isEditMode = isEdit;

		if (list_adapter != null)
			list_adapter.setEditMode(isEditMode);
	}

	@SuppressLint("DefaultLocale")
	void initUI() {

		((RelativeLayout) view.findViewById(R.id.loading_view))
				.setVisibility(View.GONE);

		list_adapter = new ListCellStore(this, store_arr);

		list_adapter.setEditMode(isEditMode);

		listview = (ListView) view.findViewById(R.id.favoritestore_seg1_listview);
		listview.setSelector(R.drawable.selector_mynearlist);
		listview.setDividerHeight(0);

		list_adapter.setOnDeleteListener(new ListCellStore.OnDeleteListener() {

			@Override
			public void didClickdeleteWithRow(int row) {
				final HashMap<String, String> dict = store_arr.get(row);

				// Deletes by s_code in the database and by index in store_arr; once no rows
				// remain, the empty message is shown.
				DB_RECENT dr = new DB_RECENT(getActivity());
				dr.DELETE(dict.get("s_code"));

				store_arr.remove(row);
				list_adapter.notifyDataSetChanged();

				if (store_arr.size() <= 0) {
					((TextView) view
							.findViewById(R.id.favoritestore_seg3_noarr))
							.setVisibility(View.VISIBLE);
				}
			}
		});

		//이벤트 리스너 설정
		list_adapter.setOnListClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int position = ((Integer) v.getTag()).intValue();

				final HashMap<String, String> dict = store_arr.get(position);
				
				// Rows whose best_yn is "map" change the current location from their URL-encoded
				// f_name; all other rows open StoreDetail.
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

		// Blank footer row 1.3 times the sub banner height, truncated; for example, 100.0 px gives
		// 130 px. It is added before setAdapter.
		int itemHeight = (int) (getResources().getDimension(R.dimen.sub_banner_height) * 1.3F);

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

	void setListView() {

		list_adapter.notifyDataSetChanged();

		if (store_arr.size() == 0) {
			((TextView) view.findViewById(R.id.favoritestore_seg3_noarr))
					.setVisibility(View.VISIBLE);

		} else {
			((TextView) view.findViewById(R.id.favoritestore_seg3_noarr))
					.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Uses listview, so initUI must have run first. onCreateView and the fragment lifecycle
	 * guarantee this before onResume.
	 */
	void connectServer() {

		// 최근 본 가게는 로컬 DB에서 읽어온다
		listview.setSelectionFromTop(0, 0);
		// Clearing before addAll keeps a repeated call from duplicating rows, and setListView then
		// updates the list and the empty message.
		store_arr.clear();

		DB_RECENT dr = new DB_RECENT(getActivity());
		store_arr.addAll(dr.SELETE());
		setListView();
	}

}
