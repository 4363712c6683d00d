/*
 * Wraps one SharedPreferences file, named by the subclass, behind typed getters and chainable
 * setters. The file is opened in the constructor, so getFileName and getMode run before subclass
 * fields are initialized and must not depend on them. Each setter starts its own editor, applies
 * it asynchronously and returns this cast to T so calls can chain.
 */
package norsavio.baedaltong.season2.app.provider;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesProvider<T> extends ContextProvider implements ChainingPreferences<T> {

    private SharedPreferences preferences;

    public PreferencesProvider(Context context) {
        super(context);
        this.preferences = context.getSharedPreferences(getFileName(), getMode());
    }

    protected int getMode() {
        return Context.MODE_PRIVATE;
    }

    protected abstract String getFileName();

    /**
     * The cast to T is unchecked; a subclass that extends this as a raw type gets Object back from
     * every setter.
     */
    public T putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return (T) this;
    }

    public T putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return (T) this;
    }

    public T putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return (T) this;
    }

    public T putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        return (T) this;
    }

    public T remove(String key) {
        preferences.edit().remove(key).apply();
        return (T) this;
    }

    public T clear() {
        preferences.edit().clear().apply();
        return (T) this;
    }

    /**
     * Each getter returns defValue when the key is absent; a key stored with a different type
     * makes the SharedPreferences read throw ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }
}
