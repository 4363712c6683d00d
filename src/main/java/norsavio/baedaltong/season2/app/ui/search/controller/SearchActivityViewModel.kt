/*
 * Drives the search screen's input box. Submitted or cleared text is stored in the repo keyword,
 * which the binding reads back through getKeyword. A keyboard search action re-checks that stored
 * keyword before asking the screen to search. textPresent is recomputed on every text change and
 * is false while the screen reports editing.
 */
package norsavio.baedaltong.season2.app.ui.search.controller

import android.databinding.Bindable
import android.view.inputmethod.EditorInfo

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2
import norsavio.baedaltong.season2.app.helper.isNotBlank
import norsavio.baedaltong.season2.app.ui.search.contract.SearchActivityContract

class SearchActivityViewModel(searchActivityView: SearchActivityContract.View, searchActivityRepo: SearchActivityContract.Repo) :
        BaseViewModelV2<SearchActivityContract.View, SearchActivityContract.Repo>(searchActivityView, searchActivityRepo) {
    /**
     * The repo is the only place the keyword is held, so getKeyword reflects this value once the
     * change is notified.
     */
    fun submitKeyword(keyword: String) {
        repo.keyword = keyword
        notifyPropertyChanged(66)
    }

    var textPresent = false
        private set
        @Bindable
        get() = field

    @Bindable
    fun getKeyword(): String = repo.keyword

    private fun performSearch(searchString: String) {
        view.hideKeyboard()
        // The keyboard is hidden before this check, so it closes even when a blank keyword only
        // produces a message.
        if (!searchString.isNotBlank()) {
            view.showMessage(R.string.msg_need_searching_word)
            return
        }
        // Surrounding spaces are dropped, so "  pizza " searches "pizza".
        view.startSearch(searchString.trim())
    }

    fun onEditorAction(actionId: Int): Boolean {
        // Only IME_ACTION_SEARCH starts a search; false is returned for every action.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> searchFromInput()
        }
        return false
    }

    /**
     * An empty keyword goes through submitKeyword so the bound field is notified, then the recent
     * list is shown again.
     */
    fun clearKeyword() {
        submitKeyword("")
        view.showRecentList()
    }

    private fun searchFromInput() {
        performSearch(repo.keyword)
    }

    fun onTextChanged(c: CharSequence) {
        // For example, typing "a" while isEditing() is true still gives false, which also removes
        // the shop list.
        textPresent = c.toString().isNotEmpty() && !view.isEditing()
        if (!textPresent) {
            view.removeShopList()
        }
        notifyPropertyChanged(147)
    }
}
