/*
 * Handles the install referrer broadcast. It first forwards the intent to the MobileAppTracking
 * Tracker and to the Google Analytics campaign receiver. It then parses the referrer query string
 * itself and stores its utm_source value, with a timestamp, in the "referrer" shared preferences
 * under "source" and "source_time".
 */
package norsavio.baedaltong.season2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mobileapptracker.Tracker;

import java.util.HashMap;

import norsavio.baedaltong.season2.log.BLog;

public class BdtInstallReceiver extends BroadcastReceiver{
    private static final String TAG = "BdtInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //MAT ( MobileAppTracking ) 에 APP 설치 referrer 정보 전달
        Tracker tracker = new Tracker();

        tracker.onReceive(context, intent);

        //Google Analytics 캠페인 추적에 referrer 정보 전달
        new CampaignTrackingReceiver().onReceive(context, intent);

        String referrer = intent.getStringExtra("referrer");
        if(referrer != null) {
        	try {
	            BLog.d(TAG, "referrer : " + referrer);
	            String[] parameters = referrer.split("&");
	            HashMap<String, String> params = new HashMap<>();
	            if (parameters != null && parameters.length > 0) {
	                for(String s : parameters) {
	                    // Only pairs that split into exactly two parts are kept. "a=b" is stored,
	                    // while "flag", "k=" (split drops the trailing empty part) and "a=b=c" are
	                    // skipped.
	                    String[] value = s.split("=");
	                    if (value != null && value.length == 2) {
	                        params.put(value[0], value[1]);
	                        BLog.d(TAG, "getParams. " + value[0] + "=" + value[1]);
	                    }
	                }
	            }
	            if(!TextUtils.isEmpty(referrer)) {
	    			String source = params.get("utm_source");
	    			//네이버 광고일 경우 utm_medium 까지 붙임.
	    			if(source != null && source.contains("naver")) {
	    				// When the source contains the checked text, utm_medium is appended, so
	    				// "abc" with utm_medium "cpc" becomes "abc-cpc".
	    				source += "-" + params.get("utm_medium");
	    			}
	    			SharedPreferences sp = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
	    			SharedPreferences.Editor e = sp.edit();
	    		    e.putString("source", source);
	    		    e.putLong("source_time", System.currentTimeMillis());
	    		    // commit writes synchronously, so both values are on disk before onReceive
	    		    // returns.
	    		    e.commit();
	            }
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        } else {
        	BLog.d(TAG, "referrer is null!!!");
        }
    }
}
