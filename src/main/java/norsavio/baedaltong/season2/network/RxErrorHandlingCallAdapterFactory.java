/*
 * Wraps RxJava2CallAdapterFactory so that every Rx-typed Retrofit call also checks the API's own
 * result code and reports failures to a NetworkRequestErrorView. The factory hands each adapter
 * from the RxJava2 factory to RxCallAdapterWrapper. The wrapper reads two request headers, lets
 * the delegate build the stream, turns a failing BaseResult into an error, and shows an error view
 * for errors that are not BaseResultException. Observable, Single and Flowable are handled alike,
 * and any other type fails when adapt runs.
 */
package norsavio.baedaltong.season2.network;

import android.accounts.NetworkErrorException;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import norsavio.baedaltong.season2.app.common.exception.BaseResultException;
import norsavio.baedaltong.season2.app.provider.nreview.NetworkRequestErrorView;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;

public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rxAdapterFactory;
    private final NetworkRequestErrorView errorView;

    private RxErrorHandlingCallAdapterFactory(NetworkRequestErrorView errorView) {
        this.errorView = errorView;
        this.rxAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create(NetworkRequestErrorView errorView) {
        return new RxErrorHandlingCallAdapterFactory(errorView);
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The RxJava2 factory returns null for return types it does not handle. Returning null
        // then lets Retrofit ask the next registered factory.
        CallAdapter<Object, Object> callAdapter = (CallAdapter<Object, Object>) rxAdapterFactory.get(type, annotations, retrofit);

        if (callAdapter == null) {
            return null;
        } else {
            return new RxCallAdapterWrapper(callAdapter, errorView);
        }
    }

    /**
     * Wraps Adapter returned by the delegate factory and delegates calls to it.<br>
     * Also wraps the Rx stream returned by the delegate adapter to handle Network Error and Custom(API) Error.
     */
    private static class RxCallAdapterWrapper implements CallAdapter<Object, Object> {
        private final CallAdapter<Object, Object> delegate;
        private final NetworkRequestErrorView errorView;

        RxCallAdapterWrapper(CallAdapter<Object, Object> delegate, NetworkRequestErrorView errorView) {
            this.delegate = delegate;
            this.errorView = errorView;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(final Call<Object> call) {
            // Headers are read from the request before the delegate adapts it, once per adapted
            // call.
            String showErrorMessageHeader = call.request().header("ShowErrorMessage");
            String checkResultSkipHeader = call.request().header("SkipCheckResult");
            // A missing header means true; only "false", in any case, turns error views off.
            // SkipCheckResult works the other way and is on only for "true".
            final boolean showErrorMessage = !"false".equalsIgnoreCase(showErrorMessageHeader);
            final boolean checkResultSkip = "true".equalsIgnoreCase(checkResultSkipHeader);
            final Object result = delegate.adapt(call);

            // flatMap runs the result-code check on each item. doOnError then sees both transport
            // errors from the delegate and errors raised by that check.
            if (result instanceof Observable) {
                return ((Observable) result)
                        .flatMap((Function<Object, Object>) value -> toMaybe(value, checkResultSkip))
                        .doOnError((Consumer<Object>) error -> handleError((Throwable) error, showErrorMessage));
            } else if (result instanceof Single) {
                return ((Single) result)
                        .flatMap(value -> toSingle(value, checkResultSkip))
                        .doOnError(error -> handleError((Throwable) error, showErrorMessage));
            } else if (result instanceof Flowable) {
                return ((Flowable) result)
                        .flatMap((Function<Object, Object>) value -> toFlowable(value, checkResultSkip))
                        .doOnError(error -> handleError((Throwable) error, showErrorMessage));
            }

            // Return types other than these three end here, even when the delegate adapted them.
            throw new IllegalStateException("Not supported Rx Stream type");
        }

        /**
         * BaseResultException is left to the subscriber, and every other error shows one view. For
         * example, a result with an empty message becomes a NetworkErrorException whose cause is
         * null, so showNetworkError runs.
         */
        private void handleError(Throwable throwable, boolean showErrorMessage) {
            if (showErrorMessage && !(throwable instanceof BaseResultException)) {
                if (throwable.getCause() instanceof XmlPullParserException) {
                    errorView.showParsingError();
                } else {
                    errorView.showNetworkError();
                }
            }
        }

        private Observable toMaybe(Object result, boolean forceResultSkip) {
            // Results that are not a BaseResult pass through unchanged, as does any result when
            // the skip header was "true".
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                // Only the string "1" counts as success, so null or any other code becomes an
                // error. An empty message gives a NetworkErrorException; otherwise a
                // BaseResultException carries the whole result.
                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return Observable.error(new NetworkErrorException());
                    } else {
                        return Observable.error(new BaseResultException(baseResult));
                    }
                }
            }

            return Observable.just(result);
        }

        /**
         * Applies the same check as toMaybe, for Single streams.
         */
        private Single toSingle(Object result, boolean forceResultSkip) {
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return Single.error(new NetworkErrorException());
                    } else {
                        return Single.error(new BaseResultException(baseResult));
                    }
                }
            }

            return Single.just(result);
        }

        /**
         * Applies the same check again, for Flowable streams.
         */
        private Flowable toFlowable(Object result, boolean forceResultSkip) {
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return Flowable.error(new NetworkErrorException());
                    } else {
                        return Flowable.error(new BaseResultException(baseResult));
                    }
                }
            }

            return Flowable.just(result);
        }
    }
}
