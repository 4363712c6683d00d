/*
 * Callback that hands over a bitmap together with its list position and file name.
 */
package norsavio.baedaltong.season2.image;

import android.graphics.Bitmap;

public interface CacheBitmapListener {

    void onResult(int position, String filename, Bitmap bitmap);
}
