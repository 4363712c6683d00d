/*
 * Sends a store modification request built from five toggle buttons and a free-text field.
 * onSaveAction validates the input and shows the shared ProgressDialog pd. init_filtering then
 * asks the server's Filtering endpoint whether the text holds a banned word. If the text is
 * flagged, the flow stops with an alert. Otherwise, and also when the filter call fails,
 * connectServer posts the request. Every terminal branch dismisses pd and either shows an alert or
 * closes the screen after the success dialog.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class StoreDetail_modify extends MyFragmentActivity {

	private static final String TAG = "StoreDetail_modify";
	ProgressDialog pd = null;
	String s_code = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.storedetail_modify);
		((TextView)findViewById(R.id.storedetail_talkimages_nav_title)).setText(getIntent().getStringExtra("s_name"));
		// s_code identifies the store and is sent with the request in connectServer.
		s_code = getIntent().getStringExtra("s_code");
		pd = new ProgressDialog(this);
		pd.setMessage("등록 중입니다.");
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The button's selected flag is the checkbox state that onSaveAction and connectServer read
	 * back.
	 */
	public void checkboxAction (View v) {
		((ImageButton)v).setSelected(!((ImageButton)v).isSelected());
	}
	
	public void showAlertWithMessage(String msg) {
		new AlertDialog.Builder(this).setTitle("배달톡 알림").setMessage(msg).setNeutralButton("확인", null).show();
	}

	/**
	 * matches() requires the whole text to fit the pattern, not just a substring, and the pattern
	 * is recompiled on every call.
	 */
	public boolean isValidTextWithPatternAndText(String pattern, String text) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		boolean is_valid = m.matches();
		return is_valid;
	}
	
	public void connectServer () {
		// Each selected button appends its code followed by '^'. For example, checks 1 and 3 give
		// "G00^G02^", and no selection gives "".
		String category = "";
		category += ((ImageButton)findViewById(R.id.storedetail_modify_check1)).isSelected() ? "G00^" : "";
		category += ((ImageButton)findViewById(R.id.storedetail_modify_check2)).isSelected() ? "G01^" : "";
		category += ((ImageButton)findViewById(R.id.storedetail_modify_check3)).isSelected() ? "G02^" : "";
		category += ((ImageButton)findViewById(R.id.storedetail_modify_check4)).isSelected() ? "G03^" : "";
		category += ((ImageButton)findViewById(R.id.storedetail_modify_check5)).isSelected() ? "G04^" : "";
		String contents = ((EditText)findViewById(R.id.storedetail_modify_contents)).getText().toString();
		
		String address = BdtApplication.getBaseUrl() + "Store_Modify_Request.aspx";
		// category goes in as is, while the other three values pass through encodeParam.
		String post = String.format("gubun=%s&s_code=%s&contents=%s&regusrid=%s",
				category,
				encodeParam(s_code),
				encodeParam(contents),
				encodeParam(BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""))
				);
		
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element items = doc.getRootElement();
				Element item = items.getChild("item");
				// A reply with no item element counts as a failure.
				if (item != null) {
					HashMap<String, String> info = JDomUtils.getDictionaryFromChildrenElementFromElement(item);

					// Only a code of exactly "ok" is success. The success dialog's button calls
					// onBackPressed, so the screen closes only after the user acknowledges.
					if ("ok".equals(info.get("code"))) {
						pd.dismiss();
						new AlertDialog.Builder(StoreDetail_modify.this)
						.setTitle("배달톡 알림")
						.setMessage("작성하신 내용이 정상적으로 등록되었습니다. \n요청하신 내용에 대한 답변은 [고객센터>배달업체 등록/수정 요청]에서 확인하실 수 있습니다.")
						.setNeutralButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onBackPressed();
							}
						}).show();
					}
					else {
						pd.dismiss();
						showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
					}
				}
				else {
					pd.dismiss();
					showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
				}
			}

			@Override
			public void didFailedConnectionWithError(int errcode) {
				// On connection failure the dialog is closed and the retry alert is shown.
				pd.dismiss();
				showAlertWithMessage("등록에 실패하였습니다. 다시 시도해주세요.");
			}
		});
		ac.start();
	}
	
	/**
	 * String.valueOf turns a null into the text "null" before encoding. If UTF-8 is unsupported,
	 * an empty string is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public void onSaveAction (View v) {
		EditText contents = (EditText)findViewById(R.id.storedetail_modify_contents);
		
		boolean check1 = ((ImageButton)findViewById(R.id.storedetail_modify_check1)).isSelected();
		boolean check2 = ((ImageButton)findViewById(R.id.storedetail_modify_check2)).isSelected();
		boolean check3 = ((ImageButton)findViewById(R.id.storedetail_modify_check3)).isSelected();
		boolean check4 = ((ImageButton)findViewById(R.id.storedetail_modify_check4)).isSelected();
		boolean check5 = ((ImageButton)findViewById(R.id.storedetail_modify_check5)).isSelected();
		
		// At least one category must be selected. The text must then have 10 or more characters,
		// so a 9-character entry is rejected.
		if (!check1 && !check2 && !check3 && !check4 && !check5) {
			showAlertWithMessage("문의종류를 선택해주세요.");
		}
		else if (contents.getText().toString().length() < 10) {
			showAlertWithMessage("상세내용을 10글자 이상 입력해주세요.");
		}
		else {
			// pd stays visible until the filter rejects the text or one of connectServer's
			// callbacks dismisses it.
			pd.show();
			
			init_filtering(contents.getText().toString());
		}
	}
	
	// checks the text for forbidden words before sending it
	void init_filtering(String contents)
	{
		String address = BdtApplication.getBaseUrl() + "Filtering.aspx?";
		String param = "";
		
		try {
			// If encoding fails, param stays empty and the filter request goes out without a msg
			// value.
			param = "msg=" + URLEncoder.encode(contents, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		ApiConnector ac = new ApiConnector(address, param, false);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                Element items = doc.getRootElement();
                Element item = items.getChild("item");
                if(item != null) {
                	HashMap<String, String> info = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
                	
                	// A filtering value of "1" means the text is blocked. The offending word is
                	// shown, and the return skips connectServer.
                	if ("1".equals(info.get("filtering"))) {
                		String msg = "바르고 고운말을 써주세요^^\r\n[금지어 : "+info.get("word")+"]";
                		pd.dismiss();
                		showAlertWithMessage(msg);
                		return;
                	}
                	
                }
                
                // This is reached when the reply has no item or when filtering is anything other
                // than "1".
                connectServer();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
            	// A failed filter call does not block submission. pd remains shown until
            	// connectServer's own callbacks dismiss it.
            	connectServer();
            }
        });
        ac.start();
   	}
	 
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	/**
	 * Repeats onBackPressed's body, so both paths close the screen with the same animation.
	 */
	public void backAction (View v) {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
