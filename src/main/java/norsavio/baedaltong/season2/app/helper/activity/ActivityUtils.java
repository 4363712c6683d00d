package norsavio.baedaltong.season2.app.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions on a FragmentManager, and the activity behind a context.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int frameId) {
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .commit();
    }

    /**
     * Adds a fragment that has no container, found again by its tag; a non-zero useAnimation
     * plays the standard open transition.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int useAnimation, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (useAnimation != 0) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.add(fragment, tag).commit();
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, @IdRes int frameId) {
        addFragment(fragmentManager, fragment, frameId);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int frameId) {
        replaceFragment(fragmentManager, fragment, frameId, null);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int frameId, String tag) {
        fragmentManager.beginTransaction()
                .replace(frameId, fragment, tag)
                .commit();
    }

    /**
     * Replaces the container's fragment and keeps the step on the back stack, so that back (or
     * popBackStack) brings the one before again.
     */
    public static void replaceFragmentOnBackStack(FragmentManager fragmentManager, Fragment fragment, @IdRes int frameId) {
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Unwraps context wrappers (e.g. a dialog's themed context) down to the activity; null when
     * there is none.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }
}
