package norsavio.baedaltong.season2.app.provider.session;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.model.User;

/**
 * The signed-in member, the non-member (guest order lookup) user and the stored login
 * credentials. The callers use several names for the same few things; those names are kept
 * here as default methods that hand on to the one implementation.
 */
public interface UserSession {

    /**
     * True while a member is signed in.
     */
    boolean isLoggedIn();

    /**
     * The signed-in member, or an empty User when no one is signed in; never null.
     */
    User getUser();

    /**
     * The user of the last non-member login, or an empty User; never null.
     */
    User getNonMemberUser();

    /**
     * The user whose m_usrcode and m_skey go with the requests: the member when signed in,
     * otherwise the non-member user.
     */
    User getSession();

    /**
     * Stores the user and keeps it. A member (one with a grade code) signs in; a non-member
     * user is kept as the non-member user.
     */
    void setUser(User user);

    /**
     * Writes the current users as they are now, e.g. after their fields were changed in place.
     */
    void save();

    /**
     * Signs the member out and forgets the stored password and auto-login choice.
     */
    void clear();

    boolean isAutoLogin();

    void setAutoLogin(boolean autoLogin);

    String getPassword();

    void setPassword(String password);

    boolean needsPasswordUpdate();

    /**
     * Ends the session of a member who left the service; emits true once the local session is
     * cleared.
     */
    Observable<Boolean> withdraw();

    default boolean isLogin() {
        return isLoggedIn();
    }

    default User getMember() {
        return getUser();
    }

    default User getMemberInfo() {
        return getUser();
    }

    default User getUserInfo() {
        return getUser();
    }

    default User getLoggedInUser() {
        return getUser();
    }

    default User getGuestInfo() {
        return getNonMemberUser();
    }

    default void saveUser(User user) {
        setUser(user);
    }

    default void updateLoggedInUser(User user) {
        setUser(user);
    }

    /**
     * true stores the given user, false signs out.
     */
    default void setLoggedIn(boolean loggedIn, User user) {
        if (loggedIn) {
            setUser(user);
        } else {
            clear();
        }
    }

    default void logout() {
        clear();
    }

    /**
     * The password the member signed in with.
     */
    default String getSecret() {
        return getPassword();
    }

    /**
     * Keeps the new password after it was changed on the server.
     */
    default void refreshSecret(String password) {
        setPassword(password);
    }
}
