package norsavio.baedaltong.season2.network;

import android.accounts.NetworkErrorException;

import io.reactivex.b.e_2;
import io.reactivex.b.f_2;
import io.reactivex.j;
import io.reactivex.q;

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

/**
 * Wraps RxJava2CallAdapterFactory adapters to report network errors and to turn non-"1" result
 * codes into errors.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rxAdapterFactory;
    private final NetworkRequestErrorView errorView;

    private RxErrorHandlingCallAdapterFactory(NetworkRequestErrorView errorView) {
        this.errorView = errorView;
        this.rxAdapterFactory = RxJava2CallAdapterFactory.a();
    }

    public static CallAdapter.Factory create(NetworkRequestErrorView errorView) {
        return new RxErrorHandlingCallAdapterFactory(errorView);
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<Object, Object> callAdapter = (CallAdapter<Object, Object>) rxAdapterFactory.get(type, annotations, retrofit);

        // Null tells Retrofit this factory cannot handle the return type, so the next factory is
        // tried.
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
        public Type a() {
            return delegate.a();
        }

        @Override
        public Object adapt(final Call<Object> call) {
            // The error view shows unless ShowErrorMessage is "false" in any case. The result
            // check is skipped only when SkipCheckResult is "true".
            String showErrorMessageHeader = call.e().a("ShowErrorMessage");
            String checkResultSkipHeader = call.e().a("SkipCheckResult");
            final boolean showErrorMessage = !"false".equalsIgnoreCase(showErrorMessageHeader);
            final boolean checkResultSkip = "true".equalsIgnoreCase(checkResultSkipHeader);
            final Object result = delegate.adapt(call);

            if (result instanceof j) {
                return ((j) result)
                        .a((f_2<Object, Object>) value -> toMaybe(value, checkResultSkip))
                        .a((e_2<Object>) error -> handleError((Throwable) error, showErrorMessage));
            } else if (result instanceof q) {
                return ((q) result)
                        .a(value -> toSingle(value, checkResultSkip))
                        .b(error -> handleError((Throwable) error, showErrorMessage));
            } else if (result instanceof io.reactivex.e_2) {
                return ((io.reactivex.e_2) result)
                        .a((f_2<Object, Object>) value -> toFlowable(value, checkResultSkip))
                        .a(error -> handleError((Throwable) error, showErrorMessage));
            }

            // Any other stream type the delegate returns fails here at adapt time.
            throw new IllegalStateException("Not supported Rx Stream type");
        }

        private void handleError(Throwable throwable, boolean showErrorMessage) {
            // A BaseResultException never reaches the error view. Only the direct cause is checked
            // for a parser error.
            if (showErrorMessage && !(throwable instanceof BaseResultException)) {
                if (throwable.getCause() instanceof XmlPullParserException) {
                    errorView.b();
                } else {
                    errorView.a();
                }
            }
        }

        /**
         * Values that are not BaseResult, or have the check skipped, pass through unchanged.
         */
        private j toMaybe(Object result, boolean forceResultSkip) {
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                // Only result "1" passes. Otherwise an empty message gives NetworkErrorException,
                // and a non-empty one gives BaseResultException carrying the result.
                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return j.a(new NetworkErrorException());
                    } else {
                        return j.a(new BaseResultException(baseResult));
                    }
                }
            }

            return j.a(result);
        }

        /**
         * Same rules as toMaybe.
         */
        private q toSingle(Object result, boolean forceResultSkip) {
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return q.a(new NetworkErrorException());
                    } else {
                        return q.a(new BaseResultException(baseResult));
                    }
                }
            }

            return q.a(result);
        }

        /**
         * Same rules as toMaybe.
         */
        private io.reactivex.e_2 toFlowable(Object result, boolean forceResultSkip) {
            if (!forceResultSkip && result instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) result;

                if (!"1".equals(baseResult.getResult())) {
                    if (baseResult.isMessageEmpty()) {
                        return io.reactivex.e_2.a(new NetworkErrorException());
                    } else {
                        return io.reactivex.e_2.a(new BaseResultException(baseResult));
                    }
                }
            }

            return io.reactivex.e_2.c_(result);
        }
    }
}
