/*
 * Receives the request code, pressed button's key and original arguments.
 */
package norsavio.baedaltong.season2.app.common.dialog;

import android.os.Bundle;

public interface CommonAlertDialogListener {
    void onResult(int requestCode, String resultKey, Bundle extras);
}
