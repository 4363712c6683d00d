/*
 * An alert dialog built entirely from a Bundle keyed by ListenerAlertDialog constants. Title,
 * message, icon and each button are applied only when their entry is present and non-empty. Every
 * button click or cancel is reported to the listener with the request code from EXTRA_REQUEST, a
 * key naming the button, and the same Bundle.
 */
package norsavio.baedaltong.season2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

public class CommonAlertDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final static String TAG = "CommonAlertDialog";

	private ListenerAlertDialog mListener = null;

	private Bundle mBundle = null;

	public CommonAlertDialog(Context context, ListenerAlertDialog listener, Bundle data) {
		super(context);

		mListener = listener;
		mBundle = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A null bundle is replaced so the lookups below return defaults; the dialog then has no
		// title, message or buttons.
		if (mBundle == null) {
			mBundle = new Bundle();
		}

		String strData = mBundle.getString(ListenerAlertDialog.EXTRA_TITLE);
		if (!TextUtils.isEmpty(strData)) setTitle(strData);

		strData = mBundle.getString(ListenerAlertDialog.EXTRA_MSG);
		if (!TextUtils.isEmpty(strData)) setMessage(strData);

		// getInt defaults to 0 when the key is absent, so an icon is set only for a positive
		// resource id.
		int nData = mBundle.getInt(ListenerAlertDialog.EXTRA_IMG_RES);
		if (nData > 0) setIcon(nData);

		strData = mBundle.getString(ListenerAlertDialog.EXTRA_POSITIVE);
		if (!TextUtils.isEmpty(strData)) setButton(BUTTON_POSITIVE, strData, this);

		strData = mBundle.getString(ListenerAlertDialog.EXTRA_NEUTRAL);
		if (!TextUtils.isEmpty(strData)) setButton(BUTTON_NEUTRAL, strData, this);

		strData = mBundle.getString(ListenerAlertDialog.EXTRA_NEGATIVE);
		if (!TextUtils.isEmpty(strData)) setButton(BUTTON_NEGATIVE, strData, this);

		// The dialog stays cancelable unless EXTRA_CANCELABLE is explicitly false.
		boolean bData = mBundle.getBoolean(ListenerAlertDialog.EXTRA_CANCELABLE, true);
		setCancelable(bData);

		// A touch outside never dismisses the dialog, even when it is cancelable; the back key
		// still cancels it when allowed.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);

		// All fields are set before the superclass builds the dialog's content.
		super.onCreate(savedInstanceState);
	}

	// //////////////////////////////////////////////////////////////////////
	// Method of OnCancelListener

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mListener != null) {
			// A cancel is reported with the EXTRA_NEGATIVE key, so the listener cannot tell it
			// apart from the negative button. The request code is 0 if EXTRA_REQUEST was never
			// stored.
			int nRequest = mBundle.getInt(ListenerAlertDialog.EXTRA_REQUEST);
			mListener.onAlertDialogResponse(nRequest, ListenerAlertDialog.EXTRA_NEGATIVE, mBundle);
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// Method of DialogInterface.OnClickListener

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			// The listener receives the caller's own bundle, including any other entries the
			// caller stored in it.
			final Bundle data = mBundle;

			int nRequest = data.getInt(ListenerAlertDialog.EXTRA_REQUEST);

			switch (which) {
			case BUTTON_POSITIVE:
				mListener.onAlertDialogResponse(nRequest, ListenerAlertDialog.EXTRA_POSITIVE, data);
				break;

			case BUTTON_NEUTRAL:
				mListener.onAlertDialogResponse(nRequest, ListenerAlertDialog.EXTRA_NEUTRAL, data);
				break;

			case BUTTON_NEGATIVE:
				mListener.onAlertDialogResponse(nRequest, ListenerAlertDialog.EXTRA_NEGATIVE, data);
				break;

			default:
				break;
			}
		}
	}

}
