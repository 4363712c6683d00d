/*
 * Wraps the base preferences provider so that every int, string, boolean and long read or write
 * uses the subclass's key prefix, which lets several providers share one preferences file without
 * key clashes.
 */
package norsavio.baedaltong.season2.app.provider.config;

import android.content.Context;

import norsavio.baedaltong.season2.app.provider.PreferencesProvider;

/**
 * Key 값들이 충돌날 염려가 있을 때 특정한 Prefix를 입혀서 Shared Preference를 관리하는 Provider
 *
 */
public abstract class PrefixedKeyPreferencesProvider<T> extends PreferencesProvider<T> {
    protected abstract String getKeyPrefix();

    public PrefixedKeyPreferencesProvider(Context c) {
        super(c);
    }

    /**
     * Joins prefix and key with a dot; for example, "api" and "environment" give
     * "api.environment". A null or empty prefix leaves the key unchanged.
     */
    private String getPrefixedKey(String key) {
        String prefix = getKeyPrefix();
        if (prefix == null || prefix.length() <= 0) {
            return key;
        }

        return prefix + "." + key;
    }

    /**
     * Reads and writes must both pass through getPrefixedKey, or a value written under one form of
     * the key would not be found under the other.
     */
    @Override
    public T putInt(String key, int value) {
        return super.putInt(getPrefixedKey(key), value);
    }

    @Override
    public T putString(String key, String value) {
        return super.putString(getPrefixedKey(key), value);
    }

    @Override
    public T putBoolean(String key, boolean value) {
        return super.putBoolean(getPrefixedKey(key), value);
    }

    @Override
    public T putLong(String key, long value) {
        return super.putLong(getPrefixedKey(key), value);
    }

    @Override
    public int getInt(String key, int defValue) {
        return super.getInt(getPrefixedKey(key), defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return super.getString(getPrefixedKey(key), defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return super.getBoolean(getPrefixedKey(key), defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return super.getLong(getPrefixedKey(key), defValue);
    }
}
