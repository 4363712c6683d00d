/*
 * Shows the customer-service menu and sends each tapped button to its own screen or to an outside
 * app, logging an analytics navigation event first. When the launching intent carries the boolean
 * extra "shouldIntent", onCreate posts a delayed start of the cooperation form, so the menu is
 * built and then the form opens on top of it. onBtnClick receives the tapped view and picks a
 * target by comparing its id; sub-screens open with the push animation, the web page and email
 * chooser without one.
 */
package norsavio.baedaltong.season2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

@SuppressWarnings("deprecation")
public class ServiceCenter extends MyFragmentActivity{
	private static final String TAG = "ServiceCenter";
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_center);	
		
		Intent intent = getIntent();

		// Open the cooperation screen directly when requested by the caller
		if(intent.getBooleanExtra("shouldIntent", false)){
			// A Handler made here in onCreate posts to the main thread's looper, so the runnable
			// may touch the activity and start activities.
			Handler handler = new Handler();
			// The 350 ms delay lets this screen finish starting before the form slides in above
			// it.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent it = new Intent(ServiceCenter.this ,ServiceCenter_Cooperation.class);
					startActivity(it);	
					// overridePendingTransition must follow startActivity directly to replace the
					// default animation for that start.
					overridePendingTransition(R.anim.pushview,R.anim.pushedview);
				}
			}, 350);			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from a sub-screen logs the page view again.
		GoogleAnalyticsManager.pageTrack("S2/CustomerService");
	}

	/**
	 * Checks the view id against each button in turn; an id that matches none of the branches does
	 * nothing.
	 */
	public void onBtnClick(View v){
		if(v.getId() == R.id.servicecenter_btn1){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "공지사항");
			 Intent it = new Intent(this ,ServiceCenter_board.class);
			 startActivity(it);	
			 overridePendingTransition(R.anim.pushview,R.anim.pushedview);

		}else if(v.getId() == R.id.servicecenter_btn2){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "도움말");
			 Intent it = new Intent(this ,ServiceCenter_help.class);
			 startActivity(it);	
			 overridePendingTransition(R.anim.pushview,R.anim.pushedview);
		}else if(v.getId() == R.id.servicecenter_btn3){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "제휴/광고문의");
			 Intent it = new Intent(this ,ServiceCenter_Cooperation.class);
			 startActivity(it);	
			 overridePendingTransition(R.anim.pushview,R.anim.pushedview);
		}else if(v.getId() == R.id.servicecenter_btn4){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "오류/기타문의");
			 Intent it = new Intent(this ,ServiceCenter_ErrorClaim.class);
			 startActivity(it);	
			 overridePendingTransition(R.anim.pushview,R.anim.pushedview);
		}else if(v.getId() == R.id.servicecenter_btn5){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "배달업체등록/수정요청");
			 Intent it = new Intent(this ,ServiceCenter_Store.class);
			 startActivity(it);	
			 overridePendingTransition(R.anim.pushview,R.anim.pushedview);
		}else if(v.getId() == R.id.servicecenter_btn7){
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "마이샵에서 등록하기");
			// Opens the page in whatever app handles ACTION_VIEW for this URI, with no custom
			// animation.
			Uri uri = Uri.parse("http://myshop.delivery-app.example/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}else if(v.getId() == R.id.servicecenter_btn8){
			
			GoogleAnalyticsManager.eventTrack("Navigation", "CustomerService", "이메일로 등록하기");
			/*업체 등록 이메일 보내기*/	
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);    
			// Sent as message/rfc822, so the chooser lists apps that handle email messages.
			// EXTRA_EMAIL must be a String array.
			sendIntent.setType("message/rfc822");                      
			// The subject and the template body below are prefilled so the sender only fills in
			// the blanks.
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "업체등록 요청");	


			String[] mailto = {"help@delivery-app.example"}; 
			sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);

			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,"분야 : 중식, 치킨 등 배달점 분야를 입력하세요. " +
														   		  "\n업체명 : \n\n대표전화번호 : \n\n대표메뉴 : \n\n" +
																  "보내시는분 성함 : \n\n" +
																  "보내시는분 연락처 : ");                      

			// The chooser lets the user pick which mail app sends the message.
			startActivity(Intent.createChooser(sendIntent, "Send email"));
		}
	}

	public void backAction(View v)
	{
		// Closes with the default animation, unlike the sub-screens, which use the pop animation.
		finish();
	}

}
