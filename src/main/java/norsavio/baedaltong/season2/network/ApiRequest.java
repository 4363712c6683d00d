/*
 * Carries one call and its options from Builder to ApiManager.execute, which reads them back
 * through the getters. Builder sets only the context, the call, the callback and checkContext.
 * requestId, the retry settings and showErrorToast keep their field defaults.
 */
package norsavio.baedaltong.season2.network;

import android.content.Context;
import android.support.v4.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;

public class ApiRequest {
    private ApiContextWrapper contextWrapper;
    /**
     * Builder never sets this, so every built request carries 0 as its id in ApiManager's
     * pending-call group.
     */
    private int requestId;
    private Call<?> call;
    private Callback<?> callback;
    private boolean retryOnFailure = true;
    /**
     * With retryOnFailure on, 2 means up to three attempts: the first call plus two clones.
     */
    private int maxRetries = 2;
    private boolean showErrorToast = false;
    /**
     * Controls whether ApiManager shows a toast on an HTTP error or a failure; it does not gate
     * the callback.
     */
    private boolean checkContext = true;

    private ApiRequest() {
    }

    public ApiContextWrapper getContextWrapper() {
        return contextWrapper;
    }

    public <T> Call<T> getCall() {
        return (Call<T>) call;
    }

    public <T> Callback<T> getCallback() {
        return (Callback<T>) callback;
    }

    public boolean isCheckContext() {
        return checkContext;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public static class Builder {
        ApiRequest apiRequest;

        public <T> Builder(ApiContextWrapper apiContextWrapper, Call<T> call) {
            this.apiRequest = new ApiRequest();
            this.apiRequest.contextWrapper = apiContextWrapper;
            this.apiRequest.call = call;
        }

        public <T> Builder(Context context, Call<T> call) {
            this(ApiContextWrapper.wrap(context), call);
        }

        public <T> Builder(Fragment fragment, Call<T> call) {
            this(ApiContextWrapper.wrap(fragment), call);
        }

        public <T> Builder callback(Callback<T> callback) {
            this.apiRequest.callback = callback;
            return this;
        }

        public Builder checkContext(boolean checkContext) {
            this.apiRequest.checkContext = checkContext;
            return this;
        }

        /**
         * Returns the same instance the Builder keeps, so a setter called after build still
         * changes the built request.
         */
        public ApiRequest build() {
            return this.apiRequest;
        }
    }
}
