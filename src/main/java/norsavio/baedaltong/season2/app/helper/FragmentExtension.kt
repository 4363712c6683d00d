package norsavio.baedaltong.season2.app.helper

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

fun FragmentManager?.addFragment(
    fragment: Fragment,
    tag: String,
    @IdRes frameId: Int = 0 // 지정이 안되면 기본값 0
) {
    this?.run {
        // Skipping an existing tag keeps repeated calls from stacking duplicate fragments.
        if (findFragmentByTag(tag) == null) {    // 같은 Tag 를가진 프래그먼트가 이미 FragmentManager 에 올라가 있지 않은 경우에 add
            beginTransaction()
                .add(frameId, fragment, tag)
                .commitNow()
        }
    }
}

// 기존 Fragment 를 새 Fragment 로 대체한다
fun FragmentManager?.replaceFragment(
    fragment: Fragment,
    tag: String,
    frameId: Int
) {
    this?.run {
        beginTransaction()
            ?.replace(frameId, fragment, tag)
            ?.commit()
    }
}


/**
 * Runs block only when the fragment is added and its activity passes runIfActive.
 */
fun Fragment?.runIfAdded(block: (Fragment) -> Unit) {
    this?.let { frag ->
        if (!frag.isAdded) {
            return
        }

        frag.activity.runIfActive {
            block.invoke(frag)
        }
    }
}
