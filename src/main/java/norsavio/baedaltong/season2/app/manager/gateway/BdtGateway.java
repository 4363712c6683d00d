/*
 * Routes an incoming notification or link intent to one of four gateways, each of which turns it
 * into the screen to open. dispatchIntent picks the gateway from an integer extra. handleIntent
 * then asks the subclass's resolveIntent for a target and either opens the main screen alone or
 * stacks the target above the main screen. Subclasses may override createMainIntent to decorate
 * the main-screen intent.
 */
package norsavio.baedaltong.season2.app.manager.gateway;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.manager.gateway.deeplink.AppboyDeeplinkGateway;
import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway;
import norsavio.baedaltong.season2.app.manager.gateway.push.AppboyPushGateway;
import norsavio.baedaltong.season2.app.manager.gateway.push.BdtPushGateway;
import norsavio.baedaltong.season2.app.ui.main.MainActivity;

public abstract class BdtGateway {

    private Context context;

    public BdtGateway(Context applicationContext) {
        // Keeps only the application context, so a gateway holds no reference to an Activity.
        this.context = applicationContext.getApplicationContext();
    }

    public static boolean dispatchIntent(Context context, Intent intent) {

        if (intent == null) {
            return false;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) return false;

        // A missing or unknown gateway_type yields 0 and falls to default, which returns false;
        // for example, 2 builds a BdtDeepLinkGateway.
        int redirectUrlType = bundle.getInt("gateway_type", 0);

        boolean result = true;

        switch (redirectUrlType) {
            case 1: {
                BdtPushGateway gateway = new BdtPushGateway(context);
                gateway.handleIntent(intent);
                break;
            }

            case 2: {
                BdtDeepLinkGateway gateway = new BdtDeepLinkGateway(context);
                gateway.handleIntent(intent);
                break;
            }

            case 3: {
                AppboyPushGateway gateway = new AppboyPushGateway(context);
                gateway.handleIntent(intent);
                break;
            }

            case 4: {
                AppboyDeeplinkGateway gateway = new AppboyDeeplinkGateway(context);
                gateway.handleIntent(intent);
                break;
            }

            default:
                result = false;
                break;
        }
        // true means a gateway took the intent, not that a screen actually opened.
        return result;
    }

    public void handleIntent(Intent intent) {
        Intent resultIntent = resolveIntent(intent);

        // resolveIntent runs before createMainIntent here, so state set during resolution can
        // still shape the main intent.
        if (resultIntent == null) {
            context.startActivity(createMainIntent());
        } else {
            launchWithBackStack(resultIntent);
        }
    }

    public Context getContext() {
        return context;
    }

    protected Intent createMainIntent() {
        Intent intent = MainActivity.createIntent(context);
        // NEW_TASK is needed because the stored context is the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    protected abstract Intent resolveIntent(Intent intent);

    private TaskStackBuilder createTaskBuilder() {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(createMainIntent());
        return taskStackBuilder;
    }

    private void launchWithBackStack(Intent resultIntent) {
        try {
            TaskStackBuilder taskStackBuilder = createTaskBuilder();
            // The main screen goes first, so pressing Back from the target returns to the main
            // screen instead of leaving the app.
            taskStackBuilder.addNextIntent(resultIntent);
            taskStackBuilder.startActivities();

        } catch (ActivityNotFoundException anfe) {
            // A missing activity is only logged, and nothing opens in that case.
            Timber.e(anfe);
        }
    }

}
