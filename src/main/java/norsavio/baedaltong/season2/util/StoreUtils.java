/*
 * Static helpers for store listings and phone orders. They turn delivery codes and 14-character
 * yyyyMMddHHmmss stamps into display text or elapsed seconds, pick the largest of several counts,
 * and resolve hex colour strings through an optional cache map. Ordering happens in two steps that
 * share the static callerActivity. call() stores the calling Activity, hands the store map to
 * CallOrderManager and opens CallInfoActivity. realCall() reports the order to the server on a
 * background thread, may save the store as a contact, dials, and then clears the stored Activity.
 */
package norsavio.baedaltong.season2.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.facebook.AppEventsLogger;
import com.skt.prod.phone.sdk.TPhoneCallHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.CallInfoActivity;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.call.CallOrderManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;

public class StoreUtils {
    private static final String TAG = "StoreUtils";
    /**
     * Set only by call() when it is given an Activity, and cleared at the end of realCall(). It is
     * held weakly, so the Activity can still be collected while the call screen is open.
     */
    private static WeakReference<Activity> callerActivity;

    /**
     * Maps a delivery-kind code to a string resource; a null context falls back to the application
     * context. D03, null and any unrecognised code all yield the same resource as the default
     * branch.
     */
    public static String getDeliveryKindWithCode(Context c, String s_delivery_kind) {
        if (c == null)
            c = BdtApplication.getContext();

        String delivery_kind = null;

        if ("D00".equals(s_delivery_kind)) {
            delivery_kind = c.getString(R.string.text_store_detail_more_info_only_delivery);
        } else if ("D01".equals(s_delivery_kind)) {
            delivery_kind = c.getString(R.string.text_store_detail_more_info_only_packing);
        } else if ("D02".equals(s_delivery_kind)) {
            delivery_kind = c.getString(R.string.text_store_detail_more_info_delivery_packing);
        } else if ("D03".equals(s_delivery_kind)) {
            delivery_kind = c.getString(R.string.text_store_detail_more_info_unknown);
        } else {
            delivery_kind = c.getString(R.string.text_store_detail_more_info_unknown);
        }
        return delivery_kind;
    }

    /**
     * Formats a 14-character yyyyMMddHHmmss stamp relative to now. A different calendar day gives
     * year.month.day with a suffix. On the same day, the first differing field among hour, minute
     * and second gives the plain difference with an hours-, minutes- or seconds-ago suffix, and an
     * identical time gives the just-now text. Null or any other length returns an empty string,
     * and non-digit characters make parseInt throw. Example: a stamp at 09:30:00 read at 10:15:00
     * the same day differs first in the hour, giving 10 - 9 = 1 in the hours text.
     */
    public static String timeInterval(String wannaDate) {
        String interval = "";
        String store_txt = "";
        if (wannaDate != null && wannaDate.length() == 14) {

            String data_date = wannaDate.substring(0, 8);

            String year = wannaDate.substring(0, 4);
            String month = wannaDate.substring(4, 6);
            String day = wannaDate.substring(6, 8);
            String hour = wannaDate.substring(8, 10);
            String minute = wannaDate.substring(10, 12);
            String second = wannaDate.substring(12, 14);

            Calendar c_now = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.US);
            String now_date = dateFormat.format(c_now.getTime());

            // Compares only the yyyyMMdd prefixes as integers, so the hour, minute and second
            // branches are reached only when the day matches.
            if (Integer.parseInt(now_date.substring(0, 8)) != Integer
                    .parseInt(data_date)) {
                store_txt = year + "." + month + "." + day + " 작성";
            } else {
                if (Integer.parseInt(now_date.substring(8, 10)) != Integer
                        .parseInt(hour)) {

                    String created_at = now_date.substring(8, 10);
                    interval = (Integer.parseInt(created_at) - Integer
                            .parseInt(hour)) + "";
                    store_txt = interval + "시간 전 작성";
                } else {
                    if (Integer.parseInt(now_date.substring(10, 12)) != Integer
                            .parseInt(minute)) {

                        String created_at = now_date.substring(10, 12);
                        interval = (Integer.parseInt(created_at) - Integer
                                .parseInt(minute)) + "";
                        store_txt = interval + "분 전 작성";
                    } else {

                        if (Integer.parseInt(now_date.substring(12, 14)) != Integer
                                .parseInt(second)) {

                            String created_at = now_date.substring(12, 14);
                            interval = (Integer.parseInt(created_at) - Integer
                                    .parseInt(second)) + "";
                            store_txt = interval + "초 전 작성";
                        } else {
                            store_txt = "방금 작성";
                        }
                    }
                }

            }

        }
        return store_txt;
    }


    /**
     * Opens the call info screen with s_code, the store map and isPremium as extras; nothing is
     * dialled here. The null check guards only the CallOrderManager update and startActivity.
     */
    public static void call(Context context, final String s_code,
                            final HashMap<String, String> storeItem, final String isPremium) {
        BLog.d(TAG, "call");
        // Only an Activity context is remembered so realCall can hand it to startTPhoneCall. Any
        // other context leaves an earlier reference untouched.
        if(context instanceof Activity){
            callerActivity = new WeakReference<Activity>((Activity) context);
        }

        Intent intent = new Intent(context, CallInfoActivity.class);
        intent.putExtra("s_code", s_code);
        intent.putExtra("store_item", storeItem);
        intent.putExtra("isPremium", isPremium);

        if (context != null) {
            CallOrderManager.getInstance().setCallOrderData(storeItem);
            context.startActivity(intent);
        }

    }

    /**
     * Places the order call in a fixed order: flags the first call after a recorded referrer,
     * builds a Check_Call.aspx GET URL, logs a purchase event, fires the URL on a new thread, may
     * save the store as a contact, and then dials. context and storeItem are dereferenced without
     * checks, and s_name and s_tel are read from storeItem.
     */
    public static void realCall(final Context context, final String s_code,
                                final HashMap<String, String> storeItem, final String isPremium) {
        BLog.d(TAG, "realCall");

        SharedPreferences sp = context.getSharedPreferences("referrer",
                context.MODE_PRIVATE);
        final SharedPreferences.Editor e = sp.edit();
        long sourceTime = sp.getLong("source_time", 0);
        boolean isCall = sp.getBoolean("source_call", false);

        // source_call becomes true once, on the first call after source_time holds a positive
        // value. A zero source_time never sets it, and later calls skip this block.
        if (!isCall) {
            if (sourceTime > 0) {
                e.putBoolean("source_call", true);
                e.commit();
                BLog.d(TAG, "StoreUtil. realCall 최초 전화 주문");
            }
        }

        // locationInfo is read for latitude and longitude with no null check, so the location
        // manager must return a value here.
        final LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

        String address = BdtApplication.getBaseUrl() + "Check_Call.aspx?";

        final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.US);
        final Calendar c_now = Calendar.getInstance();
        String now = dateFormat.format(c_now.getTimeInMillis());

        final SharedPreferences logininfo = BdtApplication.getInstance().getLoginInfo();
        boolean isLogin = BdtApplication.isLogin();
        // Joins the two stored address parts with a space; with neither stored, the result is a
        // single space.
        String m_addr = logininfo.getString("m_address", "") + " "
                + logininfo.getString("m_address1", "");

        // The two branches differ only in s_address, which is URL-encoded here and sent empty in
        // the catch branch. UTF-8 is a charset every Java platform must support. s_code, isPremium
        // and the other values are appended as given, without encoding.
        try {
            address += "app_version=" + BdtApplication.getAppVersion()
                    + "&s_code=" + s_code + "&m_usrid="
                    + (isLogin ? logininfo.getString("m_usrid", "") : BdtApplication.getDeviceId_2())
                    + "&order_dt=" + now
                    + "&order_type=O00&order_status=S01&o_device_kind=D02"
                    + "&latitude=" + locationInfo.latitude
                    + "&longitude=" + locationInfo.longitude
                    + "&o_version=V02" + "&s_address="
                    + URLEncoder.encode(m_addr, "UTF-8") + "&identifier="
                    + BdtApplication.getDeviceId_2() + "&isPremium="
                    + isPremium;
        } catch (UnsupportedEncodingException e1) {
            address += "app_version=" + BdtApplication.getAppVersion()
                    + "&s_code=" + s_code
                    + "&m_usrid="
                    + (isLogin ? logininfo.getString(
                    "m_usrid", "") : BdtApplication.getDeviceId_2())
                    + "&order_dt=" + now
                    + "&order_type=O00&order_status=S01&o_device_kind=D02"
                    + "&latitude=" + locationInfo.latitude
                    + "&longitude=" + locationInfo.longitude
                    + "&o_version=V02" + "&s_address=" + "&identifier="
                    + BdtApplication.getDeviceId_2() + "&isPremium="
                    + isPremium;

            e1.printStackTrace();
        }

        // User code and phone number are added only for a logged-in user; for a guest, m_usrid
        // carries the device id instead.
        if(isLogin){
            address += "&m_usrcode=" + logininfo.getString("m_usrcode", "")
                    + "&order_telno=" + logininfo.getString("m_tel", "");
        }

        // gw_yn is always sent. It is Y, with the gateway start and validity values, when the app
        // was started from the gateway, and N otherwise.
        if (BdtApplication.getIsAppStartedFromGateway()) {
            address += "&gw_yn=" + "Y" + "&gw_stdt="
                    + BdtApplication.getAppStartTimeForGateWay() + "&gw_enddt="
                    + BdtApplication.getAppValidateForGateWay();
        } else {
            address += "&gw_yn=" + "N";
        }

        // Copied into a final local so the background Runnable can capture it.
        final String url_str = address;

        BLog.d(TAG, "call order : " + url_str);

        // Logs fb_mobile_purchase with value 0.0 in KRW and the store code as content id, before
        // any network or dial step.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("fb_currency", "KRW");
        params.putString("fb_content_type", "call_order");
        params.putString("fb_content_id", s_code);
        logger.logEvent("fb_mobile_purchase", 0.0, params);

        // Getting and closing the input stream sends the request, and the body is never read.
        // Errors are only printed, and the thread is not joined, so dialling below proceeds
        // whether or not the server was reached.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    new DebugNotification().show(url_str,"");

                    URL url = new URL(url_str);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();

                    try {
                        con.getInputStream().close();
                    } finally {
                        con.disconnect();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();

        final String name = storeItem.get("s_name");
        final String phone_no = storeItem.get("s_tel");
        // Reads isAutoSaving (default false) from the common preferences. saveThisStore then
        // checks a separately named isSavingAuto (default true), so both flags must allow saving.
        if (context.getSharedPreferences("common", Context.MODE_PRIVATE).getBoolean("isAutoSaving", false)) {
            saveThisStore(name, phone_no);
        }

        Intent intent = null;
        // Any exception from building the T-phone intent is swallowed and leaves intent null,
        // which selects the plain dial path.
        try {
            String body = context.getString(R.string.msg_tphone_body);
            intent = TPhoneCallHelper.createTPhoneCallIntent(context, context.getString(R.string.service_key),
                    phone_no, name, body, null, null, false);
        } catch (Exception e1) {
        }

        // Plain path: marks the order as not a T-phone call and starts ACTION_CALL on a tel: URI,
        // which needs the CALL_PHONE permission. A null s_tel becomes the text tel:null.
        if(intent == null){
            BLog.d(TAG, "intent is null");

            CallOrderManager.getInstance().setTPhoneCallOrder(false);


            Uri uri = Uri.parse("tel:" + phone_no);
            Intent intent1 = new Intent(Intent.ACTION_CALL, uri);
            context.startActivity(intent1);

        }else{
            // Passes the Activity remembered by call(), or null when none was stored or it has
            // been collected.
            BLog.d(TAG, "T-phone call");
            CallOrderManager.getInstance().setTPhoneCallOrder(true);

            Activity act = null;
            if(callerActivity != null){
                act = callerActivity.get();
            }
            TPhoneCallHelper.startTPhoneCall(intent, act);
        }

        // Cleared after either path so a later realCall cannot reuse an Activity from an older
        // call().
        if(callerActivity != null){
        	callerActivity.clear();
        	callerActivity = null;
        }

    }

    /**
     * Keeps a single auto-saved contact. It inserts an empty raw contact, deletes the one whose id
     * was saved last time, adds a mobile phone row and a display-name row to the new contact, and
     * stores the new id. With isSavingAuto false nothing is written. The contact writes need the
     * WRITE_CONTACTS permission.
     */
    public static void saveThisStore(final String name, final String phone_no) {
        AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
        SharedPreferences commons = adc.getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
        boolean isSavingAuto = commons.getBoolean("isSavingAuto", true);
        if (isSavingAuto) {
            // ContentValues - insert에 사용할 값을 담는 객체
            ContentValues values = new ContentValues();
            // 새 Raw Contact를 생성하고 그 Uri 객체 반환
            Uri rawContactUri = adc.getContentResolver().insert(
                    RawContacts.CONTENT_URI, values);
            // 이전에 저장한 연락처가 있으면 삭제
            long rawContactId = commons.getLong("rawContactId", 0);
            // A stored id of 0 means there is no earlier contact. The delete uses the old id
            // before rawContactId is replaced by the new contact's id.
            if (rawContactId != 0)
                adc.getContentResolver().delete(RawContacts.CONTENT_URI, "_id=" + rawContactId, null);
            // 연락처 데이터를 저장할 때 raw_contact_id 필드는 필수사항
            rawContactId = ContentUris.parseId(rawContactUri);

            // values is reused for every row, so it is cleared to drop the previous row's columns.
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            // 연락처는 기본 어카운트, 즉 휴대전화의 저장위치에 저장
            // MIMETYPE: 데이터 종류, 전화번호값 종류는 CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            values.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
            values.put(CommonDataKinds.Phone.NUMBER, phone_no);
            // 삽입
            adc.getContentResolver().insert(Data.CONTENT_URI, values);

            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, name);
            // 삽입
            adc.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            // commit writes synchronously, so the new id is stored before this method returns.
            SharedPreferences.Editor et = commons.edit();
            et.putLong("rawContactId", rawContactId);
            et.commit();
        }

    }

    /**
     * Returns the seconds since a 14-character yyyyMMddHHmmss stamp when it is in the current year
     * and its month is not before the current month. A different year, an earlier month or any
     * other length returns 10000, and a null stamp throws at length(). Only day, hour, minute and
     * second enter the sum, so a stamp in a later month of the same year still reaches the
     * subtraction with its month ignored.
     */
    public static long timeIntervalToLong(String wannaDate) {
        long long_interval = 10000;
        if (wannaDate.length() == 14) {

            String year = wannaDate.substring(0, 4);
            String month = wannaDate.substring(4, 6);

            Calendar c_now = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss", Locale.US);
            String now_date = dateFormat.format(c_now.getTime());

            if (Integer.parseInt(now_date.substring(0, 4)) != Integer
                    .parseInt(year)) {
                long_interval = 10000;
            } else {
                if (Integer.parseInt(now_date.substring(4, 6)) > Integer
                        .parseInt(month)) {
                    long_interval = 10000;
                } else {
                    long now_sec;
                    long wan_sec;
                    // Each side is day*86400 + hour*3600 + minute*60 + second. For example, day 5
                    // at 12:00:00 is 432000 + 43200 = 475200, and reading it at 12:01:40 the same
                    // day returns 475300 - 475200 = 100.
                    now_sec = Integer.parseInt(now_date.substring(6, 8)) * 3600 * 24
                            + Integer.parseInt(now_date.substring(8, 10)) * 3600
                            + Integer.parseInt(now_date.substring(10, 12)) * 60
                            + Integer.parseInt(now_date.substring(12, 14));
                    wan_sec = Integer.parseInt(wannaDate.substring(6, 8)) * 3600 * 24
                            + Integer.parseInt(wannaDate.substring(8, 10)) * 3600
                            + Integer.parseInt(wannaDate.substring(10, 12)) * 60
                            + Integer.parseInt(wannaDate.substring(12, 14));
                    long_interval = now_sec - wan_sec;


                }
            }

        }
        return long_interval;
    }


    /**
     * Returns the largest of the four counts: the larger of the first two, replaced by the third
     * and then the fourth whenever each is at least the running value. The initial 1 is always
     * overwritten, so (-3, -5, -7, -9) returns -3.
     */
    public static int bigValue(int b_score_ordTelCnt, int b_score_ordCnt,
                               int b_score_talkCnt, int b_score_favoriteCnt) {
        int bigTmp = 1;
        if (b_score_ordTelCnt > b_score_ordCnt) {
            bigTmp = b_score_ordTelCnt;
        } else {
            bigTmp = b_score_ordCnt;
        }

        if (bigTmp <= b_score_talkCnt) {
            bigTmp = b_score_talkCnt;
        }

        if (bigTmp <= b_score_favoriteCnt) {
            bigTmp = b_score_favoriteCnt;
        }

        return bigTmp;
    }


    /**
     * Returns the largest argument, or Integer.MIN_VALUE for null or no arguments. That empty
     * result cannot be told apart from a real maximum of Integer.MIN_VALUE.
     */
    public static int maxValue(int... args){
        if(args == null || args.length <= 0)
            return Integer.MIN_VALUE;

        int max = Integer.MIN_VALUE;
        for(int value : args){
            if(value > max){
                max = value;
            }
        }
        return max;
    }


    /**
     * Builds the full installed-application list on each call, including entries flagged by
     * GET_UNINSTALLED_PACKAGES, and returns true at the first entry with the fixed package name.
     */
    public static boolean isLineEnable(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();

        List<ApplicationInfo> mInstalledPkgList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (ApplicationInfo info : mInstalledPkgList) {
            if ("jp.naver.line.android".equals(info.packageName)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Converts an RRGGBB hex string to an opaque ARGB int and caches the result in colorMap when
     * the map is non-null. Null or strings shorter than six characters return 0. Longer strings
     * use only their first six characters but are cached under the full string. For example,
     * ff8000 gives argb(255, 255, 128, 0).
     */
    public static int getColor(String colorStr, HashMap<String, Integer> colorMap){
    	int color = 0;
    	
    	if(colorStr == null || colorStr.length() < 6)
    		return color;
    	
    	if(colorMap != null){
    		 if (colorMap.containsKey(colorStr)) {
    			color = colorMap.get(colorStr);
    		}
    	}
    	
    	// A cache miss and a cached 0 look the same, so either one parses the string. A parsed
    	// colour has alpha 255 and is never 0, while parse errors are logged, return 0 and are not
    	// cached.
    	if (color == Color.TRANSPARENT) {
			try {
				
				String rString = colorStr.substring(0, 2);
				String gString = colorStr.substring(2, 4);
				String bString = colorStr.substring(4, 6);
			
				color = Color.argb(255, Integer.parseInt(rString, 16), Integer.parseInt(gString, 16), Integer.parseInt(bString, 16));
				if(colorMap != null){
					colorMap.put(colorStr, color);
				}
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
				color = 0;
			}
		}
    	
    	return color;
    }
}
