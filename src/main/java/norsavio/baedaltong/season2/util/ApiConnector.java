/*
 * Runs one HTTP request on its own thread and hands back either a parsed XML document or an
 * integer error code. The constructors build the final URL or form body, optionally adding device
 * and login fields the caller did not supply. run then calls openConnection, connect and
 * responseData in that order, and each step stops the chain after reporting its failure through
 * setResult. handleMessage turns the reported result into a callback on the OnCompleteListener.
 * abort can be called from another thread: it clears the listener and the handler and disconnects
 * the live connection, while the static mIsAbort flag is shared by every instance and is reset
 * each time run starts.
 */
package norsavio.baedaltong.season2.util;

import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;

public class ApiConnector extends BaseThread {

	private static final String TAG = "ApiConnector";

	/**
	 * Receives the outcome; abort sets it to null so that a result arriving after an abort is
	 * dropped in handleMessage.
	 */
	private OnCompleteListener mOnCompleteListener;

	private String mUrl;

	private String mParameter;

	/**
	 * Created by openConnection, used by connect and responseData, and released at the end of run;
	 * abort reads it from another thread, so it may already be null there.
	 */
	private HttpURLConnection mHttpURLConnection;

	/**
	 * Static, so one flag serves all instances: an abort on one connector is visible to every
	 * other, and the next run of any connector clears it. In this class it only gates the log
	 * lines in the finally blocks.
	 */
	public static boolean mIsAbort = false;

	/**
	 * The URL is used unchanged and no body is sent.
	 */
	public ApiConnector(String url) {
		super(TAG);
		mUrl = null;
		mParameter = null;
		mHttpURLConnection = null;
		mOnCompleteListener = null;
		mUrl = url;
	}

	/**
	 * When isNeedStaticParams is true, each of identifier, m_identifier, device_kind, app_version
	 * and m_usrcode is added as an "&name=value" pair unless it already appears in the URL or the
	 * parameter string. With parameter null the pairs go onto the URL; otherwise they go onto the
	 * end of the POST body. For example, parameter "shop=7&identifier=x" keeps its own identifier
	 * and gets only the other four.
	 */
	public ApiConnector(String url, String parameter, boolean isNeedStaticParams) {

		super(TAG);
		mUrl = null;
		mParameter = null;
		mHttpURLConnection = null;
		mOnCompleteListener = null;

		StringBuilder sb = new StringBuilder();

		if (isNeedStaticParams) {
			if (!(isContainParameter(url, "identifier") || isContainParameter(parameter, "identifier"))) {
				sb.append("&");
				sb.append("identifier");
				sb.append("=");
				sb.append(BdtApplication.getDeviceId_2());
			}

			if (!(isContainParameter(url, "m_identifier") || isContainParameter(parameter, "m_identifier"))) {
				sb.append("&");
				sb.append("m_identifier");
				sb.append("=");
				sb.append(BdtApplication.getDeviceId_2());
			}

			if (!(isContainParameter(url, "device_kind") || isContainParameter(parameter, "device_kind"))) {
				sb.append("&");
				sb.append("device_kind");
				sb.append("=");
				sb.append("D02");
			}

			if (!(isContainParameter(url, "app_version") || isContainParameter(parameter, "app_version"))) {
				sb.append("&");
				sb.append("app_version");
				sb.append("=");
				sb.append(BdtApplication.getAppVersion());
			}

			if (!(isContainParameter(url, "m_usrcode") || isContainParameter(parameter, "m_usrcode"))) {
				sb.append("&");
				sb.append("m_usrcode");
				sb.append("=");
				sb.append(BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
			}
		}

		if (parameter == null) {
			mUrl = url + sb.toString();
		} else {
			mUrl = url;
			mParameter = parameter + sb.toString();
		}
	}

	/**
	 * Matches the name only as a whole key: it must start the string or follow '?' or '&', and be
	 * followed by '=', '&' or the end. So "m_identifier=5" does not contain "identifier", while
	 * "a=1&identifier" does. Null or empty input on either side gives false.
	 */
	private boolean isContainParameter(String src, String parameter) {

		if (!(TextUtils.isEmpty(src) || TextUtils.isEmpty(parameter))) {
			if (Pattern.compile("(^|[?&])" + Pattern.quote(parameter) + "(=|&|$)").matcher(src).find()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Also installs the handler through setHandler; abort reverses both by clearing the listener
	 * and calling removeHandler.
	 */
	public void setOnCompleteListener(OnCompleteListener listener) {
		mOnCompleteListener = listener;
		setHandler();
	}

	/**
	 * The disconnect runs on a new thread so the caller does not wait on it; the field is copied
	 * to a local first because run may set it to null at the same moment.
	 */
	public void abort() {
		BLog.w(TAG, "abort");
		mIsAbort = true;
		removeHandler();
		mOnCompleteListener = null;

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection connection = mHttpURLConnection;
				if (connection != null) {
					connection.disconnect();
				}
				return;
			}
		}).start();
	}

	@Override
	public void run() {
		super.run();
		BLog.d(TAG, "start running thread, before flag state ==> mIsAbort : " + mIsAbort + " , mIsStarted : " + mIsStarted);
		// Clears any abort flag left by an earlier request and marks the thread started, which
		// handleMessage checks before calling the listener.
		mIsAbort = false;
		mIsStarted = true;

		// Short-circuit order matters: connect needs the connection made by openConnection, and
		// responseData runs only if both succeeded.
		if (openConnection(mUrl, mParameter) && connect(mParameter)) {
			responseData();
		}

		// Runs on every path, success or failure, so each request releases its connection.
		if (mHttpURLConnection != null) {
			mHttpURLConnection.disconnect();
			mHttpURLConnection = null;
		}
	}

	/**
	 * Only creates the connection object; nothing is sent yet. Failures map to -1 socket, -2
	 * timeout, -3 bad URL, -5 other I/O, -6 null and -999 anything else, the same codes connect
	 * and responseData use, where responseData adds -4 for XML parse errors.
	 */
	private boolean openConnection(String url, String parameter) {

		try {

			// URL and body are joined with '?' only for the log line; the body is still sent
			// separately.
			BLog.d(TAG, "[APIConnector] url : " + url
					+ (TextUtils.isEmpty(parameter) ? "" : (url.endsWith("?") ? "" : "?") + parameter));

			new DebugNotification().show(url, parameter);
			URL gotoUrl = new URL(url);
			mHttpURLConnection = (HttpURLConnection) gotoUrl.openConnection();
		} catch (SocketException e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -1);
			return false;
		} catch (SocketTimeoutException e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -2);
			return false;
		} catch (MalformedURLException e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -3);
			return false;
		} catch (IOException e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -5);
			return false;
		} catch (NullPointerException e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -6);
			return false;
		} catch (Exception e) {
			BLog.printStackTrace(TAG, e);
			setResult(false, -999);
			return false;
		} finally {
			if (mIsAbort)
				BLog.w(TAG, "end running thread, flag state ==> mIsAbort : " + mIsAbort + " , mIsStarted : "
						+ mIsStarted);
		}
		return true;
	}

	private boolean connect(String parameter) {
		if (mHttpURLConnection == null) {
			BLog.w(TAG, "connection is null");
			setResult(false, -6);
			return false;
		} else {
			try {

				BLog.d(TAG, "[APIConnector] url : " + mUrl
						+ (TextUtils.isEmpty(mParameter) ? "" : (mUrl.endsWith("?") ? "" : "?") + mParameter));

				mHttpURLConnection.setDoOutput(true);
				mHttpURLConnection.setDoInput(true);
				// Connect and read timeouts are 10 seconds each.
				mHttpURLConnection.setConnectTimeout(1000 * 10);
				mHttpURLConnection.setReadTimeout(1000 * 10);
				mHttpURLConnection.setDefaultUseCaches(false);
				// Only a non-empty body switches the method to POST; with no body the default
				// method is kept.
				if (!TextUtils.isEmpty(parameter)) {
					mHttpURLConnection.setRequestMethod("POST");
				}
				mHttpURLConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				if (!TextUtils.isEmpty(parameter)) {
					// getOutputStream opens the connection itself, so the later connect() has no
					// further effect in that case; closing the writer completes the body before
					// the response is read.
					PrintWriter writer = new PrintWriter(new OutputStreamWriter(mHttpURLConnection.getOutputStream()));
					writer.write(parameter);
					writer.flush();
					writer.close();
				}
				mHttpURLConnection.connect();
			} catch (SocketException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -1);
				return false;
			} catch (SocketTimeoutException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -2);
				return false;
			} catch (MalformedURLException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -3);
				return false;
			} catch (IOException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -5);
				return false;
			} catch (NullPointerException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -6);
				return false;
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -999);
				return false;
			} finally {
				if (mIsAbort)
					BLog.w(TAG, "end running thread, flag state ==> mIsAbort : " + mIsAbort + " , mIsStarted : "
							+ mIsStarted);
			}
			return true;
		}
	}

	private void responseData() {
		if (mHttpURLConnection == null) {
			BLog.w(TAG, "connection is null");
			setResult(false, -6);
		} else {
			try {
				// A read timeout while waiting for the status surfaces here as code -2.
				int responseCode = mHttpURLConnection.getResponseCode();

				// Only status 200 is parsed; the body must be well-formed XML, otherwise
				// JDOMException yields -4.
				if (responseCode == 200) {

					InputStream is = mHttpURLConnection.getInputStream();

					SAXBuilder builder = new SAXBuilder();
					Document doc = builder.build(is);

					is.close();

					setResult(true, doc);
				} else {
					// 200이 아닌 응답은 에러 스트림을 읽어 로그로 남기고 응답코드를 전달한다.
					InputStream is = mHttpURLConnection.getErrorStream();
					StringBuilder sb = new StringBuilder();
					if (is != null) {
						// The error stream is read in 512-byte chunks until -1; it may be null,
						// leaving the logged message empty. The HTTP status itself, such as 404 or
						// 500, becomes the error code.
						byte b[] = new byte[512];
						int tempInt;

						while ((tempInt = is.read(b)) != -1) {
							sb.append(new String(b, 0, tempInt));
						}
					}

					String msg = sb.toString();

					BLog.d(TAG, new StringBuilder().append("API connector. error(").append(responseCode)
							.append(")").append(msg).toString());

					setResult(false, responseCode);
				}
			} catch (SocketException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -1);
				return;
			} catch (SocketTimeoutException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -2);
				return;
			} catch (MalformedURLException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -3);
				return;
			} catch (JDOMException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -4);
				return;
			} catch (IOException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -5);
				return;
			} catch (NullPointerException e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -6);
				return;
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
				setResult(false, -999);
				return;
			} finally {
				if (mIsAbort)
					BLog.w(TAG, "end running thread, flag state ==> mIsAbort : " + mIsAbort + " , mIsStarted : "
							+ mIsStarted);
			}
			return;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Delivered only if run has started, abort has not cleared the listener and
		// AppDefaultCenter still has a default instance. what 0 carries an Integer code and what 1
		// a Document, each as element 0 of an Object array.
		if (mIsStarted) {
			if (mOnCompleteListener != null && AppDefaultCenter.defaultCenter() != null) {
				Object[] objects = (Object[]) msg.obj;
				switch (msg.what) {
				case 0:
					mOnCompleteListener.didFailedConnectionWithError((Integer) objects[0]);
					break;
				case 1:
					mOnCompleteListener.didFinishConnectionWithDoc((Document) objects[0]);
				default:
					break;
				}
			}
		}

		// The handler is removed after every message, whether it was delivered or not.
		removeHandler();

		return super.handleMessage(msg);
	}

	/**
	 * A delivered result calls one of these: failure with a negative local code or an HTTP status,
	 * or success with the parsed document.
	 */
	public static interface OnCompleteListener {
		public abstract void didFailedConnectionWithError(int errorCode);

		public abstract void didFinishConnectionWithDoc(Document doc);
	}
}
