@file:JvmName("ActivitySettingViews")

package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.common.widget.toolbar.BdtTitleToolBar

/*
 * The view properties of layout activity_setting that SettingActivity reads. No Kotlin Android
 * Extensions plugin runs in this build, so each property looks its view up by the id of the same
 * name in the activity's content view.
 */

val Activity.title_toolbar: BdtTitleToolBar
    get() = findViewById(R.id.title_toolbar)
