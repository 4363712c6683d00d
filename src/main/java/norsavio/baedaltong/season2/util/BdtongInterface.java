/*
 * Exposes a string key/value store to page JavaScript under the name "bdtong". setData and getData
 * share the static map on AppDefaultCenter, which setData creates on its first write.
 */
package norsavio.baedaltong.season2.util;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.log.BLog;

/**
 * Web Javascript Interface Bridge
 */
public class BdtongInterface {
	public static final String NAME = "bdtong";
	private static final String TAG = "BdtongInterface";

	public static boolean add(WebView webview) {
		if (webview == null) return false;

		// Each call registers a new instance, and every instance reads and writes the same static
		// map.
		webview.addJavascriptInterface(new BdtongInterface(), NAME);
		return true;
	}

	@JavascriptInterface
	public void setData(String key, String data) {
		BLog.d(TAG, "call setData. (key:"+key+", value:"+data+")");

		if (AppDefaultCenter.sWebCache == null) {
			AppDefaultCenter.sWebCache = new HashMap<String, String>();
		}
		AppDefaultCenter.sWebCache.put(key, data);
	}

	@JavascriptInterface
	public String getData(String key) {
		// The result is never null: it stays "" when the map does not exist yet or the key is
		// absent.
		String data = "";

		if (AppDefaultCenter.sWebCache != null) {
			data = AppDefaultCenter.sWebCache.get(key);

			if (data == null) {
				data = "";
			}
		}

		BLog.d(TAG, "call getData. (key:"+key+", value:"+data+")");
		return data;
	}
}
