/*
 * Turns taps on this menu into analytics events and navigation: each public handler runs its body
 * inside the base class's throttleClick, dispatches its EventTrigger events, then calls a callback
 * the host assigned. Login state is read from UserSession on each access, and two handlers branch
 * on it to pick a member or guest target.
 */
package norsavio.baedaltong.season2.app.ui.my.controller

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import norsavio.baedaltong.season2.app.base.contract.BaseRecoveryRepo
import norsavio.baedaltong.season2.app.base.controller.BaseViewModel
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger
import norsavio.baedaltong.season2.app.provider.session.UserSession

class MyMenuViewModel(
    private val userSession: UserSession
) : BaseViewModel<BaseRecoveryRepo>() {

    /**
     * Has no backing field, so each read asks the session again and a login or logout shows at the
     * next click.
     */
    val isLoggedIn
        get() = userSession.isLoggedIn()

    /**
     * Every callback is lateinit; the view must set each one before its button is used, or the
     * handler throws when it reaches the call.
     */
    lateinit var onClickJoinMember: () -> Unit

    lateinit var onClickLogin: () -> Unit

    lateinit var onClickUserName: () -> Unit

    lateinit var onClickLevelInfo: () -> Unit

    lateinit var onClickOrderList: () -> Unit

    lateinit var onClickNonMemberOrderList : () -> Unit

    lateinit var onClickFavorite: () -> Unit

    lateinit var onClickFavoriteNeedLogin: () -> Unit

    lateinit var onClickEvent: () -> Unit

    lateinit var onClickNotice: () -> Unit

    lateinit var onClickSetting: () -> Unit

    lateinit var onClickServiceCenter: () -> Unit

    /**
     * Runs on each ON_START of the lifecycle this object is registered with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() = notifyPropertyChanged(76)

    /**
     * Sends the shared sidebar event with the given label under the key sideBarClickLabel, next to
     * each handler's own event.
     */
    private fun sendSideBarClick(sideBarClickLabel: String) {
        EventTrigger.SIDEBAR_CLICK_EVENT.tracking().withValues("sideBarClickLabel", sideBarClickLabel).dispatch()
    }

    fun onClickSignUp() {
        throttleClick {
            sendSideBarClick("회원가입")
            EventTrigger.REGISTER_CLICKED.tracking().dispatch()
            onClickJoinMember()
        }
    }

    fun onClickSignIn() {
        throttleClick {
            sendSideBarClick("로그인")
            EventTrigger.LOGIN_CLICKED.tracking().dispatch()
            onClickLogin()
        }
    }

    fun clickUserName() {
        throttleClick {
            sendSideBarClick("회원정보수정")
            EventTrigger.ACCOUNT_CLICKED.tracking().dispatch()
            onClickUserName()
        }
    }

    fun clickLevelInfo() {
        throttleClick {
            sendSideBarClick("회원등급")
            EventTrigger.MEMBERSHIP_INFO_CLICKED.tracking().dispatch()
            onClickLevelInfo()
        }
    }

    fun onClickOrderInfo() {
        throttleClick {
            // Here the navigation callback runs before the specific event is dispatched, in both
            // branches.
            if(isLoggedIn){
                sendSideBarClick("주문내역")
                onClickOrderList()
                EventTrigger.ORDERLIST_CLICKED.tracking().dispatch()
            } else {
                sendSideBarClick("비회원 주문내역")
                onClickNonMemberOrderList()
                EventTrigger.GUEST_ORDER_LIST_CLICKED.tracking().dispatch()
            }

        }
    }

    fun onClickFavoriteShop() {
        throttleClick {
            if (isLoggedIn) {
                sendSideBarClick("단골가게")
                onClickFavorite()
            } else {
                // A guest sends no sidebar label, but the favourite-list event below is still
                // dispatched in both branches.
                onClickFavoriteNeedLogin()
            }
            EventTrigger.FAVORITE_SHOPLIST_CLICKED.tracking().dispatch()
        }
    }

    /**
     * This handler and clickNotice send no sidebar label, only their own event.
     */
    fun clickEvent() {
        throttleClick {
            EventTrigger.EVENT_CLICKED.tracking().dispatch()
            onClickEvent()
        }
    }

    fun clickNotice() {
        throttleClick {
            EventTrigger.NOTICE_LIST_CLICKED.tracking().dispatch()
            onClickNotice()
        }
    }

    fun clickSetting() {
        throttleClick {
            sendSideBarClick("설정")
            EventTrigger.SETTING_CLICKED.tracking().dispatch()
            onClickSetting()
        }
    }

    fun clickServiceCenter() {
        throttleClick {
            sendSideBarClick("고객센터")
            EventTrigger.CUSTOMERSERVICE_CLICKED.tracking().dispatch()
            onClickServiceCenter()
        }
    }
}
