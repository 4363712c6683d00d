/*
 * Runs the customer service inquiry screen. It has a write tab for sending an inquiry and a
 * history tab, open only to logged-in users, that lists past inquiries and their replies. On
 * creation it loads the user's recent orders into two lists: all orders, and those whose
 * order_type_code is O01. Each list is wrapped in an OrderAdapter whose row 0 is a "no order
 * number" entry. Choosing inquiry type 2 or 3 through checkboxAction binds an order picker to the
 * matching adapter, and each type keeps its own picked row. Saving runs onSaveAction's checks,
 * then init_filtering's word filter, then connectServer's post, which closes the screen on
 * success.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;

public class ServiceCenter_ErrorClaim extends MyFragmentActivity 
							implements View.OnClickListener, ListenerAlertDialog
{
	private static final String TAG = "ServiceCenter_ErrorClaim";
	/**
	 * ERROR_NONE (-1) also serves as the "nothing picked" index for both order selections, one
	 * below adapter row 0, which is the no-order entry.
	 */
	private static final int ERROR_NONE = -1;
	private static final int ERROR_POINT = 1;
	private static final int ERROR_MONEY = 2;
	
	/**
	 * Which order list the picker uses: ERROR_POINT for all orders (inquiry type 2), ERROR_MONEY
	 * for mobile orders (type 3), ERROR_NONE when no picker applies.
	 */
	private int mOrderType;
	/**
	 * Picker row chosen for each order type, kept apart so switching types restores each one's
	 * choice; row 0 means no order number, and row n means the order at data index n - 1.
	 */
	private int mSelectedOrderPoint;
	private int mSelectedOrderMoney;
	
	private boolean isLogin;
	private String mUserCode;

	private TextView mOrderListView;
	private OrderAdapter mAllOrderAdapter;
	private OrderAdapter mMobileOrderAdapter;
	/**
	 * Shown in onCreate while the order list loads; both callbacks of getOrderList dismiss it.
	 */
	private ProgressDialog pd;
	
	ErrorClaimAdapter adapter;
    private ListView listview;
    
    /**
     * History rows filled by getList and read by ErrorClaimAdapter; each map comes from one item
     * element's attributes.
     */
    ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String,String>>();
    
    /**
     * All orders from getOrderList, backing mAllOrderAdapter; mMobileOrderList holds the O01
     * subset and backs mMobileOrderAdapter, and both lists share the same map objects.
     */
    private ArrayList<HashMap<String, String>> mOrderList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> mMobileOrderList = new ArrayList<HashMap<String, String>>();

    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Logged-in users have their identity on file, so the email and phone fields, which only
		// guests fill in, are hidden, and the write tab starts selected.
		setContentView(R.layout.service_center_errorclaim);
		super.onCreate(savedInstanceState);
		
		// 로그인을 하면, 정상 사용자
        if (BdtApplication.isLogin() == true)
        {
        	((TextView)findViewById(R.id.service_center_errorclaim_email_title)).setVisibility(View.GONE);
        	((EditText)findViewById(R.id.service_center_errorclaim_email_et)).setVisibility(View.GONE);
        	((TextView)findViewById(R.id.service_center_errorclaim_tel_title)).setVisibility(View.GONE);
        	((EditText)findViewById(R.id.service_center_errorclaim_tel_et)).setVisibility(View.GONE);
        }
        ((EditText)findViewById(R.id.service_center_errorclaim_contents)).setHint("상세내용을 입력해주세요.\n주문 관련(취소) 문의의 경우 결제 시 입력한 전화번호(휴대폰번호)를 필히 기재해주셔야 합니다.");
		
		((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setSelected(true);
		((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_default));
		
		// Switches tabs on touch-down. Tag 0 opens the write tab; any other tag opens the history
		// tab, but only for logged-in users, while guests get a login prompt and the write tab is
		// reselected. Returning false leaves the event unconsumed, so the buttons' normal touch
		// handling still runs.
		View.OnTouchListener mTouchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setSelected(false);
					((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setSelected(false);
					
					// The tag is parsed as an integer, so both tab buttons need numeric tags.
					if(Integer.parseInt(v.getTag().toString()) == 0)
					{
						// 글쓰기
						findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
						((LinearLayout)findViewById(R.id.service_center_errorclaim_seg1)).setVisibility(View.VISIBLE);
						((LinearLayout)findViewById(R.id.service_center_errorclaim_seg2)).setVisibility(View.GONE);
						
						((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setTextColor(getResources().getColor(R.color.section_text_default));
						((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_selected));
						((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setSelected(true);
					}
					else
					{
						if(BdtApplication.isLogin() == true)
						{
							// 글보기
							findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
							((LinearLayout)findViewById(R.id.service_center_errorclaim_seg1)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.service_center_errorclaim_seg2)).setVisibility(View.VISIBLE);
							
							((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setTextColor(getResources().getColor(R.color.section_text_selected));
							((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setTextColor(getResources().getColor(R.color.section_text_default));
							((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setSelected(true);
							
							// The keyboard is closed before the history shows, since a write-tab
							// field may still hold focus.
							InputMethodManager mgr = (InputMethodManager) ServiceCenter_ErrorClaim.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.service_center_errorclaim_email_et)).getWindowToken(), 0);
							mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.service_center_errorclaim_contents)).getWindowToken(), 0);

							// History is fetched again on every switch to this tab.
							getList();
						}
						else
						{
							((Button)ServiceCenter_ErrorClaim.this.findViewById(R.id.service_center_errorclaim_top_btn1)).setSelected(true);
							
							new AlertDialog.Builder(ServiceCenter_ErrorClaim.this)
							.setTitle("배달통 알림")
							.setMessage("로그인이 필요합니다.")	// 로그인 이후에 글 조회가 가능합니다.
							.setNeutralButton("확인", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									startActivity(new Intent(ServiceCenter_ErrorClaim.this, LoginBaseActivity.class));
									overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);	
								}
							}).show();
						}
					}
				}
				return false;
			}
		};
		
		((Button)findViewById(R.id.service_center_errorclaim_top_btn1)).setOnTouchListener(mTouchListener);
		((Button)findViewById(R.id.service_center_errorclaim_top_btn2)).setOnTouchListener(mTouchListener);
		
		// The list shows emptyView whenever the adapter reports zero rows, as it does before the
		// first getList reply.
		listview = (ListView) findViewById(R.id.service_center_errorclaim_listView);
        listview.setDividerHeight(0);
        listview.setEmptyView(findViewById(R.id.emptyView));
        listview.setSelector(R.color.clear_color);
        adapter = new ErrorClaimAdapter();
        listview.setAdapter(adapter);
        
        // 각종 오더 건별 상담 내용 처리
        mOrderListView = (TextView) findViewById(R.id.text_orders);
		mOrderListView.setOnClickListener(this);
		findViewById(R.id.text_agree).setOnClickListener(this);
		
        
        // mUserCode identifies the user for the order lookup: the stored m_usrcode when logged in,
        // otherwise a guest code from BDTUtils.
        isLogin = BdtApplication.isLogin();
		mUserCode = isLogin ? BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "") :
			BDTUtils.getNoMemberUserCode(AppDefaultCenter.defaultCenter());
		
		// No inquiry type and no order are chosen at start; the picker label is set up only once
		// checkboxAction picks type 2 or 3.
		mOrderType = ERROR_NONE;
		mSelectedOrderMoney = ERROR_NONE;
		mSelectedOrderPoint = ERROR_NONE;
		
		
		TextView TxtV_CS_Guide_Text1 = (TextView)findViewById(R.id.TxtV_CS_Guide_Text1);
		TextView TxtV_CS_Guide_Text2 = (TextView)findViewById(R.id.TxtV_CS_Guide_Text2);
		
		// Support-hour guide lines come from the shared preferences file "common"; missing keys
		// leave the labels empty.
		SharedPreferences pref = getSharedPreferences("common", 4);
		TxtV_CS_Guide_Text1.setText(pref.getString("cs_time1", ""));
		TxtV_CS_Guide_Text2.setText(pref.getString("cs_time2", ""));
		
		// The progress dialog stays up until getOrderList's request finishes or fails.
		pd = new ProgressDialog(this);
		pd.show();
		
		getOrderList();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Records the screen view each time the screen becomes visible, not only on creation.
		GoogleAnalyticsManager.pageTrack("S2/CustomerService/오류기타문의");
	}
	
	/**
	 * Fetches the user's orders from MyBaedaltong_Order.aspx and builds both order adapters on
	 * success. Every item goes into mOrderList, and an O01 item also goes into mMobileOrderList,
	 * so a mobile order appears in both pickers. The adapters are assigned only in the success
	 * callback, so the picker depends on this request having completed.
	 */
	private void getOrderList()
	{
		mOrderList.clear();
		ApiConnector.OnCompleteListener mListener = new ApiConnector.OnCompleteListener()
		{
			@Override
			public void didFinishConnectionWithDoc(Document doc)
			{
				Element root = doc.getRootElement();
		        List<Element> childElements_root = root.getChildren();
		        
		        for (Element element_root : childElements_root)
		        {
		            if ("item".equals(element_root.getName()))
		            {
		                // Child elements become map entries such as order_no, order_type, s_name
		                // and order_dt, which OrderAdapter reads later.
		                HashMap<String, String> item_dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
		                if ("O01".equals(item_dict.get("order_type_code")))
		                {
		                	mMobileOrderList.add(item_dict);
		                }
		                mOrderList.add(item_dict);
		            }
		        }
		        pd.dismiss();
		        mAllOrderAdapter = new OrderAdapter(mOrderList, getLayoutInflater());
		        mMobileOrderAdapter = new OrderAdapter(mMobileOrderList, getLayoutInflater());
			}

			@Override
			public void didFailedConnectionWithError(int error)
			{
				pd.dismiss();
			}
		};
		
		String address = String.format(Locale.ENGLISH, "%sMyBaedaltong_Order.aspx?", BdtApplication.getBaseUrl());
		String post = String.format(Locale.ENGLISH, "m_usrcode=%s&"+
				"pageno=&orderType=&interval=1",
				mUserCode);
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(mListener);
		ac.start();
	}
	
	/**
	 * Makes the four inquiry-type views act as a single choice: all are cleared, then the tapped
	 * one is selected. Type 2 binds the picker to all orders and type 3 to mobile orders. Any
	 * other type hides the picker and clears mOrderType, but each type's saved row is kept.
	 */
	public void checkboxAction(View v)
	{
		findViewById(R.id.service_center_errorclaim_check1).setSelected(false);
		findViewById(R.id.service_center_errorclaim_check2).setSelected(false);
		findViewById(R.id.service_center_errorclaim_check3).setSelected(false);
		findViewById(R.id.service_center_errorclaim_check4).setSelected(false);
		
		v.setSelected(true);
		
		if (v.getId() == R.id.service_center_errorclaim_check2)
		{
			mOrderType = ERROR_POINT;
			mOrderListView.setVisibility(View.VISIBLE);
			// A value of 0 or more was set by selectOrder, so the adapter supplies its title (row
			// 0 gives the no-order label); -1 shows the choose-an-order prompt instead.
			if (mSelectedOrderPoint > ERROR_NONE)
			{
				mOrderListView.setText(mAllOrderAdapter.getTitle(mSelectedOrderPoint));
			}
			else
			{
				mOrderListView.setText(getString(R.string.title_choice_order));
			}
		}
		else if (v.getId() == R.id.service_center_errorclaim_check3)
		{
			mOrderType = ERROR_MONEY;
			mOrderListView.setVisibility(View.VISIBLE);
			if (mSelectedOrderMoney > ERROR_NONE)
			{
				mOrderListView.setText(mMobileOrderAdapter.getTitle(mSelectedOrderMoney));
			}
			else
			{
				mOrderListView.setText(getString(R.string.title_choice_order));
			}
		}
		else
		{
			mOrderType = ERROR_NONE;
			mOrderListView.setVisibility(View.GONE);
		}
	}
	
	public void showAlertWithMessage(String msg)
	{
		new AlertDialog.Builder(ServiceCenter_ErrorClaim.this)
		.setTitle("배달통 알림")
		.setMessage(msg)
		.setNeutralButton("확인", null).show();
	}
	
	/**
	 * Compiles the pattern on every call and uses matches, so the whole text must fit the pattern,
	 * not just part of it.
	 */
	public boolean isValidTextWithPatternAndText(String pattern, String text)
    {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
		return m.matches();
    }

	/**
	 * Checks the form in a fixed order and shows only the first failing rule's message. The order
	 * is: agreement box, an inquiry type, an order row when the picker shows, then for guests a
	 * present and well-formed email and a phone of at least 9 characters, and for everyone content
	 * of at least 10 characters. Only when all pass does it call init_filtering.
	 */
	public void onSaveAction(View v)
	{
		CheckBox check_agree = (CheckBox)findViewById(R.id.check_agree);
		if (!check_agree.isChecked())
		{
			// This alert reports back to onAlertDialogResponse, which ignores it, so the user must
			// tick the box and press save again.
			showAlertDialog(R.string.msg_errorclaim_agree, null, R.string.title_dialog_common,
					R.string.msg_errorclaim_agree, R.string.btn_ok, 0, 0, 0, true, this);
		}
		else
		{
			EditText contents = (EditText)findViewById(R.id.service_center_errorclaim_contents);
			
			boolean check1 = findViewById(R.id.service_center_errorclaim_check1).isSelected();
			boolean check2 = findViewById(R.id.service_center_errorclaim_check2).isSelected();
			boolean check3 = findViewById(R.id.service_center_errorclaim_check3).isSelected();
			boolean check4 = findViewById(R.id.service_center_errorclaim_check4).isSelected();

			if (!check1 && !check2 && !check3 && !check4)
			{
				showAlertWithMessage("문의종류를 선택해주세요.");
			}
			else
			{
				if (mOrderType != ERROR_NONE)
				{
					int i = mOrderType == ERROR_POINT ? mSelectedOrderPoint : mSelectedOrderMoney;
					// Only -1 (nothing picked) is refused; row 0, the no-order entry, is an
					// accepted answer.
					if (mOrderListView.getVisibility() == View.VISIBLE && i < 0)
					{
						showAlertWithMessage("주문번호를 선택해주세요");
						return;
					}
				}
				
				if (BdtApplication.isLogin() != true)
				{
					EditText email_et = (EditText)findViewById(R.id.service_center_errorclaim_email_et);
					EditText tel_et = (EditText)findViewById(R.id.service_center_errorclaim_tel_et);
					
					if (email_et.getText().toString().length() == 0)
					{
						showAlertWithMessage("답변 수신을 위한 이메일을 입력해주세요.");
					}
					else
					{
						if (isValidTextWithPatternAndText("[_0-9a-zA-Z-]+@[0-9a-zA-Z-]+(\\.[_0-9a-zA-Z-]+)+$", email_et.getText().toString()) != true)
						{
							showAlertWithMessage("정확한 이메일 양식을 입력해주세요");
						}
						else if (tel_et.getText().toString().length() < 9)
						{
							showAlertWithMessage("전화번호를 입력해주세요.");
						}
						else if(contents.getText().toString().length() < 10)
						{
							showAlertWithMessage("상세내용을 10글자 이상 입력해주세요.");
						}
						else
						{
							init_filtering(contents.getText().toString());
						}
					}
				}
				else
				{
					if(contents.getText().toString().length() < 10)
					{
						showAlertWithMessage("상세내용을 10글자 이상 입력해주세요.");
					}
					else
					{
						init_filtering(contents.getText().toString());
					}
				}
			}
		}
	}
	
	/**
	 * Sends the content to Filtering.aspx before submitting. A reply whose item has filtering "1"
	 * blocks the submit and names the word from its word field. A clean reply, a reply without an
	 * item, or a failed request all go on to connectServer, so the filter never blocks when
	 * unreachable.
	 */
	void init_filtering(String contents){
		String address = BdtApplication.getBaseUrl()+"Filtering.aspx?";
		String param = "";
		try {
			// If encoding throws, param stays empty and the request goes out without msg.
			param = "msg="+URLEncoder.encode(contents,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ApiConnector ac = new ApiConnector(address, param, false);
	    ac.setOnCompleteListener(new ApiConnector.OnCompleteListener(){
	        @Override
	        public void didFinishConnectionWithDoc(Document doc)
	        {
	        	Element item = doc.getRootElement().getChild("item");
	        	if(item!=null){
	        		HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
        			if("1".equals(result.get("filtering"))){
	        			String msg = "바르고 고운말을 써주세요^^\r\n[금지어 : "+result.get("word")+"]";
	        			showAlertWithMessage(msg);
	        		}
	        		else{
	        			connectServer();
	        		}
	        	}
		    	else{
		    		connectServer();
		    	}
	        }
	        
	        @Override
	        public void didFailedConnectionWithError(int error)
	        {
	        	connectServer();
	        }
	    });
	    ac.start();
	}

	/**
	 * Builds the inquiry and posts it to Error_Claim.aspx. gubun is G00 for the first type view,
	 * the default, and G02, G03 or G01 for the second, third or fourth. The checks run in that
	 * order, so a later selected view overrides an earlier one. On an ok code a confirmation is
	 * shown, worded by whether it is support hours, and confirming it leaves through
	 * onBackPressed.
	 */
	public void connectServer()
	{
		String gubun = "G00";
		if (findViewById(R.id.service_center_errorclaim_check2).isSelected() == true)
		{
			gubun = "G02";
		}
		if (findViewById(R.id.service_center_errorclaim_check3).isSelected() == true)
		{
			gubun = "G03";
		}
		if (findViewById(R.id.service_center_errorclaim_check4).isSelected() == true)
		{
			gubun = "G01";
		}
		String contents = ((EditText)findViewById(R.id.service_center_errorclaim_contents)).getText().toString();
		EditText email_et = (EditText)findViewById(R.id.service_center_errorclaim_email_et);
		EditText tel_et = (EditText)findViewById(R.id.service_center_errorclaim_tel_et);
		String orderNo = "";
		// orderNo stays empty when no picker applies; getOrderNo also yields empty for row 0 or
		// -1, while mSelectedOrderPoint 2, for example, sends the order_no of mOrderList[1].
		if (mOrderType != ERROR_NONE)
		{
			OrderAdapter temp;
			if (mOrderType == ERROR_POINT)
			{
				temp = mAllOrderAdapter;
			}
			else
			{
				temp = mMobileOrderAdapter;
			}
			orderNo = temp.getOrderNo(mOrderType == ERROR_POINT ? mSelectedOrderPoint : mSelectedOrderMoney);
		}
		
		String address = BdtApplication.getBaseUrl() + "Error_Claim.aspx";
        // Only contents and the guest phone go through UriUtils.encodeParam; gubun and orderNo are
        // inserted as they are. m_usrid takes the stored m_usrcode and falls back to the typed
        // email when that key is absent, and email is sent empty in every case.
        String post = String.format("gubun=%s&"+
	        		"contents=%s&"+
	        		"m_usrid=%s&email=&device_kind=D02&questiontype=Q04" +
	        		"&order_no=%s",
	        		gubun,
	        		UriUtils.encodeParam(contents),
	        		BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", email_et.getText().toString()),
	        		orderNo
        		);
        
        // 로그인을 하지 않으면, 비회원
        if (BdtApplication.isLogin() != true)
        {
        	// Only guests send m_tel, taken from the phone field checked in onSaveAction.
        	post += "&m_tel=" + UriUtils.encodeParam(tel_et.getText().toString());
        }
        
        ApiConnector ac = new ApiConnector(address, post, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener()
        {
            @Override
            public void didFinishConnectionWithDoc(Document doc)
            {
            	Element item = doc.getRootElement().getChild("item");
	        	if(item!=null){
	                HashMap<String, String> dict = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
	        		// Success needs the item's code to equal "ok"; any other code or a missing
	        		// item shows the failure message and leaves the form filled for another try.
	        		if ("ok".equals(dict.get("code")))
	        		{
	        			
	        			String msg;
	        			
	        			// 고객센터 운영시간 확인
	        			if(BDTUtils.isCustomerServiceTime()) 
	        			{
	        				msg = "작성하신 내용이 정상적으로 등록되었습니다. 확인 후 빠른 시간 안에 연락 드리겠습니다. 감사합니다.";
	        			}
	        			else 
	        			{
	        				msg = "등록하신 문의 내용은 고객센터 운영시간 내에 최대한 빠르게 처리될 예정이오니 잠시 기다려 주시기 바랍니다.\n* 고객센터 운영시간:10시~18시(단, 주말/공유일 휴무)";
	        			}
	        			
	        			new AlertDialog.Builder(ServiceCenter_ErrorClaim.this)
	        			.setTitle("배달통 알림")
	        			.setMessage(msg)
	        			.setNeutralButton("확인", new DialogInterface.OnClickListener(){
	        				@Override
	        				public void onClick(DialogInterface dialog, int which)
	        				{
	        					// Confirming closes the screen with the back animation.
	        					onBackPressed();
	        				}
	        			}).show();
	        		}
	        		else
	        		{
	        			showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
	        		}
	        	}
            	else
            	{
            		showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
            	}

            }
            
            // A failed submit request shows the failure message and keeps the screen open.
            @Override
            public void didFailedConnectionWithError(int error)
            {
            	showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
            	
            }
        });
        ac.start();
	}

	/**
	 * Loads the logged-in user's inquiry history from Error_Claim_list.aspx, putting the
	 * parameters in the URL with a null body, unlike the other requests here, which post them.
	 * Each item element's attributes, not its children as in getOrderList, become one row of
	 * item_arr, and the adapter is then notified. On failure item_arr stays cleared and the
	 * adapter is not notified.
	 */
	public void getList()
	{
		item_arr.clear();
		AppDefaultCenter.defaultCenter();
		
		ApiConnector.OnCompleteListener mListener = new ApiConnector.OnCompleteListener()
		{
			@Override
			public void didFinishConnectionWithDoc(Document doc)
			{
		        // Clearing here as well makes each reply replace the rows rather than add to
		        // anything that arrived before it.
		        item_arr.clear();
		        Element root = doc.getRootElement();
		        List<Element> childElements_root = root.getChildren();
		        
		        for (Element element_root : childElements_root)
		        {
		            if ("item".equals(element_root.getName()))
		            {
		                HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
		                item_arr.add(dict);
		            }
		        }
				adapter.notifyDataSetChanged();
			}

			@Override
			public void didFailedConnectionWithError(int error)
			{
			}
		};

		String address = BdtApplication.getBaseUrl() + "Error_Claim_list.aspx?";
		String mUserCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
		String post = String.format("m_usrcode=%s&"+
				"questiontype=&gubun=&replyyn=",
				mUserCode);
		
		ApiConnector ac = new ApiConnector(address + post, null, true);
		ac.setOnCompleteListener(mListener);
		ac.start();
	}
	
	/**
	 * Binds item_arr rows to listcell_errorclaim views, reusing recycled rows through ViewHolder.
	 */
	public class ErrorClaimAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		ViewHolder holder;
	  
	  	public ErrorClaimAdapter() 
		{
			super();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	  
	  	@Override
		public int getCount() 
		{
			return item_arr.size();
		}
		
		public HashMap<String, String> getItem(int position) 
		{
			return item_arr.get(position);
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
		public int getViewTypeCount()
		{
			return 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.listcell_errorclaim, parent, false);
				
				holder.listcell_errorclaim_contents = (TextView)convertView.findViewById(R.id.listcell_errorclaim_contents);
				holder.listcell_errorclaim_reply_contents = (TextView)convertView.findViewById(R.id.listcell_errorclaim_reply_contents);
				holder.listcell_errorclaim_date1 = (TextView)convertView.findViewById(R.id.listcell_errorclaim_date1);
				holder.listcell_errorclaim_date2 = (TextView)convertView.findViewById(R.id.listcell_errorclaim_date2);
				
				convertView.setTag(holder);
			}
			else 
			{
				holder=(ViewHolder)convertView.getTag();
			}
			
			HashMap<String,String> dict = item_arr.get(position);
			
			
			holder.listcell_errorclaim_contents.setText(dict.get("contents"));
			// An empty replymail means no answer yet, and the placeholder depends on whether
			// BDTUtils reports support hours; each row needs a replymail attribute, since a null
			// value would fail at length().
			String repl = dict.get("replymail");
			if(repl.length() == 0)
			{
				// 고객센터 운영시간 확인
				if(BDTUtils.isCustomerServiceTime()) 
				{
    				repl = "답변 준비 중입니다.";
    			}
    			else 
    			{
    				repl = "문의하신 내용은 고객센터 운영시간 내에 빠르게 처리될 예정이오니 잠시만 기다려 주시기 바랍니다.\n* 고객센터 운영시간:10시~18시\n(단, 주말/공유일 휴무)";
    			}
        	}
			holder.listcell_errorclaim_reply_contents.setText(repl);
			
			// regdt and moddt show their first eight characters split 4-2-2 with dots, e.g.
			// "12345678xx" becomes "1234.56.78"; shorter values make substring throw.
			String date = dict.get("regdt");
			holder.listcell_errorclaim_date1.setText(date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8));
			
			String date1 = dict.get("moddt");
			holder.listcell_errorclaim_date2.setText(date1.substring(0, 4) + "." + date1.substring(4, 6) + "." + date1.substring(6, 8));
			return convertView;
		}
	  
		/**
		 * Caches a history row's four text views in the row's tag, so recycled rows skip
		 * findViewById.
		 */
		public class ViewHolder
		{	
			TextView listcell_errorclaim_contents;
			TextView listcell_errorclaim_reply_contents;
			TextView listcell_errorclaim_date1;
			TextView listcell_errorclaim_date2;
		}
	}
	
	/**
	 * Back closes the screen with the pop animation; the submit confirmation also exits through
	 * here.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	/**
	 * Layout click handler for the back button, with the same exit as onBackPressed.
	 */
	public void backAction(View v)
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	/**
	 * Receives the result of the agreement alert from onSaveAction; no action is taken.
	 */
	@Override
	public void onAlertDialogResponse(int nRequest, String strButton, Bundle bundle)
	{
		
	}
	/**
	 * Adapter for the order picker dialog. Row 0 is a made-up "no order number" entry and row n
	 * shows data[n - 1], so the count is the list size plus one: three orders give four rows.
	 */
	private class OrderAdapter extends BaseAdapter
	{
		private class ViewHolder
		{
			TextView title;
			TextView name;
			TextView date;
			TextView order;
		}
		
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater mInflater;
		
		private OrderAdapter(ArrayList<HashMap<String, String>> data, LayoutInflater inflater)
		{
			this.data = data;
			mInflater = inflater;
		}
		
		@Override
		public int getCount()
		{
			// A null list gives zero rows, not even the no-order entry.
			return data == null ? 0 : data.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; the picker only uses the index passed to its click
			// listener.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listitem_cs_order_no, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.text_title);
				holder.name = (TextView) convertView.findViewById(R.id.text_name);
				holder.date = (TextView) convertView.findViewById(R.id.text_date);
				holder.order = (TextView) convertView.findViewById(R.id.text_order_type);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both branches reset visibility because a recycled view may still show another
			// order's details.
			if (position == 0)
			{
				holder.title.setText("주문번호 없음");
				holder.name.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
				holder.order.setVisibility(View.GONE);
			}
			else
			{
				holder.title.setText("");
				holder.name.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
				holder.order.setVisibility(View.GONE);
				// Any exception from bad order data is swallowed, leaving the row with the blank
				// title and hidden fields set just above.
				try
				{
					HashMap<String, String> order = data.get(position - 1);
					// Rows with order type O00 leave out the pay type and registration state line.
					boolean isTelOrder = "O00".equals(order.get("order_type_code")) ? true : false;
					holder.title.setText(order.get("order_no") + " (" + order.get("order_type") + ")");
					holder.name.setVisibility(View.VISIBLE);
					holder.name.setText(order.get("s_name"));
					
				    // When order_date is missing, the first twelve characters of order_dt become
				    // "yyyy.MM.dd HH:mm", e.g. "123456789012" gives "1234.56.78 90:12". The result
				    // is stored back into the shared map, so later binds in either adapter reuse
				    // it.
				    String orderDate = order.get("order_date");
				    if (TextUtils.isEmpty(orderDate))
				    {
				    	orderDate = order.get("order_dt");
				    	orderDate = orderDate.substring(0, 4) + "." + orderDate.substring(4, 6) + "." + orderDate.substring(6, 8) + " " +
				    			orderDate.substring(8, 10) + ":" + orderDate.substring(10, 12);
				    	order.put("order_date", orderDate);
				    }
					holder.date.setVisibility(View.VISIBLE);
					holder.date.setText(orderDate);
					
					if (isTelOrder)
					{
						holder.order.setVisibility(View.GONE);
					}
					else
					{
						holder.order.setVisibility(View.VISIBLE);
						holder.order.setText(order.get("pay_type") + " / " + order.get("order_reg_state"));
					}
				}
				catch (Exception e)
				{
					// 잘못된 데이터가 들어왔을떄..
				}
			}
			return convertView;
		}
		
		/**
		 * Label for the picker text view: the no-order text for row 0, otherwise "order_no
		 * (order_type)" of data[position - 1]. It has no bounds check, unlike getOrderNo, so it
		 * must only get rows the picker offered.
		 */
		private String getTitle(int position)
		{
			String s;
			if (position == 0)
			{
				s = "주문번호 없음";
			}
			else
			{
				HashMap<String, String> order = data.get(position-1);
				s = order.get("order_no") + " (" + order.get("order_type") + ")";
			}
			return s;
		}
		
		/**
		 * The bounds check turns -1 or any out-of-range row into an empty string, which
		 * connectServer then sends as order_no.
		 */
		private String getOrderNo(int position)
		{
			// position 0 is the "no order number" entry
			return position > 0 && position <= data.size() ?
					data.get(position - 1).get("order_no") : "";
		}
	}
	
	/**
	 * Records the picked row for the current order type and shows its title. It is reached only
	 * from the picker dialog, which opens only when mOrderType is set.
	 */
	private void selectOrder(int index)
	{
		if (mOrderType == ERROR_POINT)
		{
			mSelectedOrderPoint = index;
		}
		else
		{
			mSelectedOrderMoney = index;
		}
		
		OrderAdapter adapter = mOrderType == ERROR_POINT ? mAllOrderAdapter : mMobileOrderAdapter;
		mOrderListView.setText(adapter.getTitle(index));
	}
	
	/**
	 * Handles the picker label and the terms link. The picker opens as a single-choice dialog over
	 * the adapter for the current type, pre-checking the saved row, where -1 checks nothing. A tap
	 * dismisses the dialog and stores the choice through selectOrder.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.text_orders:
			if (mOrderType != ERROR_NONE)
			{
				int index;
				if (mOrderType == ERROR_POINT)
				{
					index = mSelectedOrderPoint;
				}
				else
				{
					index = mSelectedOrderMoney;
				}

				OrderAdapter adapter = mOrderType == ERROR_POINT ? mAllOrderAdapter : mMobileOrderAdapter;
				AlertDialog dialog = new AlertDialog.Builder(this).
					setTitle("주문번호를 선택하세요.").
					setSingleChoiceItems(adapter, index, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							selectOrder(which);
						}
					}).
					create();
				dialog.show();
			}
			break;
			
		case R.id.text_agree:
			// 이용약관
			Intent i = new Intent(this, Setting_Stipulation.class);
			i.putExtra("type",4);
			startActivity(i);
			overridePendingTransition(R.anim.pushview, R.anim.pushedview);
			break;
		}
	}
}
