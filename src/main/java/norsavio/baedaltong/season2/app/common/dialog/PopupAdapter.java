package norsavio.baedaltong.season2.app.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import norsavio.baedaltong.season2.R;

/**
 * 팝업 리스트를 생성할 때 사용되는 BaseAdapter 구상 클래스
 */
public class PopupAdapter extends BaseAdapter {

    /**
     * Rows show each item's toString(). A null array behaves as an empty list.
     */
    private Object[] items = null;                                                                      // 항목들

    protected View.OnClickListener itemClickListener = null;                                            // 아이템 이벤트 리스너
    protected LayoutInflater       inflater          = null;                                            // LayoutInflater


    /**
     * 생성자
     * @param context 컨텍스트
     * @param items 아이템들
     * @param itemClickListener 아이템 클릭 리스너
     */
    public PopupAdapter(final Context context, final Object[] items, View.OnClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }


    /**
     * 항목 갯수 반환
     * @returns 항목 갯수
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        } else {
            return 0;
        }
    }


    /**
     * 항목 반환
     * @param position 순번
     * @returns 항목
     */
    @Override
    public Object getItem(int position) {
        if (items != null) {
            // Only a null array is guarded here, so callers must pass a position in 0..length-1.
            return items[position];
        } else {
            return null;
        }
    }


    /**
     * 뷰 반환
     * @param position 순번
     * @param convertView 재사용할 뷰
     * @param parent 부모뷰
     * @returns 항목에 대한 View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.popup_list_item, parent, false);
            // The name TextView is cached in a tag keyed by its own id, so recycled rows skip
            // findViewById.
            view.setTag(R.id.popup_list_name_textview, view.findViewById(R.id.popup_list_name_textview)); // 이름
        }

        // A null item or an out-of-range position leaves the recycled row's old text, tag and
        // listener in place.
        if (items != null && position >= 0 && position < items.length && items[position] != null) {
            ((TextView) view.getTag(R.id.popup_list_name_textview)).setText(items[position].toString()); // 이름
            // The unkeyed tag holds the position, letting the shared listener tell which row was
            // tapped. It does not clash with the keyed tag.
            view.setTag(position);                                                                        // 선택 순번
            view.setOnClickListener(itemClickListener);                                                   // 이벤트 리스너
        }
        return view;
    }



    /**
     * 아이템 id 반환
     * @param position 순번
     * @returns 아이템 id
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable if items change.
        return position;
    }


}
