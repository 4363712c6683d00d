/*
 * Renders search rows of three kinds, chosen by each item's "type" value. "type1" rows show
 * contents, a dotted date and a delete button. "type2" rows show a 1-based rank with a keyword and
 * date. Any other type shows a rank, a keyword and a formatted search count. The one click
 * listener given at construction is attached to the row and to the delete button, each tagged with
 * its position, so the listener must tell the two views apart. makeMoneyType is a standalone
 * static number formatter.
 */
package norsavio.baedaltong.season2.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.CountUtils;

public class Searching_Adapter extends BaseAdapter {
	private static final String TAG = Searching_Adapter.class.getSimpleName();
	LayoutInflater mInflater;
	ArrayList<HashMap<String, String>> arr_Item;
	boolean b_edit = false;
    Fragment context;
    private View.OnClickListener onClickListener;
	public Searching_Adapter(Fragment context, ArrayList<HashMap<String, String>> intro_arr,View.OnClickListener clickListener) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arr_Item = intro_arr;
		this.context = context;
		this.onClickListener = clickListener;
	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}


	public int getCount() {
		// There is no null guard here, so the list given at construction must be non-null.
		return arr_Item.size();

	}

	public HashMap<String, String> getItem(int position) {
		return arr_Item.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public int getViewTypeCount() {
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listcell_searching, parent, false);
		}

		View deleteBtn = convertView.findViewById(R.id.img_delete); 

		// The delete button is hidden on every bind and shown again only for type1 rows, because a
		// recycled row may have shown it.
		deleteBtn.setVisibility(View.GONE) ;

		
		if ("type1".equals(arr_Item.get(position).get("type"))) {
			TextView listcell_searching_title = (TextView) convertView.findViewById(R.id.listcell_searching_title);
			TextView listcell_searching_date = (TextView) convertView.findViewById(R.id.listcell_searching_date);
			listcell_searching_title.setText(arr_Item.get(pos).get("contents"));
			String date = arr_Item.get(pos).get("date");
			listcell_searching_date.setText("");
			// Only values longer than eight characters are reformatted. Their first eight
			// characters are split 4/2/2 and joined with dots, and shorter values leave the date
			// blank.
			if(date.length() > 8){
				listcell_searching_date.setText(String.format("%s.%s.%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)));
			}
			
			deleteBtn.setVisibility(View.VISIBLE)  ;
			deleteBtn.setTag(position) ;
			deleteBtn.setOnClickListener( onClickListener );
			
		} else if ("type2".equals(arr_Item.get(position).get("type"))) {
			TextView listcell_searching_title = (TextView) convertView.findViewById(R.id.listcell_searching_title);
			TextView listcell_searching_date = (TextView) convertView.findViewById(R.id.listcell_searching_date);
			// The rank is the 1-based position, so item 0 shows "1위" followed by the keyword.
			listcell_searching_title.setText(""+(pos+1)+ "위   " + arr_Item.get(pos).get("kc_word"));
			String date = arr_Item.get(pos).get("kc_search_dt");
			listcell_searching_date.setText("");
			if(date.length() > 8){
				listcell_searching_date.setText(String.format("%s.%s.%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8)));
			}
			
		} else {
			TextView listcell_searching_title = (TextView) convertView.findViewById(R.id.listcell_searching_title);
			TextView listcell_searching_date = (TextView) convertView.findViewById(R.id.listcell_searching_date);
			listcell_searching_title.setText(""+(pos+1)+ "위  " + arr_Item.get(pos).get("keyword"));
			
			// search_cnt must be an integer string, because parseInt throws on null or non-numeric
			// values. The parsed count is then turned into text by CountUtils.
			int count = Integer.parseInt(arr_Item.get(pos).get("search_cnt"));
			
			listcell_searching_date.setText( CountUtils.getCountString(count)  + " 건");
		}
		// This adapter keeps no ViewHolder, so the row tag holds only the position that the click
		// listener reads back.
		convertView.setTag(position);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}
	
	/**
	 * Formats with a comma every three digits and no fraction digits. For example, 1234567.8
	 * becomes "1,234,568", since DecimalFormat rounds half-even by default.
	 */
	public static String makeMoneyType(double moneystring) {
		String trans_str = "#,##0";
		DecimalFormat df = new DecimalFormat(trans_str);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');
		df.setGroupingSize(3);
		df.setDecimalFormatSymbols(dfs);
		String cost = df.format(moneystring).toString();
		return cost;
	}
}
