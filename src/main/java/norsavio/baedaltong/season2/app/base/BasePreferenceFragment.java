package norsavio.baedaltong.season2.app.base;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import norsavio.baedaltong.season2.app.provider.Provider;

/**
 * Preference screen base: the @Inject fields are filled before the subclass builds its
 * preferences, so a subclass calls super.onCreatePreferences() first.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Provider.inject(this);
    }
}
