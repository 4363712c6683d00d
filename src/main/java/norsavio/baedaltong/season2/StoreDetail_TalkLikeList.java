/*
 * Shows a list of member entries, each a map holding m_usrcode and m_name, that arrives serialized
 * in the launching Intent, and opens the Talk_User screen for a tapped row. onCreate reads the
 * list, then hands that same list object both to the adapter and to the click listener, so a row
 * position indexes the same entry in both. Back navigation closes the screen with a reverse slide
 * animation.
 */
package norsavio.baedaltong.season2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.adapter.TalkLikeListAdapter;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class StoreDetail_TalkLikeList extends MyFragmentActivity {

	private static final String TAG = "StoreDetail_TalkLikeList";
	private TalkLikeListAdapter mAdapter = null;
	private ListView mListView = null;
	public static final String KEY_LIKE_LIST = "like_list";
	
	ArrayList<HashMap<String, String>> mLikeList = null;	// 좋아요!회원 리스트
	// create
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail_talk_like_list);

		try {
			// The unchecked cast throws ClassCastException if the extra has another type; the
			// catch then substitutes an empty list, so the adapter still receives a list.
			mLikeList = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra(KEY_LIKE_LIST);

		}
		catch (Exception e) {
			mLikeList = new ArrayList<HashMap<String, String>>();
			BLog.printStackTrace(TAG, e);
		}

		mListView = (ListView)findViewById(R.id.listview);

		mListView.setSelector(R.drawable.selector_mynearlist);
		mListView.setDividerHeight(0);

		View emptyView = findViewById(R.id.emptyView);
		// The empty view is shown instead of the list whenever the adapter reports no rows.
		mListView.setEmptyView(emptyView);

		mAdapter = new TalkLikeListAdapter(getLayoutInflater(), mLikeList);
		mListView.setAdapter(mAdapter);

		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setFocusable(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
			{
				HashMap<String, String> likeData = mLikeList.get(position);

				String userCode = likeData.get("m_usrcode");
				String name = likeData.get("m_name");
				// non-members have no profile to open
				if (!"비회원".equals(name)) {
					Intent i = new Intent(StoreDetail_TalkLikeList.this, Talk_User.class);
					i.putExtra("m_usrcode", userCode);
					i.putExtra("m_name", name);
					i.putExtra("shouldCloseAnimated", true);
					i.putExtra("isTalk", false);
					startActivity(i);
					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// This runs after finish() so the closing transition uses the pop animations, which mirror
		// the push pair used when opening a profile.
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	/**
	 * Takes a View so it fits the Android onClick handler signature.
	 */
	public void backAction (View v) {
		onBackPressed();
	}
}
