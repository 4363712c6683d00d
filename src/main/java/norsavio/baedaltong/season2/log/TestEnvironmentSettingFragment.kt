/*
 * Builds a preference screen for choosing the API environment and running debug actions, with
 * values stored in the "appinfo" shared preferences. An environment choice passes through
 * populateEnvironmentList, which appends user-named environments after the resource entries, and
 * then applyEnvironmentSelection, which shows or enables the matching host fields and writes the
 * hosts into apiConfig. The A/B test listener classes in this package read this fragment's abTest
 * and settingActivity. Cookie edits run from a dialog through clearCookies to setDeveloperCookies,
 * and several actions mark the activity as needing a restart.
 */
package norsavio.baedaltong.season2.log

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.preference.EditTextPreference
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.webkit.CookieManager
import android.webkit.ValueCallback
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.HttpUrl
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BasePreferenceFragment
import norsavio.baedaltong.season2.app.common.dialog.PopupInputDialog
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker
import norsavio.baedaltong.season2.app.provider.Inject
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.abtest.AbTest
import norsavio.baedaltong.season2.app.provider.app.App
import norsavio.baedaltong.season2.app.provider.config.ApiConfig
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.ui.rating.ServiceRatingActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest
import norsavio.baedaltong.season2.app.ui.webview.WebIntent
import norsavio.baedaltong.season2.constant.ApptimizeTestConstant
import norsavio.baedaltong.season2.log.monitoring.MonitoringNotification
import norsavio.baedaltong.season2.network.ApiManager
import norsavio.baedaltong.season2.network.BdtCookieJar
import norsavio.baedaltong.season2.util.StringUtils

class TestEnvironmentSettingFragment : BasePreferenceFragment() {

    @Inject
    internal lateinit var apiConfig: ApiConfig

    @Inject
    internal lateinit var commonConfig: CommonConfig

    @Inject
    internal lateinit var abTest: AbTest

    @Inject
    internal lateinit var app: App

    /**
     * Resolved on first use, so the host activity must be a TestEnvironmentSettingActivity or the
     * cast throws at that point.
     */
    internal val settingActivity: TestEnvironmentSettingActivity by lazy {
        activity as TestEnvironmentSettingActivity
    }

    private val environmentPref: ListPreference by lazy {
        findPreference("api.environment") as ListPreference
    }

    private val newEnvironmentTypePref: EditTextPreference by lazy {
        findPreference("new_environment_list") as EditTextPreference
    }

    /**
     * One A/B test row: the name plus a mutable variant that the item click listener advances in
     * place. It displays as, for example, "name (variant: 2)".
     */
    class Test(val testName: String, var variant: Int) {
        override fun toString(): String {
            return String.format(Locale.getDefault(), "%s (variant: %d)", testName, variant)
        }
    }

    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        super.onCreatePreferences(bundle, s)

        // Must be set before addPreferencesFromResource so the inflated preferences read and write
        // the "appinfo" file.
        preferenceManager.sharedPreferencesName = "appinfo"
        addPreferencesFromResource(R.xml.pref_test_environment_setting)
        initPreferences()
        // The list is rebuilt before the stored selection is applied, because a saved value above
        // CUSTOM only exists in entries once the extra environments are added, and the
        // new-environment branch reads its name from entries.
        populateEnvironmentList(newEnvironmentTypePref.text)
        applyEnvironmentSelection(environmentPref.value)
    }

    private fun initPreferences() {

        // The new value is an entry value that is also used as an index into entries, so every
        // entry value must equal its position in the list.
        environmentPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            val code = newValue as String
            val title = environmentPref.entries[code.toInt()].toString()
            environmentPref.summary = title
            apiConfig.setEnvironmentLabel(title)
            // The stored value is only written after this returns true, so the selection is
            // applied from the incoming code rather than from environmentPref.value.
            applyEnvironmentSelection(code)
            TestEnvironmentNotification().showNotification()
            settingActivity.setRestartRequired(true)
            true
        }

        newEnvironmentTypePref.summary = newEnvironmentTypePref.text
        // Only the entry list is rebuilt here; the current selection is not re-applied until the
        // environment itself changes or the screen is recreated.
        newEnvironmentTypePref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            val list = newValue as String
            populateEnvironmentList(list)
            newEnvironmentTypePref.summary = list
            true
        }

        findPreference("api.protocol").onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _: Preference?, _: Any? ->
            settingActivity.setRestartRequired(true)
            true
        }

        findPreference("cookie_setting").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showCookieDialog()
            settingActivity.setRestartRequired(true)
            false
        }

        findPreference("image_cache_clear").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // The memory cache is cleared on the calling thread, while the disk cache is cleared
            // on the io scheduler because Glide's disk clear must run off the main thread.
            Glide.get(settingActivity).clearMemory()
            Observable
                    .just(Glide.get(settingActivity))
                    .subscribeOn(Schedulers.io())
                    .subscribe { glide -> glide.clearDiskCache() }
            // The toast appears immediately, before the background disk clear has necessarily
            // finished.
            ToastManager.showLong(settingActivity, "이미지 캐쉬를 삭제하였습니다.")
            false
        }

        val abTestPref = findPreference("ab_test_info")
        // With no experiment key, the summary shows a fixed non-participant label instead.
        abTestPref.summary =
                if (GoogleTracker.buildExperimentKey().isNullOrEmpty()) "A/B테스트 비참가자" else GoogleTracker.buildExperimentKey()

        findPreference("ab_test_change").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Pairs each known Apptimize test name with its current variant from abTest before
            // showing the popup.
            val tests: MutableList<Test> = ArrayList<Test>()
            var variant: Int
            for (s in ApptimizeTestConstant.getApptimizeTests()) {
                variant = abTest.getVariant(s)
                tests.add(Test(s, variant))
            }

            showABTestPopup(tests)
            false
        }

        findPreference("webview_launch").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showWebViewUrlDialog()
            false
        }

        findPreference("debug_notification").onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val visible = newValue as Boolean
            // Turning the option off clears the stored tracking codes and removes the shown
            // notification; turning it on changes nothing here.
            if (!visible) {
                MonitoringNotification.clearTrackingCodes()
                MonitoringNotification.cancelNotification()
            }
            true
        }

        findPreference("review_booster").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openServiceRating()
            false
        }

        findPreference("app_info").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Opens the system app-details page for this package name.
            val uri = Uri.fromParts("package", "norsavio.baedaltong.season2", null)
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = uri
            settingActivity.startActivity(intent)
            false
        }

        findPreference("developer_option").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            settingActivity.startActivity(intent)
            false
        }

        findPreference("app_version").summary = app.versionName
        findPreference("push_registration_id").summary = app.instanceId
        findPreference("push_registration_id").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Sharing is offered only after the ID was copied to the clipboard.
            if (ContextHelper.copyToClipboard(settingActivity, app.instanceId)) {
                ToastManager.showShort(settingActivity, R.string.msg_copy_text_to_clipboard)

                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    addCategory(Intent.CATEGORY_DEFAULT)
                    putExtra(Intent.EXTRA_TEXT, app.instanceId)
                    type = "text/plain"
                }

                // The chooser starts only when some activity can handle ACTION_SEND, which avoids
                // ActivityNotFoundException.
                if (sendIntent.resolveActivity(settingActivity.packageManager) != null) {
                    startActivity(Intent.createChooser(sendIntent, null))
                }
            }
            false
        }
    }

    /**
     * Rebuilds the environment entries from the resource arrays plus one entry per word in the
     * list. For example, "dev2, qa" adds "Env DEV2" and "Env QA" with values CUSTOM.ordinal + 1
     * and CUSTOM.ordinal + 2. A blank list leaves only the resource entries, and repeated words
     * produce duplicate entries.
     */
    private fun populateEnvironmentList(list: String) {
        // Java's \w matches ASCII letters, digits and underscore only, so every other character
        // acts as a separator.
        val wordPtn = Pattern.compile("([\\w\\d]+)") //단어와, 숫자만 추출 가능 (한글은 애초에 불가능)
        val matcher = wordPtn.matcher(list)
        val titles: MutableList<String> =
                ArrayList(listOf(*resources.getStringArray(R.array.pref_test_environment_server_host_titles)))
        val values: MutableList<String> =
                ArrayList(listOf(*resources.getStringArray(R.array.pref_test_environment_server_host_values)))
        var value: String
        // Added values continue numbering right after CUSTOM, so the later code can tell a new
        // environment by its index being greater than CUSTOM.ordinal.
        var env_index = ApiConfig.Environment.CUSTOM.ordinal + 1
        while (matcher.find()) {
            value = matcher.group(0).uppercase(Locale.getDefault()).trim { it <= ' ' }
            if (!value.isEmpty()) {
                titles.add(String.format("Env %s", value))
                values.add(env_index.toString())
                env_index++
            }
        }

        environmentPref.entries = titles.toTypedArray()
        environmentPref.entryValues = values.toTypedArray()
    }

    /**
     * Picks one of three cases by comparing the index with CUSTOM.ordinal: a preset below it, the
     * custom hosts at it, or a generated new environment above it. The code must be a decimal
     * integer, otherwise toInt throws.
     */
    private fun applyEnvironmentSelection(code: String) {
        val env_index = code.toInt()
        val customAspxPref: EditTextPreference = findPreference("api.custom_aspx_host") as EditTextPreference
        val customPhpPref: EditTextPreference = findPreference("api.custom_php_host") as EditTextPreference
        val customPushPref: EditTextPreference = findPreference("api.custom_push_host") as EditTextPreference
        val newAspxPref: EditTextPreference = findPreference("api.new_test_aspx_host") as EditTextPreference
        val newPhpPref: EditTextPreference = findPreference("api.new_test_php_host") as EditTextPreference
        val newPushPref: EditTextPreference = findPreference("api.new_test_push_host") as EditTextPreference
        // 기존 환경
        val custom = (env_index == ApiConfig.Environment.CUSTOM.ordinal)

        // The custom host fields can only be edited in the CUSTOM case; for presets they stay
        // visible but disabled and show the preset's hosts.
        customAspxPref.isEnabled = custom
        customPhpPref.isEnabled = custom
        customPushPref.isEnabled = custom

        // These listeners are reattached on every call, replacing earlier ones; each keeps the
        // summary in step with the typed host.
        customAspxPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            customAspxPref.summary = newValue as CharSequence
            true
        }

        customPhpPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            customPhpPref.summary = newValue as CharSequence
            true
        }

        customPushPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            customPushPref.summary = newValue as CharSequence
            true
        }
        // 신규 환경
        val new = (env_index > ApiConfig.Environment.CUSTOM.ordinal)

        // The custom fields are shown for any index up to CUSTOM, and the new-environment fields
        // only above it.
        customPushPref.isVisible = !new
        customAspxPref.isVisible = !new
        customPhpPref.isVisible = !new
        newPushPref.isVisible = new
        newAspxPref.isVisible = new
        newPhpPref.isVisible = new

        if (env_index < ApiConfig.Environment.CUSTOM.ordinal) { // custom 제외한 기존 환경
            apiConfig.setEnvironment(ApiConfig.Environment.fromCode(env_index))
            customAspxPref.summary = apiConfig.aspxHost
            customPhpPref.summary = apiConfig.phpHost
            customPushPref.summary = apiConfig.pushHost
        } else if (env_index == ApiConfig.Environment.CUSTOM.ordinal) { // custom 환경
            // The custom hosts are copied into apiConfig before applyCustomHosts so that it works
            // on the typed values.
            apiConfig.aspxHost = customAspxPref.text
            apiConfig.phpHost = customPhpPref.text
            apiConfig.pushHost = customPushPref.text

            apiConfig.applyCustomHosts()

            customAspxPref.summary = customAspxPref.text
            customPhpPref.summary = customPhpPref.text
            customPushPref.summary = customPushPref.text
        } else { // 신규 환경
            // Derives the host prefix from the entry title: "Env QA" becomes "qa", which gives
            // api-qa, m-qa and admin-qa hosts.
            val name = environmentPref.entries[env_index].toString().replace("Env ", "").lowercase(Locale.getDefault())
            val aspx = String.format("api-%s.service.example", name)
            val php = String.format("m-%s.service.example", name)
            val push = String.format("admin-%s.service.example", name)

            apiConfig.setNewTestAspxHost(aspx)
            apiConfig.setNewTestPhpHost(php)
            apiConfig.setNewTestPushHost(push)

            apiConfig.applyNewTestHosts()

            newAspxPref.summary = aspx
            newPhpPref.summary = php
            newPushPref.summary = push
        }

    }

    private fun showCookieDialog() {
        // The cookie is looked up against the origin built from the PHP URL, and that origin is
        // also passed as the dialog's first argument.
        val origin = BdtCookieJar.buildOrigin(HttpUrl.parse(apiConfig.phpUrl))
        val cookieValue = getCookieValue(origin, "developer")

        val popup = PopupInputDialog(
                settingActivity,
                origin,
                getString(R.string.title_cookie_key),
                "developer",
                getString(R.string.title_cookie_value),
                cookieValue,
                object : ValueCallback<Array<String>> {
                    override fun onReceiveValue(result: Array<String>) {
                        // Index 1 is the value field; the key field (index 0) is ignored, so the
                        // cookie is always named "developer".
                        val cookieValue = result[1]

                        val callback = Runnable {
                            ToastManager.showLong(settingActivity, getString(R.string.msg_save_debug_cookie))
                        }
                        clearCookies(cookieValue, callback)
                    }
                }
        )
        popup.show()
    }

    /**
     * Scans the WebView cookie header for the first segment containing "name=" and returns the
     * trimmed text after the first "=". For example, "sid=9; developer=abc" gives "abc". Returns
     * null when there are no cookies or no match.
     */
    private fun getCookieValue(siteName: String, cookieName: String): String? {
        var value: String? = null
        val cookieManager = CookieManager.getInstance()
        val cookies = cookieManager.getCookie(siteName)
        if (!cookies.isNullOrEmpty()) {
            val temp = cookies.split(";")
            for (ar1 in temp) {
                if (ar1.contains("$cookieName=")) {
                    val temp1 = ar1.split("=")
                    value = temp1[1].trim()
                    break
                }
            }
        }

        return value
    }

    /**
     * All cookies are removed before the developer cookie is set. On Lollipop and newer, the
     * removal is asynchronous, so setting waits for its callback to finish; otherwise the removal
     * could wipe the new cookie.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun clearCookies(developer: String, callback: Runnable?) {
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie()
            setDeveloperCookies(developer, callback)
        } else {
            cookieManager.removeAllCookies { setDeveloperCookies(developer, callback) }
        }
    }

    /**
     * A blank value leaves the cookies cleared with none set, but the flush and the callback still
     * run. A non-blank value is set on the aspx, php and push origins alike.
     */
    private fun setDeveloperCookies(developer: String, callback: Runnable?) {
        if (!StringUtils.isBlank(developer)) {
            val cookieManager = CookieManager.getInstance()
            val developerCookie = "developer=" + developer
            var origin: String?

            origin = BdtCookieJar.buildOrigin(HttpUrl.parse(apiConfig.aspxUrl))
            cookieManager.setCookie(origin, developerCookie)
            origin = BdtCookieJar.buildOrigin(HttpUrl.parse(apiConfig.phpUrl))
            cookieManager.setCookie(origin, developerCookie)
            origin = BdtCookieJar.buildOrigin(HttpUrl.parse(apiConfig.pushUrl))
            cookieManager.setCookie(origin, developerCookie)
        }

        BdtCookieJar.flushCookies()

        callback?.run()
    }

    private fun showWebViewUrlDialog() {
        // This local value shadows the injected commonConfig field; it is used only to prefill the
        // dialog.
        val commonConfig: CommonConfig = Provider.get<Any, CommonConfig>(CommonConfig::class.java)

        val popup = PopupInputDialog(
                settingActivity,
                null,
                getString(R.string.title_toolbar_text),
                commonConfig.testTitle,
                getString(R.string.title_webview_url),
                commonConfig.testUrl,
                object : ValueCallback<Array<String>> {
                    override fun onReceiveValue(result: Array<String>) {
                        val title = result[0]
                        val url = result[1]

                        // Query parameters are moved from the URL into the session params, and the
                        // URL is opened without its query. For example, a URL ending in "path?a=1"
                        // opens "path" with a=1 added to the session.
                        val builder = Uri.parse(url)
                        val session = ApiManager.currentSessionParams()

                        for (name in builder.queryParameterNames) {
                            val value = builder.getQueryParameter(name)
                            session.putParam(name, value)
                        }

                        val intent: Intent = WebIntent.Builder(settingActivity, BdtWebActivity::class.java)
                                .setRequest(BdtWebRequest.Builder()
                                        .setUrl(builder.buildUpon().clearQuery().build().toString())
                                        .setParams(session)
                                        .build()
                                )
                                .setOptions(BdtWebOptions.Builder(settingActivity)
                                        .setTitle(title)
                                        .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                                        .build()
                                )
                                .build()

                        startActivity(intent)

                        // The qualified this writes the entered title and URL to the injected
                        // field, so they prefill the dialog next time.
                        this@TestEnvironmentSettingFragment.commonConfig.setTestTitle(title)
                        this@TestEnvironmentSettingFragment.commonConfig.setTestUrl(url)
                    }
                }
        )
        popup.show()
    }

    private fun showABTestPopup(tests: List<Test>) {
    }

    private fun openServiceRating() {
        startActivity(Intent(settingActivity, ServiceRatingActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): TestEnvironmentSettingFragment = TestEnvironmentSettingFragment()

    }

}
