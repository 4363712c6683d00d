/*
 * Static helpers used across the app, holding no state beyond constants and the SNS name table.
 * Some wrap platform services: GCM registration, package lookup, a device identifier with
 * fallbacks, and a non-member code and ID kept in default shared preferences. Others convert data:
 * yyyyMMddHHmmss timestamps to millis or dotted dates, amounts to comma-grouped text, elapsed time
 * to one unit, and content or document URIs to file paths through MediaStore. The rest validate
 * input such as phone numbers, passwords, image extensions and service hours, or build dialogs;
 * checkImageFile and showNoMemberAlert show UI and so need a live Activity.
 */
package norsavio.baedaltong.season2.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.user.LoginBaseActivity;

public class BDTUtils
{
    private static final String TAG = "BDTUtils";
    
    /**
     * Indices into mSNSname; SNS_MAX equals its length and is the exclusive upper bound.
     */
    public static final int SNS_FACEBOOK = 0;
    public static final int SNS_KAKAOSTORY = 1;
    public static final int SNS_KAKAOTALK = 2;
    public static final int SNS_LINE = 3;
    public static final int SNS_BAND = 4;
    public static final int SNS_GOOGLE = 5;
    public static final int SNS_NAVER = 6;
    public static final int SNS_MAX = 7;
    
    /**
     * Server-side codes, independent of the int indices above; nothing in this class converts
     * between them.
     */
    public static final String SNS_CODE_BDT = "D01";  
    public static final String SNS_CODE_FACEBOOK = "F01";
    public static final String SNS_CODE_KAKAO = "K01";
    public static final String SNS_CODE_GOOGLE = "G01";
    public static final String SNS_CODE_NAVER = "N01";
    
    /**
     * Order must match the SNS_* indices above.
     */
    private static String[] mSNSname = {"페이스북", "카카오스토리", "카카오톡", "라인", "밴드", "Google+", "네이버"};

    /***
     * GCM등록을 담당한다. 
     */
    public static void registGCM(Context context)
    {
        // checkDevice and checkManifest throw when the device or manifest cannot use GCM; that and
        // any later failure end in the catch, which clears the stored device token.
        try
        {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

            final String regId = GCMRegistrar.getRegistrationId(context);
            BLog.d(TAG, "GCM regId["+regId+"]");
            
            // An empty ID means the device has not registered yet, so registration is requested
            // and its result arrives asynchronously, outside this method; otherwise the known ID
            // is stored and passed on through sendGcmToken at once.
            if ("".equals(regId))
            {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else
            {
                BdtApplication.setDeviceToken(regId);
                AppDefaultCenter.defaultCenter().app.sendGcmToken();
            }
        } catch (Exception e)
        {
            BdtApplication.setDeviceToken("");
        }
    }
    
    /***
     * 패키지명으로 설치 유무 체크
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstalledPackageWithPackageName(Context context,
            String packageName) {

        // getApplicationInfo throws for a package that is not installed; the empty catch turns
        // that into false, as do a null context or an empty name.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            final PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appinfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appinfo != null && packageName.equals(appinfo.packageName)) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
    


    /**
     * Expects at least 14 digits in yyyyMMddHHmmss order, read in the default time zone; the month
     * is reduced by one because Time months start at 0. E.g. "20140912173237" gives 2014, month 8
     * (September), day 12, 17:32:37. Null, short or non-numeric input returns 0.
     */
    public static long getMillis(String time){
        long result = 0L;
        try {
            final int _y = Integer.parseInt(time.substring(0, 4));
            final int _m = Integer.parseInt(time.substring(4, 6)) - 1;
            final int _d = Integer.parseInt(time.substring(6, 8));
            final int _h = Integer.parseInt(time.substring(8, 10));
            final int _mi = Integer.parseInt(time.substring(10, 12));
            final int _s = Integer.parseInt(time.substring(12, 14));
    
            Time t = new Time();
            t.set(_s, _mi, _h, _d, _m, _y);
            result = t.toMillis(true);
        } catch (Exception e) {
        }
        
        return result;
    }
    /***
     * 금액 입력 형식 통일 (1,111,222)
     * 
     * @param moneystring
     * @return
     */
    public static String makeMoneyType(double moneystring) {
        // Pattern #,##0 prints no fraction and rounds half-even, so 1111222.5 becomes "1,111,222"
        // and 1111223.5 becomes "1,111,224"; the comma is set explicitly so grouping does not
        // follow the locale.
        DecimalFormat df = null;
        DecimalFormatSymbols dfs = null;
        String pattern = "#,##0";
        df = new DecimalFormat(pattern);
        dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator((char) (','));
        df.setGroupingSize(3);
        df.setDecimalFormatSymbols(dfs);
        return df.format(moneystring).toString();
    }

    /***
     * 로그인 SNS SNS구분코드 (int)로 sns이름을 리턴
     * 
     * @param code
     * @return
     */
    public static String getLoginSNSname(int code){
        String result = "";
        // Codes outside 0..6 return an empty string rather than indexing past the table; both
        // Kakao services share one display name.
        if(code<0 || code >= SNS_MAX){
            return result;
        }
        if (SNS_KAKAOSTORY == code || SNS_KAKAOTALK == code) {
            result = "카카오";
        } else {
            result = mSNSname[code];
        }
        return result;
    }
    
    
    /***
     * 날짜데이타 뷰로 만들기 ex) (20140912173237 ===> 2014.09.12)
     * 
     * @param datetime
     * @return
     */
    public static String getDateText(String datetime) {
        String result = "";
        if (TextUtils.isEmpty(datetime) || datetime.length() < 8) {
            return result;
        }
        // Inserting at 6 before 4 keeps the first dot from shifting the second position:
        // "20140912" becomes "201409.12" and then "2014.09.12". Characters after the first eight
        // are ignored.
        return new StringBuilder(datetime.substring(0, 8)).insert(6, ".").insert(4, ".").toString();
    }

    /***
     * 디바이스에 접근해 디바이스ID를 가지고 온다. 전화기에 접근하지 못할경우 wifi의 맥어드레스를
     * 가지고오고 이것도 알수 없을경우 SECURE_ID값을 가져온다.
     * 
     * @param con
     * @return
     */
    public static String getDeviceID(Context con) {
        String id = null;
        try {
            // A failure here, such as a missing permission, is only logged so the next source is
            // tried.
            TelephonyManager tManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            id = tManager.getDeviceId();
        } catch (Exception e) {
            BLog.printStackTrace(TAG, e);
        }

        if (TextUtils.isEmpty(id)) {
            WifiManager wifi = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi.getConnectionInfo();
            id = wifiinfo.getMacAddress();
            // This fixed MAC value is treated as no address, so the chain falls through to
            // ANDROID_ID.
            if ("02:00:00:00:00:00".equals(id)) {
                id = null;
            }
        }

        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null; when all three sources fail the result is empty.
        return id == null ? "" : id;
    }
    
    /***
     * 비회원의 유저코드를 가져온다.
     * 
     * @param con
     * @return
     */
    public static String getNoMemberUserCode(Context con) {
        String result = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        if (sp != null) {
            // An absent value reads as an empty string.
            result = sp.getString("no_user_code", "");
        }
        return result;
    }
    
    /***
     * 비회원의 유저코드를 저장한다.
     * 
     * @param con
     */
    public static void setNoMemberUserCode(Context con, String code) {
       try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            SharedPreferences.Editor e = sp.edit();
            e.putString("no_user_code", code);
            // commit writes synchronously on the calling thread; any failure is ignored and the
            // old value stays.
            e.commit();
        } catch (Exception e) { }
    }
    
    /***
     * 비회원의 유저ID를 가져온다.
     * 
     * @param con
     * @return
     */
    public static String getNoMemberUserId(Context con) {
        String result = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        if (sp != null) {
            result = sp.getString("no_user_id", "");
        }
        return result;
    }
    
    /***
     * 비회원의 유저ID를 저장한다.
     * 
     * @param con
     */
    public static void setNoMemberUserId(Context con, String code) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            SharedPreferences.Editor e = sp.edit();
            e.putString("no_user_id", code);
            // Stored under "no_user_id", the key getNoMemberUserId reads, whatever the parameter
            // is called.
            e.commit();
        } catch (Exception e) { }
    }
    
    /***
     * 국가코드가 붙은 번호의 경우 첫 '1' 앞을 0으로 바꾸어 준다.
     * ex) +82 10-1234-5678 ==> 아래로 변경
     * ex) 010-1234-5678
     * 
     * @param number
     * @return
     */
    public static String getMyPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            number = "";
        } else {
            // Everything before the first '1' is replaced by one '0': "+82 10-1234-5678" has its
            // first '1' at index 4, giving "010-1234-5678", and "010-1234-5678" maps to itself. A
            // number with no '1' is returned unchanged.
            int nationCode = number.indexOf('1');
            if (nationCode >= 0) {
                number = "0" + number.substring(nationCode);
            }
        }
        return number;
    }
    
    public static String getFilePath(Uri uri, Activity act){
    	String result = "";
    	if(uri != null){
    		result = uri.toString();
    		if(!result.startsWith("file")){
    			if(isDocumentUri(uri, act)){
    				result = getFilePathFromDocumnetsUri(uri, act);
    			}else{
    				result = getFilePathFromUri(uri, act);
    			}
    		} else {
    			result = result.replace("file://", "");
    		}
    	}
    	
    	return result;
    }
    

    @SuppressLint("NewApi")
    private static boolean isDocumentUri(Uri uri, Activity act) {

        boolean result = false;
        // DocumentsContract exists only from API 19, so earlier versions always report false.
        if(Build.VERSION.SDK_INT >= 19){
            result = DocumentsContract.isDocumentUri(act, uri);
        }

        return result;
    }
    
    @SuppressLint("NewApi")
    private static String getFilePathFromDocumnetsUri(Uri uri, Activity act){
        String result = "";
        try {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document IDs have the form type:id, e.g. "image:42" yields "42"; an ID without a
            // colon throws and ends with an empty result.
            String id = docId.split(":")[1];
            BLog.d(TAG, "getFilePathFromUri. document id : " + docId + ", id : " + id);
            String[] column = { MediaStore.Images.Media.DATA };
            String sel = MediaStore.Images.Media._ID + "=?";

            // Only the external images table is searched, so a document not found there gives an
            // empty path.
            Uri extUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = act.getContentResolver().query(extUri, column, sel, new String[] { id }, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(column[0]);

                    result = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } catch (Exception e) {
            result = "";
        }

        BLog.d(TAG, "getFilePathFromUri : " + result);
        return result;
    }
    
    private static String getFilePathFromUri(Uri uri, Activity act){
        String result = "";
        try {
            ContentResolver cr = act.getContentResolver();
            // All columns are requested and only the DATA value of the first row is read; an empty
            // cursor leaves the result empty.
            Cursor c = cr.query(uri, null, null, null, null);
            if(c != null){
                if(c.getCount() > 0){
                    c.moveToFirst();
                    int i = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    result = c.getString(i);
                }
                c.close();
            }
        } catch (Exception e) {
            result = "";
        }
        
        BLog.d(TAG, "getFilePathFromUri : " + result);
        return result;
    }
    
    public static boolean checkImageFile(String path, Activity act){
    	boolean result = false;
    	
    	if(path != null){
    		String lowerPath = path.toLowerCase(Locale.ENGLISH);
    		// Requires at least one character before one of the five extensions at the very end,
    		// so "photo.JPG" passes after lowercasing while ".png" and "photo.jpg.txt" fail.
    		String reg = "(.+(\\.(?i)(jpg|png|gif|bmp|jpeg))$)";
    		
    		result = Pattern.matches(reg, lowerPath);
    	}
    	
    	// A rejected or null path also shows an alert on act.
    	if(!result){
    		showDoneAlertDialog(act, "배달통 알림", "이미지 파일이 아닙니다. 파일을 확인해주세요.", "확인");
    	}
    	
    	return result;
    }
    
    public static void showDoneAlertDialog(Activity act, String title, String message, String doneButton){
        // With a null listener the button just closes the dialog.
        new AlertDialog.Builder(act).setTitle(title).setMessage(message).setPositiveButton(doneButton, null).create().show();
    }
    
    public static void showNoMemberAlert(final Activity act){
    	
      	  final Dialog alert = new Dialog(act, R.style.Theme_Dialog);
      	  final LayoutInflater inflater = act.getLayoutInflater();
      	  // Back and after-order only dismiss; the login button also opens the login screen.
      	  final View.OnClickListener closeListener = new View.OnClickListener(){
 			@Override
 			public void onClick(View v) {
 				alert.dismiss();
 			}
      	  };
          View layout = inflater.inflate(R.layout.dialog_nomember_talk, null);
          layout.findViewById(R.id.ImgBtn_Back).setOnClickListener(closeListener);
          layout.findViewById(R.id.btn_after_order).setOnClickListener(closeListener);
          layout.findViewById(R.id.btn_go_login).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  alert.dismiss();
                  act.startActivity(new Intent(act, LoginBaseActivity.class));
                  // overridePendingTransition applies to the startActivity call just before it, so
                  // the two must stay in this order.
                  act.overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
                  BdtLocationManager.getInstance().setIsSkipFindLocation(true);
              }
          });
          alert.setContentView(layout);
          alert.show();
    }
    
    public static boolean isTelephoneNumber(String phoneNumberString){
    	boolean result = false;
    	if(phoneNumberString == null){
    		result = false;
    	} else {
    		// Only space characters are removed; the whole string must be three digit groups
    		// joined by hyphens, so "010 - 1234 - 5678" passes and "01012345678" fails.
    		String checkNumber = phoneNumberString.replaceAll(" ", "");
    		Pattern ps = Pattern.compile("[0-9]{2,4}-[0-9]{3,4}-[0-9]{3,4}");
    		Matcher pm = ps.matcher(checkNumber);
    		result = pm.matches();
    	}
    	
    	return result;
    	
    }
    
    public static boolean isCustomerServiceTime(){
    	// Uses the device's local clock; the hour test admits 10:00 through 17:59, so a Friday at
    	// 17:59 is true and at 18:00 false.
    	boolean result = true;
    	Time time = new Time();
    	time.setToNow();
    	int weekday = time.weekDay;
    	// 평일 10시 ~ 18시 (Time.weekDay: 0 = 일요일, 6 = 토요일)
    	if(weekday == 6 || weekday == 0 || (time.hour < 10 || time.hour >= 18 )){
    		result = false;  
    	}
    	
    	return result;
    }
    
    public static String getInterval(long lateTime, long previousTime){
    	// Each step uses integer division, so only the largest whole unit is shown: 3,725,000 ms
    	// is 3725 s, then 62 min, then "1시간". A previousTime later than lateTime gives "0초".
    	long interval = lateTime - previousTime;
    	String result;
    	
    	if(interval < 0){
    		result =  "0초";
    		return result;
    	}
    	
    	interval /= 1000;
    	if(interval < 60){
    		result = interval + "초";
    		return result;
    	}
    	
    	interval /= 60;
    	if(interval < 60){
    		result = interval + "분";
    		return result;
    	}
    	
    	interval /= 60;
    	if(interval < 24){
    		result = interval + "시간";
    		return result;
    	}
    	
    	interval /= 24;
        result = interval + "일";
        return result;
    	
    }
    
    public static boolean isValidPw(String id){
    	// Length must be 4 to 20; then letters, digits and the listed punctuation must each appear
    	// at least once anywhere, checked with find. "abc1!" passes; "abcd12" fails at the
    	// punctuation class, where the loop stops.
    	if(id == null || id.length() < 4 || id.length() > 20){
    		return false;
    	}
    	
    	String[] regex = {"[a-zA-Z]", "[0-9]", "[!?~/\\-_;:\\(\\)\\{\\}\\[\\]\"',.<>`]"};
    	
    	boolean result = true;
    	Pattern p;
    	Matcher m;
    	
    	for(int i = 0; i < regex.length; i++){
	    	p = Pattern.compile(regex[i]);
	    	m = p.matcher(id);
	    	result = m.find();
	    	if(!result){
	    		break;
	    	}
    	}
    	
    	return result;
    }
}
