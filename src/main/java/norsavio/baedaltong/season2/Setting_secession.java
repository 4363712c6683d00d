/*
 * Membership withdrawal screen: the user types an optional reason of up to 200 characters, ticks
 * an agreement box and submits. onBtnClick will not proceed until the box is selected. It then
 * disconnects the login manager, shows a progress dialog, and posts the user code and the
 * URL-encoded reason through ApiConnector. The completion listener dismisses the dialog and checks
 * the response XML for item/rslt equal to "ok". On success it removes the cached login and
 * finishes when the user confirms; any other response, or a connection error, shows a retry
 * message.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.NaverLoginManager;
import norsavio.baedaltong.season2.util.ApiConnector;

public class Setting_secession extends MyFragmentActivity 
{
	private static final String TAG = "Setting_secession";
	
	EditText setting_secession_et;
	TextView setting_secession_txt_cnt;

	/**
	 * Keeps the reason to at most 200 characters and updates the counter label after each edit.
	 */
	TextWatcher cashbag_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// 200자를 넘으면 앞 200자만 남김
			if (setting_secession_et.getText().toString().length() > 200) {
				// setText runs afterTextChanged again, but that second pass sees 200 characters
				// and only refreshes the counter; e.g. pasting 250 characters keeps the first 200
				// and shows "200/200".
				setting_secession_et.setText(setting_secession_et.getText()
						.toString()
						.substring(0, 200));
			}
			setting_secession_txt_cnt.setText( setting_secession_et.getText()
							.toString().length() + "/200" );
		}

	};
	
	private ProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.setting_secession);
		setting_secession_txt_cnt = (TextView)findViewById(R.id.setting_secession_txt_cnt);
		setting_secession_et = (EditText)findViewById(R.id.setting_secession_et);
		// Attached only after both views are looked up, because afterTextChanged reads them.
		setting_secession_et.addTextChangedListener(cashbag_watcher);
		super.onCreate(savedInstanceState);
		
		// Created once and reused: shown just before the request and dismissed in both listener
		// callbacks.
		pd = new ProgressDialog(this);
		pd.setTitle("배달통 알림");
		pd.setMessage("탈퇴 처리 중입니다.");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/Setting/회원탈퇴");
	}

	public void onCheckBoxClick(View v) 
	{
		ImageButton btn = (ImageButton) findViewById(R.id.setting_secession_checkbox);
		// The button's selection state is the only record of agreement; onBtnClick reads it back
		// from the view.
		btn.setSelected(!btn.isSelected());
	}

	public void showAlertWithMessage(String msg) 
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		b.setPositiveButton("확인", null);
		b.show();
	}

	public void onBtnClick(View v) 
	{
		ImageButton btn = (ImageButton) findViewById(R.id.setting_secession_checkbox);
		
		if (btn.isSelected() == false) 
		{
			showAlertWithMessage("안내 사항 동의 체크란을 체크해주셔야 회원 탈퇴가 가능합니다.");
		} 
		else 
		{	
			// The login manager is disconnected before the request starts, whatever the server
			// later answers.
			NaverLoginManager.getInstance().disconnect();
			
    		pd.show();
    		
    		String des = setting_secession_et.getText().toString();
    		try {
    			// Encoding stops characters such as '&', '=' or non-ASCII text from breaking the
    			// form body; an empty reason gives an empty des value.
    			des = URLEncoder.encode(des, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			// UTF-8은 항상 지원됨
    		}
    		String address = String.format("%s/member_Withdrawal.aspx?", BdtApplication.getBaseUrl());
    		// Form body for the request; if no user code is stored, an empty m_usrcode is sent.
    		String post = "m_usrcode=" + BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "") + "&des=" + des;


    		ApiConnector ac = new ApiConnector(address, post, true);
    		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener(){
    			@Override
    			public void didFinishConnectionWithDoc(Document doc) {
    				pd.dismiss();
    				
    				boolean isSuc = false;
    				
    				// Success needs the whole chain root, item, rslt, with text exactly "ok"; if
    				// any element is missing, isSuc stays false and the failure branch runs.
    				Element root = doc.getRootElement();
    				
    				if(root != null)
    				{
    					Element item = root.getChild("item");
    					if(item != null)
    					{
    						Element rslt = item.getChild("rslt");
    	    				if(rslt != null && "ok".equals(rslt.getText()))
    	    				{
    	    					isSuc = true;
    	    				}
    					}
					}
    				
    				if(isSuc == true)
    				{
    					// 회원탈퇴 성공
    					AlertDialog.Builder b = new AlertDialog.Builder(Setting_secession.this);
						b.setTitle("배달통 알림");
						b.setMessage("탈퇴가 완료되었습니다.");
						b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
						    	overridePendingTransition( R.anim.popedview, R.anim.popview );
							}
						});
						b.show();
						
						// 로그인 정보 제거함
						removeLoginCache();
    				}
    				else
    				{
    					AlertDialog.Builder b = new AlertDialog.Builder(Setting_secession.this);
						b.setTitle("배달통 알림");
						b.setMessage("탈퇴에 실패하였습니다. 다시 시도해주세요.");
						b.setPositiveButton("확인", null);
						b.show();
    				}
    			}

    			@Override
    			public void didFailedConnectionWithError(int error) {
    				// Connection errors show the same message as a rejected response; the error
    				// code is not shown.
    				pd.dismiss();
    				
    				AlertDialog.Builder b = new AlertDialog.Builder(Setting_secession.this);
					b.setTitle("배달통 알림");
					b.setMessage("탈퇴에 실패하였습니다. 다시 시도해주세요.");
					b.setPositiveButton("확인", null);
					b.show();
    			}
    		});
    		ac.start();

		}
	}

	public void backAction(View v) 
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition( R.anim.popedview, R.anim.popview );
	}
	
	
}
