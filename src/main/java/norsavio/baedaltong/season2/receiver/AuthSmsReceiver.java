/*
 * Picks the verification code out of incoming SMS: getPDUs pulls the raw PDU array from an
 * SMS_RECEIVED intent, and onReceive decodes each PDU into a message. When a message's sender,
 * with dashes removed, contains BDT_NUM, the text after its first colon is rebroadcast as
 * AuthNoReceiver.ACTION.
 */
package norsavio.baedaltong.season2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import norsavio.baedaltong.season2.log.BLog;

public class AuthSmsReceiver extends BroadcastReceiver
{
	private static final String TAG = "AuthSmsReceiver";
	public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	public static final String PDUS = "pdus";
	public static final String BDT_NUM = "55501234";

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdusObj = getPDUs(intent);

		if (pdusObj != null && pdusObj.length > 0) {
			try {
				for (int i = 0; i < pdusObj.length; i++) {
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) (byte[]) pdusObj[i]);
					String senderNum = currentMessage.getDisplayOriginatingAddress();
					String msg = currentMessage.getDisplayMessageBody();
					BLog.d(TAG, "sender : " + senderNum);

					// 발신 번호가 없으면 처리 중단
					if (senderNum == null) {
						// A null sender ends handling of the whole broadcast, so any later PDUs
						// are skipped too.
						return;
					}

					// 인증 번호 발신 번호에서 온 메시지일 경우 인증 번호 추출
					senderNum = senderNum.replaceAll("-", "");
					if (senderNum.contains(BDT_NUM)) {
						String[] msgBlocks = msg.split(":");
						// The body "code: 1234" splits into ["code", " 1234"], which gives "1234".
						// A body without a colon throws here, and the catch below logs it and ends
						// the loop.
						String authNo = msgBlocks[1].trim();
						BLog.d(TAG, "authNo received");
						Intent auth = new Intent(AuthNoReceiver.ACTION);
						auth.putExtra(AuthNoReceiver.KEY_AUTH, authNo);
						auth.setPackage(context.getPackageName());
						context.sendBroadcast(auth);
					}
				}
			}
			catch (Exception e) {
				BLog.printStackTrace(TAG, e);
			}
		}
	}

	public Object[] getPDUs(Intent intent) {

		Object[] intentPdus = null;

		if (intent != null) {
			String action = intent.getAction();

			if (ACTION.equals(action)) {
				Bundle bundle = intent.getExtras();

				if (bundle != null) {
					intentPdus = (Object[]) bundle.get(PDUS);
				}
			}
		}

		return intentPdus;
	}
}
