/*
 * Closes the splash screen when a dialog's button is clicked, by finishing the activity it was
 * given.
 */
package norsavio.baedaltong.season2.app.ui.splash

import android.content.DialogInterface

import norsavio.baedaltong.season2.app.common.dialog.CommonDialog

internal class ErrorDialogClickListener(private val activity: SplashActivity) : CommonDialog.OnDialogClickListener {
  override fun onDialogClick(dialog: DialogInterface) {
    activity.finish()
  }
}
