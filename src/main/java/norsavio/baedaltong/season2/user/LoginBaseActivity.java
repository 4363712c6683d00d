/*
 * Hosts the login screen, with a LoginViewFragment placed in the login container as the root
 * fragment that this activity drives. When the launching intent carries shouldSignup, the signup
 * view opens after a short delay. Activity results with request code 200 reach LoginViewFragment
 * as a message with what 104 and the result code; all other results go to the root fragment
 * directly. Back presses are ignored while isFacebookConnecting is set, otherwise they close the
 * signup address popup, pop one back-stack entry, or finish the activity when the stack is empty.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.kakao.auth.Session;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class LoginBaseActivity extends MyFragmentActivity {
	private static final String TAG = "LoginBaseActivity";
	
    LoginViewFragment newFragment1;
    SignUpFragment signupFragment;
    
    public static boolean isFacebookConnecting;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default to cancelled so that any exit that does not pass through finishLoginView with a
		// logged-in user reports failure to the caller.
		this.setResult(Activity.RESULT_CANCELED);
		setContentView(R.layout.loginroot_activity);
		
		int parentViewID = R.id.fragment_login_content;
		newFragment1 = new LoginViewFragment();
		newFragment1.parentViewID = parentViewID;
		FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
		frag_tran1.replace(parentViewID, newFragment1);
		frag_tran1.commit();
		
		Intent intent = getIntent();
        if(intent.getBooleanExtra("shouldSignup", false)) {
        	// commit() is asynchronous, so the 500 ms delay gives the root fragment time to attach
        	// before goSignupView runs on it.
        	new Handler().postDelayed(new Runnable() {
				public void run() {
		    		newFragment1.goSignupView();
				}
			}, 500);
        }

        // The flag is static and outlives earlier instances of this activity, so it is cleared
        // here for each new login screen.
        isFacebookConnecting = false;
    	Session.initialize(BdtApplication.getContext());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BLog.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
		
		if(requestCode == 200) {
			
			// Code 200 is relayed through LoginViewFragment's static sendMessage instead of the
			// fragment instance, with the result code in arg1.
			Message msg = new Message();
			msg.what = 104;
			msg.arg1 = resultCode;
			LoginViewFragment.sendMessage(msg);
		}
		else {
			if(newFragment1 != null)
				newFragment1.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
    	return super.onCreateView(name, context, attrs);
    }
    
    public void popToRoot() {
    	FragmentManager fm = getSupportFragmentManager();

    	int backStackCount = fm.getBackStackEntryCount();

    	// popBackStack only queues a pop, so the count is read once and one pop is queued per
    	// entry instead of re-reading the count inside the loop.
    	while (backStackCount > 0) {
    		fm.popBackStack();
    		backStackCount--;
    	}
    }
	
	public void joinWithSns(final int snsType) {
    	// Drops the top entry first, then waits 500 ms so the root fragment is showing again
    	// before it starts the SNS join.
    	getSupportFragmentManager().popBackStack();
		new Handler().postDelayed(new Runnable() {
			public void run() {
	    		newFragment1.joinWithSns(snsType);
			}
		}, 500);
	}
	
	public void finishLoginView() {
		// OK is reported only when the application says a user is logged in; otherwise the
		// cancelled result from onCreate stands.
		if(BdtApplication.isLogin())
			setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
	}

	@Override
	public void onBackPressed() {
		if(isFacebookConnecting)
			return;
		
		// An open address popup in a visible signup fragment takes priority: it is hidden and
		// nothing else happens on this press.
		if(signupFragment != null && signupFragment.isVisible() && signupFragment.addr_popup.getVisibility() == View.VISIBLE) {
			signupFragment.hidePopupView();
			return;
		}
		
		if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finishLoginView();
			return;
		}
		
		getSupportFragmentManager().popBackStack();
	}
}
