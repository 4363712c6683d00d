/*
 * Keeps the two consent flags in memory and, when asked, stores the push opt-in in CommonConfig
 * and reports it as a tracking event.
 */
package norsavio.baedaltong.season2.app.ui.intro.repo

import norsavio.baedaltong.season2.app.manager.tracking.EventData
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.CommonConfig
import norsavio.baedaltong.season2.app.ui.intro.contract.IntroAgreeContract

class IntroAgreeRepo : IntroAgreeContract.Repo {

    /**
     * These flags are not persisted, so both reset to false for each new repo instance.
     */
    private var locationAgreed = false
    private var pushAgreed = false

    override fun isLocationAgreed(): Boolean {
        return locationAgreed
    }

    override fun setLocationAgreed(isAgreed: Boolean) {
        locationAgreed = isAgreed
    }

    override fun isPushAgreed(): Boolean {
        return pushAgreed
    }

    override fun setPushAgreed(isAgreed: Boolean) {
        pushAgreed = isAgreed
    }

    /**
     * Stores the opt-in first, then dispatches CHANGE_AGREE_EVENT_PUSH with the value under
     * app_push_opt_in.
     */
    override fun savePushOptIn(optIn: Boolean) {
        val commonConfig: CommonConfig = Provider.get<Any, CommonConfig>(CommonConfig::class.java)
        commonConfig.setAppEventPushEnabled(optIn)
        val data = EventData().apply { put("app_push_opt_in", optIn) }
        EventTrigger.CHANGE_AGREE_EVENT_PUSH.tracking().withData(data).dispatch()
    }
}
