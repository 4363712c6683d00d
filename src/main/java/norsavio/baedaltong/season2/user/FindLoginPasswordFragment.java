/*
 * Recovers a password in two requests. After local checks on name, phone and login id,
 * findPass_idCheck asks the server about the id, and unless its facebook_reg_yn flag is y,
 * findPass submits name, phone and id to the password lookup. findPass shows the server's message;
 * on a suc result, confirming the alert writes the id into the login activity's first fragment and
 * pops two back-stack entries. The activity is stored in fa when the UI is built so the later
 * dialog callback can reach its fragment manager.
 */
package norsavio.baedaltong.season2.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class FindLoginPasswordFragment extends ObserverFragment
{
	private static final String TAG = "FindLoginPasswordFragment";
		
    /**
     * Set in initUI so the success dialog uses the activity this screen was built in.
     */
    FragmentActivity fa;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent != container) {
                parent.removeView(view);
            }
        } else {
        	view = inflater.inflate(R.layout.loginview_findpass, null);
			initUI();        	
        }
		return view;
	}
	
	void initUI(){
		
        fa=getActivity();
		Button findBtn=(Button)view.findViewById(R.id.loginview_findpass_findbtn);
		findBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String name=((EditText)view.findViewById(R.id.loginview_findpass_name_et)).getText().toString();
				String phone=((EditText)view.findViewById(R.id.loginview_findpass_phone_et)).getText().toString();
				final String email=((EditText)view.findViewById(R.id.loginview_findpass_email_et)).getText().toString();
				
				if(TextUtils.isEmpty(name)){
					showAlertWithMessage("닉네임(성명)을 입력해주세요.", null);
				}else if(TextUtils.isEmpty(phone)||phone.length()<10){
					showAlertWithMessage("휴대폰 번호를 입력해주세요.", null);
				}else{
					// The email field holds the login id and is checked last, so only a fully
					// filled form reaches the id check.
					if(TextUtils.isEmpty(email)){
						showAlertWithMessage(getString(R.string.hint_id), null);
					}else{
						findPass_idCheck(name, phone, email);
					}
				}				
			}		
		});
		
		ImageView backbtn=(ImageView)view.findViewById(R.id.ImgBtn_Back);
		backbtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				final FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		Button call_btn=(Button)view.findViewById(R.id.findacount_call_btn);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri number = Uri.parse("tel:15550100");
				Intent intent = new Intent(Intent.ACTION_CALL, number);			
				startActivity(intent);				
			}
		});
		Button email_btn=(Button)view.findViewById(R.id.findacount_email_btn);
		email_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				String[] mailto = { "help@support.example" };
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("application/vnd.test.com");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
				startActivity(Intent.createChooser(sendIntent, 
						"Send test file via email"));			


			}
		});
	}
	
	/**
	 * A null listener makes the confirm button simply close the alert.
	 */
	public void showAlertWithMessage(String msg,DialogInterface.OnClickListener ocl){
		new AlertDialog.Builder(getActivity()).setTitle("배달통 알림").
		setMessage(msg).setPositiveButton("확인",ocl).show();
	}
	
	/**
	 * The encoded fields are appended to the address itself, with null as the second ApiConnector
	 * argument, unlike findPass_idCheck which passes them separately.
	 */
	public void findPass(String name,String phone, final String email) {
		String address = String.format("%s/member_findpassword.aspx?", BdtApplication.getBaseUrl());
		
		String post = "";
		try {
			post = String.format("m_usrid=%s&m_name=%s&m_tel=%s&device_kind=D02"
					, URLEncoder.encode(email,"utf-8"),URLEncoder.encode(name,"utf-8"), URLEncoder.encode(phone,"utf-8"));
		} catch (UnsupportedEncodingException e1) {		
			e1.printStackTrace();
		}
		
		ApiConnector ac = new ApiConnector(address + post, null, false);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// Closed before the reply is read, so every reply path, including one with no
				// item, leaves no spinner.
				hideProgress();

				Element root = doc.getRootElement();
				Element child_root = root.getChild("item");

				// rstCd and message come from the item's child elements, not its attributes.
				if (child_root != null) {
					String rstCd = JDomUtils.getDictionaryFromChildrenElementFromElement(child_root).get("rstCd");
					String message = JDomUtils.getDictionaryFromChildrenElementFromElement(child_root).get("message");
					
					if (rstCd != null && message != null) {
						// Only a suc code fills in the login id and leaves; any other code just
						// shows the server's message.
						if ("suc".equals(rstCd)) {
							android.content.DialogInterface.OnClickListener ocl=new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									FragmentManager fm = fa.getSupportFragmentManager();
									// fill in the login id and return to the login screen
									((LoginBaseActivity)fa).newFragment1.setIdField(email);
									// Two pops undo this screen's transaction and the one beneath
									// it.
									fm.popBackStack();
									fm.popBackStack();
								}
							};
							showAlertWithMessage(message, ocl);								
						} else {
							showAlertWithMessage(message, null);
						}
					} else {
						// A reply missing either field gets the generic failure text.
						showAlertWithMessage("비밀번호 찾기에 실패하였습니다. 다시 시도해주세요", null);
					}
				}
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				hideProgress();
				showAlertWithMessage("비밀번호 찾기에 실패하였습니다. 다시 시도해주세요", null);
			}
		});
		ac.start();
		showProgress();
	}
	
	/**
	 * Created on the first showProgress and reused; not cancelable, so only a callback closes it.
	 */
	private ProgressDialog mProgress;
	
	private void showProgress() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(getActivity());
			mProgress.setCancelable(false);
			mProgress.setMessage("비밀번호를 찾고 있습니다.");
		}
		mProgress.show();
	}
	
	private void hideProgress() {
		if ( mProgress != null && mProgress.isShowing() ) {
			mProgress.dismiss();
		}
	}
	
	/**
	 * Checks the id first, posting the app version and the encoded id. Any outcome other than a y
	 * flag, including a failed request, goes on to findPass.
	 */
	public void findPass_idCheck(final String name, final String phone,final String email) {
		
		String address, post;
		
		address = String.format("%s/Member_Check_Usrid.aspx", BdtApplication.getBaseUrl());
		String encodedEmail = email;
		try {
			encodedEmail = URLEncoder.encode(email, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		post = String.format("app_version=%s&m_usrid=%s", BdtApplication.getAppVersion(), encodedEmail);

		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				
				Element root = doc.getRootElement();
				Element child_root = root.getChild("item");
				if (child_root != null) {
					boolean isPowerSync = false;
					
					// The flag is read from a child element of item; lowercasing makes Y and y
					// both count.
					String facebook_reg_yn = child_root.getChild("facebook_reg_yn").getText();
					// Facebook accounts have no password to recover
					if("y".equals(facebook_reg_yn.toLowerCase(Locale.getDefault()))){
						isPowerSync=true;
						showAlertWithMessage("해당 계정은 페이스북 계정입니다."
								+ " 페이스북 로그인을 해주세요.", null);
					}
					
					// Returning here skips findPass, so no password request is sent for such an
					// account.
					if(isPowerSync)return;
				}				
				findPass(name, phone,email);
			}
			@Override
			public void didFailedConnectionWithError(int error) {
				
				// A failed check does not block recovery; findPass runs as for an ordinary
				// account.
				findPass(name, phone,email);
			}
		});
		// No progress dialog is shown during this check; findPass shows its own.
		ac.start();
	}
}
