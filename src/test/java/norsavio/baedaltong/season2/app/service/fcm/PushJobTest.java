/*
 * Drives push notifications end to end against a local backend. push builds the message data,
 * receive hands it to the messaging service as FCM would and returns the single notification it
 * posted, and opened takes the intent stored in that notification's tap action, which the
 * AppDriver then launches. The tests check either which activity ends up on top or, through
 * startedScreens, which activities were started. The backend and driver are made fresh before each
 * test and closed after it, and each test calls driver.start() first. The token test captures
 * Timber messages tagged with the instance id service's class name instead of checking screens.
 */
package norsavio.baedaltong.season2.app.service.fcm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message: BdtFirebaseMessagingService (as the system starts it) posts its notification;
 * opening it starts SplashActivity with gateway_type 1, and BdtPushGateway opens the push's screen
 * over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * Package prefix of the app's UI classes; each expected screen name is this prefix plus the
     * subpackage and class.
     */
    private static final String PKG = "norsavio.baedaltong.season2.app.ui.";
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // The null checks keep teardown from throwing a second error when setup failed part way.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void eventPushOpensTheEventOverTheMainScreen() {
        driver.start();

        Notification notification = receive(push("event", "s_code", "https://" + backend.phpHost() + "/appview/event.php"));
        // The title and text come from the title and msg entries that push fills in.
        assertEquals("배달통", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("push event", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = opened(notification);
        // The tapped intent must carry gateway_type 1; the default 0 here makes a missing extra
        // fail.
        assertEquals(1, open.getIntExtra("gateway_type", 0));
        Activity top = driver.run(driver.launch(open));

        assertEquals(PKG + "webview.EventWebViewActivity", top.getClass().getName());
        assertNotNull("no main screen below the event", driver.find(PKG + "main.MainActivity"));
    }

    /** each push type BdtPushGateway knows, for a guest: the screens started over the main screen */
    @Test
    public void eachPushTypeOpensItsScreen() {
        driver.start();
        String main = PKG + "main.MainActivity";
        // LinkedHashMap keeps insertion order, so the types are sent in a fixed order; each value
        // is the space-joined class list that startedScreens returns, main screen first.
        Map<String, String> targets = new LinkedHashMap<>();
        targets.put("market", main);
        targets.put("review", main);
        targets.put("event", main + " " + PKG + "webview.EventWebViewActivity");
        targets.put("mytalk", main + " (login alert)");
        targets.put("mycomment", main + " (login alert)");
        targets.put("giftitong", main + " (login alert)");
        targets.put("join", main + " " + PKG + "signup.SignUpActivity");
        targets.put("cart", main + " " + PKG + "menucart.cartorder.CartOrderActivity");
        targets.put("store", main + " " + PKG + "shop.detail.ShopActivity");
        targets.put("store_talk", main + " " + PKG + "shop.detail.ShopActivity");
        targets.put("order_list", main + " " + PKG + "login.LoginBaseActivity");
        for (Map.Entry<String, String> target : targets.entrySet()) {
            // Every type gets the first shop's code as s_code, whether or not that type uses it.
            Intent open = opened(receive(push(target.getKey(), "s_code", backend.data().shops().get(0).sCode)));
            driver.launch(open);
            // settle lets the launched activities finish starting; startedScreens then drains the
            // queue, so each pass of the loop sees only its own starts.
            driver.settle();
            assertEquals("push type " + target.getKey(), target.getValue(), startedScreens());
        }
    }

    /** the instance id service, told of a new token, hands on the install's token (the one the app's calls send) */
    @Test
    public void tokenRefreshHandsTheTokenOn() {
        driver.start();
        List<String> logged = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Only messages tagged with the service's class name are kept, so log lines from
                // other classes cannot break the single-item list check.
                if (BdtFirebaseInstanceIdService.class.getName().equals(tag)) logged.add(message);
            }
        };
        Timber.plant(tree);
        Robolectric.buildService(BdtFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        // Uprooted right after the call, so the tree collects nothing from the rest of the run.
        Timber.uproot(tree);
        String token = Provider.get(App.class).getInstanceId();
        assertNotNull("no token for the install", token);
        // Exactly one message is expected, "gcm : " followed by the install's token; any other
        // line the service logs, such as an error, makes the lists differ.
        assertEquals("handed on, no error", java.util.Collections.singletonList("gcm : " + token), logged);
    }

    static Map<String, String> push(String type, String... more) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("title", "배달통");
        data.put("msg", "push " + type);
        // The extra arguments are read as key/value pairs, and i + 1 < length drops a trailing key
        // that has no value; for example ("s_code", "x", "y") adds only s_code=x.
        for (int i = 0; i + 1 < more.length; i += 2) data.put(more[i], more[i + 1]);
        return data;
    }


    /** the service receives the message as FCM hands it over; returns the notification it posted */
    static Notification receive(Map<String, String> data) {
        Bundle bundle = new Bundle();
        // The from field is set as for a topic message, and each data entry follows as a plain
        // string extra.
        bundle.putString("from", "/topics/all");
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        System.out.println("<<< push " + data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot of the notifications already posted; removing them from the later list leaves
        // only what this message added, and exactly one is required.
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        Robolectric.buildService(BdtFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
        now.removeAll(posted);
        assertEquals("one new notification for " + data, 1, now.size());
        return now.get(0);
    }

    /** the intent the system starts when the notification is tapped */
    static Intent opened(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        System.out.println("<<< tap the notification");
        // The content intent may hold several saved intents; the last one is taken as the one the
        // tap opens.
        return intents[intents.length - 1];
    }

    /** the activities the app asked to start since, in start order, a login alert marked */
    static String startedScreens() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Each name is inserted at the front, so the list ends up in start order; for example,
            // Main started before Event yields "Main Event".
            names.add(0, next.getComponent().getClassName() + (next.hasExtra("login_alert_message") ? " (login alert)" : ""));
        }
        return String.join(" ", names);
    }
}
