/*
 * Runs sign-in with an already-fetched Facebook profile against the service's member API and
 * records the result in the shared login preferences. onCreateView copies fields from the
 * GraphUser, then calls check_usrid. A count of "0" leads to signup_action and, once its reply is
 * "ok", to login_action, while any other count goes to login_action directly. Each step parses the
 * last item element of the XML reply into a map, and each path that ends the flow clears
 * LoginBaseActivity.isFacebookConnecting. A successful login writes the reply into preferences,
 * marks the app logged in and notifies login observers.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.YnType;

/**
 * 페이스북 연동서비스 프레그먼트
 *
 *
 */
public class FacebookLoginFragment extends ObserverFragment {

	private static final String TAG = "FacebookLoginFragment";


	// 페이스북 사용자 정보를 가져온다.
	GraphUser	user;
	String		user_id;
	String		user_name;
	String		user_email;
	String		user_image;
	String		user_gender;
	String		user_birthday_year = "";
	String		user_birthday_month_date = "";
	
	TextView	status_label;
	Button		button;
    
	// 자동로그인
	boolean 	isAutoLogin;

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier creation is detached from its old parent and returned as is,
		// so the profile copy and server checks run only on first inflation.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent != container) {
                parent.removeView(view);
            }
        } else {
		
			view			  = inflater.inflate(R.layout.loginview_facebook, null);

			// initUI must run first because check_usrid and the later steps write to the status
			// label it binds; user is then read with no null check, so it must be assigned before
			// this fragment is first shown.
			initUI();
			
			// 사용자 데이터 가져오기
		    user_id			= user.getId();
		    user_name		= user.getName();
		    user_email		= (String) user.asMap().get("email");
            if (user.getBirthday() != null) {
                BLog.d(TAG, "FacebookLoginFragment user.getBirthday["+user.getBirthday()+"]");
                // Parts of four or more characters become the year and shorter parts are joined in
                // order as month-date; for example "03/15/1990" gives year "1990" and month-date
                // "0315". A value with fewer than three parts leaves both empty.
                String[] birth = user.getBirthday().split("/");
                if(birth.length > 2) {
                    for(int i=0; i < birth.length; i++)
                    {
                        String str = birth[i];
                        int str_length = str.length();
                        if(str_length >= 4)
                        {
                            user_birthday_year = str;
                        }
                        else
                        {
                            user_birthday_month_date += str;
                        }
                    }
                }
            }

		    // Any gender other than exactly "male", including a missing one, is sent as "W".
		    user_gender		= "male".equals(user.asMap().get("gender")) ? "M" : "W";
		    user_image		= String.format("https://graph.facebook.com/%s/picture?height=300&width=300", user.getId()); //프로필 이미지 url

		    // Set before the first request; each failure or completion path below sets it back to
		    // false.
		    LoginBaseActivity.isFacebookConnecting = true;
		    check_usrid();
		}
	    
		return view;
	}

	
	void initUI () {
		status_label = (TextView) view.findViewById(R.id.loginview_facebook_status_lb);
		status_label.setText("페이스북 정보를 받아오는 중입니다.");
		
		button = (Button) view.findViewById(R.id.loginview_facebook_btn);
		button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
            }
        });
	}
	
	
	private void updateUserImageWithUserCode (final String m_usrcode) {
	    String Api_Address = BdtApplication.getBaseUrl() + "member_update.aspx?";
	    String params = String.format("m_usrcode=%s&m_facebook_reg_yn=y&mode=I&m_image=%s&m_usrid=%s&device_kind=D02&identifier=%s&m_token=%s"
	    		, m_usrcode
	    		, user_image
	    		, Uri.encode(user_email)
                , BdtApplication.getDeviceId_2()
                , BdtApplication.getDeviceToken()
                );

	    // No completion listener is attached, so the reply is ignored and the flow does not wait
	    // for it.
	    ApiConnector ac = new ApiConnector(Api_Address, params, false);
	    ac.start();

	}


	/**
	 * Signup replies report success under "cmd", while login replies use "command"; a null map
	 * means the reply had no item element.
	 */
	private void processSignupResult (HashMap<String, String> resultMap) {
		if (resultMap == null) {
            LoginBaseActivity.isFacebookConnecting = false;
			status_label.setText("페이스북 로그인에 실패하였습니다.");

			if (getActivity() != null)
			new AlertDialog.Builder(getActivity())
			.setMessage("페이스북 계정을 통한 회원가입에 실패하였습니다. 다시 시도해주세요.")
			.setPositiveButton("확인", d_ocl)
			.show();
		} else if ("ok".equals(resultMap.get("cmd"))) {
			// 성공
            updateUserImageWithUserCode (resultMap.get("m_usrcode"));
			 
			// The profile image is sent without waiting, then the new account is logged in with
			// the same email and Facebook id that signup sent as the password.
			login_action();
		} else {
            LoginBaseActivity.isFacebookConnecting = false;
			status_label.setText("페이스북 로그인에 실패하였습니다.");

			if (getActivity() != null)
			new AlertDialog.Builder(getActivity())
			.setMessage("페이스북 계정을 통한 회원가입에 실패하였습니다. 다시 시도해주세요.\r\n" +
					"사유 : " + resultMap.get("msg"))
			.setPositiveButton("확인", d_ocl)
			.show();
		}
	}


	DialogInterface.OnClickListener
	d_ocl = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming either signup failure dialog pops the back stack, leaving this fragment.
			FacebookLoginFragment.this.getFragmentManager().popBackStack();
		}
	};


	private void signup_action () {
		status_label.setText("페이스북 계정으로 회원가입 중입니다.");
		
	    String Api_Address = BdtApplication.getBaseUrl() + "Member_join.aspx?";

	    // The Facebook user id is sent as m_password, and login_action sends the same id as
	    // m_password, so the two must stay in step.
	    String params = String.format("m_usrid=%s&m_name=%s&m_password=%s&m_gender=%s&m_tel=&m_address=&m_address1=&m_device_kind=D02&m_device_version=%s&m_birth_year=%s&m_birth_md=%s&m_token=%s&m_okcashbag_id=&m_facebook_reg_yn=y&m_sns_code=F01&m_email_yn=N&m_sms_yn=N&m_event_push_yn=N&m_certify_yn=N",
	    		Uri.encode(user_email), user_name, user_id, user_gender, BdtApplication.getAppVersion(), user_birthday_year, user_birthday_month_date,
				BdtApplication.getDeviceToken() 
	    );

	    ApiConnector ac = new ApiConnector(Api_Address, params, true);

	    ac.setOnCompleteListener(new ApiConnector.OnCompleteListener () {
			
			@Override
			public void didFinishConnectionWithDoc (Document doc) {
				HashMap<String, String> result = null;
				Element root =  doc.getRootElement();
				List<Element> childElements_root = root.getChildren();
				// If the reply has several item children the last one wins; with none, result
				// stays null and processSignupResult treats it as a failure.
				for(Element element_root : childElements_root) {
					if("item".equals(element_root.getName())) 
					{
						result = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
					}
				}//end for
				
				processSignupResult(result);
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
                // A connection error only clears the flag; the status label keeps its last message
                // and no dialog is shown.
                LoginBaseActivity.isFacebookConnecting = false;
				
			}
		});

		ac.start();		
	}

	
	void processLoginResult (HashMap<String, String> resultMap) {
        // Cleared first because every branch below ends the connection flow.
        LoginBaseActivity.isFacebookConnecting = false;
		if (resultMap == null) {
			status_label.setText("페이스북 로그인에 실패하였습니다.");
			if (getActivity() != null)
			new AlertDialog.Builder(getActivity())
			.setMessage("로그인에 실패하였습니다. 다시 시도해주세요.")
			.setPositiveButton("확인", null)
			.show();
		}
		else if ("ok".equals(resultMap.get("command"))) {
			
			SharedPreferences loginPref = BdtApplication.getInstance().getLoginInfo();
			SharedPreferences.Editor loginEditor = loginPref.edit();

			// The email and Facebook id are stored as the credentials, then every reply key is
			// copied as a string, which can overwrite these two if the reply carries the same
			// keys.
			loginEditor.putString("m_usrid", user_email);
			loginEditor.putString("m_password", user_id);

			for (String key : resultMap.keySet()) {
				loginEditor.putString(key, resultMap.get(key));
			}
			loginEditor.putString("m_facebook_yn", "Y");
            loginEditor.putBoolean("autologin", isAutoLogin);
			// Order matters: these run after the copy loop, so the server's m_grade moves to
			// m_grade_txt and m_grade is overwritten with m_grade_cd. For a reply with m_grade "A"
			// and m_grade_cd "G1", the stored m_grade is "G1" and m_grade_txt is "A".
			loginEditor.putString("m_grade_txt", resultMap.get("m_grade"));
			loginEditor.putString("m_grade", resultMap.get("m_grade_cd"));
			loginEditor.putString("m_sns_code", resultMap.get("m_sns_code"));

			// The push setting follows the reply's m_event_push_yn as converted by
			// YnType.getBoolean.
			boolean isEventReceived = YnType.getBoolean(resultMap.get("m_event_push_yn"));
			if (isEventReceived) {
				loginEditor.putBoolean("gcm_push", true);
			} else {
				loginEditor.putBoolean("gcm_push", false);
			}
			
			// commit writes synchronously, so observers notified below that read these preferences
			// see the new values.
			loginEditor.commit();


            BdtApplication.setIsLogin(true);
			AppDefaultCenter.defaultCenter().notifyLoginStatusObservers();

			updateUserImageWithUserCode (resultMap.get("m_usrcode"));
			status_label.setText("페이스북 로그인에 성공하였습니다.");
			if (getActivity() != null)
			new AlertDialog.Builder(getActivity())
			.setMessage("페이스북 계정으로 로그인 되었습니다.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Requires the host activity to be a LoginBaseActivity, since it is cast to
					// call finishLoginView.
					dialog.dismiss();
					((LoginBaseActivity)getActivity()).finishLoginView();
				}
			})
			.setCancelable(false)
			.show();

			
		}
		else
		{
			status_label.setText("페이스북 로그인에 실패하였습니다.");

            Activity activity = getActivity();
            if (activity != null) {
                String mMsg = resultMap.get("msg");
				// Without a server message, the fallback text says the Facebook email is already
				// registered as a member.
				if (TextUtils.isEmpty(mMsg)) {
					mMsg = "회원님의 페이스북 계정에 등록된 이메일 계정이 이미 배달통 회원으로 등록되어있습니다";
				}

                new AlertDialog.Builder(activity)
                        .setMessage(mMsg)
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity is fetched again at click time because the fragment
                                // may have been detached by then.
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    fm.popBackStack();
                                }
                            }
                        })
                        .show();
            }
		}
		
	}	

	private void login_action () {
		status_label.setText("페이스북 계정으로 로그인 중입니다.");
		
        String Api_Address = BdtApplication.getBaseUrl() + "Member_Check_Password2.aspx?";

        // The email is URL-encoded and the Facebook user id serves as the password.
        String params = "m_usrid=" + Uri.encode(user_email) + "&m_password=" + user_id + "&m_device_token=" + BdtApplication.getDeviceToken();

	    ApiConnector ac = new ApiConnector(Api_Address, params, true);

	    ac.setOnCompleteListener(new ApiConnector.OnCompleteListener () {

			@Override
			public void didFinishConnectionWithDoc (Document doc) {
				HashMap<String, String> result = null;
				Element root =  doc.getRootElement();
				List<Element> childElements_root = root.getChildren();
				for(Element element_root : childElements_root) {
					if("item".equals(element_root.getName())) {
						result = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
					}
				}//end for
				
				processLoginResult(result);
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
                LoginBaseActivity.isFacebookConnecting = false;
			}
		});

	    ac.start();
	}

	
	private void check_usrid () {
		status_label.setText("페이스북 계정을 검사 중입니다.");

	    String address = BdtApplication.getBaseUrl() + "Member_Check_Usrid.aspx?";
	    String params = "m_usrid=" + Uri.encode(user_email)
                + "&identifier=" + BdtApplication.getDeviceId_2();
	    
	    ApiConnector ac = new ApiConnector(address, params, false);

	    ac.setOnCompleteListener(new ApiConnector.OnCompleteListener () {

			@Override
			public void didFinishConnectionWithDoc (Document doc) {
				Element root =  doc.getRootElement();
				List<Element> childElements_root = root.getChildren();
				HashMap<String, String> dict = null;
				for(Element element_root : childElements_root) {
					if("item".equals(element_root.getName())) {
						dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
					}
				}//end for

				// A count of "0" means the email is not registered, so an account is created
				// before logging in; any other count logs in directly.
				if (dict != null) {
					// id 중복이 존재하지 않을 경우
					if ("0".equals(dict.get("count"))) {
						signup_action();
					} else {
						// id가 중복이 존재하면 로그인 진행
						login_action();
					}
				} else {
                    // With no item in the reply the flow stops here, leaving the status label at
                    // the checking message.
                    LoginBaseActivity.isFacebookConnecting = false;
				}
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
                LoginBaseActivity.isFacebookConnecting = false;
			}
		});

	    ac.start();
	}


}
