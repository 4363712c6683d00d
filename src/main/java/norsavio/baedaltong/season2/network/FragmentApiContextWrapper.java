/*
 * Weakly holds a support Fragment and hands out its host Activity as the Context; that Context is
 * null once the fragment is collected or detached. It is ready only while the fragment is
 * referenced and added, and its Activity passes ActivityChecker.isValid.
 */
package norsavio.baedaltong.season2.network;

import android.content.Context;
import android.support.v4.app.Fragment;

import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;

public class FragmentApiContextWrapper extends ApiContextWrapper<Fragment> {
    public FragmentApiContextWrapper(Fragment fragment) {
        super(fragment, fragment != null ? fragment.hashCode() : 0);
    }

    @Override
    public Context getContext() {
        return contextRef.get() != null ? contextRef.get().getActivity() : null;
    }

    @Override
    public boolean isReady() {
        return contextRef.get() != null && contextRef.get().isAdded() && ActivityChecker.isValid(contextRef.get().getActivity());
    }
}
