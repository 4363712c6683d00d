package norsavio.baedaltong.season2.util;

/**
 * A callback that reports a request's outcome by request code: varargs data on success, a single
 * object on error.
 */
public interface RequestListener {
	public void onSuccess(int nRequest, Object... data);
	public void onError(int nRequest, Object data);
}
