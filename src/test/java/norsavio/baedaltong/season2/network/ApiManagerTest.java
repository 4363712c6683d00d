/*
 * Checks ApiManager's common and session parameters, and that XmlOrJsonConverterFactory reads JSON
 * for methods marked @Json and XML otherwise. Retrofit uses a client whose interceptor answers
 * every request with a fixed 200 text/plain body, so nothing reaches the network and only the
 * converter decides how a body is parsed.
 */
package norsavio.baedaltong.season2.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.network.api.mapping.BaseData;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.DefaultResult;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Test
    public void commonParamsCarryTheDeviceAndTheSessionParamsTheUser() {
        ApiManager.Params common = ApiManager.commonParams();
        // The device identifier goes out under both names.
        assertEquals(common.get("identifier"), common.get("m_identifier"));
        assertEquals("D02", common.get("device_kind"));
        assertEquals("false", common.get("debug"));

        // With no user in the session, m_skey is an empty string, not null.
        assertEquals("", ApiManager.currentSessionParams().get("m_skey"));
        User user = new User();
        user.m_usrcode = "U1";
        user.m_skey = "K1";
        user.m_grade_cd = "G1";
        // The user set on UserSession is what currentSessionParams reads from then on.
        Provider.<Object, UserSession>get(UserSession.class).setUser(user);
        ApiManager.Params session = ApiManager.currentSessionParams();
        assertEquals("U1", session.get("m_usrcode"));
        assertEquals("K1", session.get("m_skey"));

        // A null code with a blank key still gives m_skey as an empty string.
        assertEquals("", ApiManager.sessionParams(null, " ").get("m_skey"));
    }

    interface Api {
        @Json
        @GET("json")
        Call<BaseResult<BaseData>> json();

        @GET("xml")
        Call<DefaultResult> xml();
    }

    private static Api api(String body) {
        // The interceptor never calls chain.proceed; the text/plain type means the converter
        // cannot choose from the header.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/plain"), body)).build()).build();
        // The base URL is required by Retrofit but is never contacted.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(new XmlOrJsonConverterFactory()).build().create(Api.class);
    }

    @Test
    public void jsonMethodsReadJsonAndTheOthersXmlWithoutItsBom() throws IOException {
        BaseResult<BaseData> json = api("{\"result\":\"1\",\"data\":{\"message\":\"hi\"}}").json().execute().body();
        assertEquals("hi", json.getData().getMessage());

        // The body starts with a U+FEFF byte order mark that must be skipped before XML parsing;
        // message is read from inside the data element.
        DefaultResult xml = api("\uFEFF<root><result>1</result><data><message>ok</message></data></root>").xml().execute().body();
        assertEquals("1", xml.result);
        assertEquals("ok", xml.message);
    }
}
