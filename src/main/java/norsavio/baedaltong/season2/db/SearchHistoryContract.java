package norsavio.baedaltong.season2.db;

import android.provider.BaseColumns;

public final class SearchHistoryContract {

    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private SearchHistoryContract() {}

    /**
     * Holds only the constants inherited from BaseColumns; it declares no columns of its own.
     */
    public static class SearchEntry implements BaseColumns {
        private SearchEntry() {}
    }
}
