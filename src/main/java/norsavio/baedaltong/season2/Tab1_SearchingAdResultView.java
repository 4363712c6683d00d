/*
 * Shows a screen titled with the k_keyword value of the ad dict that the pushing fragment sets.
 * The view is inflated once and reused whenever the fragment's view is created again.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public class Tab1_SearchingAdResultView extends ObserverFragment {

	private static final String TAG = "Tab1_SearchingAdResultView";

	/**
	 * Must be set before the view is first created, because initUI reads it.
	 */
	HashMap<String, String> dict;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (view != null) {
			View oldParent = (View) view.getParent();
			if (oldParent != null && oldParent != container) {
				((ViewGroup) oldParent).removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.tab1_searchingadresultview, null);
			initUI();
		}

		return view;
	}

	private void initUI() {

		((TextView) view.findViewById(R.id.searchingadresult_title)).setText(dict.get("k_keyword"));
	}
}
