/*
 * Base class for worker threads that report results back through an Android Handler. A subclass
 * calls StartThread, does its work in run, and calls setResult, which posts a message whose what
 * is HANDLER_SUCCESS or HANDLER_ERROR and whose obj is the result array. The handler is either
 * supplied by the caller or created here with this object as its callback; that callback returns
 * false, so the Handler's own handleMessage still runs. StopThread clears any pause, then
 * interrupts and joins the thread. Pausing only sets a flag, and ResumeThread clears it and calls
 * notify under this object's monitor.
 */
package norsavio.baedaltong.season2.util;

import android.os.Handler;
import android.os.Message;

import norsavio.baedaltong.season2.log.BLog;

public class BaseThread extends Thread implements Handler.Callback {
	private final static String TAG = "BaseThread";

	/**
	 * Negative codes a subclass may pass as the first result to setResult; of these, only
	 * ERROR_UNCATCHED is inspected here, and only to log it.
	 */
	public final static int ERROR_SOCKET_CLOSE = -1;
	public final static int ERROR_SOCKET_TIMEOUT = -2;
	public final static int ERROR_MALFORMED_URL = -3;
	public final static int ERROR_JDOM = -4;
	public final static int ERROR_IO = -5;
	public final static int ERROR_NULL = -6;
	public final static int ERROR_UNCATCHED = -999;

	/**
	 * Message what values posted by setResult and purged by removeHandler.
	 */
	protected final static int HANDLER_ERROR = 0;
	protected final static int HANDLER_SUCCESS = 1;

	protected boolean mIsStarted = false;
	protected boolean mIsPause = false;

	protected Handler mHandler = null;
	/**
	 * -1 means no result code is assigned; removeHandler resets the field to this value.
	 */
	protected int mResultCode = -1;

	public BaseThread(String name) {
		super(name);
	}

	public BaseThread(String name, Handler handler) {
		this(name);

		mHandler = handler;
	}

	public BaseThread(String name, Handler handler, int resultCode) {
		this(name, handler);

		mResultCode = resultCode;
	}

	/**
	 * 쓰레드 시작.
	 */
	public void StartThread() {
		mIsStarted = true;

		start();
	}

	/**
	 * 쓰레드 종료.
	 */
	public void StopThread() {
		// Any pause is cleared and notify is called before the interrupt and join below.
		ResumeThread();

		if (mIsStarted) {
			mIsStarted = false;

			try {
				if (isAlive()) {
					interrupt();
					// join blocks the caller until run returns, so calling StopThread from this
					// thread itself would never return.
					join();
				}
			} catch (InterruptedException e) {
				// Reached when the thread calling StopThread is interrupted while it waits in
				// join.
				BLog.printStackTrace(TAG, e);
			}
		}
	}

	/**
	 * 쓰레드 일시 정지.
	 */
	protected void PauseThread() {
		if (!mIsPause)
		{
			mIsPause = true;
		}
	}

	/**
	 * 쓰레드 일시 정지 해제.
	 */
	public synchronized void ResumeThread() {
		if (mIsPause) {
			mIsPause = false;

			notify();
		}
	}

	/**
	 * 외부에서 전달된 Handler 객체를 내부 객체로 전달.<br>
	 * 기존의 핸들러 객체를 대신함.
	 * 
	 * @param handler
	 *            핸들러 객체.
	 */
	protected void setHandler(Handler handler, int resultCode) {
		mHandler = handler;

		mResultCode = resultCode;
	}

	/**
	 * 내부용 Handler 객체를 생성.<br>
	 * 결과값을 전달하기 위해서 사용함.
	 * 
	 * @param code
	 *            결과값으로 사용할 코드값.
	 */
	protected void setHandler(int code) {
		// new Handler(this) binds to the looper of the thread that calls setHandler, which is the
		// worker only if this is called from run.
		mHandler = new Handler(this);
		mResultCode = code;
	}

	/**
	 * 내부용 Handler 객체를 생성.
	 */
	protected void setHandler() {
		mHandler = new Handler(this);
	}

	/**
	 * 등록된 Handler 객체를 해지.
	 */
	protected void removeHandler() {
		if (mHandler != null) {
			// Only pending messages with these two what values are removed; others stay queued.
			mHandler.removeMessages(HANDLER_ERROR);
			mHandler.removeMessages(HANDLER_SUCCESS);

			mHandler = null;
		}

		mResultCode = -1;
	}

	// //////////////////////////////////////////////////////////////////////
	// Method of Handler.Callback

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	// //////////////////////////////////////////////////////////////////////

	protected void setResult(boolean isSucess, Object... result) {

		if(result != null && result.length > 0 )
		{
			try
			{
				Object object = result[0];
				if(object instanceof Integer)
				{
					// The value is converted through its string form; for example, Integer -999
					// becomes "-999" and then -999, which matches ERROR_UNCATCHED.
					int error = Integer.valueOf(String.valueOf(object));
					if(error == BaseThread.ERROR_UNCATCHED)
					{
						BLog.e(TAG, "check method and check this case  - absListView error");
					}
				}
			}
			catch(NullPointerException e)
			{
				BLog.printStackTrace(TAG, e);
			}
			catch(NumberFormatException e)
			{
				BLog.printStackTrace(TAG, e);
			}
		}

		// While the thread is not alive, before start or after run returns, the result is dropped.
		// obj is the varargs array itself, so a receiver reads ((Object[]) msg.obj)[0].
		if (mHandler != null && isAlive()) {
			mHandler.obtainMessage((isSucess ? HANDLER_SUCCESS : HANDLER_ERROR), result).sendToTarget();
		}
	}

}
