/*
 * Settings menu screen that sends each row tap to a sub-screen, stores the phone-number auto-save
 * toggle, and handles logout. onCreate inflates the layout and calls initUI. initUI hides the
 * logout, withdrawal and divider rows when no user is logged in, and binds the auto-save button to
 * the "isAutoSaving" key in the "common" preferences. onResume repeats the login check. onBtnClick
 * dispatches on the clicked view's id, and the logout dialog clears the session before hiding the
 * same three rows.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.NaverLoginManager;

public class SettingView extends MyFragmentActivity
{
	private static final String TAG = "SettingView";

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_view);
        
        initUI();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Reports a page view each time the screen becomes visible, including on return from a
		// sub-screen, not only on first creation.
		GoogleAnalyticsManager.pageTrack("S2/Setting");
	}

	void initUI()
    {
    	// Hides the account rows for guests; the same three views are also hidden in onResume and
    	// after logout, so a layout change must update all three places.
    	if(BdtApplication.isLogin() == false)
    	{
    		((RelativeLayout)findViewById(R.id.settingview_logout_box)).setVisibility(View.GONE);
    		((RelativeLayout)findViewById(R.id.settingview_secession_box)).setVisibility(View.GONE);
    		((ImageView)findViewById(R.id.settingview_box4_underline)).setVisibility(View.GONE);
    	}
    	
    	// Read once here for the initial button state; the click listener opens its own instance
    	// to write, so both must use the same file name and mode.
    	SharedPreferences common = getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
    	{
        	ImageButton btn = (ImageButton)findViewById(R.id.settingview_autosaving_btn);
        	btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "전화번호 자동저장 설정");
					
					// Toggles the selected state first, then stores that new state, so the saved
					// flag matches what the button shows after the click; e.g. unselected, tap,
					// selected, "isAutoSaving" = true.
					view.setSelected(!view.isSelected());
					
					SharedPreferences common = getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor et = common.edit();
					et.putBoolean("isAutoSaving", view.isSelected());
					// commit writes synchronously, so the value is stored before the click handler
					// returns.
					et.commit();
				}
			});
        	
        	// Defaults to false when the key was never written, so auto-save starts off on a fresh
        	// install.
        	btn.setSelected(common.getBoolean("isAutoSaving", false));
    	}
    }
    
    
    @Override
    public void onResume()
    {
    	super.onResume();

    	// Runs after onCreate and on every return to this screen, so the account rows are hidden
    	// again whenever the login check fails on return.
    	if(BdtApplication.isLogin() == false)
    	{
    		((RelativeLayout)findViewById(R.id.settingview_logout_box)).setVisibility(View.GONE);
    		((RelativeLayout)findViewById(R.id.settingview_secession_box)).setVisibility(View.GONE);
    		((ImageView)findViewById(R.id.settingview_box4_underline)).setVisibility(View.GONE);
    	}
    }
    
    /**
     * Shared click handler for the menu rows, wired from the layout; an id that matches no branch
     * does nothing.
     */
    public void onBtnClick(View v)

    {
    	if(v.getId() == R.id.settingview_btn1)
    	{
    		GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "버전정보");
    		
    		Intent it = new Intent(this, SettingView_version.class);
        	startActivity(it);
        	// The push/pushed pair animates the new screen in; the sub-screens play the pop pair
        	// when they finish.
        	overridePendingTransition(R.anim.pushview, R.anim.pushedview);
    	}
    	else if(v.getId() == R.id.settingview_btn2)
    	{
    		GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "위치설정");
    		
    		Intent i = new Intent(this, LocationSetting.class);
    		i.putExtra("canClose", true);
    		i.putExtra("isAnimationDown", false);
    		startActivity(i);
        	overridePendingTransition(R.anim.pushview, R.anim.pushedview);
    	}
    	else if (v.getId() == R.id.settingview_btn3) {
    		// 푸쉬설정
			Intent i = new Intent(this, Setting_GCM.class);
			startActivity(i);
        	overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}
    	else if(v.getId() == R.id.settingview_btn4) {
    		
    		GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "서비스약관");
    		
			// 서비스 약관
			Intent i = new Intent(this, Setting_Stipulation.class);
			startActivity(i);
        	overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}
    	else if(v.getId() == R.id.settingview_btn5)
    	{
    		// 로그아웃
    			new AlertDialog.Builder(this).setTitle("배달통 알림").setMessage("로그아웃하시겠습니까?")
    			.setPositiveButton("로그아웃", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Logout order: the login manager logs out, the cached login is removed,
						// the event is logged, and last the account rows are hidden, because this
						// screen stays open.
						NaverLoginManager.getInstance().logout();
						
						removeLoginCache();
						
						GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "로그아웃");
						
						((RelativeLayout)findViewById(R.id.settingview_logout_box)).setVisibility(View.GONE);
						((RelativeLayout)findViewById(R.id.settingview_secession_box)).setVisibility(View.GONE);
						((ImageView)findViewById(R.id.settingview_box4_underline)).setVisibility(View.GONE);
					}
				}).setNegativeButton("취소", null).show();

		}
    	else if (v.getId() == R.id.settingview_btn6) {
    		GoogleAnalyticsManager.eventTrack("Navigation", "Setting", "회원탈퇴");
    		
			// 회원탈퇴
			Intent i = new Intent(this, Setting_secession.class);
			startActivity(i);
        	overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}
    	
    }
    

	
	public void backAction(View v)
	{
		// Closes without the pop animation that the sub-screens use on exit.
		finish();
	}
	
	
}
