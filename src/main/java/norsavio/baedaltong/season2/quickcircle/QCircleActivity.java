/*
 * Shows QuickCircle cover screens and hands the user back to the main app once the cover is
 * opened. Each launch or new intent replaces the container with a fresh QCircleFragmentRecommend
 * built from the intent's extras. When the cover opens, this activity starts AppDefaultCenter with
 * the current intent's extras and finishes. Fragments can swap that intent through
 * onCalltoMainActivity.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class QCircleActivity extends MyFragmentActivity implements View.OnClickListener, QCircleFragmentListener, ListenerQCircleState {
	/**
	 * The latitude and longitude keys are read from the same bundle by InitializeOrderCall to fill
	 * the order coordinates.
	 */
	public static final String KEY_LATITUDE = "lat";	/* 위도 */
	public static final String KEY_LONGITUDE = "long";	/* 경도 */
	public static final String KEY_DO = "do";	/* 도 */
	public static final String KEY_SI = "si";	/* 시 */
	public static final String KEY_DONG = "dong";	/* 동 */
	public static final String KEY_ADDR = "addr";	/* 주소 */
	public static final String KEY_ERROR = "error";
	
	private static final String TAG = "QCircleActivity";
	
	private QCircleStateReceiver circleStateReceiver = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The result is set before anything else, so RESULT_OK holds however the activity ends.
		setResult(RESULT_OK);
    	/* quick Circle setting if need */
        QCircleUtils.setQuickCircleWindowParam(this);
        /* super create */
		super.onCreate(savedInstanceState);
        /* set Contentview & other field value */
		setContentView(R.layout.activity_qcircle);
		
	    QCircleFragmentRecommend fragmentRecommend = new QCircleFragmentRecommend();
		/* intent value setting */
		fragmentRecommend.setArguments(getIntent().getExtras());
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, fragmentRecommend, QCircleFragmentRecommend.class.getName());
		ft.commit();
		
		// The activity serves as both context and cover-state listener, with request number 0.
		circleStateReceiver = new QCircleStateReceiver(this, this, 0);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			// The receiver is dropped before going back, so no cover event is handled while
			// leaving.
			unRegisterCircleState();
			onBackPressed();
			break;
		}
	}
	
	private void unRegisterCircleState() {
		if(circleStateReceiver != null) {
			circleStateReceiver.unregister();
			circleStateReceiver = null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent swaps in a fresh fragment built from its own extras, under the same tag as
		// in onCreate.
		QCircleFragmentRecommend fragmentRecommend = new QCircleFragmentRecommend();
		fragmentRecommend.setArguments(intent.getExtras());
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, fragmentRecommend, QCircleFragmentRecommend.class.getName());
		ft.commit();
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		BLog.d(TAG, "QCircleActivity onDestroy()");
		// Fullscreen is cleared here as well as when the cover opens.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		unRegisterCircleState();
		
		super.onDestroy();
	}

	@Override
	public void onCalltoMainActivity(Intent intent) {
		// After this, getIntent returns the fragment's intent, so its extras are the ones
		// forwarded when the cover opens.
		setIntent(intent);
	}

	@Override
	public void onQCircleCoverStateChanged(int RequestNum, boolean isOpen) {
		// Only opening is handled; a cover-closed event does nothing.
		if(isOpen) {
			BLog.d(TAG, "QCircleActivity onQCircleCoverStateChanged()");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.container).setVisibility(View.INVISIBLE);
			
			Intent appIntent = new Intent(this, AppDefaultCenter.class);
            // CLEAR_TOP clears any activities above an existing AppDefaultCenter instance in the
            // task before it receives the intent.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            Intent currentIntent = getIntent();
            if(currentIntent != null && currentIntent.getExtras() != null) {
            	appIntent.putExtras(currentIntent.getExtras());
            }

            startActivity(appIntent);
            finish();
			
            // Both enter and exit use the hold animation for the switch to the main app.
            overridePendingTransition(R.anim.hold, R.anim.hold);
		}
	}
}
