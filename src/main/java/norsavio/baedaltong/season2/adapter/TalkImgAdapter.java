/*
 * Shows talk image posts, each with a picture, star rating, name, date and text, in a grid or a
 * list layout chosen at construction. getView recycles rows through a ViewHolder in the view tag.
 * It clears every field with initView and then fills them from the position's bean with setView.
 * loadImage re-runs setView on the currently visible children, so visible rows can be bound again
 * without notifying the adapter.
 */
package norsavio.baedaltong.season2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.data.TalkImgBean;
import norsavio.baedaltong.season2.image.ImageSyncView;

public class TalkImgAdapter extends BaseAdapter{
	private static final String TAG = TalkImgAdapter.class.getSimpleName();
    private ArrayList<TalkImgBean> mImgList;
    private LayoutInflater mInflater;
    private boolean isGrid;
    private int mScreenWidth;

    public TalkImgAdapter(LayoutInflater mInflater, ArrayList<TalkImgBean> mOrdererList, int mScreenWidth, boolean isGrid) {
        this.mInflater = mInflater;
        this.mImgList = mOrdererList;
        this.mScreenWidth = mScreenWidth;
        this.isGrid = isGrid;
    }
    
    public void loadImage(AbsListView view)
    {
    	// Child i of the list view matches adapter position first-visible plus i. Children whose
    	// tag is null are skipped.
    	int mstart = view.getFirstVisiblePosition();
    	int mCount = view.getChildCount();

        for(int i=0; i<mCount; i++){
        	ViewHolder holder = (ViewHolder) view.getChildAt(i).getTag();
        	if(holder != null){
                int position = mstart + i;
        		TalkImgBean bean = mImgList.get(position);
        		setView(holder, bean, position);
        	}
        }
    }

    public int getCount() {
        // A null list counts as empty.
        return mImgList == null ? 0 : mImgList.size();
    }

    public Object getItem(int position) {
        // This returns the position itself, not the bean, so callers that need the data must index
        // the list they supplied.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private ImageSyncView img;
        private TextView name;
        private TextView date;
        private TextView contents;
        private ImageView rating;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
        	if(isGrid) {
            convertView = mInflater.inflate(R.layout.grid_item_talk_img, parent, false);
        	}else
        		convertView = mInflater.inflate(R.layout.list_item_talk_img, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageSyncView) convertView.findViewById(R.id.img);
            holder.img.IMAGE_TYPE = 100;
            // These image settings are applied only when a row is inflated, and recycled rows keep
            // them.
            holder.img.mScreenWidth = mScreenWidth;
            
            holder.rating = (ImageView) convertView.findViewById(R.id.img_rating);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //holder 비우기
        TalkImgBean bean = mImgList.get(position);
        // Clearing first matters for recycled rows: setView does nothing for a null bean, so
        // without the reset the row would keep the previous item's content.
        initView(holder);
        setView(holder, bean, position);

        return convertView;
    }
    
    //데이터 초기화
    private void initView(ViewHolder holder){
    	// Clearing the bitmap keeps a recycled row from holding the earlier picture until the new
    	// URL is loaded.
    	holder.img.setImageBitmap(null);
    	holder.rating.setVisibility(View.GONE);
    	holder.name.setText("");
    	holder.date.setText("");
    	holder.contents.setText("");
    }

    private void setView(ViewHolder holder, TalkImgBean bean, int position){
    	if(bean != null){
    		holder.img.loadImageFromURL(bean.getUrl(), (int)position);

    		// The rating view is shown only when a bean exists, because initView hides it on every
    		// bind.
    		holder.rating.setVisibility(ImageView.VISIBLE);
    		// Rating drawables are consecutive resource ids starting at this base id
    		holder.rating.setImageResource(R.drawable.list_cell_star0 + bean.getRating());
    		
    		holder.name.setText(bean.getName());
    		holder.date.setText(bean.getDate());
    		holder.contents.setText(bean.getContent());
    	}
    }

}
