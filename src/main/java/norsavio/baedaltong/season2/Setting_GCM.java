/*
 * Screen for three notification switches: push, sound and vibration. initUI reads the flags from
 * the login-info preferences and shows them as the selection states of three buttons.
 * onClickCheckBox, wired from the layout, toggles the tapped button and writes its new state back
 * under the same key. Both exits finish with the pop animation.
 */
package norsavio.baedaltong.season2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class Setting_GCM extends MyFragmentActivity {

	private static final String TAG = "Setting_GCM";
	
	ImageButton setting_gcm_push_checkbox,setting_gcm_sound_checkbox,setting_gcm_vib_checkbox;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.setting_gcm);
		
		// initUI runs here, before super.onCreate, so the views it looks up come from the layout
		// set just above.
		initUI();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/Setting/알림설정");
	}

	public void initUI(){
		// Defaults differ: push starts off when never set, while sound and vibration start on.
		boolean isPush = BdtApplication.getInstance().getLoginInfo().getBoolean("gcm_push", false);
		boolean issound = BdtApplication.getInstance().getLoginInfo().getBoolean("gcm_sound", true);
		boolean isVib = BdtApplication.getInstance().getLoginInfo().getBoolean("gcm_vib", true);

		setting_gcm_push_checkbox = (ImageButton) findViewById(R.id.setting_gcm_push_checkbox);
		setting_gcm_sound_checkbox = (ImageButton) findViewById(R.id.setting_gcm_sound_checkbox);
		setting_gcm_vib_checkbox = (ImageButton) findViewById(R.id.setting_gcm_vib_checkbox);
		
		setting_gcm_push_checkbox.setSelected(isPush);
		setting_gcm_sound_checkbox.setSelected(issound);
		setting_gcm_vib_checkbox.setSelected(isVib);
		
	
	}
	
	public void onClickCheckBox(View v){
		// One editor per click; only the branch that matches the view id writes a key, and an
		// unmatched id commits an empty edit.
		SharedPreferences.Editor et = BdtApplication.getInstance().getLoginInfo().edit();
		if( v.getId() == R.id.setting_gcm_push_checkbox ){
			// Flips the selection, then stores the flipped value; e.g. a selected vibration button
			// becomes unselected and "gcm_vib" becomes false.
			setting_gcm_push_checkbox.setSelected(setting_gcm_push_checkbox.isSelected() ? false : true );
			et.putBoolean("gcm_push", setting_gcm_push_checkbox.isSelected());
		}else if( v.getId() == R.id.setting_gcm_sound_checkbox ){
			setting_gcm_sound_checkbox.setSelected(setting_gcm_sound_checkbox.isSelected() ? false : true );
			et.putBoolean("gcm_sound", setting_gcm_sound_checkbox.isSelected());
		}else if( v.getId() == R.id.setting_gcm_vib_checkbox ){
			setting_gcm_vib_checkbox.setSelected(setting_gcm_vib_checkbox.isSelected() ? false : true );
			et.putBoolean("gcm_vib", setting_gcm_vib_checkbox.isSelected());
		}
		
		et.commit();
	}
	
	public void backAction(View v)
	{
		finish();
		overridePendingTransition( R.anim.popedview, R.anim.popview );
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition( R.anim.popedview, R.anim.popview );
	}

}
