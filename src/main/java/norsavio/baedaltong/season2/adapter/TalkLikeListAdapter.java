/*
 * Binds users who recommended a post, each a string map, to rows showing a picture and a name
 * line. It uses the same row layout as the orderer list but without a date or click hint. Rows are
 * recycled through a ViewHolder stored in the view tag.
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

public class TalkLikeListAdapter extends BaseAdapter {
	private static final String TAG = TalkLikeListAdapter.class.getSimpleName();
    private ArrayList<HashMap<String, String>> mLikeList;
    private LayoutInflater mInflater;

    public TalkLikeListAdapter(LayoutInflater mInflater, ArrayList<HashMap<String, String>> mLikeList) {
        this.mInflater = mInflater;
        this.mLikeList = mLikeList;
    }

    public int getCount() {
        // A null list counts as empty.
        return mLikeList == null ? 0 : mLikeList.size();
    }

    public HashMap<String, String> getItem(int position) {
        return mLikeList.get(position);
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
            // root are ignored.
            convertView = mInflater.inflate(R.layout.listitem_talk_like_list, null);
            holder.userName = (TextView) convertView.findViewById(R.id.text_name);
            holder.userImg = (ImageSyncView) convertView.findViewById(R.id.img_user_pic);
            holder.userImg.IMAGE_TYPE = 2;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> likeData = mLikeList.get(position);
        final String imgUrl = likeData.get("m_image");
        // A missing or empty m_image falls back to the default drawable, which also overwrites a
        // recycled row's picture.
        if(imgUrl != null && imgUrl.length() != 0) {
            holder.userImg.loadImageFromURL(imgUrl, position);
        } else {
        	holder.userImg.setImageResource(R.drawable.listcell_talk_user_default_img_on);
        }

        String userName = likeData.get("m_name");
        // A missing or empty name is shown as the literal "비회원".
        if(userName == null || userName.length() < 1) {
            userName = "비회원";
        }

        holder.userName.setText(userName + "님이 추천하셨습니다.");

        return convertView;
    }
}
