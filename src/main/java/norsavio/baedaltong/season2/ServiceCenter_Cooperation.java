/*
 * Collects a partnership or advertising inquiry, checks it, screens its text and posts it to the
 * server. onSaveAction checks the agreement box, then the inquiry type and each field in order,
 * and shows only the first message that fails. When every check passes, init_filtering sends the
 * details text to a filtering endpoint; only a reply with filtering equal to "1" stops the
 * submission. A reply with no item or a failed connection still goes on to connectServer, which
 * reads the fields again and posts them. A successful reply shows a dialog whose button closes the
 * screen through onBackPressed.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;

@SuppressWarnings("deprecation")
public class ServiceCenter_Cooperation extends MyFragmentActivity
								implements ListenerAlertDialog{
	private static final String TAG = "ServiceCenter_Cooperation";
	/**
	 * The two type views act as a single choice: both are cleared, then the tapped one is
	 * selected. Later code reads this selected state, not a checked state.
	 */
	private View.OnClickListener mTypeClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.service_center_cooperation_check1: //제휴
			case R.id.service_center_cooperation_check2: //광고
				findViewById(R.id.service_center_cooperation_check1).setSelected(false);
				findViewById(R.id.service_center_cooperation_check2).setSelected(false);
				v.setSelected(true);
				break;
			case R.id.text_agree:
				Intent i = new Intent(ServiceCenter_Cooperation.this , Setting_Stipulation.class);
				i.putExtra("type", 4);
				startActivity(i);
				overridePendingTransition(R.anim.pushview,R.anim.pushedview);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.service_center_cooperation);
		super.onCreate(arg0);
		
		findViewById(R.id.service_center_cooperation_check1).setOnClickListener(mTypeClickListener);
		findViewById(R.id.service_center_cooperation_check2).setOnClickListener(mTypeClickListener);
		findViewById(R.id.text_agree).setOnClickListener(mTypeClickListener);
	}	

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/CustomerService/제휴광고문의");
	}

	/**
	 * The neutral button has no listener, so tapping it only dismisses the dialog.
	 */
	public void showAlertWithMessage(String msg)
	{
		new AlertDialog.Builder(this)
		.setTitle("주문앱 알림")
		.setMessage(msg)
		.setNeutralButton("확인", null)
		.show();
	}
	
	public void onSaveAction(View v){
		CheckBox check_agree = (CheckBox)findViewById(R.id.check_agree);

		if(!check_agree.isChecked())
		{
			// The response callback at the bottom of this class is empty, so this dialog only
			// informs and nothing follows when it closes.
			showAlertDialog(R.string.msg_cooperation_agree, null
					, R.string.title_dialog_common
					, R.string.msg_cooperation_agree
					, R.string.btn_ok
					, 0, 0, 0, true, this);
		}
		else
		{
			EditText s_name 	= (EditText)findViewById(R.id.service_center_cooperation_s_name);
			EditText manager 	= (EditText)findViewById(R.id.service_center_cooperation_manager);
			EditText tel 		= (EditText)findViewById(R.id.service_center_cooperation_tel);
			EditText addr 		= (EditText)findViewById(R.id.service_center_cooperation_addr);
			EditText contents 	= (EditText)findViewById(R.id.service_center_cooperation_contents);
			
			boolean  check1 = findViewById(R.id.service_center_cooperation_check1).isSelected();//제휴
			boolean  check2 = findViewById(R.id.service_center_cooperation_check2).isSelected();//광고
			
			// The order here sets which message the user sees first: type, company, manager,
			// phone, address, then details length.
			if(!check1 && !check2){
				showAlertWithMessage("문의종류를 선택해주세요.");
			}else if(s_name.getText().toString().length() == 0){
				showAlertWithMessage("업체명을 입력해주세요.");
			}else if(manager.getText().toString().length() == 0){
				showAlertWithMessage("담당자명을 입력해주세요.");
			}else if(tel.getText().toString().length() == 0){
				showAlertWithMessage("전화번호를 입력해주세요.");
			}else if(addr.getText().toString().length() == 0){
				showAlertWithMessage("주소를 입력해주세요.");
			}else if(contents.getText().toString().length() < 10){
				showAlertWithMessage("상세내용을 10글자 이상 입력해주세요.");
			}else{
				
				
				// Only the details text goes through the word filter; the other fields are sent as
				// typed.
				init_filtering(contents.getText().toString());
				
	
				
			}
		}
	}
	
	void init_filtering(String contents){
		String address = BdtApplication.getBaseUrl() + "Filtering.aspx?";	
		String args = "";
		
		try {
			// If encoding fails, args stays empty and the request is still sent.
			args = "msg=" + URLEncoder.encode(contents, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ApiConnector ac = new ApiConnector(address, args, false);
		
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element rootElement = doc.getRootElement();
				Element e = rootElement.getChild("item");
				
				if(e != null){
					rootElement = e;
					
					HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(rootElement);
					
					// A "1" means a banned word was found; the reply's word value is shown and
					// nothing is submitted.
					if("1".equals(result.get("filtering"))){
						String msg = "바르고 고운말을 써주세요^^\r\n[금지어 : "+result.get("word")+"]";
						showAlertWithMessage(msg);
					}else{
						
						connectServer();
					}
					
				}else{
					// With no item in the reply, the text counts as passing and is submitted.
					connectServer();
				}
				
			}

			@Override
			public void didFailedConnectionWithError(int errorInfo) {
				// A failed filter request does not block the submission.
				connectServer();
			}
		});
		
		ac.start();
	}
	
	public void connectServer(){
		// onSaveAction already required one of the two types to be selected, so G01 here means the
		// second view is selected.
		String s = findViewById(R.id.service_center_cooperation_check1).isSelected() ? "G00" : "G01";
		String s_name = ((EditText)findViewById(R.id.service_center_cooperation_s_name)).getText().toString();
		String manager = ((EditText)findViewById(R.id.service_center_cooperation_manager)).getText().toString();
		String tel = ((EditText)findViewById(R.id.service_center_cooperation_tel)).getText().toString();
		String addr = ((EditText)findViewById(R.id.service_center_cooperation_addr)).getText().toString();
		String contents = ((EditText)findViewById(R.id.service_center_cooperation_contents)).getText().toString();
		
		//gubun=문의종류
		//person=연락하실분 성함
		//company=업체명
		//tel=전화번호
		//contents=등록내용
		//m_usrid=아이디(없으면 기기 ID)
		//address=주소
		
		//gubun 제휴 : G00 , 광고 : G01
		
		String address = BdtApplication.getBaseUrl() + "Partner_Proposal.aspx";
		// The gubun value is fixed and sent as is; every user-typed value is URL-encoded so an '&'
		// or '=' in the text cannot break the form body. The user id falls back to the device id
		// when the login info has none.
		String post = String.format("gubun=%s&person=%s&company=%s&tel=%s&contents=%s&m_usrid=%s&address=%s", 
			s,
			encodeValue(manager),
			encodeValue(s_name),
			encodeValue(tel),
			encodeValue(contents),
			encodeValue(BdtApplication.getInstance().getLoginInfo().getString("m_usrid", BdtApplication.getDeviceId_2())) ,
			encodeValue(addr));
		
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element rootElement = doc.getRootElement();
				Element e = rootElement.getChild("item");

				if(e != null)
				{
					rootElement = e;					
					HashMap<String, String> user_info = JDomUtils.getDictionaryFromChildrenElementFromElement(rootElement);
										
					// Only the code "ok" counts as success; any other code or a missing code shows
					// the failure message.
					if("ok".equals(user_info.get("code")))
					{						
						 new AlertDialog.Builder(ServiceCenter_Cooperation.this)
						.setTitle("주문앱 알림")
						.setMessage("작성하신 내용이 정상적으로 등록 되었습니다. 확인 후 빠른 시간 안에 연락 드리겠습니다. 감사합니다.")
						.setNeutralButton("확인", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Goes through onBackPressed so the screen closes with the pop
								// animation.
								ServiceCenter_Cooperation.this.onBackPressed();
								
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
			
			@Override
			public void didFailedConnectionWithError(int errorInfo) {
				showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
			}
		});
		
		ac.start();
	
	}
	
	/**
	 * String.valueOf turns a null into the text "null" before encoding. UTF-8 is always supported,
	 * so the raw-value fallback is not expected to run.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	public void onBackPressed(){
		finish();
		// Pop animation pairs with the push animation used when this screen was opened.
		overridePendingTransition(R.anim.popedview,R.anim.popview);
	}
	
	public void backAction(View v)
	{
		finish();
		overridePendingTransition(R.anim.popedview,R.anim.popview);
	}

	/**
	 * Left empty, so the agreement dialog's button triggers nothing further.
	 */
	@Override
	public void onAlertDialogResponse(int nRequest, String strButton,
			Bundle bundle) {
		
	}
	
	
}
