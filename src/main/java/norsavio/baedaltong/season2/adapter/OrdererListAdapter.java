/*
 * Binds a list of orderer records, each a string map, to rows showing a user picture, a line with
 * the order date and name, and a click hint. Rows are reused through a ViewHolder kept in the view
 * tag, so every bind sets the picture, text and hint visibility again.
 */
package norsavio.baedaltong.season2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.image.ImageSyncView;

public class OrdererListAdapter extends BaseAdapter {
	private static final String TAG = OrdererListAdapter.class.getSimpleName();
    private ArrayList<HashMap<String, String>> mOrdererList;
    private LayoutInflater mInflater;

    public OrdererListAdapter(LayoutInflater mInflater, ArrayList<HashMap<String, String>> mOrdererList) {
        this.mInflater = mInflater;
        this.mOrdererList = mOrdererList;
    }

    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mOrdererList == null ? 0 : mOrdererList.size();
    }

    public HashMap<String, String> getItem(int position) {
        return mOrdererList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView userName;
        ImageSyncView userImg;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so layout parameters on the row layout's
            // root are not applied.
            convertView = mInflater.inflate(R.layout.listitem_talk_like_list, null);
            holder.userName = (TextView) convertView.findViewById(R.id.text_name);
            holder.userImg = (ImageSyncView) convertView.findViewById(R.id.img_user_pic);
            holder.userImg.IMAGE_TYPE = 2;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> ordererData = mOrdererList.get(position);
        final String imgUrl = ordererData.get("user_imgUrl");
        // A missing or empty image URL falls back to the default drawable, which also replaces any
        // picture left on a recycled row.
        if(imgUrl != null && imgUrl.length() != 0) {
            holder.userImg.loadImageFromURL(imgUrl, position);
        } else {
        	holder.userImg.setImageResource(R.drawable.listcell_talk_user_default_img_on);
        }

        String userName = ordererData.get("m_name");
        // A missing or empty m_name becomes the literal "비회원", and later checks compare against
        // that literal to hide the click hint.
        if(userName == null || userName.length() < 1) {
            userName = "비회원";
        }
        
        String order_dt = "";
        try {
        	// The first eight characters of order_dt are read as yyyyMMdd, and characters 4–6 and
        	// 6–8 become month and day, so "xxxx0315" gives "03월 15일". A null or short value makes
        	// substring throw, and the catch then leaves the date blank.
        	order_dt = ordererData.get("order_dt");
        	order_dt = String.format("%s월 %s일", order_dt.substring(4,6), order_dt.substring(6 ,8));
        } catch(Exception e) {
        	order_dt = "";
        }

        holder.userName.setText(order_dt+" "+userName + "님이 주문하셨습니다.");
        
        // The hint is hidden only for the placeholder name. Both branches set visibility because a
        // recycled row may carry the other state.
        if("비회원".equals(userName)){
        	convertView.findViewById(R.id.img_click_metaphor).setVisibility(View.INVISIBLE);
        }else{
        	convertView.findViewById(R.id.img_click_metaphor).setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
}
