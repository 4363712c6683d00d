/*
 * Implements App from an injected Context and CommonConfig and reads package metadata through
 * PackageManager. The ready flag and timestamp are kept in memory only and are lost with the
 * process. Provider creates it through the @Injector constructor, resolving Context and
 * CommonConfig with Provider.get, and keeps one shared copy.
 */
package norsavio.baedaltong.season2.app.provider.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

import norsavio.baedaltong.season2.BdtApp;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;

@Injectable(shared = true)
public class AppModule implements App {

    private Context context;
    private CommonConfig config;
    private boolean ready;
    private long timestamp;

    @Injector
    public AppModule(Context context, CommonConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public BdtApp getApp() {
        // The cast succeeds only when the injected Context is the BdtApp application object
        // itself.
        return (BdtApp) context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getVersionName() {
        // Stays empty when the package lookup fails, so callers see "" rather than an exception.
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return name;
    }

    @Override
    public String getVersion() {
        String version = config.getMarketAppVersion();
        // A non-empty market version from config wins; an empty one falls back to the installed
        // versionName, for example "" gives the manifest version.
        return version.length() == 0 ? getVersionName() : version;
    }

    @Override
    public InstallSource getInstallSource() {
        String name = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A missing or empty installer name counts as GOOGLE here, whereas fromInstallerPackage
        // alone would map null to ONE_STORE.
        return name == null || name.length() == 0 ? InstallSource.GOOGLE : InstallSource.fromInstallerPackage(name);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getInstanceId() {
        // Asks Firebase for the token on every call; it can be null until a token has been issued.
        return FirebaseInstanceId.getInstance().getToken();
    }
}
