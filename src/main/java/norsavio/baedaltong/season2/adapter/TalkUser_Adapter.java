/*
 * Adapts talk entries, each a map of objects, to cells drawn by TalkCell, which also receives this
 * adapter and the whole item list. The item's "type" string picks the mode passed to
 * setCellWithDictionary: "item" gives 0, "like" gives 1, "comment" gives 2, and anything else
 * gives 0. A listener set through setOnCompleteListener declares callbacks for clicks on a user or
 * a store. The adapter only stores that listener and hands it out.
 */
package norsavio.baedaltong.season2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.listcell.TalkCell;

public class TalkUser_Adapter extends BaseAdapter {
	private static final String TAG = TalkUser_Adapter.class.getSimpleName();
	Context context;
	LayoutInflater mInflater;
	ArrayList<HashMap<String, Object>> item_arr;
	public String usr_code;
	/**
	 * This stays null until setOnCompleteListener is called, so code reading it through
	 * getOnCompleteListener must handle null.
	 */
	private OnItemSelectListener mOnItemSelectListener = null;

	public void setOnCompleteListener(final OnItemSelectListener cl) {
		mOnItemSelectListener = cl;
	}

	public OnItemSelectListener getOnCompleteListener() {
		return mOnItemSelectListener;
	}

	public TalkUser_Adapter(Context context, ArrayList<HashMap<String, Object>> item_arr) {
		this.context = context;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) BdtApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.item_arr = item_arr;
	}

	public int getCount() {
		// There is no null guard here, so the list given at construction must be non-null.
		return item_arr.size();
	}

	public HashMap<String, Object> getItem(int position) {
		return item_arr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public interface OnItemSelectListener {
		public void didClickUserWithInfo(String imgUrl, String name, boolean isOwner);

		public void didClickStoreWithDictionary(final HashMap<String, Object> resultObject);
	}


	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	
	

	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		final HashMap<String, Object> dict = item_arr.get(pos);
		TalkCell holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
			holder = new TalkCell(context, convertView, true ,this, item_arr) ;
			// s_code is copied only when a new cell is built. A reused TalkCell keeps the code
			// from the item it was created for.
			holder.s_code = (String) dict.get("s_code");
		} else {
			// A recycled view is reused only when its tag is a TalkCell. A null tag or any other
			// tag causes a fresh inflate and cell.
			if (convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
				holder = new TalkCell(context, convertView, true ,this, item_arr) ;
				holder.s_code = (String) dict.get("s_code");
			} else if (convertView.getTag() instanceof TalkCell) {
				holder = (TalkCell) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
				holder = new TalkCell(context, convertView, true ,this, item_arr) ;
				holder.s_code = (String) dict.get("s_code");
				
			}
		}
		
		// A missing or unknown type leaves 0, the same mode as "item".
		int type = 0;
		
		if ("item".equals(dict.get("type"))) {
			type = 0;
		} else if ("like".equals(dict.get("type"))) {
			type = 1;
		} else if ("comment".equals(dict.get("type"))) {
			type = 2;
		}
		
		holder.setCellWithDictionary(dict, type,pos);
		
		return convertView;
	}
}
