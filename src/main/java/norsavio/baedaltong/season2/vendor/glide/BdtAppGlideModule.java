/*
 * Configures Glide's disk cache and defines a loader that turns string models into URL requests
 * carrying WebView cookies. The factory builds the loader around Glide's own GlideUrl-to-stream
 * loader, so the fetch stays with Glide and this code only supplies the URL and headers. For each
 * request, the image URL's origin is compared with the origin of the configured API URL using
 * BdtCookieJar.buildOrigin. Only when they match is a Cookie header taken from the shared WebView
 * CookieManager.
 */
package norsavio.baedaltong.season2.vendor.glide;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.HttpUrl;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.network.BdtCookieJar;

@GlideModule
public class BdtAppGlideModule extends AppGlideModule {
    private static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Wraps the GlideUrl loader from the multi-factory; BaseGlideUrlLoader builds a
            // GlideUrl from getUrl and getHeaders and hands the fetch to it.
            return new InjectDevelopCookieUrlLoader(
                    multiFactory.build(GlideUrl.class, InputStream.class)
            );
        }

        @Override
        public void teardown() {
        }
    }

    private static class InjectDevelopCookieUrlLoader extends BaseGlideUrlLoader<String> {
        InjectDevelopCookieUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
            super(urlLoader);
        }

        @Override
        public boolean handles(String model) {
            // Claims every string, so any string model that reaches this loader is treated as a
            // URL.
            return true;
        }

        @Override
        protected String getUrl(String model, int width, int height, Options options) {
            // The model string is used unchanged as the URL, with no size-specific variant for
            // width or height.
            return model;
        }

        // Sends the WebView cookies of the API host along with image requests to that host.
        @Override
        protected Headers getHeaders(String model, int width, int height, Options options) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            // HttpUrl.parse returns null for input it can't parse, such as a string without an
            // http or https scheme; either null falls through to empty headers below.
            HttpUrl apiUrl = HttpUrl.parse(Provider.get(ApiConfig.class).getPhpUrl());
            HttpUrl imageUrl = model == null ? null : HttpUrl.parse(model);
            if (apiUrl == null || imageUrl == null) {
                return builder.build();
            }
            String apiOrigin = BdtCookieJar.buildOrigin(apiUrl);
            // A null API origin is rejected first, so the lookup never runs with a null key; the
            // image URL's origin must then equal it exactly.
            if (apiOrigin == null || !apiOrigin.equals(BdtCookieJar.buildOrigin(imageUrl))) {
                return builder.build();
            }
            // getCookie may return null when nothing is stored; TextUtils.isEmpty treats null and
            // empty alike, so no empty Cookie header is ever added.
            String cookieString = CookieManager.getInstance().getCookie(apiOrigin);
            if (!TextUtils.isEmpty(cookieString)) {
                builder.addHeader("Cookie", cookieString);
            }
            return builder.build();
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 50 * 1024 * 1024 = 52,428,800 bytes, kept in a "glide_cache" folder inside the app's
        // internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(
                context,
                "glide_cache",
                50 * 1024 * 1024
        ));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
