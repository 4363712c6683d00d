package com.skt.prod.phone.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.skt.prod.phone.sdk.exception.TPhoneException;
import com.skt.prod.phone.sdk.exception.TPhoneNotAvailableException;
import com.skt.prod.phone.sdk.internal.TPhonePackageInfo;

public class TPhoneCallHelper {

    /**
     * Create a call intent.
     * @param context Android context.
     * @param serviceKey The service key.
     * @param phoneNumber The phone number to make a call.
     * @param title The caption which will be used in either phone call or chat.
     * @param body Content which will be used in either phone call or chat.
     * @param appLinkParam Parameters for making the app link in TPhone.
     *        If not empty, the app link will be "tphone" + serviceKey + "://message?" + appLinkParam.
     * @param webLink The web link for the receiver from the 3rd party.
     * @param voiceRecord Whether to record the voice of the call in TPhone.
     * @return The intent for a call.
     */
    public static Intent createTPhoneCallIntent(Context context, String serviceKey, String phoneNumber,
            String title, String body, String appLinkParam, String webLink, boolean voiceRecord) {
        // A call needs a service key, title, body and phone number, and an empty string is refused
        // like null. The app link and web link stay optional.
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(title) || TextUtils.isEmpty(body) || TextUtils.isEmpty(phoneNumber)) {
            throw new TPhoneException("Invalid parameters");
        }
        return createTPhoneCallShareIntent(context, "com.skt.prod.phone.action.TPHONE_CALL", serviceKey, phoneNumber, title, body, appLinkParam, webLink, voiceRecord);
    }

    /**
     * Create a share intent.
     * @param context Android context.
     * @param serviceKey The service key.
     * @param title The caption which will be used in either phone call or chat.
     * @param body Content which will be used in either phone call or chat.
     * @param appLinkParam Parameters for making the app link in TPhone.
     *        If not empty, the app link will be "tphone" + serviceKey + "://message?" + appLinkParam.
     * @param webLink The web link for a receiver from the 3rd party.
     * @return The intent for share.
     */
    public static Intent createTPhoneShareIntent(Context context, String serviceKey,
            String title, String body, String appLinkParam, String webLink) {
        // Sharing has no callee, so the phone number is passed as null and voice recording is
        // always off.
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            throw new TPhoneException("Invalid parameters");
        }
        return createTPhoneCallShareIntent(context, "com.skt.prod.phone.action.TPHONE_SHARE", serviceKey, null, title, body, appLinkParam, webLink, false);
    }

    /**
     * Request a call or a chat to TPhone.<br>
     * The result is delivered to 'onActivityResult' of the given activity with request code 1.
     * @param intent The intent, which is created by the 'createTPhoneCallIntent' or the 'createTPhoneShareIntent' method.
     * @param activity The activity which will start TPhone.
     * @return 'true' if the activity was asked to start TPhone.
     */
    public static boolean startTPhoneCall(Intent intent, Activity activity) {
        if (activity != null && intent != null) {
            // Request code 1 marks call results in onActivityResult, and share uses 2. With a null
            // intent or activity nothing starts and false comes back.
            activity.startActivityForResult(intent, 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request share to TPhone.<br>
     * The result is delivered to 'onActivityResult' of the given activity with request code 2.
     * @param intent The intent, which is created by the 'createTPhoneCallIntent' or the 'createTPhoneShareIntent' method.
     * @param activity The activity which will start TPhone.
     * @return 'true' if the activity was asked to start TPhone.
     */
    public static boolean startTPhoneShare(Intent intent, Activity activity) {
        if (activity != null && intent != null) {
            activity.startActivityForResult(intent, 2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request to subscribe the events.
     * @param callSessionId Id for the call session.
     * @param listenEvents Bit field for events to listen.
     * @param context An Android context.
     * @return 'true' if the register broadcast was sent.
     */
    public static boolean registerListener(String callSessionId, int listenEvents, Context context) {
        // With an empty session id or a null context no broadcast is sent and the result is false.
        if (!TextUtils.isEmpty(callSessionId) && context != null) {
            // setPackage limits delivery to the TPhone package alone.
            Intent intent = new Intent("com.skt.prod.phone.action.TPHONE_REGISTER_EVENTS_LISTENER")
                    .setPackage(TPhonePackageInfo.TPHONE_PACKAGE_NAME)
                    .putExtra("protocol_version", 1)
                    .putExtra("call_session_id", callSessionId)
                    .putExtra("package", context.getPackageName())
                    .putExtra("listen_events", listenEvents);
            context.sendBroadcast(intent);
            return true;
        } else {
            return false;
        }
    }

    private static Intent createTPhoneCallShareIntent(Context context, String action, String serviceKey,
            String phoneNumber, String title, String body, String appLinkParam, String webLink, boolean voiceRecord) {
        Intent intent;
        boolean supported;
        // supportTPhoneCall throws TPhoneNotAvailableException undeclared, so it lands in the
        // catch below. Callers then get it as the cause of a TPhoneException, not directly.
        try {
            intent = new Intent(action)
                    .setPackage(TPhonePackageInfo.TPHONE_PACKAGE_NAME)
                    .putExtra("protocol_version", 1)
                    .putExtra("service_key", serviceKey)
                    .putExtra("phone_number", phoneNumber)
                    .putExtra("title", title)
                    .putExtra("body", body)
                    .putExtra("voice_record", voiceRecord);
            // When appLinkParam is null or empty the result is null and no app_uri extra is added.
            String appLink = generateAppLink(serviceKey, appLinkParam);
            if (appLink != null) {
                intent.putExtra("app_uri", appLink);
            }
            // An empty web link is dropped like null, so web_uri appears only with content.
            if (webLink != null && webLink.length() > 0) {
                intent.putExtra("web_uri", webLink);
            }
            supported = supportTPhoneCall(context, intent);
        } catch (Exception e) {
            throw new TPhoneException(e);
        }
        // supported is false only for a null context, because the intent is never null here. That
        // case ends as "Unknown error".
        if (supported) {
            return intent;
        } else {
            throw new TPhoneException("Unknown error");
        }
    }

    public static String generateAppLink(String serviceKey, String appLinkParam) {
        if (appLinkParam != null && appLinkParam.length() > 0) {
            // External Links
            // Example) tphone#SERVICE_KEY#://message?#APPLINK_PARAM#
            return "tphone" + serviceKey + "://message?" + appLinkParam;
        } else {
            return null;
        }
    }

    private static boolean supportTPhoneCall(Context context, Intent intent) {
        if (context != null && intent != null ) {
            PackageInfo packageInfo;
            try {
                // GET_SIGNATURES is what fills packageInfo.signatures. Without it the signature
                // loop has nothing to match and the check fails.
                packageInfo = context.getPackageManager().getPackageInfo(TPhonePackageInfo.TPHONE_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                throw new TPhoneNotAvailableException("TPhone is not installed");
            }
            // The checks run in a fixed order: installed, then versionCode at least 200, then
            // signature. The first failure sets the exception message.
            if (!checkTPhoneVersion(packageInfo, 200)) {
                throw new TPhoneNotAvailableException("Not supported version");
            }
            if (!checkTPhoneSignature(packageInfo)) {
                throw new TPhoneNotAvailableException("TPhone package is invalid");
            }
            return true;
        } else {
            return false;
        }
    }

    private static boolean checkTPhoneVersion(PackageInfo packageInfo, int minimumVersion) {
        // A minimum of zero or below turns the version check off.
        return minimumVersion <= 0 || packageInfo.versionCode >= minimumVersion;
    }

    /**
     * Any one signature equal to either constant is enough. A null signature array, or any
     * exception, counts as no match.
     */
    private static boolean checkTPhoneSignature(PackageInfo packageInfo) {
        try{
            for(Signature signature : packageInfo.signatures) {
                String sig = signature.toCharsString();
                if (TPhonePackageInfo.RELEASE_SIGNATURE.equals(sig) || TPhonePackageInfo.DEBUG_SIGNATURE.equals(sig)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }
}
