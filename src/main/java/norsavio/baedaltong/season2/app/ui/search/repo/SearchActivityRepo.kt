/*
 * Holds the search screen's keyword, starting empty, in a form Parceler can serialize.
 */
package norsavio.baedaltong.season2.app.ui.search.repo

import org.parceler.Parcel

import norsavio.baedaltong.season2.app.ui.search.contract.SearchActivityContract

@Parcel
class SearchActivityRepo : SearchActivityContract.Repo {
    override var keyword = ""
}
