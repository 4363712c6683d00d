package norsavio.baedaltong.season2.util;

/**
 * A callback that receives the request code of a cancelled waiting dialog.
 */
public interface ListenerWaitingDialog {
	public void onDialogCancel(int request);
}
