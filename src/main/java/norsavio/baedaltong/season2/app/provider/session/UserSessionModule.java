/*
 * Keeps the member and non-member users in memory, loaded once in the constructor and written back
 * as JSON by save, which setUser calls. The password and auto-login flag are never cached; each
 * call reads or writes the preferences directly. The synchronized methods guard the two user
 * fields, and clear posts its sign-out event only after releasing the lock.
 */
package norsavio.baedaltong.season2.app.provider.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.ContextProvider;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.util.StringUtils;

/**
 * Keeps the users as JSON in the "logininfo" preferences, so a session outlives the process.
 */
@Injectable(shared = true)
public class UserSessionModule extends ContextProvider implements UserSession {
    private static final String KEY_USER = "user";
    private static final String KEY_NON_MEMBER_USER = "non_member_user";
    private static final String KEY_PASSWORD = "m_password";
    private static final String KEY_AUTO_LOGIN = "autologin";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * Never null: read falls back to an empty User, setUser ignores null, and clear puts in a
     * fresh User.
     */
    private User user;
    private User nonMemberUser;

    @Injector
    public UserSessionModule(Context context) {
        super(context);
        preferences = getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
        user = read(KEY_USER);
        nonMemberUser = read(KEY_NON_MEMBER_USER);
    }

    /**
     * A missing key gives an empty User rather than null, so callers can read fields without
     * checks.
     */
    private User read(String key) {
        String json = preferences.getString(key, null);
        User stored = json == null ? null : gson.fromJson(json, User.class);
        return stored != null ? stored : new User();
    }

    @Override
    public synchronized boolean isLoggedIn() {
        // Signed-in state comes only from the member's code, so a stored member with a blank
        // m_usrcode counts as signed out.
        return !StringUtils.isBlank(user.m_usrcode);
    }

    @Override
    public synchronized User getUser() {
        return user;
    }

    @Override
    public synchronized User getNonMemberUser() {
        return nonMemberUser;
    }

    @Override
    public synchronized User getSession() {
        // After clear, user is empty, so the kept non-member user is returned.
        return isLoggedIn() ? user : nonMemberUser;
    }

    @Override
    public synchronized void setUser(User user) {
        if (user == null) {
            return;
        }
        // Storing a non-member leaves the member untouched, so a guest lookup does not sign the
        // member out.
        if (user.isMember()) {
            this.user = user;
        } else {
            this.nonMemberUser = user;
        }
        save();
    }

    @Override
    public synchronized void save() {
        preferences.edit()
                .putString(KEY_USER, gson.toJson(user))
                .putString(KEY_NON_MEMBER_USER, gson.toJson(nonMemberUser))
                .apply();
    }

    /**
     * The non-member user and its stored JSON survive clear.
     */
    @Override
    public void clear() {
        boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = isLoggedIn();
            user = new User();
            preferences.edit()
                    .remove(KEY_USER)
                    .remove(KEY_PASSWORD)
                    .remove(KEY_AUTO_LOGIN)
                    .apply();
        }
        // the screens that follow the login state hear of the sign-out, as UserRepo tells them of a login
        if (wasLoggedIn) {
            BdtEventCenter.getEventBus().post(new BdtEventCenter.LoginStatusChanged(false));
        }
    }

    @Override
    public boolean isAutoLogin() {
        // Defaults to false when nothing was stored, including right after clear.
        return preferences.getBoolean(KEY_AUTO_LOGIN, false);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    @Override
    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    @Override
    public void setPassword(String password) {
        preferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    @Override
    public synchronized boolean needsPasswordUpdate() {
        return isLoggedIn() && user.needPasswordUpdate();
    }

    @Override
    public Observable<Boolean> withdraw() {
        // clear runs only when the Observable is subscribed to.
        return Observable.fromCallable(() -> {
            clear();
            return true;
        });
    }
}
