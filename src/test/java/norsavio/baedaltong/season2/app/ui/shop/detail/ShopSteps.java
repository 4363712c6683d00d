package norsavio.baedaltong.season2.app.ui.shop.detail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.databinding.FragmentShopBinding;
import timber.log.Timber;

import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * Steps the shop, menu, cart and checkout job tests share: the place the user set before (the
 * app's own place_data preferences, from a region of the backend's data), the shop opened as the
 * shop list opens it, taps on shown texts and the texts a screen shows.
 */
public final class ShopSteps {
    private ShopSteps() {
    }

    /** a member logged in before with auto login on: the session the login screen keeps */
    public static void storeLogin(BackendData data, String usrid, String password) {
        BackendData.Member member = data.checkPassword(usrid, password);
        String json = "{\"m_usrid\":\"" + usrid + "\",\"m_usrcode\":\"" + member.m_usrcode + "\",\"m_skey\":\"" + data.openSession(member)
                + "\",\"m_name\":\"" + member.m_name + "\",\"m_grade_cd\":\"" + member.m_grade_cd + "\"}";
        UserSession session = Provider.get(UserSession.class);
        session.setUser(new Gson().fromJson(json, User.class));
        session.setPassword(password);
        session.setAutoLogin(true);
    }

    /** the shop screen's binding */
    public static FragmentShopBinding shopBinding(Activity shop) {
        Fragment fragment = ((FragmentActivity) shop).getSupportFragmentManager().findFragmentById(R.id.shop_container);
        return DataBindingUtil.getBinding(fragment.getView());
    }

    /** what the app's WebViews were given: "GET url" for loadUrl, "POST url?form" for postUrl (BdtWebView logs both) */
    public static List<String> webLoads() {
        final List<String> loads = new ArrayList<>();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if ("BdtWebView".equals(tag)) loads.add(message);
            }
        });
        return loads;
    }

    /** the page calls the app's "bdtong" bridge (BdtWebView's JavaScript interface) */
    public static void callBridge(AppDriver driver, Activity activity, String method, String... args) {
        Object bridge = org.robolectric.Shadows.shadowOf(firstOf(activity.getWindow().getDecorView(), android.webkit.WebView.class))
                .getJavascriptInterface("bdtong");
        try {
            java.lang.reflect.Method call = null;
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) if (m.getName().equals(method)) call = m;
            call.setAccessible(true);
            call.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the last load holding that part of a URL */
    public static String lastLoad(List<String> loads, String part) {
        for (int i = loads.size() - 1; i >= 0; i--) if (loads.get(i).contains(part)) return loads.get(i);
        throw new AssertionError("no WebView load of " + part + " in " + loads);
    }

    /** the place the user chose on the place screen, kept by PlaceData */
    public static void storePlace(BackendData.Region region) {
        String place = "{\"sido\":\"" + region.sido + "\",\"sigugun\":\"" + region.sigugun + "\",\"dongmyun\":\"" + region.dongmyun + "\"}";
        String json = "{\"zipcode\":\"" + region.zipcode + "\",\"admin\":" + place + ",\"law\":" + place + ",\"road\":" + place
                + ",\"point\":{\"latitude\":" + region.latitude + ",\"longitude\":" + region.longitude + "}}";
        Provider.get(PlaceData.class).setPlaceItem(new Gson().fromJson(json, PlaceResult.PlaceItem.class));
    }

    /** from the main screen, the shop as the shop list starts it */
    public static Activity openShop(AppDriver driver, Activity main, String shopName, String shopCode) {
        ShopActivity.start(main, shopName, shopCode);
        return driver.run(main);
    }

    /** taps the nearest clickable view holding the shown text, then follows what it starts */
    public static Activity tap(AppDriver driver, Activity activity, String text) {
        assertTrue("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName(),
                tapText(activity.getWindow().getDecorView(), text));
        return driver.run(activity);
    }

    /** taps the dialog's button with that text, then follows what it starts */
    public static Activity tapDialog(AppDriver driver, Activity activity, Dialog dialog, String text) {
        assertTrue("\"" + text + "\" is not on the dialog", tapText(dialog.getWindow().getDecorView(), text));
        return driver.run(activity);
    }

    /** taps a choice on the menu's options sheet, scrolling its list down to it as a user would, then follows what it starts */
    public static Activity tapOption(AppDriver driver, Activity order, String text) {
        RecyclerView options = order.findViewById(R.id.expandable_listview);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            options.scrollToPosition(i);
            driver.settle();
            if (tapText(order.getWindow().getDecorView(), text)) return driver.run(order);
        }
        throw new AssertionError("\"" + text + "\" is in no row of the options list");
    }

    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tapText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

}
