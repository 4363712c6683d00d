/*
 * Exercises RxErrorHandlingCallAdapterFactory through a real Retrofit instance whose OkHttp
 * interceptor answers in place of a server, so each test only sets the body field before calling.
 * The anonymous NetworkRequestErrorView counts how often the factory asks to show a network or
 * parsing error. Across Observable and Single the tests pin these rules. Result "1" passes.
 * Another result with a data message fails with BaseResultException and shows no error view. One
 * without a message fails with NetworkErrorException and shows the network error. The
 * SkipCheckResult and ShowErrorMessage headers turn off the result check and the error view.
 */
package norsavio.baedaltong.season2.network;

import android.accounts.NetworkErrorException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.Single;
import norsavio.baedaltong.season2.app.common.exception.BaseResultException;
import norsavio.baedaltong.season2.app.provider.nreview.NetworkRequestErrorView;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxErrorHandlingCallAdapterFactoryTest {

    interface Api {
        @GET("result")
        Observable<BaseResult<BaseData>> observe();

        @GET("result")
        Single<BaseResult<BaseData>> single();

        @GET("result")
        @Headers("SkipCheckResult: true")
        Observable<BaseResult<BaseData>> skipCheck();

        @GET("result")
        @Headers("ShowErrorMessage: false")
        Observable<BaseResult<BaseData>> quiet();
    }

    private String body;
    /**
     * Counters raised by the error view; they start at zero in every test because JUnit builds a
     * new instance of the class for each test method.
     */
    private int networkErrors;
    private int parsingErrors;
    private Api api;

    @Before
    public void setUp() {
        NetworkRequestErrorView errorView = new NetworkRequestErrorView() {
            @Override
            public void showNetworkError() {
                networkErrors++;
            }

            @Override
            public void showParsingError() {
                parsingErrors++;
            }
        };
        // answers every call with the body the test sets, or fails it when the body is null
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (body == null) {
                throw new java.io.IOException("offline");
            }
            // Response.Builder.build rejects a response lacking request, protocol or message. Code
            // 200 keeps HTTP status handling out of the way, so only the body decides the outcome.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        // Every call of every test goes through this factory, so the errorView counters reflect
        // only what the factory asked to show.
        api = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create(errorView))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    @Test
    public void resultOnePasses() {
        body = "{\"result\":\"1\",\"data\":{\"message\":\"ok\"}}";
        assertEquals("ok", api.observe().blockingFirst().getData().getMessage());
        assertEquals("1", api.single().blockingGet().getResult());
    }

    @Test
    public void otherResultWithMessageFailsWithItAndShowsNoErrorView() {
        body = "{\"result\":\"0\",\"data\":{\"message\":\"closed today\"}}";
        // test() subscribes a TestObserver; errors().get(0) throws when the stream did not fail,
        // so this line also asserts that an error arrived.
        Throwable error = api.observe().test().errors().get(0);
        assertTrue(error instanceof BaseResultException);
        assertEquals("closed today", error.getMessage());
        assertTrue(api.single().test().errors().get(0) instanceof BaseResultException);
        assertEquals(0, networkErrors);
    }

    @Test
    public void otherResultWithoutMessageIsANetworkError() {
        body = "{\"result\":\"-1\",\"data\":{}}";
        // Result -1 with an empty data object has no message to carry, so it counts as a network
        // error, and networkErrors goes from 0 to 1.
        assertTrue(api.observe().test().errors().get(0) instanceof NetworkErrorException);
        assertEquals(1, networkErrors);
    }

    @Test
    public void headersSkipTheCheckOrTheErrorView() {
        body = "{\"result\":\"0\",\"data\":{\"message\":\"no\"}}";
        // With SkipCheckResult the result "0" reaches the caller unchanged instead of failing.
        assertEquals("0", api.skipCheck().blockingFirst().getResult());

        body = null;
        // The interceptor throws, so each subscriber gets the IOException. With ShowErrorMessage:
        // false the counter stays 0, while the same failure without the header raises it to 1. The
        // test expects it never to count as a parsing error.
        api.quiet().test().assertError(java.io.IOException.class);
        assertEquals(0, networkErrors);
        api.observe().test().assertError(java.io.IOException.class);
        assertEquals(1, networkErrors);
        assertEquals(0, parsingErrors);
    }
}
