/*
 * Holds the history database and section for the search history screen; clearHistory swaps in a
 * fresh empty section that carries a header and hides itself while empty.
 */
package norsavio.baedaltong.season2.app.ui.place.repository

import com.xwray.groupie.Section
import norsavio.baedaltong.season2.app.provider.db.DataBase
import norsavio.baedaltong.season2.app.ui.place.adapter.PlaceSearchHistoryHeaderItem
import norsavio.baedaltong.season2.app.ui.place.contract.PlaceSearchHistoryFragmentContract

class PlaceSearchHistoryFragmentRepo : PlaceSearchHistoryFragmentContract.Repo {

    override lateinit var dataBase: DataBase

    override lateinit var history: Section

    override fun clearHistory() {
        history = Section().run {
            setHideWhenEmpty(true)
            setHeader(PlaceSearchHistoryHeaderItem())
            this
        }
    }

}
