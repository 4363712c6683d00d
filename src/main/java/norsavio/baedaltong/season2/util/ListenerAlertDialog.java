/*
 * The callback for CommonAlertDialog and the Bundle keys that configure it. The button keys serve
 * both as label entries in the Bundle and as the key argument that tells the listener which button
 * fired.
 */
package norsavio.baedaltong.season2.util;

import android.os.Bundle;

public interface ListenerAlertDialog {
	public final static String EXTRA_REQUEST = "EXTRA_REQUEST";
	public final static String EXTRA_DATA = "EXTRA_DATA";

	public final static String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";
	public final static String EXTRA_IMG_RES = "EXTRA_IMG_RES";
	public final static String EXTRA_TITLE = "EXTRA_TITLE";
	public final static String EXTRA_MSG = "EXTRA_MSG";
	public final static String EXTRA_POSITIVE = "EXTRA_POSITIVE";
	public final static String EXTRA_NEUTRAL = "EXTRA_NEUTRAL";
	public final static String EXTRA_NEGATIVE = "EXTRA_NEGATIVE";

	public void onAlertDialogResponse(int request, String key, Bundle extra);
}
