package norsavio.baedaltong.season2.app.provider.config;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * 각 환경, 어플의 외부에서 설정할 수 있도록 제공하는 설정을 다루기 위한 유틸 클래스. 반드시 "스마트한" 설정만 다루는 것은 아니고 런타임에에서 주입할 수 있는 설정값들을 다루도록 한다. [ {
 * "type": "aspx", "host": "..." } ]
 * <p>
 */
public class ApiEnv {
    private String type;
    private String host;

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public static ApiEnv[] parseFromIntent(Intent intent) {
        String envs = intent.getStringExtra("server_setting_detail");
        if (!TextUtils.isEmpty(envs)) {
            byte[] bytes = Base64.decode(envs, Base64.DEFAULT);
            String json = new String(bytes);
            return new Gson().fromJson(json, ApiEnv[].class);
        } else {
            return new ApiEnv[0];
        }
    }
}
