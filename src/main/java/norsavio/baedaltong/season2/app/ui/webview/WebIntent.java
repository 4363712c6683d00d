/*
 * Assembles an explicit Intent for a BdtWebActivity screen. The Builder fills a private WebIntent.
 * build then wraps the request and options with Parceler under "WebInfo" and "WebOptions" and
 * attaches the extras bundle as "WebExtra".
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.parceler.Parcels;

public class WebIntent {
    private Context context;
    private Class<?> activityClass;
    private BdtWebRequest request;
    private BdtWebOptions options;
    private Bundle extras;

    private WebIntent() {
    }

    private Intent buildIntent() {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("WebInfo", Parcels.wrap(request));
        intent.putExtra("WebOptions", Parcels.wrap(options));
        intent.putExtra("WebExtra", extras);

        return intent;
    }

    public static class Builder {
        /**
         * Each Builder owns one WebIntent. Every call to build makes a new Intent from whatever
         * state has been set so far.
         */
        private WebIntent intent = new WebIntent();

        /**
         * The bounded class type limits targets to BdtWebActivity and its subclasses.
         */
        public Builder(Context context, Class<? extends BdtWebActivity> activityClass) {
            intent.context = context;
            intent.activityClass = activityClass;
        }

        public Intent build() {
            return intent.buildIntent();
        }

        public Builder setRequest(BdtWebRequest request) {
            intent.request = request;
            return this;
        }

        public Builder setOptions(BdtWebOptions options) {
            intent.options = options;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            intent.extras = extras;
            return this;
        }
    }
}
