/*
 * Runs a screen with two tabs: a form that asks the server to register a new delivery store, and a
 * list of the logged-in user's past registration and modification requests. Saving first validates
 * the form, where a disabled phone-check button records that the duplicate check passed. It then
 * uploads any chosen photos one by one on a background thread as multipart POSTs and, a second
 * after the last, posts the form fields with the uploaded file paths. The list tab fires two
 * requests that append to one shared list, re-sort it newest first and refresh the adapter, with a
 * sequence number discarding replies from older loads. Photos come from the gallery picker,
 * request code 0 for the store photo and 1 to 4 for menu images, and are kept as bitmaps until
 * saving.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.YnType;

public class ServiceCenter_Store extends MyFragmentActivity {

    private static final String TAG = "ServiceCenter_Store";

    /**
     * Reads item_arr directly, so any change to that list must be followed by notifyDataSetChanged
     * on this adapter.
     */
    ErrorClaimAdapter adapter;
    private ListView listview;
    /**
     * Kept in fields so the item-click listeners built in the popup methods can dismiss them; each
     * popup call replaces the field with a new dialog.
     */
    Dialog category_popup, s_delivery_type_popup;

    /**
     * The store-photo frame: clicking it opens the gallery with request code 0, and
     * setUserPicWithBitmap draws the cropped result into it.
     */
    ImageView service_center_store_select_s_img;
    /**
     * Phone number, with dashes removed, that the server last reported as available; null until a
     * check succeeds, and compared against the field on every edit.
     */
    private String mCheckedNumber;

    // 기존 category 옵션들을 text 로 저장해놓는 다
    String[] caterogy_arr = {"치킨", "중식", "피자",
            "족발/보쌈", "한식/분식", "야식", "찜/탕", "도시락/패스트푸드/죽", "돈가스/일식/회",
            "꽃배달", "배달대행", "아침식사/국/김치/반찬", "쌀/야채/과일", "우유/유제품", "생수", "택배/이사", "생활필수"};
    /**
     * Parallel to caterogy_arr: the same index gives the label shown in the popup and the code
     * sent to the server, so both arrays must keep the same order and length (17 each).
     */
    String[] category_code_arr = {"C02", "C01","C03","C04","C08","C07S01","C07S02","C05","C06","C10","C19","C12","C13","C11","C14","C16","C17"};
    // 선택한 category 의 index 를 저장
    int selected_category_idx = -1;

    // 배달구분 text 를 저장해놓는 다
    String[] s_delivery_type_str = {"배달 가능", "포장 가능", "배달/포장 가능", "정보 없음"};
    /**
     * Parallel to s_delivery_type_str, four entries each; selected_s_delivery_type_idx indexes
     * both.
     */
    String[] s_delivery_type = {"D00","D01","D02", "D03"};
    // 선택한 배달구분 index 를 저장
    int selected_s_delivery_type_idx = -1;

    // 등록/수정 요청 목록
    ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String, String>>();
    // Incremented by each getList call so replies to an earlier call are ignored.
    private int mListRequestSeq = 0;
    /**
     * Uncropped store photo from setUserPicWithBitmap; onSaveAction uploads it only when it is
     * non-null.
     */
    Bitmap getbm = null;
    /**
     * Uncropped menu images for slots 1 to 4, set by setMenuPicWithBitmap and uploaded in slot
     * order by onSaveAction.
     */
    Bitmap image1 = null, image2 = null, image3 = null, image4 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so every findViewById below and in the base
        // class already sees the form views.
        setContentView(R.layout.service_center_store);
        super.onCreate(savedInstanceState);

        ((Button) findViewById(R.id.service_center_store_top_btn1)).setSelected(true);
        ((Button) findViewById(R.id.service_center_store_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_default));

        // One listener serves both tab buttons; each button's tag, parsed as an integer, tells
        // which tab was touched.
        View.OnTouchListener mTouchListener = new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility") @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Tabs switch on the press itself rather than on click; both buttons are first
                // deselected, and the chosen branch reselects one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    ((Button) findViewById(R.id.service_center_store_top_btn1)).setSelected(false);
                    ((Button) findViewById(R.id.service_center_store_top_btn2)).setSelected(false);
                    // Tag 0 shows the form tab with its save button; any other tag shows the
                    // request list.
                    if(Integer.parseInt(v.getTag().toString()) == 0) {
                        findViewById(R.id.ImgBtn_Save).setVisibility(View.VISIBLE);

                        ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setVisibility(View.VISIBLE);
                        ((LinearLayout) findViewById(R.id.service_center_store_seg2)).setVisibility(View.GONE);
                        ((Button) findViewById(R.id.service_center_store_top_btn1)).setTextColor(getResources().getColor(R.color.section_text_default));
                        ((Button) findViewById(R.id.service_center_store_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_selected));
                        ((Button) findViewById(R.id.service_center_store_top_btn1)).setSelected(true);
                    } else {

                        // The list needs the user code from the login info, so without a login the
                        // form button is reselected and the user is sent to the login screen
                        // instead.
                        if(BdtApplication.isLogin()) {
                            findViewById(R.id.ImgBtn_Save).setVisibility(View.GONE);

                            ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setVisibility(View.GONE);
                            ((LinearLayout) findViewById(R.id.service_center_store_seg2)).setVisibility(View.VISIBLE);
                            ((Button) findViewById(R.id.service_center_store_top_btn1)).setTextColor(getResources().getColor(R.color.section_text_selected));
                            ((Button) findViewById(R.id.service_center_store_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_default));
                            ((Button) findViewById(R.id.service_center_store_top_btn2)).setSelected(true);

                            // Reloads the list on every switch to this tab, so the list always
                            // reflects the server at the moment of the touch.
                            getList();
                        } else {
                            ((Button) findViewById(R.id.service_center_store_top_btn1)).setSelected(true);
                            // Until the login screen is opened from this dialog, the form stays
                            // visible and the list button stays unselected.
                            new AlertDialog.Builder(ServiceCenter_Store.this)
                                    .setTitle("배달통 알림")
                                    .setMessage("로그인이 필요합니다.")
                                    .setNeutralButton("확인", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            startActivity(new Intent(ServiceCenter_Store.this,LoginBaseActivity.class));
                                            overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
                                        }
                                    })
                                    .show();
                        }
                    }

                }
                // Returning false leaves the event to the button's normal handling, so
                // pressed-state and click behaviour still run.
                return false;
            }
        };

        (findViewById(R.id.service_center_store_top_btn1)).setOnTouchListener(mTouchListener);
        (findViewById(R.id.service_center_store_top_btn2)).setOnTouchListener(mTouchListener);

        listview = (ListView) findViewById(R.id.service_center_store_listView);

        // Shown in place of the list while item_arr is empty, including before the first load and
        // when both list requests fail.
        listview.setEmptyView(findViewById(R.id.emptyView));

        // Separators are dropped; the row layout draws its own spacing.
        listview.setDividerHeight(0);

        adapter = new ErrorClaimAdapter();
        listview.setAdapter(adapter);

        service_center_store_select_s_img = (ImageView) findViewById(R.id.service_center_store_select_s_img);
        service_center_store_select_s_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 앨범에서 그림을 선택합니다.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                intent.setType("image/*");

                // Request code 0 routes the picked image in onActivityResult to
                // setUserPicWithBitmap; menu images use their slot numbers 1 to 4 instead.
                startActivityForResult(intent, 0);
            }
        });

        ((ImageButton) findViewById(R.id.service_center_store_et_card_y)).setSelected(true);

        //Check number
        mCheckedNumber = null;
        ((EditText) findViewById(R.id.service_center_store_et_tel)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dashes are stripped before comparing, so typing the checked number with or
                // without dashes keeps the check button disabled, while any other edit enables it
                // again and onSaveAction then demands a new check.
                if(mCheckedNumber != null && mCheckedNumber.equals(s.toString().replaceAll("-", ""))) {
                    ((Button) findViewById(R.id.service_center_store_btn_telcheck)).setEnabled(false);
                } else {
                    ((Button) findViewById(R.id.service_center_store_btn_telcheck)).setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // Records a page view each time the screen becomes visible, including on returning from
        // the login or gallery screens.
        GoogleAnalyticsManager.pageTrack("S2/CustomerService/배달업체등록수정요청");
    }

    public void showAlertWithMessage(final String msg){
        // Network replies can arrive after the screen has begun closing, and showing a dialog then
        // would fail, so the alert is skipped.
        if(!this.isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("배달통 알림")
                    .setMessage(msg)
                    .setNeutralButton(R.string.btn_ok, null)
                    .show();
        }
    }

    public boolean isValidTextWithPatternAndText(String regex, String inputText) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(inputText);
        // matches requires the whole input to fit the pattern, not just a part of it.
        return m.matches();
    }

    // 금지어 필터링을 거친 뒤 서버에 연결한다
    void init_filtering(String contents) {
        // Sends the text to the banned-word check; a reply whose item has filtering equal to "1"
        // stops with an alert naming the word, while any other value, a missing item or a failed
        // connection all continue to connectServer.
        String address = BdtApplication.getBaseUrl() + "Filtering.aspx?";
        String param = "";
        try {
            // If encoding fails the parameter stays empty and the request is still sent.
            param = "msg=" + URLEncoder.encode(contents, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiConnector ac = new ApiConnector(address, param, false);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element item = doc.getRootElement().getChild("item");
                if(item != null){
                    HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
                    if("1".equals(result.get("filtering"))){
                        String msg = "바르고 고운말을 써주세요^^\r\n[금지어 : " + (String) result.get("word") +"]";
                        showAlertWithMessage(msg);
                    }else{
                        connectServer();
                    }
                } else {
                    connectServer();
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                connectServer();
            }
        });

        ac.start();
    }

    // 기존의 카테고리를 누르면 실행됨
    public void showCategoryPopup(View v) {
        // Builds a fresh popup on each call; listview and adapter here are locals that shadow the
        // activity's list fields, not the request list.
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_category, null);
        ListView listview = (ListView) layout.findViewById(R.id.popup_category_listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listcell_category, caterogy_arr);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Stores only the index; summiteData later maps it to category_code_arr and
                // onSaveAction rejects the form while it is still -1.
                selected_category_idx = position;
                ((TextView) findViewById(R.id.service_center_store_category_title)).setText(caterogy_arr[position]);
                category_popup.dismiss();
            }
        });

        // Assigned before show so the item-click listener, which runs later, can dismiss this
        // dialog through the field.
        category_popup = new Dialog(this, R.style.Theme_Dialog);
        category_popup.setContentView(layout);
        category_popup.show();
    }

    // 배달구분 눌렀을 때 실행됨
    public void showDeliveryTypePopup(View v) {
        // Reuses the category popup layout, changing only its height and title for the four
        // delivery types.
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_category, null);

        RelativeLayout popup_body = (RelativeLayout) layout.findViewById(R.id.popup_body);
        // The popup body sits in a LinearLayout, so its params can be cast and resized; at density
        // 2 the 200 dp height becomes 400 px.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) popup_body.getLayoutParams();

        // 그냥 integer 값을 넣으면 안되며... dp 값을 px 로 변환해야 한다... 그래서 곱하는 작업 필요...
        param.height = (int) (200 * BdtApplication.getDeviceDensity());
        popup_body.setLayoutParams(param);
        ((TextView) layout.findViewById(R.id.listcell_sort_title)).setText("배달 구분을 선택해주세요.");

        ListView listview = (ListView) layout.findViewById(R.id.popup_category_listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listcell_category, s_delivery_type_str);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The index selects both the label shown and the code sent by summiteData; -1
                // means nothing chosen yet.
                selected_s_delivery_type_idx = position;
                ((TextView) findViewById(R.id.service_center_store_s_delivery_title)).setText(s_delivery_type_str[position]);
                s_delivery_type_popup.dismiss();
            }
        });

        s_delivery_type_popup = new Dialog(this, R.style.Theme_Dialog);
        s_delivery_type_popup.setContentView(layout);
        s_delivery_type_popup.show();
    }

    // 카드결제 Y/N 선택
    public void cardYNAction(View v) {

        // Works as a radio pair: exactly one of the Y and N buttons is selected, and summiteData
        // reads only the Y button's state.
        if (v.getId() == R.id.service_center_store_et_card_y) {
            ((ImageButton) findViewById(R.id.service_center_store_et_card_y)).setSelected(true);
            ((ImageButton) findViewById(R.id.service_center_store_et_card_n)).setSelected(false);
        } else {
            ((ImageButton) findViewById(R.id.service_center_store_et_card_y)).setSelected(false);
            ((ImageButton) findViewById(R.id.service_center_store_et_card_n)).setSelected(true);
        }
    }

    public void connectServer() {
    }

    /**
     * Loads new-store requests and modification requests in parallel and merges them into
     * item_arr, tagging each as "add" or "modify" so getView can choose the status text.
     */
    public void getList() {
        // Clearing before both requests start means the list shows whichever reply arrives first,
        // then the merged result once the second one lands.
        item_arr.clear();
        // Each reply compares this captured number with the field; a later getList raises the
        // field, so replies from an earlier call return without touching the cleared list.
        final int requestSeq = ++mListRequestSeq;
        String address1 = BdtApplication.getBaseUrl() + "Partner_Demend_List.aspx?";
        // Parameters go in the URL query and the body is null; the user code comes from the saved
        // login info, defaulting to an empty string.
        final String post1 = String.format("regusrid=%s&orderBy=s",
                BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));

        String address2 = BdtApplication.getBaseUrl() + "Store_Modify_Request_list.aspx?";
        final String post2 = String.format("regusrid=%s&orderBy=s",
                BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));

        ApiConnector ac1 = new ApiConnector(address1 + post1, null, true);
        ApiConnector ac2 = new ApiConnector(address2 + post2, null, true);

        ac1.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                // A stale reply must not add its rows into a list that a newer load has already
                // cleared.
                if (requestSeq != mListRequestSeq) {
                    return;
                }

                Element root = doc.getRootElement();
                List<Element> childElements_root = root.getChildren();

                for (Element element_root : childElements_root) {
                    HashMap<String, String> dict;

                    // Only children named item become rows; their attributes, not child elements,
                    // become the map's keys.
                    if (element_root.getName().equals("item")) {

                        dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
                        dict.put("type", "add");
                        item_arr.add(dict);
                    }
                }

                // Sorting after each reply keeps the merged list in order no matter which of the
                // two requests finishes first.
                Collections.sort(item_arr, new ItemOrderByRegdt());

                adapter.notifyDataSetChanged();
            }

            // A failure is ignored, so the list shows only the other request's rows, or the empty
            // view if both fail.
            @Override
            public void didFailedConnectionWithError(int error) {
            }
        });

        ac2.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                if (requestSeq != mListRequestSeq) {
                    return;
                }

                Element root = doc.getRootElement();
                List<Element> childElements_root = root.getChildren();

                for (Element element_root : childElements_root) {
                    HashMap<String, String> dict;

                    if (element_root.getName().equals("item")) {

                        dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
                        dict.put("type", "modify");
                        item_arr.add(dict);
                    }
                }

                Collections.sort(item_arr, new ItemOrderByRegdt());

                adapter.notifyDataSetChanged();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
            }
        });

        // The two requests run independently; no order between their replies is assumed.
        ac1.start();
        ac2.start();
    }

    /**
     * Orders requests newest first by comparing regdt strings in reverse; because regdt begins
     * with a year-month-day digit run of fixed width, string order matches time order, and every
     * item is expected to carry regdt.
     */
    static class ItemOrderByRegdt implements Comparator<HashMap<String, String>> {

        @Override
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {

            // Swapping the operands reverses the natural order: a regdt of "20" against "19"
            // compares as negative when rhs is "20", so the later entry comes first.
            return rhs.get("regdt").compareTo(lhs.get("regdt"));
        }
    }

    /**
     * Renders item_arr rows with the store name and phone, a status badge, and registration and
     * processing dates.
     */
    public class ErrorClaimAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public ErrorClaimAdapter() {
            super();
            // Needs the activity's context, which is why it is an inner class created in onCreate.
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return item_arr.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {

            return item_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * A single shared holder field, reassigned on every getView call to the holder of the row
         * being bound.
         */
        ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // New rows cache their four TextViews in a holder stored as the view tag; recycled
            // rows reuse it and skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listcell_add_modify, parent, false);
                holder.listcell_add_modify_name = (TextView) convertView.findViewById(R.id.listcell_add_modify_name);

                holder.listcell_add_modify_status = (TextView) convertView.findViewById(R.id.listcell_add_modify_status);

                holder.listcell_add_modify_status_date = (TextView) convertView.findViewById(R.id.listcell_add_modify_status_date);

                holder.listcell_add_modify_date = (TextView) convertView.findViewById(R.id.listcell_add_modify_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> dict = item_arr.get(position);
            // Shown as name followed by the phone in parentheses; a missing attribute appears as
            // the text null.
            holder.listcell_add_modify_name.setText((String) dict.get("s_name") + "(" + (String) dict.get("s_tel") + ")");
            // Confirmed requests show a completion badge on an orange background plus the
            // processing date; pending ones show a waiting badge on a dark background and hide
            // that date.
            if (YnType.getBoolean(dict.get("confirm"))) {

                if("add".equals(dict.get("type"))) {
                    holder.listcell_add_modify_status.setText("등록완료");
                } else {
                    holder.listcell_add_modify_status.setText("수정완료");
                }
                holder.listcell_add_modify_status.setBackgroundResource(R.drawable.bdt_btn_orange);

                holder.listcell_add_modify_status_date.setVisibility(View.VISIBLE);
                String date = dict.get("moddt");
                // Reformats the first eight characters of moddt, so moddt must be at least eight
                // characters long; for example "12345678" is shown as "1234.56.78".
                holder.listcell_add_modify_status_date.setText(date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8));
            } else {
                if("add".equals(dict.get("type"))) {
                    holder.listcell_add_modify_status.setText("등록대기중");
                } else {
                    holder.listcell_add_modify_status.setText("수정대기중");
                }
                holder.listcell_add_modify_status.setBackgroundResource(R.drawable.bdt_btn_dark);
                holder.listcell_add_modify_status_date.setVisibility(View.GONE);
            }

            String date = dict.get("regdt");
            // Same reformatting for the registration date, which is shown on every row whatever
            // its status.
            holder.listcell_add_modify_date.setText(date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8));

            return convertView;
        }

        public class ViewHolder {
            TextView listcell_add_modify_name;
            TextView listcell_add_modify_status;
            TextView listcell_add_modify_status_date;
            TextView listcell_add_modify_date;
        }
    }

    @Override public void onBackPressed() {
        // Both back paths finish with the same pop animation, so the transition matches whether
        // the hardware key or the on-screen back button is used.
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    public void backAction(View v) {
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    public void onMenuImageClick(View v) {
        // The view's tag becomes the request code and must be 1 to 4; a tag of 0 would route the
        // picked image to the store photo instead.
        int tag = Integer.parseInt(v.getTag().toString());

        // 앨범에서 그림을 선택합니다.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        intent.setType("image/*");

        startActivityForResult(intent, tag);
    }

    /**
     * Scales the image so its shorter side fills a 53 dp square, crops the centre square, shows
     * the rounded result in slot index, and keeps the uncropped bitmap for upload.
     */
    public void setMenuPicWithBitmap(Bitmap bm, int index) {

        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();

        // 비율을 구하자
        int imageview_sizeX = (int) (53 * BdtApplication.getDeviceDensity());
        int imageview_sizeY = (int) (53 * BdtApplication.getDeviceDensity());

        // Only the longer side is stretched to keep the aspect ratio; at density 2 the square is
        // 106 px, and a 480x360 image scales to 141x106.
        if (imageWidth > imageHeight) {
            imageview_sizeX = (int) (imageview_sizeY * ((float) imageWidth / imageHeight));
        } else {
            imageview_sizeY = (int) (imageview_sizeX * ((float) imageHeight / imageWidth));
        }

        // A square image takes the else branch with a ratio of 1, so it simply scales to 106x106
        // and needs no crop offset.
        Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);

        // 가운데에 해당되는 이미지를 가져오자
        // x,y 는 잘라낼 영역의 왼쪽 위 좌표를 뜻함
        int x = 0;
        // Offsets centre the crop along the longer side; in the 141x106 example x is 70 - 53 = 17
        // and y stays 0.
        if (imageview_sizeX > imageview_sizeY) {
            x = imageview_sizeX / 2 - imageview_sizeY / 2;
        }

        int y = 0;
        if (imageview_sizeX < imageview_sizeY) {
            y = imageview_sizeY / 2 - imageview_sizeX / 2;
        }

        // The crop side is the shorter scaled side, 106 px in the example, so the result is always
        // square.
        Bitmap dstbm = Bitmap.createBitmap(resize, x, y, (imageview_sizeX > imageview_sizeY) ? (imageview_sizeY) : (imageview_sizeX),
                (imageview_sizeX > imageview_sizeY) ? (imageview_sizeY) : (imageview_sizeX));

        // Passes half the scaled width (70 in the example) as its third argument.
        Bitmap round = ImageUtils.cornerRound(dstbm, R.color.clear_color, imageview_sizeX / 2, 0, this);

        // Only the intermediate bitmaps are recycled; bm survives because it is kept for upload,
        // and round is shown in the view.
        resize.recycle();
        dstbm.recycle();

        if (index == 1) {

            // Indexes other than 1 to 4 leave every slot and field unchanged, though the scaled
            // and cropped bitmaps are still built.
            image1 = bm;
            ((ImageView) findViewById(R.id.service_center_store_menuimage1)).setImageBitmap(round);
        } else if (index == 2) {

            image2 = bm;
            ((ImageView) findViewById(R.id.service_center_store_menuimage2)).setImageBitmap(round);
        } else if (index == 3) {

            image3 = bm;
            ((ImageView) findViewById(R.id.service_center_store_menuimage3)).setImageBitmap(round);
        } else if (index == 4) {

            image4 = bm;
            ((ImageView) findViewById(R.id.service_center_store_menuimage4)).setImageBitmap(round);
        }
    }

    /**
     * Fits the store photo to a 56x68 dp frame: the photo is scaled until it covers the frame, then the
     * centre is cut out. At density 2 the frame is 112x136 px. A 600x300 photo scales to 272x136
     * and is cut from x = 80. A 300x600 photo scales to 112x224 and is cut from y = 44.
     */
    public void setUserPicWithBitmap(Bitmap bm) {
        // Stored uncropped; this, not the cropped preview, is what onSaveAction uploads.
        getbm = bm;

        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();

        // 비율을 구하자
        int imageview_sizeX = (int) (56 * BdtApplication.getDeviceDensity());
        int imageview_sizeY = (int) (68 * BdtApplication.getDeviceDensity());

        // 가로가 길 경우
        if (imageWidth > imageHeight) {
            imageview_sizeX = (int) (imageview_sizeY * ((float) imageWidth / imageHeight));
        } else if (imageWidth < imageHeight) {
            imageview_sizeY = (int) (imageview_sizeX * ((float) imageHeight / imageWidth));
            // A photo only slightly taller than wide is scaled by height so it still covers the frame.
            if (imageview_sizeY < (int) (68 * BdtApplication.getDeviceDensity())) {
                imageview_sizeY = (int) (68 * BdtApplication.getDeviceDensity());
                imageview_sizeX = (int) (imageview_sizeY * ((float) imageWidth / imageHeight));
            }
        } else {
            // A square photo is scaled to 68 dp on both sides so it covers the 56 dp width as
            // well; at density 2 it becomes 136x136.
            imageview_sizeX = (int) (68 * BdtApplication.getDeviceDensity());
            imageview_sizeY = (int) (68 * BdtApplication.getDeviceDensity());
        }

        Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);

        Bitmap dstbm;
        // The equal-size case can only come from a square photo, so it is cut horizontally centred
        // at full height: at density 2, x = (136 - 112) / 2 = 12.
        if (imageview_sizeX == imageview_sizeY) {
            dstbm = Bitmap.createBitmap(resize, (imageview_sizeX - (int) (56 * BdtApplication.getDeviceDensity())) / 2, 0,
                    (int) (56 * BdtApplication.getDeviceDensity()), (int) (68 * BdtApplication.getDeviceDensity()));
        } else {
            // 가운데에 해당되는 이미지를 가져오자
            // x,y 는 잘라낼 영역의 왼쪽 위 좌표를 뜻함
            int x = 0;
            // A wide or adjusted photo is centred horizontally; a 300x320 photo at density 2 first
            // scales to 112x119, is raised to 127x136 by the branch above, and is cut from x = 7.
            if (imageview_sizeX > (int) (56 * BdtApplication.getDeviceDensity())) {
                x = (imageview_sizeX - (int) (56 * BdtApplication.getDeviceDensity())) / 2;
            }

            int y = 0;
            // Vertical centring applies only when the scaled image is taller than wide; in the
            // 127x136 example y is (136 - 136) / 2 = 0.
            if (imageview_sizeX < imageview_sizeY) {
                y = (imageview_sizeY - (int) (68 * BdtApplication.getDeviceDensity())) / 2;
            }

            dstbm = Bitmap.createBitmap(resize, x, y, (int) (56 * BdtApplication.getDeviceDensity()), (int) (68 * BdtApplication.getDeviceDensity()));
        }

        Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.clear_color, 4, 0, this);

        // The scaled and cropped intermediates are freed once the rounded copy exists, while bm
        // stays alive in getbm.
        resize.recycle();
        dstbm.recycle();

        service_center_store_select_s_img.setImageBitmap(corner_rounded);

        ((TextView) findViewById(R.id.service_center_store_select_s_img_des)).setVisibility(View.GONE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker returns no data, so nothing changes; the result code itself is not
        // checked.
        if (data != null) {
            try {
                // 선택한 이미지에서 비트맵 생성
                AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half the width and height, cutting memory before
                // further resizing.
                options.inSampleSize = 2;
                Bitmap resizeSelPhoto = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
                afd.close();

                // The decoded bitmap is replaced by the output of ImageUtils.resizeBitmapImage
                // with 480, and that result is what is cropped and later uploaded.
                resizeSelPhoto = ImageUtils.resizeBitmapImage(resizeSelPhoto, 480);

                // 이미지 뷰에 셋팅
                if (requestCode == 0) {
                    // Code 0 is the store photo; every other code is passed on as the menu slot
                    // number.
                    setUserPicWithBitmap(resizeSelPhoto);
                } else {
                    setMenuPicWithBitmap(resizeSelPhoto, requestCode);
                }
            } catch (IOException e) {
                // FileNotFoundException from opening the picked item is an IOException, so it also
                // ends here, leaving the frame unchanged.
                e.printStackTrace();
            }
        }
    }

    public void onCheckTel(final View v) {
        // The length counts dashes too, so a number typed as "12-345" passes this minimum of six
        // characters.
        if (((EditText) findViewById(R.id.service_center_store_et_tel)).getText().toString().length() < 6) {
            showAlertWithMessage("전화번호를 입력해주세요.");
            return;
        }

        String address = BdtApplication.getBaseUrl() + "Partner_Demend_Check.aspx";
        // The number is sent as typed, dashes included, while the stored checked copy below has
        // them removed.
        String post = "s_tel=" + UriUtils.encodeParam(((EditText) findViewById(R.id.service_center_store_et_tel)).getText().toString());
        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element rootElement = doc.getRootElement();

                try {
                    // Expects root, then item, then code; a missing element throws and is reported
                    // as a failed lookup by the catch below.
                    if ("ok".equals(rootElement.getChild("item").getChildText("code"))) {
                        showAlertWithMessage("사용 가능한 전화번호입니다.");
                        // Recording the stripped number and disabling the button marks the check
                        // as passed; onSaveAction tests the button's enabled state, and the text
                        // watcher re-enables it if the number changes.
                        mCheckedNumber = ((EditText) findViewById(R.id.service_center_store_et_tel)).getText().toString().replaceAll("-", "");
                        v.setEnabled(false);
                    } else {
                        showAlertWithMessage("이미 등록된 전화번호입니다. 다시 한 번 확인해주세요.");
                    }
                } catch (Exception e) {
                    // Covers malformed replies as well as a missing item element, so the user sees
                    // a retry message instead of a crash.
                    showAlertWithMessage("조회를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                showAlertWithMessage("조회를 실패하였습니다. 잠시 후 다시 시도해주세요.");
            }
        });

        ac.start();
    }

    public void onClickStartTime(View v) {
        // The picker opens at 00:00 in 24-hour mode; hours and minutes are zero-padded to two
        // digits, so 9:05 shows as "09" and "05".
        TimePickerDialog timepicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                ((TextView) findViewById(R.id.service_center_store_starttime_hour)).setText(new StringBuilder().append((hourOfDay < 10) ? "0" : "")
                        .append("").append(hourOfDay).toString());
                ((TextView) findViewById(R.id.service_center_store_starttime_minute)).setText(new StringBuilder().append((minute < 10) ? "0" : "").append("")
                        .append(minute).toString());
            }
        }, 0, 0, true);

        // The start and end pickers write to separate views that onSaveAction and summiteData join
        // into HHmm strings.
        timepicker.setTitle("시작 시각을 설정해주세요");
        timepicker.show();
    }

    public void onClickEndTime(View v) {
        TimePickerDialog timepicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                ((TextView) findViewById(R.id.service_center_store_endtime_hour)).setText(new StringBuilder().append((hourOfDay < 10) ? "0" : "")
                        .append("").append(hourOfDay).toString());
                ((TextView) findViewById(R.id.service_center_store_endtime_minute)).setText(new StringBuilder().append((minute < 10) ? "0" : "").append("")
                        .append(minute).toString());
            }
        }, 0, 0, true);

        timepicker.setTitle("종료 시각을 설정해주세요");
        timepicker.show();
    }

    public void onFindAddress(View v) {
        EditText address = (EditText) findViewById(R.id.service_center_store_et_address);
        // Fills the address field with the current location's text form and moves the cursor to
        // its end.
        address.setText(BdtLocationManager.getInstance().getLocation().toString());
        address.setSelection(address.getText().toString().length());
    }

    /**
     * Reads the form again, attaches the uploaded image paths and posts the registration request;
     * it relies on onSaveAction having validated the fields and both selection indexes.
     */
    public void summiteData(ArrayList<String> upload_str_arr) {
        // 이미지 외의 것들을 처리하는 곳이다
        String sname = ((EditText) findViewById(R.id.service_center_store_et_sname)).getText().toString();
        String stel = ((EditText) findViewById(R.id.service_center_store_et_tel)).getText().toString();
        String address = ((EditText) findViewById(R.id.service_center_store_et_address)).getText().toString();
        String starttime = new StringBuilder().append(((TextView) findViewById(R.id.service_center_store_starttime_hour)).getText().toString()).append("")
                .append(((TextView) findViewById(R.id.service_center_store_starttime_minute)).getText().toString()).toString();
        String endtime = new StringBuilder().append(((TextView) findViewById(R.id.service_center_store_endtime_hour)).getText().toString()).append("")
                .append(((TextView) findViewById(R.id.service_center_store_endtime_minute)).getText().toString()).toString();
        String mainmenu = ((EditText) findViewById(R.id.service_center_store_et_mainmenu)).getText().toString();
        String description = ((EditText) findViewById(R.id.service_center_store_et_description)).getText().toString();
        String s_owner = ((EditText) findViewById(R.id.service_center_store_et_owner)).getText().toString();
        String sno = ((EditText) findViewById(R.id.service_center_store_et_sno)).getText().toString();
        String s_holiday = ((EditText) findViewById(R.id.service_center_store_et_holyday)).getText().toString();
        String s_delivery_area = ((EditText) findViewById(R.id.service_center_store_et_s_delivery_area)).getText().toString();
        String s_least_order_money = ((EditText) findViewById(R.id.service_center_store_et_s_least_order_money)).getText().toString();

        String s_best_image = "";
        String s_paper_name1 = "";
        String s_paper_name2 = "";
        String s_paper_name3 = "";
        String s_paper_name4 = "";

        // Each path holds its field name, so a simple substring test files it under the right
        // parameter; fields without an uploaded image are sent as empty strings.
        for (int i = 0; i < upload_str_arr.size(); i++) {
            if (upload_str_arr.get(i).contains("s_best_image")) {
                s_best_image = upload_str_arr.get(i);
            }

            if (upload_str_arr.get(i).contains("s_paper_name1")) {
                s_paper_name1 = upload_str_arr.get(i);
            }

            if (upload_str_arr.get(i).contains("s_paper_name2")) {
                s_paper_name2 = upload_str_arr.get(i);
            }

            if (upload_str_arr.get(i).contains("s_paper_name3")) {
                s_paper_name3 = upload_str_arr.get(i);
            }

            if (upload_str_arr.get(i).contains("s_paper_name4")) {
                s_paper_name4 = upload_str_arr.get(i);
            }
        }

        // Both indexes are known to be set here, because onSaveAction refuses to submit while
        // either is -1.
        String c_category = category_code_arr[selected_category_idx];
        String s_delivery_kind = s_delivery_type[selected_s_delivery_type_idx];

        // 6자리 코드는 앞 3자리가 분야, 뒤 3자리가 하위 분야
        String c_category_sub = "";
        // Only six-character codes carry a sub-category; for example "C07S01" is sent as
        // c_category "C07" and c_category_sub "S01", while "C02" keeps an empty sub-category.
        if (c_category.length() == 6) {
            c_category_sub = c_category.substring(3, 6);
            c_category = c_category.substring(0, 3);
        }

        // Card payment is Y when the Y button is selected; the N button is never read.
        String s_card_yn = YnType.getString(((ImageButton) findViewById(R.id.service_center_store_et_card_y)).isSelected());
        LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
        String url = BdtApplication.getBaseUrl() + "Partner_Demend.aspx";
        // Locale.US keeps the decimal point in the coordinates, which %f writes with six decimals,
        // so 37.5 becomes "37.500000"; free-text fields go through UriUtils.encodeParam while
        // codes, times and paths are inserted as they are.
        String post = String
                .format(Locale.US,
                        "c_category=%s&c_category_sub=%s&s_name=%s&ownernm=%s&s_best_image=%s&s_paper_name1=%s&s_paper_name2=%s&s_paper_name3=%s&s_paper_name4=%s&s_tel=%s&s_open_tm=%s&s_close_tm=%s&s_address=%s&s_latitude=%f&s_longitude=%f&s_best_menu=%s&regusrid=%s&s_contents=%s&biz_no=%s&s_holiday=%s&s_delivery_area=%s&s_delivery_kind=%s&s_price=%s&s_card_yn=%s",
                        c_category, c_category_sub, UriUtils.encodeParam(sname), UriUtils.encodeParam(s_owner), s_best_image, s_paper_name1, s_paper_name2, s_paper_name3, s_paper_name4, UriUtils.encodeParam(stel), starttime,
                        endtime, UriUtils.encodeParam(address), locationInfo.latitude, locationInfo.longitude, UriUtils.encodeParam(mainmenu), BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
                        UriUtils.encodeParam(description), UriUtils.encodeParam(sno), UriUtils.encodeParam(s_holiday), UriUtils.encodeParam(s_delivery_area), s_delivery_kind, UriUtils.encodeParam(s_least_order_money), s_card_yn);

        // Coordinates come from the current device location at submission time, not from the typed
        // address.
        ApiConnector ac = new ApiConnector(url, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                try {
                    // An "ok" code shows a thank-you dialog whose button closes the screen; the
                    // form stays disabled behind it.
                    if ("ok".equals(doc.getRootElement().getChild("item").getChildText("code"))) {
                        new AlertDialog.Builder(ServiceCenter_Store.this)
                                .setTitle("배달통 알림")
                                .setMessage("업체 등록 요청이 완료되었습니다. 확인 후 빠른 시간 안에 반영하도록 하겠습니다. 감사합니다.")
                                .setNeutralButton("확인", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        finish();
                                        overridePendingTransition(R.anim.popedview, R.anim.popview);
                                    }
                                }).show();
                    } else {
                        ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
                        ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setEnabled(true);
                        // Every failure path hides the progress bar and re-enables the form,
                        // because that enabled flag is what allows onSaveAction to run again.
                        showAlertWithMessage("등록에 실패하였습니다. 잠시 후 다시 시도해주세요.");
                    }

                } catch (Exception e) {
                    ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setEnabled(true);
                    showAlertWithMessage("등록에 실패하였습니다. 잠시 후 다시 시도해주세요.");
                }
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setEnabled(true);
                showAlertWithMessage("등록에 실패하였습니다. 잠시 후 다시 시도해주세요.");
            }
        });

        ac.start();
    }

    // SAVE ACTION 을 눌렀을 때의 모든 처리
    public void onSaveAction(View v) {
        // 전화번호 중복 확인이 되었는 지 확인해야 한다
        // The form is disabled while a submission is in progress.
        if (!((LinearLayout) findViewById(R.id.service_center_store_seg1)).isEnabled()) {
            return;
        }

        // Reaching this point means no submission is in progress; the disabled form is the only
        // guard against a second tap on save.
        String sname = ((EditText) findViewById(R.id.service_center_store_et_sname)).getText().toString();
        String sno = ((EditText) findViewById(R.id.service_center_store_et_sno)).getText().toString();
        String address = ((EditText) findViewById(R.id.service_center_store_et_address)).getText().toString();
        String starttime = new StringBuilder().append(((TextView) findViewById(R.id.service_center_store_starttime_hour)).getText().toString()).append("")
                .append(((TextView) findViewById(R.id.service_center_store_starttime_minute)).getText().toString()).toString();
        String endtime = new StringBuilder().append(((TextView) findViewById(R.id.service_center_store_endtime_hour)).getText().toString()).append("")
                .append(((TextView) findViewById(R.id.service_center_store_endtime_minute)).getText().toString()).toString();
        String mainmenu = ((EditText) findViewById(R.id.service_center_store_et_mainmenu)).getText().toString();
        String s_holiday = ((EditText) findViewById(R.id.service_center_store_et_holyday)).getText().toString();
        String s_delivery_area = ((EditText) findViewById(R.id.service_center_store_et_s_delivery_area)).getText().toString();
        String s_least_order_money = ((EditText) findViewById(R.id.service_center_store_et_s_least_order_money)).getText().toString();
        String description = ((EditText) findViewById(R.id.service_center_store_et_description)).getText().toString();

        // An enabled check button means no successful duplicate check matches the current number.
        if (((Button) findViewById(R.id.service_center_store_btn_telcheck)).isEnabled()) {
            showAlertWithMessage("전화번호 중복확인을 해주세요");
        } else if (selected_category_idx == -1) {
            showAlertWithMessage("분야를 선택해주세요");
        } else if (sname.length() == 0) {
            showAlertWithMessage("업체명을 입력해주세요");
        } else if (sno.length() == 0) {
            showAlertWithMessage("사업자번호를 입력해주세요");
        } else if (starttime.equals(endtime)) {
            showAlertWithMessage("시작 시각과 종료 시각이 같습니다. 다시 입력해주세요");
        } else if (address.length() == 0) {
            showAlertWithMessage("주소를 입력해주세요.");
        } else if (s_holiday.length() == 0) {
            showAlertWithMessage("휴무일을 입력해주세요.");
        } else if (mainmenu.length() == 0) {
            showAlertWithMessage("대표메뉴를 입력해주세요.");
        } else if (s_delivery_area.length() == 0) {
            showAlertWithMessage("배달가능지역을 입력해주세요.");
        } else if (selected_s_delivery_type_idx == -1) {
            showAlertWithMessage("배달구분을 선택해주세요.");
        } else if (s_least_order_money.length() == 0) {
            showAlertWithMessage("최소 주문금액을 입력해주세요.");
        } else if (description.length() < 10) {
            // Checks run in a fixed order and only the first failing one is reported; a
            // description needs at least ten characters.
            showAlertWithMessage("업체 설명을 10글자 이상 써주세요");
        } else {
            // 이 때 이미지를 upload 시킨다
            Calendar c_now = Calendar.getInstance();
            // One timestamp names every image of this submission, so all of its file names share
            // the same suffix.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String writeTime = dateFormat.format(new Date(c_now.getTime().getTime()));

            ArrayList<String> upload_str_arr = new ArrayList<String>();
            ArrayList<Bitmap> upload_bm_arr = new ArrayList<Bitmap>();

            // Paths and bitmaps are added in pairs, so index i of one list always matches index i
            // of the other; imageUpload relies on this.
            if (getbm != null) {
                upload_str_arr.add(String.format(Locale.US, "/upload/partner_demend/s_best_image_%s.png", writeTime));
                upload_bm_arr.add(getbm);
            }

            if (image1 != null) {
                upload_str_arr.add(String.format(Locale.US, "/upload/partner_demend/s_paper_name1_%s.png", writeTime));
                upload_bm_arr.add(image1);
            }

            if (image2 != null) {
                upload_str_arr.add(String.format(Locale.US, "/upload/partner_demend/s_paper_name2_%s.png", writeTime));
                upload_bm_arr.add(image2);
            }

            if (image3 != null) {
                upload_str_arr.add(String.format(Locale.US, "/upload/partner_demend/s_paper_name3_%s.png", writeTime));
                upload_bm_arr.add(image3);
            }

            if (image4 != null) {
                upload_str_arr.add(String.format(Locale.US, "/upload/partner_demend/s_paper_name4_%s.png", writeTime));
                upload_bm_arr.add(image4);
            }

            // 연결 중..하는 알림을 보낸다.., 클릭을 못하도록 한다
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.service_center_store_seg1)).setEnabled(false);

            // 이미지가 없는 경우 이리로 흐른다
            if (upload_str_arr.size() == 0) {
                // 등록한다.. 서버로 보내는 silent 작업을 시켜주면 된다
                summiteData(upload_str_arr);
            } else {
                // With images, summiteData runs only after the upload thread finishes; without
                // any, it runs at once with an empty path list.
                imageUpload(upload_str_arr, upload_bm_arr);
            }
        }
    }

    /**
     * Uploads each bitmap in its own request in list order, then schedules summiteData on the main
     * thread; a failed upload is only logged, and the form is submitted either way.
     */
    void imageUpload(final ArrayList<String> upload_str_arr, final ArrayList<Bitmap> upload_bm_arr) {
        new Thread(new Runnable() {
            public void run() {

                // Each image gets a new connection, which is closed in the finally block whether
                // or not the upload succeeded.
                for (int i = 0; i < upload_str_arr.size(); i++) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 does not reduce the image.
                    upload_bm_arr.get(i).compress(Bitmap.CompressFormat.PNG, 0, bos);
                    byte[] bitmapdata = bos.toByteArray();

                    // byte 형태로 스트림을 보낸다....
                    ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);

                    String lineEnd = "\r\n";
                    String twoHyphens = "--";
                    // The same boundary appears in the Content-Type header and in the body's
                    // opening and closing lines, so the three must stay identical.
                    String boundary = "*****";

                    HttpURLConnection conn = null;
                    try {
                        URL connectUrl = new URL(BdtApplication.getBaseUrl() + "Partner_Demend_Image.aspx");
                        conn = (HttpURLConnection) connectUrl.openConnection();

                        // Allow Inputs & Output
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);

                        // Enable POST method
                        conn.setRequestMethod("POST");

                        conn.setRequestProperty("Connection", "Keep-Alive");
                        // Declares a multipart body, so the server reads the single part written
                        // below as a file upload.
                        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                        dos.writeBytes(twoHyphens + boundary + lineEnd);
                        // The full path built in onSaveAction is sent as the file name, the same
                        // string summiteData later posts, so both requests refer to the same file.
                        dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + upload_str_arr.get(i) + "\"" + lineEnd);
                        dos.writeBytes(lineEnd);

                        // Copies the PNG in chunks of at most 1024 bytes; for a
                        // ByteArrayInputStream each read fills the requested count, so bufferSize
                        // equals the bytes read.
                        int bytesAvailable = bs.available();

                        int maxBufferSize = 1024;

                        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        byte[] buffer = new byte[bufferSize];

                        int bytesRead = bs.read(buffer, 0, bufferSize);
                        Log.d("Test", "image byte is " + bytesRead);

                        // At the end of the data the read returns zero or -1, ending the loop; an
                        // empty image writes no bytes at all.
                        while (bytesRead > 0) {
                            dos.write(buffer, 0, bufferSize);
                            bytesAvailable = bs.available();

                            bufferSize = Math.min(bytesAvailable, maxBufferSize);

                            bytesRead = bs.read(buffer, 0, bufferSize);
                        }

                        dos.writeBytes(lineEnd);
                        // The closing boundary carries two trailing hyphens, which marks the end
                        // of the multipart body.
                        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                        bs.close();
                        dos.flush();

                        // Reading the status code completes the request; non-200 replies are read
                        // from the error stream so the server's message can still be logged.
                        int responseCode = conn.getResponseCode();
                        InputStream is;
                        if(responseCode == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                        } else {
                            is = conn.getErrorStream();
                        }

                        // Each byte becomes one char, so the log shows ASCII replies correctly;
                        // the reply is only logged and never checked.
                        StringBuffer b = new StringBuffer();
                        for (int ch; (ch = is.read()) != -1; ) {
                            b.append((char) ch);
                        }
                        String s = b.toString();

                        BLog.d(TAG, "ImageUpload::result : " + s);
                        is.close();
                        dos.close();
                    } catch (Exception e) {
                        // An exception skips just this image; the loop continues with the next one
                        // and the form is still submitted afterwards.
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }

                // summiteData touches views and starts network requests, so it must run on the
                // main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The Handler is created on the main thread, so the delayed call also runs
                        // there, one second after the last upload ends.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                summiteData(upload_str_arr);
                            }
                        }, 1000);
                    }
                });
            }
        }).start();
    }
}
