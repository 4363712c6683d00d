/*
 * Lets a user move usable gift points onto a 16-digit card typed into four boxes. onCreate reads
 * the point totals from the launching Intent, and initUI shows them and fills the boxes from a
 * stored card number. A focus listener and a text watcher move focus between the boxes. onBtnClick
 * checks the input and may first save a new card number as the default through a member update
 * request. inquiryPoint then sends the exchange request after a one-second delay and, on success,
 * updates the shared point fields and the labels.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

/**
 * Holds the four card-number boxes, the spinner and the point counters that both the UI setup and
 * the network callbacks read and change.
 */
public class Giftitong_CashbagExchange extends MyFragmentActivity {

	private static final String TAG = "Giftitong_CashbagExchange";
	
	/**
	 * focused_ed is set to whichever box last reported a focus change, gained or lost, and the
	 * text watcher judges every edit by it rather than by the box that changed.
	 */
	EditText giftitong_cashbag_inquiry_cashbag_et1,
			 giftitong_cashbag_inquiry_cashbag_et2,
			 giftitong_cashbag_inquiry_cashbag_et3,
			 giftitong_cashbag_inquiry_cashbag_et4,
			 focused_ed;
	
	EditText exchangePoint;
	
	ImageView giftitong_cashbag_exchange_loading_circle;
	
	Button giftitong_cashbag_exchange_btn;
	
	/**
	 * One shared spinner animation; inquiryPoint starts it and each request callback clears it.
	 */
	RotateAnimation mRotateAnimation;
	
	// 캐쉬백으로 교환 가능 금액
	int okcashbag;
	
	// 보유 기프티포인트 합계 금액
	int sumofpoint;
	
	// 사용중인 기프티포인트 합계 금액
	int sumofusepoint;
	
	// 사용 가능 기프티포인트 합계 금액
	int usablePoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.giftitong_cashbag_exchange);
		
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		// With no default center the screen closes before initUI runs, so no views or listeners
		// are set up.
		if (adc == null) {
			finish();
		} else {
			Intent it = getIntent();
			// A missing extra defaults to 0; with usablePoint at 0, any positive amount is later
			// rejected as over the limit.
			sumofpoint = it.getIntExtra("sumofpoint", 0);
			sumofusepoint = it.getIntExtra("sumofusepoint", 0);
			usablePoint = it.getIntExtra("usablePoint", 0);
			
			okcashbag = it.getIntExtra("okcashbag", 0);
			
			initUI();
		}
	}
	
	public void initUI()
    {
    	Interpolator interpolator = new LinearInterpolator();

        // A full turn about the image's own centre.
        mRotateAnimation = new RotateAnimation(0, 360, 
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnimation.setInterpolator(interpolator);
        // One turn every 2000 ms, restarting endlessly until clearAnimation is called.
        mRotateAnimation.setDuration(2000);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        
        giftitong_cashbag_exchange_loading_circle = (ImageView)findViewById(R.id.giftitong_cashbag_exchange_loading_circle);
        // Hidden until a request is running.
        giftitong_cashbag_exchange_loading_circle.setVisibility(View.GONE);
		
		TextView gctv;
		
		gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_total_point);
		gctv.setText(CountUtils.getCountString(sumofpoint)+"원");
		
		gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_remainder_point);
		// Balance is total minus points in use, e.g. 50,000 and 12,000 show "(잔액 38,000원)".
		gctv.setText("(잔액 "+CountUtils.getCountString(sumofpoint-sumofusepoint)+"원)");
		
		gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_useable_point);
		gctv.setText(CountUtils.getCountString(usablePoint)+"원");
		
		// OK캐쉬백 번호 
		
		giftitong_cashbag_inquiry_cashbag_et1 = (EditText)findViewById(R.id.giftitong_cashbag_exchange_cashbag_et1);
		giftitong_cashbag_inquiry_cashbag_et2 = (EditText)findViewById(R.id.giftitong_cashbag_exchange_cashbag_et2);
		giftitong_cashbag_inquiry_cashbag_et3 = (EditText)findViewById(R.id.giftitong_cashbag_exchange_cashbag_et3);
		giftitong_cashbag_inquiry_cashbag_et4 = (EditText)findViewById(R.id.giftitong_cashbag_exchange_cashbag_et4);
        
        // Gives the text watcher a box to read before any focus event has happened.
        focused_ed = giftitong_cashbag_inquiry_cashbag_et1;
        
        giftitong_cashbag_inquiry_cashbag_et1.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et2.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et3.setOnFocusChangeListener(ofc);
        giftitong_cashbag_inquiry_cashbag_et4.setOnFocusChangeListener(ofc);
        
        giftitong_cashbag_inquiry_cashbag_et1.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et2.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et3.addTextChangedListener(cashbag_watcher);
        giftitong_cashbag_inquiry_cashbag_et4.addTextChangedListener(cashbag_watcher);
        
        exchangePoint = (EditText)findViewById(R.id.giftitong_cashbag_exchange_et);
        
        // Only a stored value of exactly 16 characters is split into four 4-character pieces; any
        // other length leaves the boxes empty. Each setText below fires cashbag_watcher, which
        // reacts according to focused_ed.
        String m_okcashbag_cardno = BdtApplication.getInstance().getLoginInfo().getString("m_okcashbag_cardno", "");
		if(m_okcashbag_cardno.length() == 16)
		{
			String num1 = m_okcashbag_cardno.substring(0, 4);
			String num2 = m_okcashbag_cardno.substring(4, 8);
			String num3 = m_okcashbag_cardno.substring(8, 12);
			String num4 = m_okcashbag_cardno.substring(12, 16);

			giftitong_cashbag_inquiry_cashbag_et1.setText(num1);
			giftitong_cashbag_inquiry_cashbag_et2.setText(num2);
			giftitong_cashbag_inquiry_cashbag_et3.setText(num3);
			giftitong_cashbag_inquiry_cashbag_et4.setText(num4);
		}
        
        // Disabled while a request runs and enabled again in both callbacks of inquiryPoint.
        giftitong_cashbag_exchange_btn = (Button)findViewById(R.id.giftitong_cashbag_exchange_btn);
    }
	
	public void showAlertWithMessage(String msg) {
		// a reply that comes after the screen was left has no window to show in
		if (isFinishing()) return;
		// The button has no listener, so tapping it only closes the dialog.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		b.setPositiveButton("확인", null);
		b.show();
	}
	
	/**
	 * The argument is the amount text from exchangePoint and becomes point_amt; the card number is
	 * not part of this request.
	 */
	public void inquiryPoint(String cash_num) {
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		if (adc != null) {
			// Disabling the button keeps a second tap from starting another request while this one
			// is pending.
			giftitong_cashbag_exchange_btn.setEnabled(false);
			giftitong_cashbag_exchange_loading_circle.setVisibility(View.VISIBLE);
			giftitong_cashbag_exchange_loading_circle.startAnimation(mRotateAnimation);
			
			// 기프티통 금액을 OK캐쉬백 포인트로 적립 요청
			String addr = String.format("https://m.delivery-app.example/okcashbag/SavePoint.php?" +
					"enc_identity=&enc_nidno=&point_amt=%s&cash_amt=&sply_amt=&vat=&svc_fee=&svc_fg=A1&cash_arcpt_fg=1" +
					"&m_usrcode=%s&mode=c", 
					cash_num,
					BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
			
			// Gateway start and validity values are added only when the app was started from the
			// gateway; otherwise only gw_yn=N is added.
			if (BdtApplication.getIsAppStartedFromGateway()) {
	        	addr = String.format("%s&gw_yn=Y&gw_stdt=%s&gw_enddt=%s", 
	        			addr, BdtApplication.getAppStartTimeForGateWay(), BdtApplication.getAppValidateForGateWay()
	        			);
	        } else {
	        	addr = String.format("%s&gw_yn=N", addr);
	        }
			
			final String address = addr;
			
			// The Handler posts to the thread that called this method, and the request starts
			// after 1000 ms.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					ApiConnector ac = new ApiConnector(address);
					ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
						
						@Override
						public void didFinishConnectionWithDoc(Document doc) {
							Element root = doc.getRootElement();
							
							// Success needs a child succ_fail equal to "1"; any other value, or
							// none, goes to the failure message.
							if ("1".equals(JDomUtils.getDictionaryFromChildrenElementFromElement(root).get("succ_fail"))) {	// point (성공)
								// The amount is read again from exchangePoint when the reply
								// arrives, e.g. 3,000 from usable 10,000 leaves usablePoint at
								// 7,000 and adds 3,000 to sumofusepoint.
								sumofusepoint += Integer.parseInt(exchangePoint.getText().toString());
								usablePoint -= Integer.parseInt(exchangePoint.getText().toString());
								
								// The second figure is the amount times 0.9 cut to an int, so
								// 1,005 shows 904P.
								String msg = String.format("캐쉬백 교환을 성공하였습니다.\r\n기프티통 차감 금액 : %s원\r\n캐쉬백 적립 금액 : %sP", 
										CountUtils.getCountString(exchangePoint.getText().toString()), 
										CountUtils.getCountString((int)(Integer.parseInt(exchangePoint.getText().toString())*0.9))
										);
								showAlertWithMessage(msg);
								
								TextView gctv;
								
								gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_total_point);
								gctv.setText(CountUtils.getCountString(sumofpoint)+"원");
								
								gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_remainder_point);
								gctv.setText("(잔액 "+CountUtils.getCountString(sumofpoint-sumofusepoint)+"원)");
								
								gctv = (TextView)findViewById(R.id.ggiftitong_cashbag_exchange_useable_point);
								gctv.setText(CountUtils.getCountString(usablePoint)+"원");
								
								// Clearing the box means a repeated tap fails the amount check
								// until a new value is typed.
								exchangePoint.setText("");
							} else {
								
								showAlertWithMessage("기프티통->캐쉬백 교환을 실패하였습니다. 다시 시도해주세요");
							}
							
							// Runs after both branches so the button and spinner always return to
							// idle once a reply is parsed.
							giftitong_cashbag_exchange_btn.setEnabled(true);
							giftitong_cashbag_exchange_loading_circle.setVisibility(View.GONE);
							giftitong_cashbag_exchange_loading_circle.clearAnimation();
						}
						
						@Override
						public void didFailedConnectionWithError(int error) {
							
							// A connection failure leaves every counter and label unchanged.
							showAlertWithMessage("기프티통->캐쉬백 교환을 실패하였습니다. 잠시 후 다시 시도해주세요.");
							giftitong_cashbag_exchange_btn.setEnabled(true);
							giftitong_cashbag_exchange_loading_circle.setVisibility(View.GONE);
							giftitong_cashbag_exchange_loading_circle.clearAnimation();
					}});
					
					ac.start();
					
				
				}
			}, 1000);
		}
	}

	/**
	 * Checks run in order: card length, amount parse, amount against usablePoint, then whether the
	 * card differs from the stored default.
	 */
	public void onBtnClick(View v) {
		// 포인트로 전환할 캐쉬백 번호
		String num1 = giftitong_cashbag_inquiry_cashbag_et1.getText().toString();
		String num2 = giftitong_cashbag_inquiry_cashbag_et2.getText().toString();
		String num3 = giftitong_cashbag_inquiry_cashbag_et3.getText().toString();
		String num4 = giftitong_cashbag_inquiry_cashbag_et4.getText().toString();
		
		// Only the total length is checked, so boxes holding 5, 3, 4 and 4 characters also pass.
		String cash_num = String.format("%s%s%s%s", num1, num2, num3, num4);
		
		if (cash_num.length() != 16) {
			showAlertWithMessage("OK캐쉬백 번호를 입력해주세요");
		} else {
			
			String pointStr = exchangePoint.getText().toString();
			// Empty or non-numeric text leaves 0, which the next check rejects.
			int pointNo = 0;
			
			try {
				pointNo = Integer.parseInt(pointStr);
			} catch (Exception e){
				// ignore
			}
			
			if (pointNo <= 0) {
				showAlertWithMessage("교환할 금액을 입력해주세요");
			} else {
				
				// An amount over usablePoint is refused and the box cleared, e.g. 12,000 against
				// 10,000 usable.
				if(usablePoint < pointNo) {
					showAlertWithMessage(String.format("교환 가능 금액은 최대 %s원입니다. \n(사용 가능 금액 : %s)", 
							CountUtils.getCountString(usablePoint), 
							CountUtils.getCountString(usablePoint)+"원"));
					exchangePoint.setText("");
				} else {
					
					String m_okcashbag_cardno = BdtApplication.getInstance().getLoginInfo().getString("m_okcashbag_cardno", "");

					// 기본 캐쉬백 번호가 변경되었으면 한번 물어봐야 함
					if (!cash_num.equals(m_okcashbag_cardno)) {
						// Choosing 아니오 closes the dialog and sends nothing, so the exchange does
						// not run.
						AlertDialog.Builder b = new AlertDialog.Builder(this);
						b.setTitle("배달통 알림");
						b.setMessage("입력하신 캐쉬백 번호를 기본 번호로 저장하시겠습니까?");
						
						b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {

								AppDefaultCenter.defaultCenter();

								// cash_num goes both into this update URL and, on success, into
								// the stored default.
								String addr = String.format("%s/member_update.aspx?m_usrcode=%s&mode=C&m_okcashbag_id=%s&m_usrid=%s&device_kind=D02&identifier=%s&m_token=%s",
										BdtApplication.getBaseUrl(),
										BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
										cash_num,
										BdtApplication.getInstance().getLoginInfo().getString("m_usrid", ""),
										BdtApplication.getDeviceId_2(),
										BdtApplication.getDeviceToken()
										);
								
								ApiConnector ac = new ApiConnector(addr);
								ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
									
									@Override
									public void didFinishConnectionWithDoc(Document doc) {
										
										Element root = doc.getRootElement();
										// Without an item element no message is shown and the
										// exchange is not started.
										Element item = root.getChild("item");
										
										if (item != null) {
											// The number is saved locally only when command is
											// "ok", but the exchange runs after either message.
											if ("ok".equals(JDomUtils.getDictionaryFromChildrenElementFromElement(item).get("command"))) {
												showAlertWithMessage("캐쉬백 번호 변경을 성공하였습니다");
												
												AppDefaultCenter.defaultCenter();
												SharedPreferences.Editor et;
												et = BdtApplication.getInstance().getLoginInfo().edit();
												et.putString("m_okcashbag_cardno", cash_num);
												et.commit();
											} else {
												showAlertWithMessage("캐쉬백 번호 변경을 실패하였습니다");
											}
											
											inquiryPoint(exchangePoint.getText().toString());
										}
									}
									@Override
									public void didFailedConnectionWithError(int error) {
										// On a connection failure the number is not saved, yet the
										// exchange still runs.
										inquiryPoint(exchangePoint.getText().toString());
									}
								});
								
								ac.start();
							}
						});
						
						b.setNegativeButton("아니오", null);
						b.show();
					} else {
						inquiryPoint(exchangePoint.getText().toString());
					}
				}
			}
		}
	}
	
	public void backAction(View v) {
		// Closes the screen with the same custom transition used by onBackPressed.
		this.finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	View.OnFocusChangeListener ofc = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The listener is attached only to the four card boxes, so the cast holds.
			focused_ed = (EditText)v;
		}
	};
	
	// 4자리를 채우면 다음 칸으로, 모두 지우면 이전 칸으로 포커스를 옮김
	TextWatcher cashbag_watcher = new TextWatcher() {
		
		// Set in beforeTextChanged to false when the focused box already held 4 characters, so a
		// change made to a full box does not move focus.
		boolean shouldEdit = true;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Reaching 4 characters schedules a move to the next box after 100 ms; the target is
			// chosen from focused_ed at that moment, and the fourth box keeps focus.
			if (focused_ed.length() > 3) {
				if (shouldEdit) {
					Handler handler = new Handler();
					
					
					handler.postDelayed(new Runnable() {
						public void run()
						{       
							if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et1) {
								giftitong_cashbag_inquiry_cashbag_et2.requestFocus();       
							} else if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et2) {
								giftitong_cashbag_inquiry_cashbag_et3.requestFocus();
							} else if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et3) {
								giftitong_cashbag_inquiry_cashbag_et4.requestFocus();
							} else if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et4) {
				            	
				            }
						}
					}, 100);
				}
			} else if (focused_ed.length() == 0){
				if (shouldEdit) {
					if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et2) {
						giftitong_cashbag_inquiry_cashbag_et1.requestFocus();
						giftitong_cashbag_inquiry_cashbag_et1.setSelection(giftitong_cashbag_inquiry_cashbag_et1.length());
			        } else if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et3) {
			        	giftitong_cashbag_inquiry_cashbag_et2.requestFocus();
			        	giftitong_cashbag_inquiry_cashbag_et2.setSelection(giftitong_cashbag_inquiry_cashbag_et2.length());
			        } else if (focused_ed.getId() == R.id.giftitong_cashbag_exchange_cashbag_et4) {
			        	giftitong_cashbag_inquiry_cashbag_et3.requestFocus();
			        	giftitong_cashbag_inquiry_cashbag_et3.setSelection(giftitong_cashbag_inquiry_cashbag_et3.length());
			        }
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			if (focused_ed.length() == 4) {
				shouldEdit = false;
			} else {
				shouldEdit = true;
			}
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};
}
