package norsavio.baedaltong.season2.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.databinding.FragmentMyBinding;
import norsavio.baedaltong.season2.backend.LocalBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way Android and a user would: launches the manifest's
 * MAIN/LAUNCHER activity pointed at the local backend through the app's own settings, runs the
 * main looper until the app settles, follows the activities it starts (and back when one finishes),
 * goes through the first-run screens (agrees to the intro, confirms the permission information,
 * allows permission requests) and prints every screen reached: the activity, the server calls it
 * made, the texts it shows, its dialogs and toasts. Used by {@link AppStart} and {@link StartBranches}.
 */
public class AppDriver {
    /** how long one screen may take to settle, and how long it must stay quiet to count as settled */
    private static final long SETTLE_LIMIT_MS = 20_000;
    private static final long QUIET_MS = 1_500;

    private final LocalBackend backend;
    /** the activities alive, the top one last */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Dialog> seenDialogs = new LinkedHashSet<>();
    private final Set<Object> answered = new LinkedHashSet<>();
    private int seenRequests;
    private CharSequence lastToast;

    public AppDriver(LocalBackend backend) {
        this.backend = backend;
        System.out.println("local backend: aspx http://" + backend.aspxHost() + "/, php https://" + backend.phpHost()
                + "/, push http://" + backend.pushHost() + "/"
                + (backend.isPlaceApiServed() ? ", place API https://place-api.example/ (hosts file -> 127.0.0.1:443)" : ""));
        installProviders(RuntimeEnvironment.getApplication());
    }

    /** as Android brings up the app's process: the manifest's content providers come up first (the Facebook SDK starts in its own) */
    private static void installProviders(Context context) {
        try {
            for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError("a content provider of the manifest is not in the build", e);
        }
    }

    /**
     * The start: the launcher intent, the app pointed at the backend, then rounds of settling,
     * printing and acting until a settled screen asks for nothing more. Returns the top activity.
     */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = launcherIntent(app);
        pointAppAtBackend(app, launch);
        return run(launch(launch));
    }

    /** each round: settle, print, then act as the user would, follow the started activity, or go back */
    public Activity run(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            settle();
            printScreen(current);
            if (acceptIntroAgreement(current) || confirmPermissionInfo() || grantRequestedPermissions(current)) continue;
            // several started at once (a back stack): the one started first comes up first, the last on top
            List<Intent> started = new ArrayList<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                started.add(0, next);
            }
            if (!started.isEmpty()) {
                for (Intent next : started) {
                    if (isOwn(app, next)) {
                        current = follow(current, next);
                    } else {
                        // another app's screen (the dialler, a store, a browser): the device shows it, the app stays below
                        System.out.println("\n>>> another app: " + next);
                        otherApps.add(next);
                    }
                }
            } else if (current.isFinishing() && stack.size() > 1) {
                current = back(current);
            } else {
                break;
            }
        }
        return current;
    }

    /** the live activity of that class, or null */
    public Activity find(String className) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (className.equals(controller.get().getClass().getName())) return controller.get();
        }
        return null;
    }

    /** the dialog shown last and still showing, or null */
    public Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown = dialog;
        }
        return shown;
    }

    public void close() {
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            if (!activity.isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("(closing " + activity.getClass().getName() + ": " + e + ")");
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- launching

    /** the launcher intent the way the home screen builds it from the manifest */
    public static Intent launcherIntent(Context context) {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(query, 0);
        assertFalse("the manifest names no MAIN/LAUNCHER activity", found.isEmpty());
        ActivityInfo info = found.get(0).activityInfo;
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * The app's own server settings: the appinfo preferences api.* (environment DEV: http for the
     * aspx and push hosts, https for php), or the splash extras server_setting=3 (CUSTOM) with
     * server_setting_detail, Base64 of [{"type","host"}].
     */
    public void pointAppAtBackend(Context context, Intent launch) {
        if ("extras".equals(System.getProperty("start.serverSetting"))) {
            launch.putExtra("server_setting", 3);
            launch.putExtra("server_setting_detail", backend.serverSettingDetail());
            System.out.println("server: splash extras server_setting=3, server_setting_detail=" + backend.serverSettingDetail());
            return;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit();
        prefs.putString("api.environment", "0");
        prefs.putString("api.environment_label", "DEV");
        prefs.putString("api.aspx_host", backend.aspxHost());
        prefs.putString("api.php_host", backend.phpHost());
        prefs.putString("api.push_host", backend.pushHost());
        prefs.commit();
        System.out.println("server: appinfo api.aspx_host=" + backend.aspxHost() + " api.php_host=" + backend.phpHost()
                + " api.push_host=" + backend.pushHost() + " api.environment=0 (DEV)");
    }

    public Activity launch(Intent intent) {
        return launch(intent, null);
    }

    /** caller: the activity that asked for a result, which the started one sees as its calling activity */
    private Activity launch(Intent intent, Activity caller) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        if (caller != null) shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        stack.add(controller);
        System.out.println("\n>>> start " + intent.getComponent().getClassName());
        return controller.setup().get();
    }

    /** the next activity comes up; the one before pauses and stops, and goes away when it finished */
    private Activity follow(Activity current, Intent next) {
        ActivityController<? extends Activity> before = controllerOf(current);
        before.pause();
        ShadowActivity.IntentForResult forResult = shadowOf(current).peekNextStartedActivityForResult();
        Activity started = launch(next, forResult != null && forResult.intent.filterEquals(next) ? current : null);
        before.stop();
        if (current.isFinishing()) {
            before.destroy();
            stack.remove(before);
        }
        return started;
    }

    /** the finished top activity goes away; the one below gets its result and comes back */
    private Activity back(Activity finished) {
        ActivityController<? extends Activity> top = controllerOf(finished);
        top.pause().stop().destroy();
        stack.remove(top);
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        try {
            shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was started without asking for a result
        }
        System.out.println("\n<<< back to " + below.get().getClass().getName());
        below.restart().resume();
        return below.get();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalStateException("no controller for " + activity);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity answers " + intent, info);
            name = info.activityInfo.name;
            intent.setClassName(info.activityInfo.packageName, name);
        }
        try {
            // the activity the intent names, as Android instantiates it
            return (Class<? extends Activity>) Class.forName(name, true, AppDriver.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the started activity " + name + " is not in the build", e);
        }
    }

    // ---------------------------------------------------------------- settling

    /**
     * Runs the main looper (with its clock) until the app is quiet: no new request at the backend,
     * no new activity, dialog or toast, and the looper idle, for QUIET_MS of real time, so that
     * OkHttp's and Rx's background threads get to deliver. Bounded by SETTLE_LIMIT_MS.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long limit = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        long quietSince = System.currentTimeMillis();
        String state = activityState();
        while (System.currentTimeMillis() < limit) {
            main.idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            String now = activityState();
            if (!now.equals(state) || !main.isIdle()) {
                state = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
        }
        System.out.println("(still busy after " + SETTLE_LIMIT_MS + " ms)");
    }

    private String activityState() {
        return backend.requests().size() + "/" + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                + "/" + ShadowDialog.getShownDialogs().size() + "/" + ShadowToast.shownToastCount();
    }

    // ---------------------------------------------------------------- acting as the user

    /**
     * The first-run intro (IntroAgreeFragment in the splash's container_intro): tap the "agree to
     * all" check, then the agree button. True when it was there and got tapped.
     */
    private boolean acceptIntroAgreement(Activity activity) {
        View agreeAll = activity.findViewById(R.id.intro_all_agree_layout);
        View container = activity.findViewById(R.id.container_intro);
        if (agreeAll == null || container == null || !agreeAll.isShown()) return false;
        // answered once: an intro still shown afterwards is printed as it is, not tapped again
        if (!answered.add(agreeAll)) return false;
        View check = firstClickable(agreeAll);
        Button agree = firstOf(container, Button.class);
        assertNotNull("the intro shows no agree-all check", check);
        assertNotNull("the intro shows no agree button", agree);
        System.out.println("<<< tap \"agree to all\" and \"" + agree.getText() + "\"");
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        agree.performClick();
        return true;
    }

    /** the permission information dialog: tap its confirm button. True when one was shown and tapped. */
    private boolean confirmPermissionInfo() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            View decor = dialog.getWindow().getDecorView();
            if (decor.findViewById(R.id.location_title_textview) == null || !answered.add(dialog)) continue;
            Button confirm = firstOf(decor, Button.class);
            assertNotNull("the permission information shows no button", confirm);
            System.out.println("<<< tap \"" + confirm.getText() + "\" on the permission information");
            confirm.performClick();
            return true;
        }
        return false;
    }

    /** a runtime permission request the app made: the user allows it */
    private boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) return false;
        int[] results = new int[request.requestedPermissions.length];
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // the system's permission screen was answered here: it is no activity of the app to follow
        Intent asked = shadowOf(activity.getApplication()).peekNextStartedActivity();
        if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
            shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        System.out.println("<<< allow " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private static View firstClickable(View view) {
        if (view.isShown() && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- printing

    public void printScreen(Activity activity) {
        System.out.println("=== screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> requests = backend.requests();
        for (String request : requests.subList(seenRequests, requests.size())) System.out.println("    server: " + request);
        seenRequests = requests.size();
        if (activity.getWindow() != null) printTexts(activity.getWindow().getDecorView(), "    ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            System.out.println("  --- dialog " + dialog.getClass().getName() + (seenDialogs.add(dialog) ? " (new)" : ""));
            printTexts(dialog.getWindow().getDecorView(), "      ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  --- toast: " + toast);
            lastToast = toast;
        }
    }

    /** every shown TextView (buttons and edit fields included) with text, in view tree order */
    private static void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            if (value == null || value.length() == 0) value = text.getHint() == null ? null : "(" + text.getHint() + ")";
            if (value != null && value.toString().trim().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + idName(view) + ": "
                        + value.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- home, shop lists, search, favourites

    /** the place the user set on an earlier run, kept in the app's place data: one of the backend's regions */
    public static void storePlace(BackendData.Region region) {
        PlaceResult.Place place = new PlaceResult.Place();
        place.setSido(region.sido);
        place.setSigugun(region.sigugun);
        place.setDongmyun(region.dongmyun);
        PlaceResult.PlaceItem item = new PlaceResult.PlaceItem();
        item.setAdmin(place);
        item.setLaw(place);
        item.setZipcode(region.zipcode);
        item.setPoint(PlaceResult.PlacePoint.getInstanceFromLatLng(region.latitude, region.longitude));
        Provider.get(PlaceData.class).setPlaceItem(item);
    }

    /** the shown view that carries this content description (the toolbar's icon buttons) */
    public static View described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) if (view.isShown()) return view;
        throw new AssertionError("nothing shown is described as " + description);
    }

    /** every text the view shows, one a line, in view tree order */
    public static String shownTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * fails where two texts or buttons that the screen shows lie over each other, naming both, and where a shown view
     * that can be tapped has no area or draws nothing; a word laid within a tapped view, passing its taps on, is that view's
     */
    public static void assertApart(Activity screen) {
        List<View> all = new ArrayList<>();
        shownViews(screen.getWindow().getDecorView(), all);
        List<String> blank = new ArrayList<>();
        List<View> drawn = new ArrayList<>();
        for (View view : all) {
            if (view.hasOnClickListeners() && !draws(view)) {
                blank.add(label(view) + " " + view.getWidth() + "x" + view.getHeight() + " in " + label((View) view.getParent()));
            }
            if (view.getGlobalVisibleRect(new Rect())) drawn.add(view);
        }
        assertTrue(screen.getClass().getSimpleName() + ": can be tapped but show nothing: " + blank, blank.isEmpty());
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < drawn.size(); i++) {
            View view = drawn.get(i);
            boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
            if ((text || view instanceof ImageButton) && !covered(view, drawn.subList(i + 1, drawn.size()))) shown.add(view);
        }
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                Rect one = visible(shown.get(i)), other = visible(shown.get(j));
                if (wordOf(shown.get(i), shown.get(j)) || wordOf(shown.get(j), shown.get(i))) continue;
                assertFalse(screen.getClass().getSimpleName() + ": " + label(shown.get(i)) + " " + one + " lies over "
                        + label(shown.get(j)) + " " + other, Rect.intersects(one, other));
            }
        }
    }

    /** a word, an image or a background that is not see-through, its own or a shown child's */
    private static boolean draws(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
        if (background != null && !(background instanceof ColorDrawable && background.getAlpha() == 0)) return true;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (draws(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** a word that takes no tap, laid within a tapped view (so a tap on it reaches that view): the view's own word */
    private static boolean wordOf(View word, View tapped) {
        return word instanceof TextView && !word.isClickable() && tapped.hasOnClickListeners() && visible(tapped).contains(visible(word));
    }

    /** every shown view, in drawing order */
    private static void shownViews(View view, List<View> into) {
        if (!view.isShown()) return;
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownViews(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** an opaque view drawn after it hides all of it: an open drawer or a layer over the content */
    private static boolean covered(View view, List<View> later) {
        Rect area = visible(view);
        for (View top : later) {
            Drawable background = top.getBackground();
            if (background != null && background.getOpacity() == PixelFormat.OPAQUE && visible(top).contains(area)) return true;
        }
        return false;
    }

    private static Rect visible(View view) {
        Rect area = new Rect();
        view.getGlobalVisibleRect(area);
        return area;
    }

    private static String label(View view) {
        return view.getClass().getSimpleName() + idName(view) + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    /** a finger's tap on the view: down and up at its centre, sent through the window as the screen does */
    public void touch(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    // ---------------------------------------------------------------- acting on a screen

    /** taps the view with that id on the activity as a user would, then runs the app on from there */
    public Activity tap(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(viewId) + " on " + activity.getClass().getName(), view);
        assertTrue("the user can't tap the disabled " + idName(view), view.isEnabled());
        System.out.println("<<< tap " + idName(view) + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        view.performClick();
        return run(activity);
    }

    /** types the text into the field with that id */
    public void type(Activity activity, int viewId, String text) {
        TextView field = activity.findViewById(viewId);
        assertNotNull("no field " + activity.getResources().getResourceEntryName(viewId), field);
        System.out.println("<<< type \"" + text + "\" into" + idName(field));
        field.setText(text);
        // bound views follow on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** from the main screen: the side menu's login button, then the login screen filled in and sent; returns the top activity */
    public Activity logIn(Activity main, String id, String password) {
        Activity login = tap(main, R.id.right_button);
        type(login, R.id.loginview_email_et, id);
        type(login, R.id.loginview_pass_et, password);
        return tap(login, R.id.loginview_login_btn);
    }

    /** the texts of the dialog shown last, one a line ("" when none shows) */
    public String dialogTexts() {
        Dialog dialog = shownDialog();
        return dialog == null || dialog.getWindow() == null ? "" : shownTexts(dialog.getWindow().getDecorView());
    }

    /** taps the view with that id on the dialog shown last, then runs the app on from the top activity */
    public Activity tapDialog(int viewId) {
        Dialog dialog = shownDialog();
        assertNotNull("no dialog shows", dialog);
        View view = dialog.findViewById(viewId);
        assertNotNull("no view " + viewId + " on " + dialog.getClass().getName(), view);
        System.out.println("<<< tap" + idName(view) + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + " on the dialog");
        view.performClick();
        return run(stack.get(stack.size() - 1).get());
    }

    // ---------------------------------------------------------------- shown texts, the side menu, other apps

    /** taps the shown text (its nearest clickable view) as a user would, then runs the app on from there */
    public Activity tapText(Activity activity, String text) {
        View found = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" is not shown on " + activity.getClass().getName(), found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) found = (View) found.getParent();
        System.out.println("<<< tap \"" + text + "\"");
        found.performClick();
        return run(activity);
    }

    /** the first shown text view in the view's tree that shows exactly this text (null when none) */
    public static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the side menu (my page) of the main screen, as its binding */
    public static FragmentMyBinding sideMenu(Activity main) {
        return DataBindingUtil.getBinding(((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.container_side_menu).getView());
    }

    /** the intents the app sent to other apps (the dialler, a store, a browser), in order */
    public final List<Intent> otherApps = new ArrayList<>();

    private static boolean isOwn(Context context, Intent intent) {
        if (intent.getComponent() != null) return context.getPackageName().equals(intent.getComponent().getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || context.getPackageName().equals(info.activityInfo.packageName);
    }

    // ---------------------------------------------------------------- the side menu (my page)

    /** taps the main screen's menu button: the side menu (my page) opens; returns the main screen */
    public Activity openSideMenu() {
        Activity main = find(AppStart.MAIN_ACTIVITY);
        assertNotNull("no main screen", main);
        main.findViewById(R.id.mainview_nav_left_btn).performClick();
        settle();
        printScreen(main);
        return main;
    }

    /** the side menu's page (MyFragment's binding) on the main screen */
    public FragmentMyBinding myPage() {
        return sideMenu(find(AppStart.MAIN_ACTIVITY));
    }

    /** opens the side menu, taps its login button and logs in there; returns the main screen */
    public Activity logInFromSideMenu(String id, String password) {
        Activity main = openSideMenu();
        logIn(main, id, password);
        return main;
    }

    /**
     * Taps the view and returns the intent of the screen it starts (not followed), checking that
     * screen's class. Waits half a second first: the app's menus take one tap per half second.
     */
    public Intent tapStarting(View view, String screen) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen, next);
        assertTrue(next.toString(), next.getComponent().getClassName().endsWith("." + screen));
        return next;
    }

    /** the page a web screen's WebView loaded with GET (null when none) */
    public static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.bdtWebview)).getLastLoadedUrl();
    }

    /** the top screen is closed (as its close button does) and the one below comes back */
    public Activity close(Activity top) {
        top.finish();
        return run(top);
    }

    /** types the text into the field with that id on the dialog shown last */
    public void typeInDialog(int viewId, String text) {
        Dialog dialog = shownDialog();
        assertNotNull("no dialog shows", dialog);
        TextView field = dialog.findViewById(viewId);
        assertNotNull("no field " + viewId + " on " + dialog.getClass().getName(), field);
        System.out.println("<<< type \"" + text + "\" into" + idName(field) + " on the dialog");
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** the shown activity's window gets the focus, as Android gives it once the window is up */
    public Activity focus(Activity activity) {
        controllerOf(activity).windowFocusChanged(true);
        return activity;
    }

    // ---------------------------------------------------------------- the older version

    /**
     * The older version's start as the QuickCircle cover opens it, for a user who agreed to the
     * terms on an earlier run, on a device with an id, at the region (its GPS fix, and the address the
     * device's geocoder knows there: the test names {@link DeviceGeocoderShadow}); goes on past the
     * location settings offer. Returns the top activity.
     */
    public Activity startOldVersion(BackendData.Region region) {
        return startOldVersion(region, new Intent(RuntimeEnvironment.getApplication(), norsavio.baedaltong.season2.AppDefaultCenter.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** the same start, by the intent that opens AppDefaultCenter (a notification's, the cover's) */
    public Activity startOldVersion(BackendData.Region region, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("isAgree4", true).commit();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the device has the app's data directory (/data/data/<package>/), where the older version keeps rang.xml
        String files = app.getFilesDir().getPath();
        new java.io.File(files.substring(0, files.lastIndexOf(app.getPackageName())) + app.getPackageName()).mkdirs();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(region.latitude);
        fix.setLongitude(region.longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        android.location.Address address = new android.location.Address(java.util.Locale.KOREA);
        address.setAdminArea(region.sido);
        address.setLocality(region.sigugun);
        address.setSubLocality(region.dongmyun);
        address.setLatitude(region.latitude);
        address.setLongitude(region.longitude);
        DeviceGeocoderShadow.know(address);
        // a start is a new process: the place, its "skip the next search" flags and the call-order state the
        // older version keeps until the app ends do not outlive the test that set them (one sandbox serves many)
        norsavio.baedaltong.season2.location.BdtLocationManager places = norsavio.baedaltong.season2.location.BdtLocationManager.getInstance();
        places.setLocation((norsavio.baedaltong.season2.location.LocationInfo) null);
        places.setIsSkipFindLocation(false);
        places.setUserHasChangedLocationHimself(false);
        places.setSearchDistance(0);
        norsavio.baedaltong.season2.call.CallOrderManager.getInstance().clearCallOrderState();
        pointAppAtBackend(app, intent);
        Activity current = run(focus(launch(intent)));
        Dialog offer = shownDialog();
        if (offer instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) offer).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            current = run(current);
        }
        // the place is found on a background thread (the map SDK's reverse geocoder): wait until it is stored
        for (int round = 0; round < 10 && android.text.TextUtils.isEmpty(places.getLocation().dongName); round++) {
            current = run(current);
        }
        return current;
    }

    // ---------------------------------------------------------------- the older version: list rows, its saved login

    /** taps the row of the list with that id that shows the text (the list's item click), then runs the app on from there */
    public Activity tapRow(Activity activity, int listId, String text) {
        android.widget.ListView list = activity.findViewById(listId);
        assertNotNull("no list " + activity.getResources().getResourceEntryName(listId), list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownTexts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                System.out.println("<<< tap row \"" + text + "\" of" + idName(list));
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return run(activity);
            }
        }
        throw new AssertionError("\"" + text + "\" is in no row of" + idName(list) + ":\n" + shownTexts(list));
    }

    /** the older version's member who logged in with auto-login on an earlier run (its logininfo prefs) */
    public static void rememberOldLogin(String id, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("m_usrid", id).putString("m_password", password).putBoolean("autologin", true).commit();
    }
}
