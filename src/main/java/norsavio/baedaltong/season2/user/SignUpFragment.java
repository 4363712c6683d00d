/*
 * Runs an email sign-up screen. initUI wires the widgets once per inflation, and the confirm
 * button runs joinAction. joinAction validates the fields in a fixed order, may check the
 * recommender id on the server, and then hands off to joinAction1 to post the registration. Two
 * server checks gate that flow through shared state: accepting the email duplicate check disables
 * joinview_email_check, and phone verification through the auth dialog sets isAuth. Address search
 * fills address_arr from the server, and the adapter writes the picked entry back into
 * joinview_address1. Agreement checkboxes keep an all box in sync, and the social sign-up buttons
 * delegate to the hosting LoginBaseActivity.
 */
package norsavio.baedaltong.season2.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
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
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.ServiceCenter_help;
import norsavio.baedaltong.season2.Setting_Stipulation;
import norsavio.baedaltong.season2.adapter.FindAddress_Adapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.YnType;

/**
 * Implements both listener interfaces itself, so onClick serves the social and terms links and
 * onCheckedChanged serves the agreement boxes registered in initUI.
 */
public class SignUpFragment extends ObserverFragment implements OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private static final String TAG = "SignUpFragment";

	ScrollView joinview_scroll;
	EditText joinview_email_et, joinview_name_et, joinview_passcheck1, joinview_phone_et, joinview_recommender_et, joinview_address1, joinview_address2; 
	Button joinview_email_check, joinview_join_btn, joinview_selecbirth_btn, joinview_addr_btn1, joinview_addr_btn2;
	ImageButton joinview_checkbox_man, joinview_checkbox_waman;

	TextView joinview_birth_year, joinview_birth_month, joinview_birth_day;
	ProgressBar joinview_spinner;

	RelativeLayout addr_popup;
	ListView listview;
	FindAddress_Adapter adapter;
	/**
	 * Backing list shared with the adapter. init_data clears and refills it in place, so the
	 * adapter must be notified after every change.
	 */
	ArrayList<HashMap<String, String>> address_arr = new ArrayList<HashMap<String, String>>();

	/**
	 * Five agreement boxes in checkViewIds order. Indexes 0 to 2 are required by joinAction1, and
	 * index 4 drives the opt-in flags it posts.
	 */
	private CheckBox[] mAgreeCheck;
	private CheckBox mAgreeAllCheck;
	private Button mAuthButton;
	/**
	 * Set only after the server confirms the SMS code. joinAction blocks sign-up while a phone
	 * number is typed and this is false, and joinAction1 posts it as m_certify_yn.
	 */
	private boolean isAuth = false;
	/**
	 * Holds the popup built by showBScorePopup so its close button can dismiss it.
	 */
	Dialog datePicker_dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Reuses the inherited view when it survives an earlier creation. If it is still attached
		// to another parent it is detached first, because a view can have only one parent, and it
		// is returned without running initUI again.
		if(view != null) {
			View oldParent = (View)view.getParent();
			if(oldParent != null && oldParent != container) {
				((ViewGroup)oldParent).removeView(view);
				return view;
			}
		} else {
			// Inflated with a null root, so layout params come from the layout itself; initUI then
			// runs once for each fresh inflation.
			view = inflater.inflate(R.layout.loginview_signup, null);
			initUI();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reported on every start, including returns from the help and terms screens.
		GoogleAnalyticsManager.pageTrack("S2/Account/Signup");
	}

	void initUI() {
		view.findViewById(R.id.text_desc_child).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ServiceCenter_help.class);
				it.putExtra("help_category", "member");
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
			}
		});

		ImageButton img_btn_back = (ImageButton) view.findViewById(R.id.ImgBtn_Back);
		
		img_btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				FragmentActivity fragmentActivity = getActivity();
				if(fragmentActivity != null) {
					FragmentManager fm = fragmentActivity.getSupportFragmentManager();
					// Pops this fragment off the back stack; nothing happens when the fragment has
					// no activity.
					fm.popBackStack();
				}
			}
		});

		// Keeps the two gender buttons mutually exclusive. Since the male button is selected at
		// start, exactly one is selected at any time, and joinAction1 reads that as M or W.
		OnClickListener sex_check = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(v.getId() == R.id.joinview_checkbox_man){
					joinview_checkbox_man.setSelected(true);
					joinview_checkbox_waman.setSelected(false);
				}
				else {
					joinview_checkbox_man.setSelected(false);
					joinview_checkbox_waman.setSelected(true);
				}
			}
		};

		joinview_scroll = (ScrollView) view.findViewById(R.id.joinview_scroll);
			
		joinview_email_et=(EditText) view.findViewById(R.id.joinview_email_et);
		joinview_name_et=(EditText) view.findViewById(R.id.joinview_name_et);
		joinview_passcheck1 = (EditText) view.findViewById(R.id.joinview_passcheck1);
		joinview_phone_et = (EditText) view.findViewById(R.id.joinview_phone_et);

		mAuthButton = (Button) view.findViewById(R.id.btn_auth);
		// Reset on each initUI, so a freshly inflated form starts unverified.
		isAuth = false;
		mAuthButton.setVisibility(View.VISIBLE);
		mAuthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = joinview_phone_et.getText().toString();

				// Needs at least ten characters before an SMS is sent, so a nine-digit entry is
				// rejected. The dialog's OK only moves the cursor to the end of the field.
				if (phone == null || phone.length() < 10) {
					new AlertDialog.Builder(getActivity())
					.setTitle("배달통 알림")
					.setMessage("휴대폰번호를 정확히 입력해주세요.")
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							joinview_phone_et.setSelection(phone.length());
						}
					}).show();
					return;
				}

				showAuthDialog(phone);
			}
		});

		// 추천인 입력은 영문, 숫자, _ . @ 만 허용
		InputFilter charFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				
				// The whole inserted chunk must match: returning an empty string drops it and null
				// keeps it. A paste such as "a b" is rejected entirely because of the space. On
				// deletion the source is empty and fails the pattern, but replacing with an empty
				// string still deletes, so backspace keeps working.
				Pattern ps = Pattern.compile("^[_.@a-zA-Z0-9]+$");
				if (!ps.matcher(source).matches())
				{
					return "";
				}
				return null;
			}
		};
		
		joinview_recommender_et=(EditText) view.findViewById(R.id.joinview_recommender_et);
		joinview_recommender_et.setFilters(new InputFilter[] { charFilter, new InputFilter.LengthFilter (50) });	// 50자리 제한
 
		
		
		joinview_checkbox_man = (ImageButton) view.findViewById(R.id.joinview_checkbox_man);
		joinview_checkbox_waman = (ImageButton) view.findViewById(R.id.joinview_checkbox_waman);
		joinview_checkbox_man.setOnClickListener(sex_check);
		joinview_checkbox_waman.setOnClickListener(sex_check);
		// Male is the default, so a gender value is always sent.
		joinview_checkbox_man.setSelected(true);

		// Lets the text labels change the same selection by forwarding the click to the image
		// buttons.
		OnClickListener gender = new OnClickListener() {
			@Override
			public void onClick(View v) {

				final int viewId = v.getId();
				if (viewId == R.id.text_gender_male) {
					joinview_checkbox_man.performClick();
				} else if (viewId == R.id.text_gender_female) {
					joinview_checkbox_waman.performClick();
				}
			}
		};
		view.findViewById(R.id.text_gender_male).setOnClickListener(gender);
		view.findViewById(R.id.text_gender_female).setOnClickListener(gender);
		
		joinview_email_check = (Button) view.findViewById(R.id.joinview_email_check);
		joinview_email_check.setOnClickListener(id_check);
		
		joinview_birth_year = (TextView) view.findViewById(R.id.joinview_birth_year);
		joinview_birth_month = (TextView) view.findViewById(R.id.joinview_birth_month);
		joinview_birth_day = (TextView) view.findViewById(R.id.joinview_birth_day);
		// Birth fields start empty, and joinAction1 posts whatever they hold, so an untouched date
		// sends empty values.
		joinview_birth_year.setText(null);
		joinview_birth_month.setText(null);
		joinview_birth_day.setText(null);
		
		joinview_selecbirth_btn = (Button)view.findViewById(R.id.joinview_selecbirth_btn);
		joinview_selecbirth_btn.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				
				// Each part keeps its default when its field is empty or not a number; with all
				// fields blank the picker opens at this fallback year, in its first month and on
				// its first day.
				int year = 1995;
				try {
					year = Integer.parseInt(joinview_birth_year.getText().toString());
				}
				catch (Exception e) {
					
				}
				
				int month = 1; 
				try {
					month = Integer.parseInt(joinview_birth_month.getText().toString());
				}
				catch (Exception e) {
					
				}
				
				int day = 1;
				try {
					day = Integer.parseInt(joinview_birth_day.getText().toString());
				}
				catch (Exception e) {
					
				}
				
				// DatePicker months are zero-based, so one is added when storing and one
				// subtracted when opening. Choosing the third month stores "3", and reopening
				// passes 2.
				DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
							
					@Override
					public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

						joinview_birth_year.setText(selectedYear+"");
						joinview_birth_month.setText((selectedMonth+1)+"");
						joinview_birth_day.setText(selectedDay+"");
						
					}
				},year,month-1,day);
				// setMaxDate exists only from API 11. Time.set takes day, zero-based month and
				// year, so 11 here means the twelfth month.
				if(Build.VERSION.SDK_INT >= 11) {
					Time t = new Time();
					t.set(31,11,2000);
					picker.getDatePicker().setMaxDate(t.toMillis(true));
				}
				picker.show();
			}
		});

		joinview_addr_btn1 = (Button) view.findViewById(R.id.joinview_addr_btn1);
		joinview_addr_btn2 = (Button) view.findViewById(R.id.joinview_addr_btn2);
		// Both address buttons only reveal the search popup; the adapter callback hides it again.
		OnClickListener addr_ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {

				addr_popup.setVisibility(View.VISIBLE);
			}
		};
		joinview_addr_btn1.setOnClickListener(addr_ocl);
		joinview_addr_btn2.setOnClickListener(addr_ocl);

		joinview_address1 = (EditText) view.findViewById(R.id.joinview_address1);
		joinview_address2 = (EditText) view.findViewById(R.id.joinview_address2);

		joinview_join_btn = (Button) view.findViewById(R.id.joinview_join_btn);
		joinview_join_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				GoogleAnalyticsManager.eventTrack("Navigation", "Sign_Up", "Confirm");
				joinAction();
			}
		});

		joinview_spinner = (ProgressBar)view.findViewById(R.id.joinview_spinner);
		joinview_spinner.setVisibility(View.GONE);

		addr_popup = (RelativeLayout)view.findViewById(R.id.joinview_address_popup);

		listview = (ListView)view.findViewById(R.id.joinview_addrpopup_listview);
		listview.setDividerHeight(0);
		adapter = new FindAddress_Adapter(getActivity(), address_arr);
		// Copies the picked address into the first address field and closes the popup, leaving the
		// detail field for the user.
		adapter.setOnItemSelectListener(new FindAddress_Adapter.OnItemSelectListener() {
			
			@Override
			public void didClickAddressBtnWithAddressStr(String address_str) {
				
				joinview_address1.setText(address_str);
				addr_popup.setVisibility(View.GONE);
			}
		});
		listview.setAdapter(adapter);
		listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		((Button) view.findViewById(R.id.joinview_addrpopup_searching_addr_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String addr_str = ((EditText) view.findViewById(R.id.joinview_addrpopup_searching_addr_et)).getText().toString();
				findAddressList(addr_str);
			}
		});

		((EditText) view.findViewById(R.id.joinview_addrpopup_searching_addr_et)).setOnKeyListener(new EditText.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Searches once per Enter press by reacting only to ACTION_DOWN. Returning false
				// leaves the key event to default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_ENTER)
					{
						String addr_str = ((EditText) view.findViewById(R.id.joinview_addrpopup_searching_addr_et)).getText().toString();
						findAddressList(addr_str);
					}
				}
				return false;
			}
		});

		// This order fixes the mAgreeCheck indexes that joinAction1 and onCheckedChanged rely on.
		final int[] checkViewIds = {
				R.id.check_agree1,
				R.id.check_agree2,
				R.id.check_agree3,
				R.id.check_agree4,
				R.id.check_agree5,
		};
		TextView text_agree1 = (TextView)view.findViewById(R.id.text_agree1);
		// Each terms label carries a number that onClick passes to the terms screen as type; the
		// numbers do not follow the label order.
		text_agree1.setTag(0);
		text_agree1.setOnClickListener(this);
		TextView text_agree2 = (TextView)view.findViewById(R.id.text_agree2);
		text_agree2.setTag(4);
		text_agree2.setOnClickListener(this);
		TextView text_agree3 = (TextView)view.findViewById(R.id.text_agree3);
		text_agree3.setTag(3);
		text_agree3.setOnClickListener(this);
		TextView text_agree4 = (TextView)view.findViewById(R.id.text_agree4);
		text_agree4.setTag(2);
		text_agree4.setOnClickListener(this);
		mAgreeCheck = new CheckBox[checkViewIds.length];
		for(int i = 0; i < checkViewIds.length; ++i) {
			mAgreeCheck[i] = (CheckBox)view.findViewById(checkViewIds[i]);
			mAgreeCheck[i].setOnCheckedChangeListener(this);
		}
		mAgreeAllCheck = (CheckBox)view.findViewById(R.id.check_agree_all);
		mAgreeAllCheck.setOnCheckedChangeListener(this);
		
		view.findViewById(R.id.btn_kakao).setOnClickListener(this);
		view.findViewById(R.id.btn_naver).setOnClickListener(this);
		view.findViewById(R.id.btn_facebook).setOnClickListener(this);
		view.findViewById(R.id.btn_google).setOnClickListener(this);
	}

	/**
	 * Hides the address popup without touching address_arr, so the last results are still listed
	 * when it is shown again.
	 */
	public void hidePopupView() {

		addr_popup.setVisibility(View.GONE);
	}

	/**
	 * Checks the email against the server. Success is recorded only by disabling the check button
	 * and the email field after the user accepts, and joinAction treats that as the duplicate
	 * check being done.
	 */
	OnClickListener id_check = new OnClickListener() {
		@Override
		public void onClick(final View btn) {

			final String email = joinview_email_et.getText().toString();
			// Addresses of five characters or fewer are rejected before the pattern runs.
			if (email.length() > 5) {
				if (!isValidTextWithPatternAndText("[_0-9a-zA-Z-.]+@[0-9a-zA-Z-]+(\\.[_0-9a-zA-Z-]+)+$", email)) {
					showEmptyFieldAlertWithMessageAndEdittext("정확한 이메일 주소를 입력해 주세요.", null);

				} else {
					// Sent as a query string through the single-argument ApiConnector constructor,
					// unlike the separate form body used by joinAction1.
					final String address = String.format("%s/Member_Check_Usrid.aspx?", BdtApplication.getBaseUrl());
					final String post = String.format("app_version=%s&m_usrid=%s&device_kind=D02&identifier=%s",
							BdtApplication.getAppVersion(),
							email,
							BdtApplication.getDeviceId_2());
					ApiConnector ac = new ApiConnector(address + post);
					ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

						@Override
						public void didFinishConnectionWithDoc(Document doc) {
							Element root = doc.getRootElement();
							Element element_root = root.getChild("item");

							// A reply without an item element shows no alert, and the email stays
							// unchecked.
							if (element_root != null) {

								HashMap<String, String> rst_dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
								// A true command means the id is unused and can be taken.
								// joinAction's recommender check reads the same flag the other way
								// round.
								boolean isValidId = YnType.getBoolean(rst_dict.get("command"));
								if (isValidId) {
									AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
									b.setTitle("배달통 알림");
									b.setMessage("사용가능한 이메일 입니다. " + email + "을 사용하시겠습니까?");
									b.setPositiveButton("예", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											joinview_email_check.setEnabled(false);
											joinview_email_et.setEnabled(false);
											InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											mgr.hideSoftInputFromWindow(joinview_email_et.getWindowToken(), 0);
											// btn is the check button this listener is attached
											// to, so disabling it marks the check as done.
											btn.setEnabled(false);
										}
									});
									b.setNegativeButton("아니오", null);
									b.show();
								}
								else {

									showEmptyFieldAlertWithMessageAndEdittext("이미 사용중인 이메일 입니다. 다른 이메일을 입력해 주세요.", null);
								}
							}
						}

						@Override
						public void didFailedConnectionWithError(int error) {

							showEmptyFieldAlertWithMessageAndEdittext("이메일 중복확인에 실패하였습니다. 나중에 다시 시도해 주세요.", null);
						}
					});
					ac.start();
				}
			} else {
				showEmptyFieldAlertWithMessageAndEdittext("정확한 이메일 주소를 입력해 주세요.", null);
			} 
		}
	};

	/**
	 * Shows a one-button notice. When a field is given, OK scrolls by that field's Y position in
	 * its parent, added to the current scroll, to bring it toward view. Callers pass null when
	 * there is no field to point at.
	 */
	public void showEmptyFieldAlertWithMessageAndEdittext(String msg, final EditText et) {

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		b.setNeutralButton("확인", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (et != null) {
					if(Build.VERSION.SDK_INT >= 11)
						joinview_scroll.scrollBy(0, (int) (et.getY()));
				}
			}
		});
		b.show();
	}
	
	/**
	 * Uses matches(), so the whole text must fit the pattern, not just part of it; the pattern is
	 * compiled on each call.
	 */
	public boolean isValidTextWithPatternAndText(String pattern, String test_str) {

		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(test_str);
		return m.matches();
	}

	/**
	 * Pads one-character parts to two: "3" becomes "03", "12" stays "12", and an empty string
	 * stays empty.
	 */
	private static String padTwoDigits(String s) {
		return s.length() == 1 ? "0" + s : s;
	}

	/**
	 * Second half of sign-up, reached only from joinAction after its checks pass. It requires the
	 * first three agreements, builds the form body in three pieces and posts it. The spinner shows
	 * and the root view is disabled until a reply arrives; failures re-enable it, and success
	 * moves on to processSignupSuccessing.
	 */
	public void joinAction1() {

		boolean isAgreeAllEssential = true;
		// Only indexes 0 to 2 are mandatory. Index 3 is not read here, and index 4 is optional.
		for(int i = 0; i < 3; ++i) {
			if(!mAgreeCheck[i].isChecked()) {
				isAgreeAllEssential = false;
				break;
			}
		}
		if(!isAgreeAllEssential) {
			showEmptyFieldAlertWithMessageAndEdittext("필수 이용약관에 모두 동의하셔야 회원가입이 가능합니다.", null);
			return;
		}
		String mnw;
		if (joinview_checkbox_man.isSelected()) {
			mnw = "M";
		}
		else {
			mnw = "W";
		}
		// The optional agreement becomes a Y or N string through YnType and is reused for
		// m_email_yn, m_sms_yn and m_event_push_yn.
		final String eventYn = YnType.getString(mAgreeCheck[4].isChecked());
		final String certifyYn = isAuth ? "Y" : "N";

		String address = BdtApplication.getBaseUrl() + "Member_Join.aspx?";
		
		// User-typed text in this piece and the next goes through Uri.encode, so characters such
		// as & or spaces do not split the form body.
		final String post1 = String.format("app_version=%s&m_usrid=%s&m_name=%s&m_ssn=&m_password=%s&m_gender=%s&m_email_yn=%s", 
				BdtApplication.getAppVersion(),
				Uri.encode(joinview_email_et.getText().toString()),
				Uri.encode(joinview_name_et.getText().toString()),
				Uri.encode(joinview_passcheck1.getText().toString()),
				mnw, eventYn);
		final String post2 = String.format("&m_tel=%s&m_address=%s&m_address1=%s&m_device_kind=%s&m_identifier=%s", 
				Uri.encode(joinview_phone_et.getText().toString()),
				Uri.encode(joinview_address1.getText().toString()),
				Uri.encode(joinview_address2.getText().toString()),
				"D02",
				BdtApplication.getDeviceId_2());
		// Birth month and day are joined after padding, so month 3 and day 7 give 0307. The year
		// and the recommender are sent as typed.
		final String post3 = String.format("&m_birth_year=%s&m_birth_md=%s&m_device_version=%s&m_token=%s&m_sms_yn=%s&m_certify_yn=%s&m_okcashbag_id=%s&m_facebook_reg_yn=N&m_recommender=%s&m_sns_code=D01&m_event_push_yn=%s", 
				joinview_birth_year.getText().toString(), padTwoDigits(joinview_birth_month.getText().toString())+padTwoDigits(joinview_birth_day.getText().toString()),
                BdtApplication.getAppVersion(), BdtApplication.getDeviceToken(), 
                eventYn,
                certifyYn,
                "", joinview_recommender_et.getText().toString(), eventYn);

		ApiConnector ac = new ApiConnector(address, post1+post2+post3, false);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(Document doc)
			{

				Element root = doc.getRootElement();
				Element element_root = root.getChild("item");
				if (element_root != null)
				{	
					HashMap<String, String> rst_dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
					String cmd = rst_dict.get("cmd");

					// Success is a cmd value of ok; any other value shows the server's msg in the
					// failure alert.
					if ("ok".equals(cmd))
					{
						// 회원가입 성공 후 처리
						processSignupSuccessing(rst_dict);
					}
					else
					{

						joinview_spinner.setVisibility(View.GONE);
						view.setEnabled(true);
						showAlertWithMessage("회원가입 실패\r\n사유 : ["+rst_dict.get("msg")+"]", "확인",null, null, null, null, null);
					}
				}

			}

			@Override
			public void didFailedConnectionWithError(int error) {

				joinview_spinner.setVisibility(View.GONE);
				view.setEnabled(true);
				showAlertWithMessage("회원가입에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인",null, null, null, null, null);
			}
		});

		// The spinner and the disabled root are set right after start, and the failure paths of
		// the listener undo them.
		ac.start();
		joinview_spinner.setVisibility(View.VISIBLE);
		view.setEnabled(false);

	}
	
	/**
	 * Validates the form in order and stops at the first failure with an alert that scrolls to the
	 * field. The checks are: email checked; name present, made of letters, digits or Hangul, and
	 * not only digits; password length and format; phone verified if entered. A given recommender
	 * is checked on the server before joinAction1 runs; without one, joinAction1 runs at once.
	 */
	public void joinAction() {

		// An enabled check button means the duplicate check in id_check has not been accepted yet.
		if (joinview_email_check.isEnabled()) {

			showEmptyFieldAlertWithMessageAndEdittext("이메일 중복확인을 해주세요.", joinview_email_et);
			return;
		}

		String name_str = joinview_name_et.getText().toString();
		if (name_str.length() == 0) {

			showEmptyFieldAlertWithMessageAndEdittext("이름을 입력해주세요.", joinview_name_et);

			return;
		} else if(isValidTextWithPatternAndText("^[0-9]*$", name_str)) {

			showEmptyFieldAlertWithMessageAndEdittext("이름은 숫자로만 입력하실 수 없습니다.", joinview_name_et);

			return;
		} else {
			if(isValidTextWithPatternAndText("^[A-Z0-9a-zㄱ-ㅎ가-힝]*$", name_str)) {
			}
			else {
				showEmptyFieldAlertWithMessageAndEdittext("이름은 한글,영문,숫자만 입력이 가능합니다.", joinview_name_et);
				return;
			}
		}

		// Length is checked here first, and BDTUtils.isValidPw decides the allowed characters.
		if (joinview_passcheck1.getText().toString().length() >= 4) {
			if (BDTUtils.isValidPw(joinview_passcheck1.getText().toString())) {
			}
			else {
				showEmptyFieldAlertWithMessageAndEdittext("비밀번호는 영문자, 숫자, 특수문자의 조합 4~20자리로 입력해주세요." +
						"(특수문자 ! ? ~ / - _ ( ) [ ] { } ; : \" ', . < > ` 만 사용가능)", joinview_passcheck1);
				return;
			}
		} else {
			showEmptyFieldAlertWithMessageAndEdittext("비밀번호는 4자리 이상 입력해 주세요.", joinview_passcheck1);
			return;
		}
		
		// A phone number is optional, but one that is typed must have been verified through the
		// auth dialog.
		if(joinview_phone_et.getText().toString().length() > 0 && !isAuth) {
			showEmptyFieldAlertWithMessageAndEdittext("휴대폰 인증을 받지 않으셨습니다.", joinview_phone_et);
			return;
		}

		// A main address without a detail address is cleared, so a picked address with an empty
		// detail field posts both fields empty.
		if(joinview_address1.getText().toString().length()>0 && joinview_address2.getText().toString().length()==0)
		{
			joinview_address1.setText("");
		}

		final String email = joinview_recommender_et.getText().toString();
		if (email.length() > 0) {
			// Recommender ids use the same email pattern as id_check, so a@b is rejected here too.
			if (!isValidTextWithPatternAndText("[_0-9a-zA-Z-.]+@[0-9a-zA-Z-]+(\\.[_0-9a-zA-Z-]+)+$", email)) {

				showEmptyFieldAlertWithMessageAndEdittext("추천인 아이디를 정확히 입력해 주세요. 아이디 양식은 이메일입니다.", joinview_recommender_et);

				return;
				
			} else {

				final String address = String.format("%s/Member_Check_Usrid.aspx?", BdtApplication.getBaseUrl());
				final String post = String.format("app_version=%s&m_usrid=%s&device_kind=D02&identifier=%s",
						BdtApplication.getAppVersion(),
						email,
						BdtApplication.getDeviceId_2());
				ApiConnector ac = new ApiConnector(address + post);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

					@Override
					public void didFinishConnectionWithDoc(Document doc) {

						Element root = doc.getRootElement();
						Element element_root = root.getChild("item");

						if (element_root != null) {

							HashMap<String, String> rst_dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
							boolean isValidId = YnType.getBoolean(rst_dict.get("command"));
							// Here a true command means the id is free, so no such member exists
							// and sign-up stops. A taken id, a reply without item or a failed
							// request all continue to joinAction1.
							if (isValidId) {

								showEmptyFieldAlertWithMessageAndEdittext("입력하신 추천인 아이디(" + email + ")가 존재하지 않습니다. 정확한 추천인 아이디를 확인한 후 입력하여주세요.", null);
							} 
							else {

								joinAction1();
							}
						}
						else {

							joinAction1();
						}
					}

					@Override
					public void didFailedConnectionWithError(int error) {

						joinAction1();
					}
				});

				ac.start();
			}
		} else {

			joinAction1();
		}
	}

	/**
	 * Runs after a successful join. It reports the recommender point result, stores the entered id
	 * and password in the login preferences, then shows a welcome alert. The alert's OK starts
	 * login through AppDefaultCenter and closes the login view on the host activity.
	 */
	void processSignupSuccessing(HashMap<String, String> rst_dict) {

		String shouldRecommenderGetMsg = "";
		if(joinview_recommender_et.getText().toString().length() > 0) {	//추천인 있음.
			// The flag is lowercased before YnType reads it. When it is false, the server's reason
			// is shown at once as a toast; when it is true, a note is appended to the welcome
			// text.
			if(YnType.getBoolean(rst_dict.get("shouldRecommenderGetPoint").toLowerCase(Locale.getDefault())) == false) {
				ToastManager.showShort("추천인에게 포인트가 지급되지 않았습니다.\r\n사유 :"+rst_dict.get("shouldRecommenderGetMsg"));
			}
			else {
				shouldRecommenderGetMsg = "추천인 "+joinview_recommender_et.getText().toString()+" 에게 포인트가 지급되었습니다.";
			}
		}
		SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
		SharedPreferences.Editor et = loginInfo.edit();
		et.putString("m_usrid", joinview_email_et.getText().toString());
		et.putString("m_password", joinview_passcheck1.getText().toString());
		// commit writes synchronously, so the values are stored before the welcome alert can be
		// accepted.
		et.commit();
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				AppDefaultCenter.defaultCenter().app.loginAction();
				((LoginBaseActivity) getActivity()).finishLoginView();

			}
		};

		// A point_amount that is present, non-empty and not "0" selects the gift wording, whose
		// amount is fixed text rather than the returned value. Missing, empty or zero all give the
		// plain welcome.
		if (rst_dict.get("point_amount") != null) {
			if(rst_dict.get("point_amount").length() >0 && !"0".equals(rst_dict.get("point_amount"))) {
				showAlertWithMessage(joinview_name_et.getText().toString() + "님. 배달통 회원가입을 환영합니다! 기프티통 " +
						"1,000원" +
						"이 지급되었습니다."+shouldRecommenderGetMsg, "확인",ocl, null, null, null, null);
			} else {
				showAlertWithMessage(joinview_name_et.getText().toString() + "님. 배달통 회원가입을 환영합니다! "+shouldRecommenderGetMsg, "확인",ocl, null, null, null, null);
			}
		}
		else {
			showAlertWithMessage(joinview_name_et.getText().toString() + "님. 배달통 회원가입을 환영합니다! "+shouldRecommenderGetMsg, "확인",ocl, null, null, null, null);
		}
	}

	/**
	 * Builds a dialog with up to three buttons. A null label leaves that button out, and a null
	 * listener still lets the button dismiss the dialog.
	 */
	public void showAlertWithMessage(String msg, String str1, DialogInterface.OnClickListener ocl1, String str2, DialogInterface.OnClickListener ocl2, String str3, DialogInterface.OnClickListener ocl3) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		if (str1!=null)
			b.setPositiveButton(str1, ocl1);
		if (str2!=null)
			b.setNeutralButton(str2, ocl2);
		if (str3!=null)
			b.setNegativeButton(str3, ocl3);
		b.show();
	}

	/**
	 * Validates the search term before calling init_data. Every rejection alert clears the search
	 * field on OK.
	 */
	void findAddressList(String addr_str) {

		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				((EditText) view.findViewById(R.id.joinview_addrpopup_searching_addr_et)).setText("");
			}
		};

		// Spaces are removed before counting, so one letter followed by spaces counts as one and
		// is rejected.
		if(addr_str.replaceAll(" ", "").trim().length() < 2) {
			showAlertWithMessage("검색어를 두 글자 이상 입력해주세요.","확인", onClick,null, null,null, null);
		}
		else {
			if(isValidTextWithPatternAndText("^[0-9]*$", addr_str)) {
				showAlertWithMessage("검색어는 숫자만 입력할 수 없습니다.","확인", onClick,null, null,null, null);
			}
			else if(isValidTextWithPatternAndText("^[0-9가-힝ㄱ-ㅎ]*$", addr_str)==false){
				showAlertWithMessage("검색어는 한글과 숫자 입력만 가능합니다.","확인", onClick,null, null,null, null);
			}
			else {
				// Earlier checks ensure the first character is a digit or Hangul. A term starting
				// with 1 is rejected, while digits later in the term are allowed.
				String s1 = addr_str.substring(0, 1);
				if(isValidTextWithPatternAndText("^[0-9]*$", s1)) {
					showAlertWithMessage("검색어 첫 글자에 숫자가 들어갈 수 없습니다.","확인", onClick,null, null,null, null);
				}
				else {
					init_data(addr_str);
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(((EditText) view.findViewById(R.id.joinview_addrpopup_searching_addr_et)).getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * Clears the old results and notifies the adapter before the request, so stale entries vanish
	 * at once. The reply refills address_arr from the attributes of each item child of the root.
	 */
	void init_data(final String addr_str) {

		address_arr.clear();
		adapter.notifyDataSetChanged();
		String api_address = BdtApplication.getBaseUrl() + "find_address.aspx?";
		String parameter = String.format("eopmyundong=%s", addr_str);
		ApiConnector ac = new ApiConnector(api_address, parameter, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void didFinishConnectionWithDoc(Document doc) {

				Element t_el;
				HashMap<String, String> t_dic;
				for (Object ob : doc.getRootElement().getChildren()) {
					t_el = (Element)ob;
					if ("item".equals(t_el.getName())) {
						List<Attribute> attrs = t_el.getAttributes();

						t_dic = new HashMap<String, String>();
						for (Attribute attr : attrs) {
							t_dic.put(attr.getName(), attr.getValue());
						}
						// Each entry also gets the literal text "null" under type, alongside the
						// server attributes.
						t_dic.put("type", "null");
						address_arr.add(t_dic);
					}
				}
				// An empty result and a failed request both show the same not-found alert.
				if (address_arr.size() == 0) {
					showAlertWithMessage(addr_str + "(으)로 검색된 주소가 없습니다.", "확인",null, null, null, null, null);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void didFailedConnectionWithError(int error) {

				showAlertWithMessage(addr_str + "(으)로 검색된 주소가 없습니다.", "확인",null, null, null, null, null);
			}
		});
		ac.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Scales so the longer side is at most maxResolution, keeping the aspect ratio: 2000x1000 with
	 * max 500 gives rate 0.25 and 500x250. A square image takes the height branch, and an image
	 * already within the limit is scaled to its own size.
	 */
	public Bitmap resizeBitmapImage(Bitmap source, int maxResolution)
	{
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;
		float rate = 0.0f;

		if(width > height)
		{
			if(maxResolution < width)
			{
				rate = maxResolution / (float) width;
				newHeight = (int) (height * rate);
				newWidth = maxResolution;
			}
		}
		else
		{
			if(maxResolution < height)
			{
				rate = maxResolution / (float) height;
				newWidth = (int) (width * rate);
				newHeight = maxResolution;
			}
		}

		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}

	/**
	 * Shows the storedetail_bscore_popup layout in a dialog held in datePicker_dialog. The dialog
	 * cannot be cancelled with back or an outside touch, so its close button is the way out.
	 */
	public void showBScorePopup() {

		View layout = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.storedetail_bscore_popup, null);
		Button close = (Button)layout.findViewById(R.id.storedetail_bscore_popup_close_btn);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker_dialog.dismiss();
			}
		});

		datePicker_dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		datePicker_dialog.setContentView(layout);
		datePicker_dialog.setCancelable(false);
		datePicker_dialog.show();
	}
	
	// 휴대폰 인증
	private Dialog mAuthDialog;

	/**
	 * Points at the code field of the most recently inflated dialog layout, since showAuthDialog
	 * inflates a new layout on each call.
	 */
	private EditText mEditAuthNumber;

	/**
	 * Sends the SMS request first, then shows the verification dialog. The Dialog object is
	 * created once and reused, but a fresh layout replaces its content on each call, so the
	 * listeners and mEditAuthNumber always refer to the current layout.
	 */
	private void showAuthDialog(String phoneNumber) {
		requestAuthSms(phoneNumber);

		if (mAuthDialog == null) {
			mAuthDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
			mAuthDialog.setCancelable(false);
		}

		View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_auth_phone, null);

		ImageButton close_btn = (ImageButton) layout.findViewById(R.id.btn_close);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAuthDialog.dismiss();
			}
		});

		layout.findViewById(R.id.btn_resend_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resend uses the phone field's current text rather than the number shown in the
				// dialog.
				requestAuthSms(joinview_phone_et.getText().toString());
				ToastManager.showShort("인증번호를 요청하였습니다.");
			}
		});

		mEditAuthNumber = (EditText) layout.findViewById(R.id.edit_auth_number);

		layout.findViewById(R.id.btn_auth_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String authNumber = mEditAuthNumber.getText().toString();

				// Codes shorter than four characters are not sent.
				if (authNumber == null || authNumber.length() < 4) {
					showAlertWithMessage("인증번호 모두 입력해 주세요.","확인", null,null, null,null, null);
					return;
				}

				requestAuthPhoneNumber(joinview_phone_et.getText().toString(), authNumber);
			}
		});

		((TextView) layout.findViewById(R.id.text_phone_number)).setText(phoneNumber);

		mAuthDialog.setContentView(layout);
		mAuthDialog.show();
	}

	/**
	 * Asks the server to text a code. Success is an item whose rstCd is suc in any letter case,
	 * and it shows nothing. A missing item, another code or a connection error all show the same
	 * failure alert.
	 */
	private void requestAuthSms(String phoneNumber) {
		String address = BdtApplication.getBaseUrl() + "Member_phonecertify.aspx";
		String post = "m_tel=" + phoneNumber;

		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement();
				Element element_root = root.getChild("item");

				if (element_root != null) {
					String resultCode = element_root.getAttributeValue("rstCd");
					if (resultCode == null || !"suc".equals(resultCode.toLowerCase(Locale.ENGLISH))) {
						showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null,null, null,null, null);
					}
				}
				else {
					showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null,null, null,null, null);
				}
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				showAlertWithMessage("인증번호 요청에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null,null, null,null, null);
			}
		});

		ac.start();
	}

	/**
	 * Confirms the typed code for the number. On an rstCd of suc it closes the dialog, locks the
	 * phone field, hides the auth button and sets isAuth, so the number cannot change after
	 * verification. On failure it shows the server's message attribute, or a default text when
	 * that is missing or empty.
	 */
	private void requestAuthPhoneNumber(String phoneNumber, String authNumber) {
		String address = BdtApplication.getBaseUrl() + "Member_phonecertify_confirm.aspx";
		String post = "m_tel=" + phoneNumber + "&certifyNum=" + authNumber;

		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement();
				Element element_root = root.getChild("item");

				if (element_root != null) {
					String resultCode = element_root.getAttributeValue("rstCd");
					if (resultCode == null || !"suc".equals(resultCode.toLowerCase(Locale.ENGLISH))) {
						String failMsg = element_root.getAttributeValue("message");
						if (failMsg == null || failMsg.length() <= 0) {
							failMsg = "휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.";
						}
						showAlertWithMessage(failMsg, "확인", null,null, null,null, null);
					}
					else {
						ToastManager.showShort("인증되었습니다.");
						if (mAuthDialog != null) {
							mAuthDialog.dismiss();
						}
						joinview_phone_et.setEnabled(false);
						mAuthButton.setVisibility(View.GONE);
						isAuth = true;
					}
				}
				else {
					showAlertWithMessage("휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null,null, null,null, null);
				}
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				showAlertWithMessage("휴대폰 인증에 실패하였습니다. 나중에 다시 시도해 주세요.", "확인", null,null, null,null, null);
			}
		});

		ac.start();
	}

	@Override
	public void onClick(View v) {
		// Serves the social sign-up buttons and the terms labels registered in initUI. Each social
		// button logs an analytics event and asks LoginBaseActivity to join with its own numeric
		// code; this is skipped when the fragment has no activity.
		switch(v.getId()){
		case R.id.btn_facebook:
		{
			final FragmentActivity fragmentActivity = getActivity();
			if(fragmentActivity != null) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Sign_Up", "Facebook");
				((LoginBaseActivity)fragmentActivity).joinWithSns(0);
			}
			break;
		}
		case R.id.btn_google:
		{
			final FragmentActivity fragmentActivity = getActivity();
			if(fragmentActivity != null) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Sign_Up", "Google");
				((LoginBaseActivity)fragmentActivity).joinWithSns(5);
			}
			break;
		}

		case R.id.btn_kakao:
		{
			final FragmentActivity fragmentActivity = getActivity();
			if(fragmentActivity != null) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Sign_Up", "Kakao");
				((LoginBaseActivity)fragmentActivity).joinWithSns(2);
			}
			break;
		}
		case R.id.btn_naver:
		{
			final FragmentActivity fragmentActivity = getActivity();
			if(fragmentActivity != null) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Sign_Up", "Naver");
				((LoginBaseActivity)fragmentActivity).joinWithSns(6);
			}
			break;
		}
		case R.id.text_agree1:
		case R.id.text_agree2:
		case R.id.text_agree3:
		case R.id.text_agree4:
		{
			// The tag set in initUI is read back as text, and only an all-digit tag opens
			// Setting_Stipulation with it as type.
			String strType = String.valueOf(v.getTag());
			if(TextUtils.isDigitsOnly(strType)) {
				int type = Integer.valueOf(strType);
				Intent i = new Intent(getActivity(), Setting_Stipulation.class);
				i.putExtra("type", type);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
			}
			break;
		}
		}
	}

	/**
	 * Keeps the all box and the five agreement boxes consistent in both directions.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A single box changed, so the all box becomes checked only when all five are. Its
		// listener is detached while it is set; otherwise unchecking one box would run the other
		// branch and uncheck every box.
		if(buttonView != mAgreeAllCheck) {
			boolean isAllCheck = true;
			for(CheckBox c : mAgreeCheck) {
				if(c.isChecked() == false) {
					isAllCheck = false;
					break;
				}
			}
			mAgreeAllCheck.setOnCheckedChangeListener(null);
			mAgreeAllCheck.setChecked(isAllCheck);
			mAgreeAllCheck.setOnCheckedChangeListener(this);
		}
		else {
			BLog.d(TAG, "all check : " + isChecked);
			// The all box changed, so every box copies its state. Each box's listener is detached
			// so the loop does not recompute the all box on every step.
			for(CheckBox c : mAgreeCheck) {
				BLog.d(TAG, "c check : " + isChecked);
				c.setOnCheckedChangeListener(null);
				c.setChecked(isChecked);
				c.setOnCheckedChangeListener(this);
			}
		}
	}



}
