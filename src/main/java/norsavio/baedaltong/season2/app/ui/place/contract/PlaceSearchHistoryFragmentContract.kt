package norsavio.baedaltong.season2.app.ui.place.contract

import com.xwray.groupie.Section
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.provider.db.DataBase

interface PlaceSearchHistoryFragmentContract {

    interface View : BaseViewModelV2.BaseView {
        // 현재는 할거 없음
    }

    interface Repo : BaseViewModelV2.BaseRepo {
        var dataBase: DataBase
        /**
         * Replaced by clearHistory, so callers read it again after clearing.
         */
        var history: Section
        fun clearHistory()
    }

}
