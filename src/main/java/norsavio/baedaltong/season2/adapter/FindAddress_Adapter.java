/*
 * Lists address search results and address history rows, and handles their selection and deletion.
 * Each row has a select button, a clickable cell and, for history rows only, a remove button. If
 * an OnItemSelectListener is set, selecting a row just hands it the trimmed address. Otherwise the
 * adapter URL-encodes the address and passes it to AppDefaultCenter for a geo lookup, stores it on
 * the LocationSetting context, and rewrites that address's history record with the current
 * timestamp through DB_FindAddress. Deleting a row removes it from both the database and the list.
 */
package norsavio.baedaltong.season2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.LocationSetting;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.data.DB_FindAddress;
import norsavio.baedaltong.season2.location.BdtLocationManager;

public class FindAddress_Adapter extends BaseAdapter {

    private static final String TAG = "FindAddress_Adapter";
    LayoutInflater mInflater;
    /**
     * Holds the caller's list rather than a copy, so rows removed here also disappear from the
     * caller's list.
     */
    ArrayList<HashMap<String, String>> arr_Item;
    Context context;

    /**
     * When this is null, selection falls back to the built-in handling, which casts context to
     * LocationSetting.
     */
    private OnItemSelectListener mOnItemSelectListener = null;

    public interface OnItemSelectListener{
        void didClickAddressBtnWithAddressStr(String addressStr);
    }

    public FindAddress_Adapter(Context context,
            ArrayList<HashMap<String, String>> address_arr) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arr_Item = address_arr;
        this.context = context;

    }

    public void setOnItemSelectListener(OnItemSelectListener cl) {
        mOnItemSelectListener = cl;
    }

    public int getCount() {
        return this.arr_Item.size();
    }

    public HashMap<String, String> getItem(int position) {
        return this.arr_Item.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured as a final local so the click handlers built for this row read the position it
        // was bound to.
        final int pos = position;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listcell_address, parent,
                    false);
        }
        HashMap<String, String> dict = arr_Item.get(pos);
        TextView find_address = (TextView) convertView
                .findViewById(R.id.listcell_address_txt);

        find_address.setText(dict.get("full_address"));

        RelativeLayout listcell_address_cell = (RelativeLayout) convertView
                .findViewById(R.id.listcell_address_cell);

        Button findlocation_select = (Button) convertView
                .findViewById(R.id.listcell_address_btn);

        ImageButton listcell_address_remove = (ImageButton) convertView
                .findViewById(R.id.listcell_address_remove);

        findlocation_select.setText("선택");

        findlocation_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    // Trims the address before it is passed to the listener, used for the lookup
                    // and saved to history.
                    String addr = arr_Item.get(pos).get("full_address")
                            .trim();

                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.didClickAddressBtnWithAddressStr(addr);
                    }else {

                        // Percent-encodes the address as UTF-8 before it is passed to the lookup;
                        // the checked UnsupportedEncodingException is only printed.
                        AppDefaultCenter.defaultCenter().findGeoPointWithAddressStr(
                                URLEncoder.encode(addr, "utf-8"));

                        LocationSetting ls = (LocationSetting) context;
                        ls.selectedStr = addr;
                        DB_FindAddress df = new DB_FindAddress(context);

                        // Deletes any existing history record for the same address before
                        // inserting, so each address appears in history once, with its newest
                        // time.
                        String get_id = df.IDCHECK(addr);
                        if (get_id != null) {
                            df.DELETE(get_id);
                        }

                        Calendar c_now = Calendar.getInstance();
                        // Produces a fixed-width, 14-digit stamp from year down to seconds, so
                        // comparing two stamps as text gives the same order as comparing their
                        // times.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyyMMddHHmmss",
                                Locale.getDefault());

                        df.INSERT(addr, dateFormat.format(c_now.getTime()
                                .getTime()));
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        });

        // Repeats the button's selection path, but also records that the user changed the location
        // themselves, which the button does not do.
        listcell_address_cell
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                    		String addr = arr_Item.get(pos)
                                    .get("full_address").trim();

                    		if (mOnItemSelectListener != null) {
                                mOnItemSelectListener.didClickAddressBtnWithAddressStr(addr);
                            }else {

								AppDefaultCenter
										.defaultCenter()
										.findGeoPointWithAddressStr(
												URLEncoder.encode(addr, "utf-8"));

								BdtLocationManager.getInstance().setUserHasChangedLocationHimself(true);

								LocationSetting ls = (LocationSetting) context;
								ls.selectedStr = addr;
								DB_FindAddress df = new DB_FindAddress(context);

								String get_id = df.IDCHECK(addr);
								if (get_id != null) {
									df.DELETE(get_id);
								}

								Calendar c_now = Calendar.getInstance();

								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyyMMddHHmmss",
										Locale.getDefault());

								df.INSERT(addr, dateFormat.format(c_now
										.getTime().getTime()));
							}
                        } catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
                    }
                });

        // Only rows whose type is "history" can be deleted, because the record is removed by its
        // stored id.
        if ("history".equals(dict.get("type"))) {
            listcell_address_remove.setVisibility(View.VISIBLE);
            listcell_address_remove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    HashMap<String, String> dict = arr_Item.get(pos);
                    DB_FindAddress df = new DB_FindAddress(context);
                    df.DELETE(dict.get("id"));

                    // Removes the row from the shared list and redraws; LocationSetting is then
                    // asked to refresh its list title.
                    arr_Item.remove(dict);

                    notifyDataSetChanged();
                    if (context != null
                            && context instanceof LocationSetting) {
                        ((LocationSetting) context).refreshListTitle();
                    }
                }
            });
        } else {
            // Hides the remove button explicitly, because a recycled convertView may come from a
            // history row where it was visible.
            listcell_address_remove.setVisibility(View.GONE);
        }

        return convertView;
    }

}
