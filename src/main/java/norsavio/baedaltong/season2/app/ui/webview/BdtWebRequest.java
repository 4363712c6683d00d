/*
 * Describes a web page request: a url, a GET or POST method, ApiManager.Params and a URL postfix.
 * The defaults are an empty url, GET, a fresh empty Params and an empty postfix. The Builder fills
 * url, method and params; the postfix is set only through the four-argument constructor.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import org.parceler.Parcel;

import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;

@Parcel
public class BdtWebRequest {
    public enum Method {
        GET,
        POST
    }

    private String url = "";
    private Method method = Method.GET;
    private ApiManager.Params params = new ApiManager.Params();
    private String urlPostfix = "";

    public static class Builder {
        private BdtWebRequest request;

        public Builder() {
            request = new BdtWebRequest();
        }

        public BdtWebRequest build() {
            // Params can be null only after setParams(null), since the field starts as new Params.
            // That case falls back to ApiManager.currentSessionParams().
            if (request.params == null) {
                request.params = ApiManager.currentSessionParams();
            }
            return request;
        }

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setMethod(Method method) {
            request.method = method;
            return this;
        }

        /**
         * Overwrites both method and url, so call setUrl or setMethod afterwards to override
         * either one.
         */
        public Builder setRoute(BdtWebRoute route) {
            request.method = route.getMethod();
            request.url = route.getUrl();
            return this;
        }

        public Builder setParams(ApiManager.Params params) {
            request.params = params;
            return this;
        }
    }

    public BdtWebRequest() {
    }

    public BdtWebRequest(String url, Method method, ApiManager.Params params, String urlPostfix) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.urlPostfix = urlPostfix;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public ApiManager.Params getParams() {
        return params;
    }

    public String getUrlPostfix() {
        // A postfix that StringUtils.isBlank reports blank comes back as an empty string.
        return StringUtils.isBlank(urlPostfix) ? "" : urlPostfix;
    }
}
