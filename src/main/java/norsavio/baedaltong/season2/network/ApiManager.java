/*
 * Builds the Retrofit services the app calls and runs callback-style requests with network checks,
 * retries and per-caller cancellation. execute unpacks an ApiRequest into enqueue, which checks
 * the caller's context and connectivity and registers the Call in pendingCalls under the wrapper's
 * hash and the request id. The Call is removed again when a response or failure arrives, and
 * cancelRequests cancels whatever is still registered for a caller. Services are cached per base
 * URL and share the cookie jar, the Rx error-handling adapter and the XML-or-JSON converter.
 */
package norsavio.baedaltong.season2.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.view.Gravity;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.StringExtentionKt;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.provider.nreview.NetworkRequestErrorView;
import norsavio.baedaltong.season2.app.provider.session.UserSession;

public class ApiManager {
    private static final String logTag = ApiManager.class.getSimpleName();
    /**
     * Offline failure callbacks and delayed retries are posted here, so they run on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The outer key is a wrapper's object hash and the inner key is the request id. A group is
     * created on first add and dropped when it empties or is canceled.
     */
    private static SparseArrayCompat<SparseArrayCompat<Call<?>>> pendingCalls = new SparseArrayCompat<>();
    /**
     * Holds one service per base URL. A request for a different interface on the same URL builds a
     * new service and replaces the entry.
     */
    private static final Map<String, Object> serviceCache = new HashMap<>();

    private ApiManager() {
    }

    /**
     * Each call reads the current device ID and app version. identifier and m_identifier carry the
     * same ID, and debug is stored as the string "false".
     */
    public static Params commonParams() {
        String id = Provider.get(DeviceInfo.class).getDeviceId();
        return new Params()
                .putParam("identifier", id)
                .putParam("m_identifier", id)
                .putParam("device_kind", "D02")
                .putParam("app_version", Provider.get(App.class).getVersionName())
                .putParam("debug", false);
    }

    /**
     * The value passes through emptyIfBlank before it is stored as m_usrcode.
     */
    public static Params commonParamsFor(String usrcode) {
        return commonParams().putParam("m_usrcode", StringExtentionKt.emptyIfBlank(usrcode));
    }

    public static Params sessionParams(String usrcode, String skey) {
        return commonParamsFor(usrcode).putParam("m_skey", StringExtentionKt.emptyIfBlank(skey));
    }

    /**
     * Reads the session from UserSession twice, once per field. A null field is stored as an empty
     * string by putParam.
     */
    public static Params currentSessionParams() {
        return commonParams()
                .putParam("m_usrcode", Provider.get(UserSession.class).getSession().m_usrcode)
                .putParam("m_skey", Provider.get(UserSession.class).getSession().m_skey);
    }

    public static <T> T createServiceForUrl(String baseUrl, Class<T> clz) {
        T service;

        // Reuses the cached service only if it implements clz. Otherwise it falls through, and the
        // new service overwrites the entry.
        if (serviceCache.containsKey(baseUrl) && clz.isInstance(serviceCache.get(baseUrl))) {
            service = (T) serviceCache.get(baseUrl);
        } else {
            // Connects and reads time out after 15 seconds and writes after 60. Redirects are
            // followed, including those between HTTP and HTTPS.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .followSslRedirects(true)
                    .followRedirects(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);

            builder.cookieJar(new BdtCookieJar());

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(Provider.get(NetworkRequestErrorView.class)))
                    .addConverterFactory(new XmlOrJsonConverterFactory())
                    .build();

            service = retrofit.create(clz);
            serviceCache.put(baseUrl, service);
        }

        return service;
    }

    public static <T> T createService(Class<T> clz) {
        return createServiceForUrl(Provider.get(ApiConfig.class).getAspxUrl(), clz);
    }

    /**
     * A later call with the same tag replaces the earlier one in the group, so cancelCalls reaches
     * only the newest of them.
     */
    private static void addCall(int contextHash, int tag, Call<?> call) {
        SparseArrayCompat<Call<?>> reqArr = pendingCalls.get(contextHash);
        if (reqArr == null) {
            reqArr = new SparseArrayCompat<>();
        }
        reqArr.put(tag, call);
        pendingCalls.put(contextHash, reqArr);
    }

    /**
     * An unknown hash or tag is a no-op. Removing the last tag also drops the group, so
     * pendingCalls holds no empty groups.
     */
    private static void removeCall(int contextHash, int tag) {
        SparseArrayCompat<Call<?>> reqArr = pendingCalls.get(contextHash);
        if (reqArr == null) {
            return;
        }

        if (reqArr.get(tag) != null) {
            reqArr.remove(tag);
        }
        if (reqArr.size() == 0) {
            pendingCalls.remove(contextHash);
        }
    }

    /**
     * Every call in the group not already canceled is canceled. The group is then dropped, so a later
     * removeCall for these ids does nothing.
     */
    private static void cancelCalls(int contextHash) {
        SparseArrayCompat<Call<?>> reqArr = pendingCalls.get(contextHash);

        if (reqArr == null) {
            return;
        }

        int len = reqArr.size();
        for (int i = 0; i < len; i++) {
            int tag = reqArr.keyAt(i);
            Call<?> call = reqArr.get(tag);

            if (call != null && !call.isCanceled()) {
                Timber.d("Cancel Model - id(" + contextHash + ") tag(" + tag + ")");
                call.cancel();
            }
        }

        pendingCalls.remove(contextHash);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isAirplaneModeOn(Context context) {
        // Below API 17 the flag lives in Settings.System, and from 17 on it is read from
        // Settings.Global. A missing setting reads as 0, meaning off.
        if (Build.VERSION.SDK_INT < 17) {
            //noinspection deprecation
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * Shows a centered toast for airplane mode or no connection before returning false. A null
     * context returns false without any toast.
     */
    private static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            if (isAirplaneModeOn(context)) {
                ToastManager.showAtGravity(context, R.string.msg_fail_network_due_to_airplane_mode_is_on, Gravity.CENTER);
                return false;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                ToastManager.showAtGravity(context, R.string.msg_fail_network, Gravity.CENTER);
            }
        }

        return false;
    }

    /**
     * Only the ApiRequest's getters are read here; the request object itself is not kept.
     */
    public static void execute(final ApiRequest apiRequest) {
        enqueue(apiRequest.getContextWrapper(),
                apiRequest.getRequestId(),
                apiRequest.getCall(),
                apiRequest.getCallback(),
                apiRequest.isRetryOnFailure(),
                apiRequest.getMaxRetries(),
                apiRequest.isCheckContext(),
                apiRequest.isShowErrorToast());
    }

    private static <T> void enqueue(final ApiContextWrapper contextWrapper,
                                    final int requestId,
                                    final Call<T> call,
                                    final Callback<T> callback,
                                    final boolean retryOnFailure,
                                    final int maxRetries,
                                    final boolean checkContext,
                                    final boolean showErrorToast) {
        // A missing context drops the request without any callback, and so does a gone context
        // when showErrorToast is false. With it true, a gone context does not stop the request.
        if (contextWrapper == null || (!showErrorToast && !contextWrapper.isReady())) {
            Timber.tag(logTag).d("context is not ready to request api. This request is ignored.");
            return;
        }

        // If getContext() returns null, for example after the wrapped Activity was collected, this
        // check also returns false. The callback then still gets a NotYetConnectedException,
        // posted to the main thread.
        if (!isNetworkAvailable(contextWrapper.getContext())) {
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onFailure(call, new NotYetConnectedException());
                }
            });

            return;
        }

        // The call is registered before it is enqueued, so a cancelRequests that arrives while the
        // request is in flight can reach it.
        addCall(contextWrapper.getObjectHash(), requestId, call);

        call.enqueue(new Callback<T>() {
            // Lives in this one callback object, which every retry reuses, so the count is shared
            // across attempts. With maxRetries 2, the third failure reaches the user callback.
            int retriesLeft = maxRetries;

            @Override
            public void onResponse(Call<T> call2, Response<T> response) {
                // The entry is removed first, so the group never keeps a finished call, whatever
                // path follows.
                removeCall(contextWrapper.getObjectHash(), requestId);

                // Canceled calls end here with only a log; the user callback is not called.
                if (call2.isCanceled()) {
                    Timber.tag(logTag).d("Connection canceled");
                    return;
                } else {
                    Timber.tag(logTag).d("connection succeed");
                }

                // Applies the same gate as at enqueue: with showErrorToast false, a caller whose
                // context is no longer ready gets no callback.
                if (!showErrorToast && !contextWrapper.isReady()) {
                    Timber.tag(logTag).d("context is not ready to response api. Callback is ignored.");
                    return;
                }

                if (callback != null) {
                    // When the response is not successful, the error body becomes the exception message. If
                    // reading it fails, the IOException is reported instead.
                    if (response.isSuccessful()) {
                        callback.onResponse(call2, response);
                    } else {
                        Exception exception = null;

                        String errorBody = "";
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException e) {
                            exception = e;
                            Timber.tag(logTag).e(e, "Failed to get Response Error Body");
                        }

                        if (exception == null) {
                            exception = new Exception(errorBody);
                        }

                        // checkContext decides only whether a toast is shown; callback.onFailure
                        // below runs either way.
                        if (checkContext) {
                            showErrorToast(contextWrapper.getContext(), exception);
                        }

                        Timber.tag(logTag).w("Http statusCode is not in [200 .. 300]. " + errorBody);
                        callback.onFailure(call2, exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call2, Throwable t) {
                // The entry is removed before any retry, so the clone registered below takes the
                // free slot.
                removeCall(contextWrapper.getObjectHash(), requestId);

                if (call2.isCanceled()) {
                    Timber.tag(logTag).d("Connection canceled");
                    return;
                }

                if (retryOnFailure && retriesLeft > 0) {
                    Timber.tag(logTag).d("Model failed. Retrying request.");

                    retriesLeft--;

                    // The cloned call is registered under the same context hash and request id,
                    // so cancelCalls sees it during the 1000 ms wait.
                    final Call<T> retryCall = call2.clone();
                    addCall(contextWrapper.getObjectHash(), requestId, retryCall);

                    Callback<T> self = this;

                    // The retry starts 1000 ms later from the main thread and reports to this same
                    // callback. Its outcome therefore passes through the same cancel, retry and
                    // context checks.
                    mainHandler.postDelayed(() -> retryCall.enqueue(self), 1000);

                    return;
                }

                // Reached when retries are off or used up, for example on the third failure with
                // maxRetries 2.
                Timber.tag(logTag).e(t, "connection failed." + t.getMessage());

                if (!showErrorToast && !contextWrapper.isReady()) {
                    Timber.tag(logTag).d("context is not ready to response api. Callback is ignored.");
                    return;
                }

                // The toast depends only on checkContext and a non-null context; showErrorToast
                // picks the message.
                if (checkContext) {
                    showErrorToast(contextWrapper.getContext(), t);
                }

                if (callback != null) {
                    callback.onFailure(call2, t);
                }
            }
        });
    }

    public static void cancelRequests(ApiContextWrapper apiContextWrapper) {
        if (apiContextWrapper == null) {
            return;
        }

        // Reaches only the group keyed by this wrapper's hash. Because the hash is the wrapped
        // object's hashCode, a fresh wrapper of the same object reaches the same group.
        cancelCalls(apiContextWrapper.getObjectHash());
    }

    /**
     * wrap(null) throws IllegalArgumentException, so a null fragment never reaches the null check
     * in the overload above.
     */
    public static void cancelRequests(Fragment fragment) {
        cancelRequests(ApiContextWrapper.wrap(fragment));
    }

    private static void showErrorToast(Context context, Throwable t) {
        if (context == null || t == null) {
            return;
        }

        // The message is chosen by the cause's type. Any other cause, including null, gives the
        // network message.
        if (XmlPullParserException.class.isInstance(t.getCause())) {
            ToastManager.showAtGravity(context, R.string.msg_fail_parsing_xml, Gravity.CENTER);
        } else {
            ToastManager.showAtGravity(context, R.string.msg_fail_network, Gravity.CENTER);
        }
    }

    /**
     * String-valued map of request parameters. putParam turns every value into a string and
     * returns this, so calls can be chained.
     */
    public static class Params extends HashMap<String, String> {
        public Params() {
        }

        public Params(Map<String, String> params) {
            super(params);
        }

        /**
         * Null becomes an empty string rather than a missing key, so the key still appears in the
         * query. Other values go through String.valueOf, so false becomes "false".
         */
        public Params putParam(String key, Object value) {
            if (value != null) {
                put(key, String.valueOf(value));
            } else {
                put(key, "");
            }

            return this;
        }

        /**
         * Uri.Builder percent-encodes each key and value. Pairs follow the HashMap's iteration
         * order, not the order of putParam calls.
         */
        public String toQueryString() {
            Uri.Builder builder = new Uri.Builder();
            for (String key : this.keySet()) {
                builder.appendQueryParameter(key, super.get(key));
            }

            return builder.build().getEncodedQuery();
        }
    }

    /**
     * Simple Framework 는 UTF-8(BOM) 데이터를 보지 못하기 때문에 BOM 을 제거시키도록 래핑함
     */
    public static class BomAvoidPersister extends Persister {
        @Override
        public <T> T read(Class<? extends T> clz, Reader source, boolean strict) throws Exception {
            final BufferedReader reader = new BufferedReader(source);
            // mark(1) lets one char be read and then undone with reset.
            reader.mark(1);
            final char[] firstLetter = new char[1];
            // An empty source leaves firstLetter at its default 0, which is not 0xFEFF, so reset
            // runs.
            reader.read(firstLetter);
            // 0xFEFF is the byte order mark. When the first char is anything else, reset puts it
            // back so the parser sees the full input.
            if (firstLetter[0] != 0xFEFF) {
                reader.reset();
            }
            return super.read(clz, reader, strict);
        }
    }
}
