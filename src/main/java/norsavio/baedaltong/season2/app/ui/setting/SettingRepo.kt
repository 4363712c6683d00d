/*
 * Supplies the settings view model with version values and string resources. The versions are read
 * from the App obtained through Provider on each call, while the application context is fetched
 * only once, on the first string lookup.
 */
package norsavio.baedaltong.season2.app.ui.setting

import android.content.Context

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.app.App

@Parcel
class SettingRepo : SettingContract.Repo {
    override fun getVersion(): String = Provider.get<Any, App>(App::class.java).versionName

    override fun getMarketVersion(): String = Provider.get<Any, App>(App::class.java).version

    override fun getString(resId: Int): String = context.getString(resId)

    private val context: Context by lazy { Provider.get<Any, App>(App::class.java).context.applicationContext }
}
