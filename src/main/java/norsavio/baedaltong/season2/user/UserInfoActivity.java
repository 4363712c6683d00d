/*
 * Lets a signed-in member view and edit the profile held in the shared login preferences, then
 * send it to the server. initUI fills every field from those preferences and wires the listeners.
 * Phone verification runs through showAuthDialog, requestAuthSms and requestAuthPhoneNumber, which
 * set mIsCertifyYn; recvAuthSms fills in the code when the registered AuthNoReceiver reports one.
 * modifyAction checks the form and posts it. On an "ok" reply it writes the values back into the
 * preferences, and it may first upload the picture held in getbm on a background thread. The
 * success alert uses the join button id as its request code, so onAlertDialogResponse closes the
 * screen. Address search (findAddressList, init_data) fills address_arr, which backs the popup
 * list.
 */
package norsavio.baedaltong.season2.user;

import android.annotation.SuppressLint;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.ServiceCenter_help;
import norsavio.baedaltong.season2.adapter.FindAddress_Adapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.receiver.AuthNoReceiver;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.ImageCache;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.YnType;

// 사용자 정보 변경 화면
// xml_layout : loginview_modify.xml
public class UserInfoActivity extends MyFragmentActivity implements ListenerAlertDialog, ListenerWaitingDialog
{
    private static final String TAG = "UserInfoActivity";
    EditText modifyview_email_et, modifyview_name_et;
    TextView modifyview_birth_year, modifyview_birth_month, modifyview_birth_day;
    EditText modifyview_passcheck1, modifyview_passcheck2, modifyview_address1, modifyview_address2, modifyview_cashbag_et1, modifyview_cashbag_et2, modifyview_cashbag_et3, modifyview_cashbag_et4;
    RelativeLayout addr_popup ,modifyview_picture_popup;
    ImageButton modifyview_checkbox_man, modifyview_checkbox_waman;
    Button modifyview_join_btn, modifyview_addr_btn1, modifyview_addr_btn2, modifyview_selecbirth_btn;
    FindAddress_Adapter adapter;
    /**
     * Backing list shared with the address adapter. init_data clears it and refills it with one
     * map per "item" element: the element's attributes plus a "type" key set to "null".
     */
    ArrayList<HashMap<String, String>> address_arr = new ArrayList<HashMap<String, String>>();
    ListView listview;
    ProgressBar modifyview_spinner;
    ScrollView modifyview_scroll;
    ImageSyncView modifyview_picture_btn;
    Dialog datePicker_dialog;
    
    /**
     * Phone verification state. It starts from the stored m_certify_yn, is set by
     * requestAuthPhoneNumber, and is sent and saved as m_certify_yn by modifyAction.
     */
    private boolean mIsCertifyYn = false;
    private Button mAuthButton;
    EditText mTelInputView;
    
    /**
     * Created and registered only when initUI decides the phone still needs verification; finish
     * unregisters it only when it is non-null, which matches that conditional registration.
     */
    private AuthNoReceiver mAuthReceiver;
    /**
     * Created once on the first showAuthDialog call and reused afterwards; its content view is
     * replaced on each call.
     */
    private Dialog mAuthDialog;
    /**
     * Points to the code field in the most recently inflated auth layout, so recvAuthSms and the
     * confirm button always read the field that is on screen.
     */
    private EditText mEditAuthNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set and initUI runs before super.onCreate, so every findViewById lookup
        // succeeds and isSns is settled before the base class's onCreate runs.
        setContentView(R.layout.loginview_modify);
        
        // Reset first, because initUI sets it to true only for accounts that sign in through a
        // social service.
        isSns = false;

        initUI();
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Sends a page-view event each time the screen becomes visible, including on return from
        // the help screen or the gallery.
        GoogleAnalyticsManager.pageTrack("S2/ChangeMyInfo");
    }
    
    /**
     * Reads every initial value from the login preferences and attaches all listeners; it depends
     * on the layout already being set, because every view comes from findViewById.
     */
    void initUI()
    {
        // 어린이 회원가입 관련 도움말 
        findViewById(R.id.text_desc_child).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the help screen on its member category, with a push-style transition.
                Intent it = new Intent(UserInfoActivity.this, ServiceCenter_help.class);
                it.putExtra("help_category", "member");
                startActivity(it);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);
            }
        });

        // Single source of all initial values below; missing keys fall back to the defaults passed
        // to each getString.
        SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
        
        // 성별 버튼 공통 처리
        View.OnClickListener sex_check = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Makes the two gender buttons behave as a radio pair: after any click exactly one
                // of them is selected.
                if (v.getId() == R.id.modifyview_checkbox_man)
                {
                    modifyview_checkbox_man.setSelected(true);
                    modifyview_checkbox_waman.setSelected(false);
                }
                else
                {
                    modifyview_checkbox_man.setSelected(false);
                    modifyview_checkbox_waman.setSelected(true);
                }
            }
        };
        
        // init user pic btn
        modifyview_scroll = (ScrollView) findViewById(R.id.modifyview_scroll);

        modifyview_picture_btn = (ImageSyncView) findViewById(R.id.modifyview_picture_btn);
        // The view's type value is set before loadImageFromURL is called.
        modifyview_picture_btn.IMAGE_TYPE = 2;
        // Loads the stored profile picture URL; an empty string is passed when m_image is missing.
        modifyview_picture_btn.loadImageFromURL(loginInfo.getString("m_image", ""), 0);
        modifyview_picture_btn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // When a picture is already shown, the popup offers gallery or delete; otherwise
                // the gallery picker opens directly with request code 0, which onActivityResult
                // handles.
                if (modifyview_picture_btn.hasImageBitmap)
                    modifyview_picture_popup.setVisibility(View.VISIBLE);
                else
                {
                    Intent intent = new Intent(android.content.Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }
            }
        });

        modifyview_email_et = (EditText) findViewById(R.id.modifyview_email_et);
        // The user id is shown but not editable; modifyAction sends this text unchanged as m_usrid
        // and stores it again on success.
        modifyview_email_et.setEnabled(false);
        modifyview_email_et.setText(loginInfo.getString("m_usrid", ""));
        
        modifyview_name_et = (EditText) findViewById(R.id.modifyview_name_et);
        modifyview_name_et.setText(loginInfo.getString("m_name", ""));
        
        // Attached to the password fields only for social-login accounts: a click disables both
        // fields and shows a notice that the password cannot be changed.
        View.OnClickListener facebook_ocl = new View.OnClickListener() {
            public void onClick(View v) {
                modifyview_passcheck1.setEnabled(false);
                modifyview_passcheck2.setEnabled(false);
                showAlertWithMessage("페이스북 회원은 비밀번호 수정이 불가능합니다.", "확인", null, null, null, null, null);
            }
        };

        modifyview_passcheck1 = (EditText) findViewById(R.id.modifyview_passcheck1);
        modifyview_passcheck2 = (EditText) findViewById(R.id.modifyview_passcheck2);
        // An account counts as social-login when m_facebook_yn is Y or when the sns code differs
        // from the default "D01"; for example, a code of "D03" takes this branch even if the flag
        // is N.
        String snsCode = loginInfo.getString("m_sns_code", "D01");
        if (YnType.getBoolean(loginInfo.getString("m_facebook_yn", "N")) || !"D01".equals(snsCode))
        {
            // The stored password is kept in the first field's tag. Password checks are skipped
            // when isSns is true, and modifyAction sends and saves this tag value in place of the
            // field text.
            String strPWD = loginInfo.getString("m_password", "");
            
            modifyview_passcheck1.setText(strPWD);
            modifyview_passcheck2.setText(strPWD);
            modifyview_passcheck1.setTag(strPWD);
            
            modifyview_passcheck1.setOnClickListener(facebook_ocl);
            modifyview_passcheck2.setOnClickListener(facebook_ocl);
            // Hides the whole password block for these accounts, so the click listeners above only
            // matter if the fields become reachable again.
            findViewById(R.id.modifyview_passcheck_field).setVisibility(View.GONE);
            isSns = true;
        }

        // Falls back to the device's own number when no m_tel is stored.
        String phone = loginInfo.getString("m_tel", BdtApplication.getDevicePhoneNumber());
        mTelInputView = (EditText) findViewById(R.id.modifyview_phone_et);
        mTelInputView.setText(phone);
        
        String certifyYn = loginInfo.getString("m_certify_yn", "N");
        // Upper-casing means a stored "y" also counts as verified.
        if (!TextUtils.isEmpty(certifyYn))
            certifyYn = certifyYn.toUpperCase();
        mIsCertifyYn = "Y".equals(certifyYn);
        mAuthButton = (Button) findViewById(R.id.btn_auth);
        // Verification is offered when the phone is empty, shorter than 10 characters, or not yet
        // certified. For example, a stored 10-digit number with m_certify_yn "Y" skips this
        // branch, so the field is locked and the auth button is hidden.
        if (TextUtils.isEmpty(phone) || phone.length() < 10 || !mIsCertifyYn) {
            // The receiver listens for the app's AUTH_NO broadcast and hands incoming codes to
            // recvAuthSms.
            mAuthReceiver = new AuthNoReceiver(this);
            IntentFilter filter = new IntentFilter("norsavio.baedaltong.season2.AUTH_NO");
            registerReceiver(mAuthReceiver, filter);
            
            mAuthButton.setVisibility(View.VISIBLE);
            mAuthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the number as currently typed, not the value loaded at start, so the
                    // user can correct it before requesting a code.
                    final String phone = mTelInputView.getText().toString();
                    if (phone.length() >= 10) {
                        showAuthDialog(phone);
                    } else {
                        new AlertDialog.Builder(UserInfoActivity.this)
                        .setTitle("배달통 알림")
                        .setMessage("휴대폰번호를 정확히 입력해주세요.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // After the user confirms the alert, the cursor moves to the end
                                // of the typed number so they can keep editing.
                                mTelInputView.setSelection(phone.length());
                            }
                        })
                        .show();
                    }
                }
            });
        } else {
            // A verified number is locked so it cannot be changed without verifying again.
            mTelInputView.setText(phone);
            mTelInputView.setEnabled(false);
            mAuthButton.setVisibility(View.GONE);
        }

        modifyview_checkbox_man = (ImageButton) findViewById(R.id.modifyview_checkbox_man);
        modifyview_checkbox_waman = (ImageButton) findViewById(R.id.modifyview_checkbox_waman);
        modifyview_checkbox_man.setOnClickListener(sex_check);
        modifyview_checkbox_waman.setOnClickListener(sex_check);
        // A missing gender defaults to "M", so the male button is selected.
        if ("M".equals(loginInfo.getString("m_gender", "M")))
            modifyview_checkbox_man.setSelected(true);
        else
            modifyview_checkbox_waman.setSelected(true);
        
        // The text labels forward clicks to the image buttons through performClick, so the radio
        // logic in sex_check also runs for them.
        View.OnClickListener genderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.text_gender_male) {
                    modifyview_checkbox_man.performClick();
                } else if (viewId == R.id.text_gender_female) {
                    modifyview_checkbox_waman.performClick();
                }
            }
        };
        findViewById(R.id.text_gender_male).setOnClickListener(genderListener);
        findViewById(R.id.text_gender_female).setOnClickListener(genderListener);
        
        modifyview_birth_year = (TextView) findViewById(R.id.modifyview_birth_year);
        modifyview_birth_month = (TextView) findViewById(R.id.modifyview_birth_month);
        modifyview_birth_day = (TextView) findViewById(R.id.modifyview_birth_day);
        
        String strSelectDefault = getString(R.string.text_select_birthday);
        // A stored year shorter than 4 characters is replaced by the placeholder text.
        String m_year = loginInfo.getString("m_birth_year", strSelectDefault);
        if (m_year.length() < 4)
            m_year = strSelectDefault;
        
        // m_birth_md holds month and day as MMDD; for example "0315" gives month "03" and day
        // "15". Any value shorter than 4 characters puts the placeholder in both fields.
        String m_month_md = loginInfo.getString("m_birth_md", strSelectDefault);
        String m_month = m_month_md.length() < 4 ? strSelectDefault : m_month_md.substring(0, 2);
        String m_day = m_month_md.length() < 4 ? strSelectDefault : m_month_md.substring(2, 4);
        
        modifyview_birth_year.setText(m_year);
        modifyview_birth_month.setText(m_month);
        modifyview_birth_day.setText(m_day);
        
        modifyview_selecbirth_btn = (Button) findViewById(R.id.modifyview_selecbirth_btn);
        modifyview_selecbirth_btn.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                Calendar c_now = Calendar.getInstance();
                
                // Today's date is formatted as yyyyMMdd and cut at positions 4 and 6 into year,
                // month and day, which serve as the picker's starting values.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String year = dateFormat.format(c_now.getTime().getTime()).substring(0, 4);
                String month = dateFormat.format(c_now.getTime().getTime()).substring(4, 6);
                String day = dateFormat.format(c_now.getTime().getTime()).substring(6, 8);
                
                int nYear = Integer.valueOf(year);
                try
                {
                    // When a field still shows the placeholder, parsing throws; the exception is
                    // logged and today's value is kept. The same happens for month and day below.
                    nYear = Integer.parseInt(modifyview_birth_year.getText().toString());
                }
                catch (Exception e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                
                int monthOfYear = Integer.valueOf(month);
                try
                {
                    monthOfYear = Integer.parseInt(modifyview_birth_month.getText().toString());
                }
                catch (Exception e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                
                int dayOfMonth = Integer.valueOf(day);
                try
                {
                    dayOfMonth = Integer.parseInt(modifyview_birth_day.getText().toString());
                }
                catch (Exception e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                
                BLog.d(TAG, "UserInfoActivity nYear[" + nYear + "] monthOfYear[" + monthOfYear + "] dayOfMonth[" + dayOfMonth + "]");
                
                // DatePickerDialog months are zero-based, so the shown month goes in as
                // monthOfYear - 1 and comes back as monthOfYear + 1; a shown "3" opens the picker
                // on index 2 and writes "3" back. Values are written without zero padding, and
                // modifyAction adds it.
                DatePickerDialog picker = new DatePickerDialog(UserInfoActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        modifyview_birth_year.setText("" + year);
                        modifyview_birth_month.setText("" + (monthOfYear + 1));
                        modifyview_birth_day.setText("" + dayOfMonth);
                    }
                }, nYear, monthOfYear - 1, dayOfMonth);
                
                // setMaxDate needs API 11. Time.set takes a zero-based month, so the 11 passed
                // here means December, and no later birthday can be picked.
                if (Build.VERSION.SDK_INT >= 11)
                {
                    Time t = new Time();
                    t.set(31, 11, 2000);
                    picker.getDatePicker().setMaxDate(t.toMillis(true));
                }
                picker.show();
            }
        });

        modifyview_addr_btn1 = (Button) findViewById(R.id.modifyview_addr_btn1);
        modifyview_addr_btn2 = (Button) findViewById(R.id.modifyview_addr_btn2);
        // Both address buttons open the same search popup.
        View.OnClickListener addr_ocl = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                addr_popup.setVisibility(View.VISIBLE);
            }
        };
        modifyview_addr_btn1.setOnClickListener(addr_ocl);
        modifyview_addr_btn2.setOnClickListener(addr_ocl);

        modifyview_address1 = (EditText) findViewById(R.id.modifyview_address1);
        modifyview_address2 = (EditText) findViewById(R.id.modifyview_address2);
        // m_address holds the searched main address and m_address1 holds the detail line the user
        // types.
        modifyview_address1.setText(loginInfo.getString("m_address", ""));
        modifyview_address2.setText(loginInfo.getString("m_address1", ""));


        modifyview_cashbag_et1 = (EditText) findViewById(R.id.modifyview_cashbag_et1);
        modifyview_cashbag_et2 = (EditText) findViewById(R.id.modifyview_cashbag_et2);
        modifyview_cashbag_et3 = (EditText) findViewById(R.id.modifyview_cashbag_et3);
        modifyview_cashbag_et4 = (EditText) findViewById(R.id.modifyview_cashbag_et4);

        // The card number is stored as one 16-character string and split into four groups of four;
        // any other length, including an empty value, leaves all four fields blank.
        if (loginInfo.getString("m_okcashbag_cardno", "").length() == 16)
        {
            // The fields are filled before the focus and text listeners are attached, so this
            // prefill cannot trigger the automatic focus moves in cashbag_watcher.
            modifyview_cashbag_et1.setText(loginInfo.getString("m_okcashbag_cardno", "").substring(0, 4));
            modifyview_cashbag_et2.setText(loginInfo.getString("m_okcashbag_cardno", "").substring(4, 8));
            modifyview_cashbag_et3.setText(loginInfo.getString("m_okcashbag_cardno", "").substring(8, 12));
            modifyview_cashbag_et4.setText(loginInfo.getString("m_okcashbag_cardno", "").substring(12, 16));
        }

        // ofc records the field whose focus last changed in focused_ed, which cashbag_watcher uses
        // to decide where focus moves next.
        modifyview_cashbag_et1.setOnFocusChangeListener(ofc);
        modifyview_cashbag_et2.setOnFocusChangeListener(ofc);
        modifyview_cashbag_et3.setOnFocusChangeListener(ofc);
        modifyview_cashbag_et4.setOnFocusChangeListener(ofc);

        modifyview_cashbag_et1.addTextChangedListener(cashbag_watcher);
        modifyview_cashbag_et2.addTextChangedListener(cashbag_watcher);
        modifyview_cashbag_et3.addTextChangedListener(cashbag_watcher);
        modifyview_cashbag_et4.addTextChangedListener(cashbag_watcher);
        
        modifyview_join_btn = (Button) findViewById(R.id.modifyview_join_btn);
        modifyview_join_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                modifyAction();
            }
        });
        
        findViewById(R.id.btn_navi_update).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The navigation bar's update button reuses the join button's click, so both run
                // modifyAction.
                modifyview_join_btn.performClick();
            }
        });
        modifyview_spinner = (ProgressBar) findViewById(R.id.modifyview_spinner);
        // Hidden at start; its id is also passed as the request id for the waiting dialog and the
        // failure alerts in modifyAction.
        modifyview_spinner.setVisibility(View.GONE);

        addr_popup = (RelativeLayout) findViewById(R.id.modifyview_address_popup);
        modifyview_picture_popup = (RelativeLayout) findViewById(R.id.modifyview_picture_popup);
        View.OnClickListener pic_popup_ocl = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Gallery opens the same picker as the picture button. Delete shows the default
                // drawable and stores its bitmap in getbm, so the next save uploads that default
                // image. Any click in the popup closes it.
                if (v.getId() == R.id.modifyview_picture_popup_gallery)
                {
                    Intent intent = new Intent(android.content.Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }
                else if (v.getId() == R.id.modifyview_picture_popup_delete)
                {
                    modifyview_picture_btn.setImageResource(R.drawable.listcell_talk_user_default_img_on);
                    modifyview_picture_btn.hasImageBitmap = false;
                    getbm = BitmapFactory.decodeResource(getResources(), R.drawable.listcell_talk_user_default_img_on);
                }
                modifyview_picture_popup.setVisibility(View.GONE);
            }
        };
        Button modifyview_picture_popup_gallery = (Button) findViewById(R.id.modifyview_picture_popup_gallery);
        Button modifyview_picture_popup_delete = (Button) findViewById(R.id.modifyview_picture_popup_delete);
        modifyview_picture_popup_gallery.setOnClickListener(pic_popup_ocl);
        modifyview_picture_popup_delete.setOnClickListener(pic_popup_ocl);
        
        listview = (ListView) findViewById(R.id.modifyview_addrpopup_listview);
        listview.setDividerHeight(0);
        adapter = new FindAddress_Adapter(this, address_arr);
        // Picking a search result fills only the main address and closes the popup; the detail
        // line is left for the user to fill in.
        adapter.setOnItemSelectListener(new FindAddress_Adapter.OnItemSelectListener()
        {
            @Override
            public void didClickAddressBtnWithAddressStr(String addr)
            {
                modifyview_address1.setText(addr);
                addr_popup.setVisibility(View.GONE);
            }
        });
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        Button searching_btn = (Button) findViewById(R.id.modifyview_addrpopup_searching_addr_btn);
        
        // The search runs from this button or from Enter in the search field; both read the
        // field's current text.
        searching_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String addr_str = ((EditText)findViewById(R.id.modifyview_addrpopup_searching_addr_et)).getText().toString();
                findAddressList(addr_str);
            }
        });
        EditText editText_search = (EditText)findViewById(R.id.modifyview_addrpopup_searching_addr_et);
        editText_search.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(  ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) ))
                {

                    String addr_str = ((EditText)findViewById(R.id.modifyview_addrpopup_searching_addr_et)).getText().toString();
                    findAddressList(addr_str);

                }
                // Returning false lets the key event reach the EditText as well.
                return false;
            }
        });

        // The stored m_event_push_yn decides only the toggle's starting state; the toggle then
        // becomes the single source for all three consent flags on save.
        boolean isEventReceived = YnType.getBoolean(loginInfo.getString("m_event_push_yn", null));
        ImgBtn_Event_Receive = (ImageButton) findViewById(R.id.ImgBtn_Event_Receive);
        ImgBtn_Event_Receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 체크처리를 거꾸로...
				ImgBtn_Event_Receive.setSelected(!ImgBtn_Event_Receive.isSelected());
			}
		});
        if(isEventReceived){
        	ImgBtn_Event_Receive.setSelected(true);
        }
    }
    
    /**
     * The SMS request is sent first and the dialog opens right away without waiting for its
     * result. A failed request shows a separate alert.
     */
    private void showAuthDialog(final String phoneNumber) {
        requestAuthSms(phoneNumber);
        
        if (mAuthDialog == null) {
            // Not cancelable, so only the close button or a successful confirmation dismisses it.
            mAuthDialog = new Dialog(this, R.style.Theme_Dialog_Transparent);
            mAuthDialog.setCancelable(false);
        }
        
        // A fresh layout is inflated on each call, so mEditAuthNumber and the displayed number
        // refer to this call's views.
        View layout = getLayoutInflater().inflate(R.layout.dialog_auth_phone, null);
        ImageButton close_btn = (ImageButton) layout.findViewById(R.id.ImgBtn_Back);
        close_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAuthDialog.dismiss();
            }
        });
        
        layout.findViewById(R.id.btn_resend_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend uses the phone field's current text rather than the number passed to
                // showAuthDialog.
                requestAuthSms(mTelInputView.getText().toString());
                ToastManager.showShort("인증번호를 요청하였습니다.");
            }
        });
        
        mEditAuthNumber = (EditText) layout.findViewById(R.id.edit_auth_number);
        layout.findViewById(R.id.btn_auth_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authNumber = mEditAuthNumber.getText().toString();
                // At least 4 characters are required before the code is sent for confirmation;
                // shorter input only shows an alert.
                if (authNumber == null || authNumber.length() < 4) {
                    showAlertWithMessage("인증번호 모두 입력해 주세요.", "확인", null, null, null, null, null);
                } else {
                    requestAuthPhoneNumber(mTelInputView.getText().toString(), authNumber);
                }
            }
        });
        
        ((TextView) layout.findViewById(R.id.text_phone_number)).setText(phoneNumber);
    
        mAuthDialog.setContentView(layout);
		mAuthDialog.show();
    }
    
    private void requestAuthSms(String phoneNumber) {
        // Posts m_tel to the certify endpoint. Success means the response root has an "item" child
        // whose rstCd equals "suc" in any case; success shows nothing here, while every other
        // outcome shows the same failure alert.
        String address = BdtApplication.getBaseUrl() + "Member_phonecertify.aspx";
        String post = "m_tel=" + phoneNumber;
        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element root = doc.getRootElement();
                Element item = root.getChild("item");
                if (item != null) {
                    String resultCode = item.getAttributeValue("rstCd");
                    // A missing rstCd is treated as failure, the same as any code other than
                    // "suc".
                    if (resultCode == null || !"suc".equals(resultCode.toLowerCase(Locale.ENGLISH))) {
                        showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null, null, null, null, null);
                    }
                } else {
                    showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null, null, null, null, null);
                }
            }
            
            @Override
            public void didFailedConnectionWithError(int error) {
                showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null, null, null, null, null);
            }
        });
        ac.start();
    }

    private void requestAuthPhoneNumber(String phoneNumber, String authNumber) {
        // Posts the number and the typed code. The "suc" check matches the one in requestAuthSms,
        // and only this path sets mIsCertifyYn to true.
        String address = BdtApplication.getBaseUrl() + "Member_phonecertify_confirm.aspx";
        String post = "m_tel=" + phoneNumber + "&certifyNum=" + authNumber;
        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element root = doc.getRootElement();
                Element item = root.getChild("item");
                if (item != null) {
                    String resultCode = item.getAttributeValue("rstCd");
                    if (resultCode != null && "suc".equals(resultCode.toLowerCase(Locale.ENGLISH))) {
                        ToastManager.showShort("인증되었습니다.");
                        if (mAuthDialog != null) {
                            mAuthDialog.dismiss();
                        }
                        // On success the number is locked and the auth button hidden, matching the
                        // state initUI sets up for a number that is already verified.
                        mTelInputView.setEnabled(false);
                        mAuthButton.setVisibility(View.GONE);
                        mIsCertifyYn = true;
                    } else {
                        // The server's "message" attribute is shown when present; otherwise a
                        // default text is used. Every failure path also clears mIsCertifyYn.
                        String failMsg = item.getAttributeValue("message");
                        if (TextUtils.isEmpty(failMsg)) {
                            failMsg = "휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.";
                        }
                        mIsCertifyYn = false;
                        showAlertWithMessage(failMsg, "확인", null, null, null, null, null);
                    }
                } else {
                    mIsCertifyYn = false;
                    showAlertWithMessage("휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null, null, null, null, null);
                }
            }
            
            @Override
            public void didFailedConnectionWithError(int error) {
                mIsCertifyYn = false;
                showAlertWithMessage("휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null, null, null, null, null);
            }
        });
        ac.start();
    }
    
    /**
     * Bitmap waiting to be uploaded. It stays null until a photo is picked or deleted, and
     * modifyAction uploads only when it is non-null.
     */
    Bitmap getbm = null;
    
    /**
     * Keeps the full bitmap in getbm for upload and shows a cropped, rounded copy on the button.
     */
    public void setUserPicWithBitmap(Bitmap bm)
    {
        getbm = bm;
        
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();

        // The target is 61 dp in pixels. The shorter side is fitted to it and the longer side
        // keeps the ratio. For a 480x360 image at density 2 the base is 122, the width becomes
        // (int)(122*480/360)=162, and the height stays 122.
        int imageview_sizeX = (int) (61 * BdtApplication.getDeviceDensity());
        int imageview_sizeY = (int) (61 * BdtApplication.getDeviceDensity());

        // 짧은 변을 기준 크기에 맞추고 긴 변은 비율대로 계산
        if (imageWidth > imageHeight)
        {
            imageview_sizeX = (int) (imageview_sizeY * ((float) (imageWidth) / imageHeight));
        }
        else
        {
            imageview_sizeY = (int) (imageview_sizeX * ((float) (imageHeight) / imageWidth));
        }

        Bitmap resize = Bitmap.createScaledBitmap(bm, imageview_sizeX, imageview_sizeY, true);
        // Cuts a centred square with side equal to the shorter scaled side. In the 480x360 example
        // it starts at x = 81 - 61 = 20, y = 0 and is 122x122.
        Bitmap dstbm = Bitmap.createBitmap(resize, imageview_sizeX > imageview_sizeY ? imageview_sizeX / 2 - imageview_sizeY / 2 : 0, imageview_sizeX < imageview_sizeY ? imageview_sizeY / 2 - imageview_sizeX / 2 : 0, imageview_sizeX > imageview_sizeY ? imageview_sizeY : imageview_sizeX, imageview_sizeX > imageview_sizeY ? imageview_sizeY : imageview_sizeX);

        // The corner radius is half the longer scaled side, which is 81 in the example.
        Bitmap corner_rounded = ImageUtils.cornerRound(dstbm, R.color.clear_color, imageWidth > imageHeight ? imageview_sizeX / 2 : imageview_sizeY / 2, 0, this);

        // Both intermediate bitmaps are recycled only after cornerRound has produced
        // corner_rounded; the original bm is left alone because getbm still refers to it.
        resize.recycle();
        dstbm.recycle();

        modifyview_picture_btn.setImageBitmap(corner_rounded);
    }
    
    public void hidePopupView()
    {
        // Closes the address popup only; the picture popup is not touched.
        addr_popup.setVisibility(View.GONE);
    }
    
    public void showEmptyFieldAlertWithMessageAndEdittext(String msg, final View et)
    {
        // The message is shown with one confirm button. On confirm the scroll view moves down by
        // the field's Y offset within its parent, but only on API 11 and above and only when a
        // field is given.
        new AlertDialog.Builder(this).setTitle("배달통 알림").setMessage(msg).setNeutralButton("확인", new DialogInterface.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (et != null && Build.VERSION.SDK_INT >= 11)
                    modifyview_scroll.scrollBy(0, (int) et.getY());
            }
        }).show();
    }
    
    /**
     * Checks that the pattern matches the whole text, not a part of it. An empty string matches
     * "^[0-9]*$", which modifyAction relies on to reject an empty name.
     */
    public boolean isValidTextWithPatternAndText(String pattern, String text)
    {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
        
        return m.matches();
    }
    
    View.OnFocusChangeListener ofc = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Runs on both gaining and losing focus, so focused_ed holds whichever field reported
            // a focus change last.
            focused_ed = (EditText) v;
        }
    };
    
    EditText focused_ed;
    /**
     * Shared by the four card fields. It moves focus forward once a field holds four digits and
     * back to the previous field when a field is emptied, always judging by focused_ed.
     */
    TextWatcher cashbag_watcher = new TextWatcher()
    {
        boolean shouldEdit = true;
        
        public void afterTextChanged(Editable a)
        {
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Records whether the field was already full before this edit. Editing a full field,
            // such as deleting one digit from four, then causes no jump.
            if (focused_ed.length() == 4)
            {
                shouldEdit = false;
            }
            else
            {
                shouldEdit = true;
            }
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Typing the fourth digit gives a length of 3 before and 4 after, so shouldEdit is
            // true. Focus then moves to the next field 100 ms later on the UI thread's handler;
            // the last field keeps focus.
            if (focused_ed.length() > 3)
            {
                if (shouldEdit == true)
                {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            if (focused_ed.getId() == R.id.modifyview_cashbag_et1)
                            {
                                modifyview_cashbag_et2.requestFocus();
                            }
                            else if (focused_ed.getId() == R.id.modifyview_cashbag_et2)
                            {
                                modifyview_cashbag_et3.requestFocus();
                            }
                            else if (focused_ed.getId() == R.id.modifyview_cashbag_et3)
                            {
                                modifyview_cashbag_et4.requestFocus();
                            }
                            else if (focused_ed.getId() == R.id.modifyview_cashbag_et4)
                            {
                            }
                        }
                    }, 100);
                }
            }
            else if (focused_ed.length() == 0)
            {
                if (shouldEdit == true)
                {
                    if (focused_ed.getId() == R.id.modifyview_cashbag_et2)
                    {
                        modifyview_cashbag_et1.requestFocus();
                        modifyview_cashbag_et1.setSelection(modifyview_cashbag_et1.length());
                    }
                    else if (focused_ed.getId() == R.id.modifyview_cashbag_et3)
                    {
                        modifyview_cashbag_et2.requestFocus();
                        modifyview_cashbag_et2.setSelection(modifyview_cashbag_et2.length());
                    }
                    else if (focused_ed.getId() == R.id.modifyview_cashbag_et4)
                    {
                        modifyview_cashbag_et3.requestFocus();
                        modifyview_cashbag_et3.setSelection(modifyview_cashbag_et3.length());
                    }
                }
            }
        }
    };
    
    /**
     * Checks the name and, for non-social accounts, the password, then posts the whole form. Each
     * failed check shows an alert and sends nothing.
     */
    private void modifyAction()
    {
        String name = modifyview_name_et.getText().toString();
        // An empty name also matches this digits-only pattern, so an empty name gets the "digits
        // only" alert.
        if (isValidTextWithPatternAndText("^[0-9]*$", name))
        {
            showEmptyFieldAlertWithMessageAndEdittext("이름은 숫자로만 입력하실수 없습니다.", modifyview_name_et);
        }
        else if (!isValidTextWithPatternAndText("^[A-Z0-9a-z\u3131-\u314e\uac00-\ud79d]*$", name))
        {
            showEmptyFieldAlertWithMessageAndEdittext("이름은 한글,영문,숫자만 입력이 가능합니다.", modifyview_name_et);
        }
        else
        {
        SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
        
        // Password rules apply only when the user can edit the password, in this order: at least 4
        // characters, both fields equal, then BDTUtils.isValidPw.
        if (!isSns)
        {
            if (modifyview_passcheck1.getText().toString().length() < 4)
            {
                showEmptyFieldAlertWithMessageAndEdittext("비밀번호는 4자리 이상 입력해 주세요.", modifyview_passcheck1);
                return;
            }
            
            if (!modifyview_passcheck1.getText().toString().equals(modifyview_passcheck2.getText().toString()))
            {
                showEmptyFieldAlertWithMessageAndEdittext("입력하신 비밀번호가 일치하지 않습니다. 비밀번호를 정확히 입력해 주세요.", modifyview_passcheck1);
                return;
            }

            if(!BDTUtils.isValidPw(modifyview_passcheck1.getText().toString()))
            {
                showEmptyFieldAlertWithMessageAndEdittext("비밀번호는 영문자, 숫자, 특수문자의 조합 4~20자리로 입력해주세요.(특수문자 ! ? ~ / - _ ( ) [ ] { } ; : \" ', . < > ` 만 사용가능)", modifyview_passcheck1);
                return;
            }
        }
        
        // A main address without a detail line is cleared, so the pair is sent and saved as empty
        // rather than half filled.
        if (modifyview_address1.getText().toString().length() > 0 && modifyview_address2.getText().toString().length() == 0)
        {
            modifyview_address1.setText("");
        }

        String mnw;
        if (modifyview_checkbox_man.isSelected())
            mnw = "M";
        else
            mnw = "W";

        // The four card groups are joined in order; blank groups simply add nothing, so the result
        // may be shorter than 16 characters or empty.
        String m_okcashbag_id = String.format("%s%s%s%s", modifyview_cashbag_et1.getText().toString(), modifyview_cashbag_et2.getText().toString(), modifyview_cashbag_et3.getText().toString(), modifyview_cashbag_et4.getText().toString());

        String getMonth, getday;
        // One-character month or day values from the date picker are padded, so "3" becomes "03".
        // Longer text, such as the placeholder, passes unchanged.
        if (modifyview_birth_month.getText().toString().length() == 1)
        {
            getMonth = "0" + modifyview_birth_month.getText().toString();
        }
        else
        {
            getMonth = modifyview_birth_month.getText().toString();
        }
        
        if (modifyview_birth_day.getText().toString().length() == 1)
        {
            getday = "0" + modifyview_birth_day.getText().toString();
        }
        else
        {
            getday = modifyview_birth_day.getText().toString();
        }
        
        // The one toggle value is sent for email, SMS and event push alike.
        String isEvent = YnType.getString(ImgBtn_Event_Receive.isSelected());
        
        String address = BdtApplication.getBaseUrl() + "Member_Update.aspx?";
        
        // The body is built in three format strings and joined. User-entered text goes through
        // UriUtils.encodeParam; app and device values are inserted as they are.
        String post1 = String.format("app_version=%s&m_usrid=%s&m_name=%s&m_ssn=&m_password=%s&m_gender=%s&m_email_yn=%s&m_sms_yn=%s&m_event_push_yn=%s",
                BdtApplication.getAppVersion(),
                UriUtils.encodeParam(modifyview_email_et.getText().toString()),
                UriUtils.encodeParam(modifyview_name_et.getText().toString()),
                UriUtils.encodeParam(isSns ? String.valueOf(modifyview_passcheck1.getTag()) : modifyview_passcheck1.getText().toString()),
                mnw,
                isEvent, isEvent, isEvent);
        
        String post2 = String.format("&m_tel=%s&m_address=%s&m_address1=%s&m_device_kind=%s&m_identifier=%s",
                UriUtils.encodeParam(mTelInputView.getText().toString()),
                UriUtils.encodeParam(modifyview_address1.getText().toString()),
                UriUtils.encodeParam(modifyview_address2.getText().toString()),
                "D02",
                BdtApplication.getDeviceId_2());
        
        String post3 = String.format("&m_birth_year=%s&m_birth_md=%s&m_usrcode=%s&m_device_version=%s&m_token=%s&m_okcashbag_id=%s&gcm_yn=Y&m_certify_yn=%s",
                (modifyview_birth_year.getText().toString().length() == 1 ? "0" + modifyview_birth_year.getText().toString() : modifyview_birth_year.getText().toString()),
                getMonth + "" + getday,
                loginInfo.getString("m_usrcode", ""),
                BdtApplication.getAppVersion(),
                BdtApplication.getDeviceToken(),
                m_okcashbag_id,
                mIsCertifyYn ? "Y" : "N");
        
        String post = post1+post2+post3;
        
        ApiConnector ac = new ApiConnector(address, post, false);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener()
        {
            // The "item" element's children become a map. Only command "ok" counts as success; any
            // other command shows the failure alert. A missing item or command key just closes the
            // waiting dialog without any alert.
            public void didFinishConnectionWithDoc(Document doc)
            {
                HashMap<String, String> result = new HashMap<String, String>();
                Element root = doc.getRootElement();
                Element item = root.getChild("item");
                if (item != null)
                {
                    result.putAll(JDomUtils.getDictionaryFromChildrenElementFromElement(item));
                    if (result.containsKey("command"))
                    {
                        if ("ok".equals(result.get("command")))
                        {
                            BdtApplication.setIsLogin(true);

                            SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
                            SharedPreferences.Editor et = loginInfo.edit();
                            
                            // The id and password are written first, then every key from the
                            // reply, then the local form values, so the form wins for address,
                            // card, name, phone, birth date, gender and consent keys if the reply
                            // contains them too.
                            et.putString("m_usrid", modifyview_email_et.getText().toString());
                            et.putString("m_password", isSns ? String.valueOf(modifyview_passcheck1.getTag()) : modifyview_passcheck1.getText().toString());

                            for (String str : result.keySet())
                            {
                                et.putString(str, result.get(str));
                            }
                            
                            et.putString("m_address", modifyview_address1.getText().toString());
                            et.putString("m_address1", modifyview_address2.getText().toString());

                            String m_okcashbag_id = String.format("%s%s%s%s", modifyview_cashbag_et1.getText().toString(), modifyview_cashbag_et2.getText().toString(), modifyview_cashbag_et3.getText().toString(), modifyview_cashbag_et4.getText().toString());

                            et.putString("m_okcashbag_cardno", m_okcashbag_id);
                            String name = modifyview_name_et.getText().toString();
                            et.putString("m_name", name);
                           
                            et.putString("m_tel", mTelInputView.getText().toString());
                            et.putString("m_certify_yn", mIsCertifyYn ? "Y" : "N");
                            
                            String getMonth, getday;
                            if (modifyview_birth_month.getText().toString().length() == 1)
                            {
                                getMonth = "0" + modifyview_birth_month.getText().toString();
                            }
                            else
                            {
                                getMonth = modifyview_birth_month.getText().toString();
                            }
                            
                            if (modifyview_birth_day.getText().toString().length() == 1)
                            {
                                getday = "0" + modifyview_birth_day.getText().toString();
                            }
                            else
                            {
                                getday = modifyview_birth_day.getText().toString();
                            }
                            
                            et.putString("m_birth_year", modifyview_birth_year.getText().toString());
                            et.putString("m_birth_md", getMonth + "" + getday);

                            et.putString("m_gender", modifyview_checkbox_man.isSelected() ? "M" : "W");
                            
                            String isEvent = YnType.getString(ImgBtn_Event_Receive.isSelected());
                            et.putString("m_email_yn", isEvent);
                            et.putString("m_sms_yn", isEvent);
                            et.putString("m_event_push_yn", isEvent);
                            
                            // gcm_push is stored as a boolean mirroring the consent toggle,
                            // separately from the three string flags.
                            et.putBoolean("gcm_push", ImgBtn_Event_Receive.isSelected());
                            
                            // commit writes synchronously, so the upload thread and later screens
                            // read the updated m_usrcode and other values.
                            et.commit();

                            // The m_usrcode from the reply is passed to getMemberInfo.
                            getMemberInfo(result.get("m_usrcode"));
                            
                            // With a pending picture the success message waits for the upload
                            // result; otherwise it is shown at once.
                            if (getbm != null)
                            {
                                // 여기서 image 업로드~
                                imageUpload();
                            }
                            else
                            {
                                processSignupSuccessing(getString(R.string.msg_userinfo_modify_success, modifyview_name_et.getText().toString()));
                            }
                            // Returns before dismissWaitingDialog because processSignupSuccessing
                            // dismisses it on both paths.
                            return;
                        }
                        else
                        {
                            showAlertDialog(R.id.modifyview_spinner, null, R.string.title_dialog_common, R.string.msg_userinfo_modify_fail, R.string.msg_confirm, 0, 0, 0, true,
                                            UserInfoActivity.this);
                        }
                    }
                }

                dismissWaitingDialog();
            }

            public void didFailedConnectionWithError(int error) {
                dismissWaitingDialog();
                showAlertDialog(R.id.modifyview_spinner, null, R.string.title_dialog_common, R.string.msg_userinfo_modify_fail, R.string.msg_confirm, 0, 0, 0, true,
                        UserInfoActivity.this);
            }
        });
        // The request is started before the waiting dialog appears; failure callbacks close that
        // dialog with dismissWaitingDialog.
        ac.start();
        showWaitingDialog(R.id.modifyview_spinner, this);
        ToastManager.showShort(R.string.msg_userinfo_modify_processing);
        }
    }
    
    /**
     * Tells login observers that member data changed, when the default center exists, then shows
     * the result with the join button id as request code, so confirming it reaches
     * onAlertDialogResponse and finishes the screen.
     */
    private void processSignupSuccessing(String strMessage)
    {
        AppDefaultCenter appDefaultCenter = AppDefaultCenter.defaultCenter();
        if (appDefaultCenter != null)
            appDefaultCenter.notifyLoginStatusObservers();
        
        dismissWaitingDialog();
        showAlertDialogOrToast(R.id.modifyview_join_btn, null, null, strMessage, getString(R.string.msg_confirm), null, null, 0, true, this);
    }
    
    /**
     * On a background thread it uploads getbm as PNG in a hand-built multipart body, then always
     * passes the outcome to a main-thread handler that stores m_image and shows the final message.
     */
    private void imageUpload()
    {
        new Thread( new Runnable(){

            @Override
            public void run()
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 has no effect on the output.
                getbm.compress(Bitmap.CompressFormat.PNG, 0, bos); // 비트맵을 PNG로 변환
                
                // A new Message has arg1 = 0, so any path that does not reach the success check
                // leaves it marked as failed.
                final Message mMessage = new Message();
                
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                String boundary = "*****";
                
                HttpURLConnection conn = null;
                try
                {
                    URL connectUrl = new URL(BdtApplication.getBaseUrl() + "member_write_image.aspx");
                
                    // open connection
                    conn = (HttpURLConnection) connectUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    
                    // write data
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    // Single part named "uploadedfile"; the stored m_usrcode is used as its file
                    // name.
                    dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                            + BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "") + "\"" + lineEnd);
                    dos.writeBytes(lineEnd);
                    
                    byte[] imgData= bos.toByteArray();
                    dos.write(imgData);
                    Log.d("Test", "image byte is " + imgData.length);
                    
                    dos.writeBytes(lineEnd);
                    // The closing boundary ends in two extra hyphens, as multipart/form-data
                    // requires.
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                    
                    bos.close();
                    dos.flush();
                    dos.close();
                    
                    //receive response
                    conn.connect();
                    
                    int responseCode= conn.getResponseCode();
                    Log.d("====================", "responseCode : " + responseCode);     
                    
                    InputStream is;
                    if (responseCode == 200)
                        is = conn.getInputStream();
                    else
                        is = conn.getErrorStream();
                    // A non-200 reply may have no error stream; that case is turned into an
                    // IOException and handled like any other failure.
                    if (is == null)
                        throw new IOException("empty response body");
                    
                    byte[] buffer = new byte[4096];
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    int len;
                    while((len = is.read(buffer)) != -1)
                        bao.write(buffer, 0, len);
                    
                    bao.flush();
                    is.close();
                    
                    // The body is decoded with the platform default charset.
                    String message = new String(bao.toByteArray());
                    
                    Log.d(TAG, "====================msg : " + message);
                    bao.close();
                    
                    if (responseCode == 200 && !TextUtils.isEmpty(message) && (message.startsWith("http://") || message.startsWith("https://")))
                    {
                        mMessage.arg1 = 200;
                        mMessage.obj = message;
                    }
                }
                catch (SocketException e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                catch (SocketTimeoutException e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                catch (MalformedURLException e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                catch (IOException e)
                {
                    BLog.printStackTrace(TAG, e);
                }
                finally
                {
                    // The finally block runs on success and on every caught exception, so a reply
                    // message is always posted.
                    if (conn != null)
                        conn.disconnect();
                    // Built on the main looper because it updates preferences, views and dialogs.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(android.os.Message msg)
                        {
                            // The fallback URL is formatted from m_usrcode, so even a failed
                            // upload stores a profile URL; only the shown message differs.
                            String imageUrl = getString(R.string.text_default_userinfo_profile_url, BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
                            String strMessage = getString(R.string.msg_userinfo_modify_fail_image_upload);
                            
                            if (msg.arg1 == 200)
                            {
                                imageUrl = String.valueOf(msg.obj);
                                strMessage = getString(R.string.msg_userinfo_modify_success, modifyview_name_et.getText().toString());
                            }

                            // The old cached image is removed before m_image is overwritten, so
                            // the new URL is fetched fresh.
                            ImageCache.removeUserImage(BdtApplication.getInstance().getLoginInfo().getString("m_image", ""));

                            SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
                            SharedPreferences.Editor et = loginInfo.edit();
                            
                            et.putString("m_image", imageUrl);
                            
                            et.commit();
                            
                            processSignupSuccessing(strMessage);
                            
                            super.handleMessage(msg);
                        }
                    };
                
                    // The message is handled 1000 ms after posting.
                    handler.sendMessageDelayed(mMessage, 1000);
                }
            }
            
        }).start();
    }

    /**
     * 일반 알림창을 보여줍니다.
     * 
     * @param msg
     *          알림창에 표시할 메시지
     */
    public void showAlertWithMessage(String msg, String positiveStr, DialogInterface.OnClickListener positive, String neutralStr, DialogInterface.OnClickListener neutral, String negativeStr,
            DialogInterface.OnClickListener negative)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("배달통 알림");
        b.setMessage(msg);
        // Each button is added only when its label is non-null. A null listener still shows the
        // button, and tapping it only closes the dialog.
        if (positiveStr != null)
        {
            b.setPositiveButton(positiveStr, positive);
        }
        if (neutralStr != null)
        {
            b.setNeutralButton(neutralStr, neutral);
        }
        if (negativeStr != null)
        {
            b.setNegativeButton(negativeStr, negative);
        }
        b.show();
    }
    
    void findAddressList(String addr_str)
    {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ((EditText) UserInfoActivity.this.findViewById(R.id.modifyview_addrpopup_searching_addr_et)).setText("");
            }
        };
        // Checks run in order and the first failure shows an alert whose confirm clears the search
        // field. Spaces are removed before the length check, so "a b" counts as 2 characters.
        if (addr_str.replaceAll(" ", "").trim().length() < 2)
        {
            showAlertWithMessage("검색어를 두 글자 이상 입력해주세요.", "확인", onClick, null, null, null, null);
            return;
        }
        else if (isValidTextWithPatternAndText("^[0-9]*$", addr_str))
        {
            showAlertWithMessage("검색어는 숫자만 입력할 수 없습니다.", "확인", onClick, null, null, null, null);
            return;
        }
        else if (!isValidTextWithPatternAndText("^[0-9가-힝ㄱ-ㅎ]*$", addr_str))
        {
            showAlertWithMessage("검색어는 한글과 숫자 입력만 가능합니다.", "확인", onClick, null, null, null, null);
            return;
        }
        else if (isValidTextWithPatternAndText("^[0-9]*$", addr_str.substring(0, 1)))
        {
            showAlertWithMessage("검색어 첫 글자에 숫자가 들어갈 수 없습니다.", "확인", onClick, null, null, null, null);
        }
        else
        {
            // The search starts and the soft keyboard is hidden so the result list is visible.
            init_data(addr_str);
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(((EditText) findViewById(R.id.modifyview_addrpopup_searching_addr_et)).getWindowToken(), 0);
        }
    }
    
    void init_data(final String addr_str)
    {
        // Old results are cleared and the list refreshed before the request, so stale rows are
        // gone while the new query runs.
        address_arr.clear();
        adapter.notifyDataSetChanged();
        
        String api_address = BdtApplication.getBaseUrl() + "find_address.aspx?";
        
        String parameter = String.format("eopmyundong=%s", addr_str);
        
        ApiConnector ac = new ApiConnector(api_address, parameter, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener()
        {

            @Override
            public void didFinishConnectionWithDoc(Document doc)
            {
                Element root = doc.getRootElement();
                List<Element> childElements_root = root.getChildren();
                for (Element element_root : childElements_root)
                {
                    // Only "item" children become rows; other child elements are skipped.
                    if ("item".equals(element_root.getName()))
                    {
                        List<Attribute> attrs = element_root.getAttributes();

                        HashMap<String, String> dict = new HashMap<String, String>();

                        for (Attribute attr : attrs)
                        {
                            dict.put(attr.getName(), attr.getValue());
                        }

                        dict.put("type", "null");
                        address_arr.add(dict);
                    }
                }

                // An empty result and a failed connection show the same "no address found" alert.
                if (address_arr.size() == 0)
                {
                    showAlertWithMessage(addr_str + "(으)로 검색된 주소가 없습니다.", "확인", null, null, null, null, null);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void didFailedConnectionWithError(int error)
            {
                showAlertWithMessage(addr_str + "(으)로 검색된 주소가 없습니다.", "확인", null, null, null, null, null);
            }
            
        });
        ac.start();
    }
    
    /**
     * True for social-login accounts, whose password cannot be edited; set in initUI and read by
     * modifyAction for validation and for choosing which password to send and save.
     */
    private boolean isSns;
    
    // 비트맵이미지 리사이징
    public Bitmap resizeBitmapImage(Bitmap source, int maxResolution)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;
        
        if (width > height)
        {
            if (maxResolution < width)
            {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        }
        else
        {
            if (maxResolution < height)
            {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }
        
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only the gallery pick with request code 0 and non-null data.
        if (requestCode == 0 && data != null)
        {
            try
            {
                AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                BitmapFactory.Options options = new BitmapFactory.Options();
                
                // Decoding at inSampleSize 2 halves each side, so a 3000x2000 photo decodes to
                // about 1500x1000 and is then scaled to 480x320.
                options.inSampleSize = 2;
                
                Bitmap selPhoto = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
                afd.close();
                
                Bitmap resizeSelPhoto = resizeBitmapImage(selPhoto, 480);
                
                setUserPicWithBitmap(resizeSelPhoto);
            }
            catch (Exception e)
            {
                BLog.printStackTrace(TAG, e);
                ToastManager.showShort("사진을 불러올 수 없습니다.");
            }
        }
    }
    
    /**
     * A new non-cancelable dialog is created on each call and stored in datePicker_dialog; only
     * its close button dismisses it.
     */
    public void showBScorePopup()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.storedetail_bscore_popup, null);
        
        Button close = (Button) layout.findViewById(R.id.storedetail_bscore_popup_close_btn);
        
        close.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                datePicker_dialog.dismiss();
            }
        });
        datePicker_dialog = new Dialog(UserInfoActivity.this, R.style.Theme_Dialog);
        datePicker_dialog.setContentView(layout);
        datePicker_dialog.setCancelable(false);
        datePicker_dialog.show();
    }
    
    public void backAction(View v)
    {
        finish();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back closes the address popup first, then the picture popup, and leaves the screen only
        // when neither is open.
        if (addr_popup.getVisibility() == View.VISIBLE)
            addr_popup.setVisibility(View.GONE);
        else if (modifyview_picture_popup.getVisibility() == View.VISIBLE)
            modifyview_picture_popup.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }
    
    public void onPopupClose(View v)
    {
        // Closes the same popups in the same order as back, but never leaves the screen.
        if (addr_popup.getVisibility() == View.VISIBLE)
            addr_popup.setVisibility(View.GONE);
        else if (modifyview_picture_popup.getVisibility() == View.VISIBLE)
            modifyview_picture_popup.setVisibility(View.GONE);
    }
    
    @Override
    public void recvAuthSms(String authNo) {
        // The code is filled in only while the auth dialog is showing and its field exists; empty
        // codes are ignored.
        if (!TextUtils.isEmpty(authNo) && mAuthDialog != null && mAuthDialog.isShowing() && mEditAuthNumber != null) {
            mEditAuthNumber.setText(authNo);
        }
    }
    
    @Override
    public void finish() {
        // Unregisters only when initUI registered the receiver.
        if (mAuthReceiver != null)
            unregisterReceiver(mAuthReceiver);
        
        super.finish();
    }
    
    /**
     * Consent toggle; its selected state is read on save for all three consent flags and gcm_push.
     */
    private ImageButton ImgBtn_Event_Receive = null;
    
    @Override
    public void onAlertDialogResponse(int nRequest, String strButton, Bundle bundle)
    {
        // Only the success alert tagged with the join button id acts here, by finishing the
        // screen; the failure alerts, tagged with the spinner id, do nothing.
        switch (nRequest) {
        case R.id.modifyview_join_btn:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Cancelling a dialog needs no follow-up on this screen.
     */
    @Override
    public void onDialogCancel(int nRequest)
    {
    }
}
