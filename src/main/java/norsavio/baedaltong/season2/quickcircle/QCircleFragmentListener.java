package norsavio.baedaltong.season2.quickcircle;

import android.content.Intent;

/**
 * QCircleActivity keeps the intent and forwards its extras when the cover opens.
 */
public interface QCircleFragmentListener {
	/**
	 * QuickCircle UI관련부분을 App으로 전달함
	 */
	public void onCalltoMainActivity(Intent intent);
}
