/*
 * At launch the application first lets BdtApplication record itself, then plants logging, fills
 * the module Provider, builds the category map and registers the event trackers, in that order.
 * The trackers look their modules up through the Provider, so they must come after Provider.init.
 * Modules is the initializer class that Provider.init receives, and it registers the Context and
 * the module classes. getVersionName and restart serve the rest of the app once launch is done.
 */
package norsavio.baedaltong.season2;

import android.content.Context;
import android.content.Intent;

import norsavio.baedaltong.season2.app.helper.ContextExtension;
import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.manager.tracking.AnalyticsTracker;
import norsavio.baedaltong.season2.app.manager.tracking.AppboyTracker;
import norsavio.baedaltong.season2.app.manager.tracking.EventTracker;
import norsavio.baedaltong.season2.app.manager.tracking.TagManagerTracker;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.abtest.AbTestModule;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.app.AppModule;
import norsavio.baedaltong.season2.app.provider.cart.CartModule;
import norsavio.baedaltong.season2.app.provider.config.ApiConfigModule;
import norsavio.baedaltong.season2.app.provider.config.CommonConfigModule;
import norsavio.baedaltong.season2.app.provider.db.DataBaseModule;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfoModule;
import norsavio.baedaltong.season2.app.provider.nreview.NetworkRequestErrorViewModule;
import norsavio.baedaltong.season2.app.provider.place.PlaceDataModule;
import norsavio.baedaltong.season2.app.provider.session.UserSessionModule;
import norsavio.baedaltong.season2.log.TimberLogImpl;

/**
 * The application: plants the log tree, fills the Provider with the app's modules, loads the food
 * categories and registers the event trackers, which look their modules up through the Provider.
 */
public class BdtApp extends BdtApplication {

    /**
     * The modules Provider.init() registers; the application object itself is the Context that
     * the modules' constructors receive.
     */
    public static class Modules implements Provider.ModuleInitializer {
        @Override
        public void configure(Context context, Provider provider) {
            provider.registerInstance(context);
            provider.registerModule(AppModule.class);
            provider.registerModule(CommonConfigModule.class);
            provider.registerModule(ApiConfigModule.class);
            provider.registerModule(AbTestModule.class);
            provider.registerModule(CartModule.class);
            provider.registerModule(DataBaseModule.class);
            provider.registerModule(DeviceInfoModule.class);
            provider.registerModule(PlaceDataModule.class);
            provider.registerModule(NetworkRequestErrorViewModule.class);
            provider.registerModule(UserSessionModule.class);
        }
    }

    @Override
    public void onCreate() {
        // Must run first: BdtApplication.onCreate stores this object as sInstance, and static
        // getters such as getContext() depend on it.
        super.onCreate();
        TimberLogImpl.Companion.plant();
        // Provider.init is given the Modules class, not an instance, together with this
        // application as the Context.
        Provider.init(this, Modules.class);
        CategoryManager.INSTANCE.setTotalCategoryMap(ContextExtension.buildFoodCategoryMap(this));

        // Clearing the static listener list first leaves exactly these three trackers registered,
        // so none is added twice.
        EventTracker.clearListeners();
        EventTracker.addListener(new AnalyticsTracker(this));
        EventTracker.addListener(new AppboyTracker(this));
        EventTracker.addListener(new TagManagerTracker(this));
    }

    public String getVersionName() {
        // Reads through the Provider, so this is valid only after onCreate has run Provider.init.
        return Provider.get(App.class).getVersionName();
    }

    /**
     * Starts the launcher activity again in a fresh task.
     */
    public void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // When the package has no launchable activity this is null, and nothing is started.
        if (intent == null) {
            return;
        }
        // NEW_TASK is required to start an activity from the application context instead of from
        // an activity. CLEAR_TASK removes the activities of the existing task, so the launcher
        // activity starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
