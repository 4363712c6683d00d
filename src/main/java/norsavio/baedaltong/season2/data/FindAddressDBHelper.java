/*
 * Opens the address-search history database at version 1 and creates its one table on first open.
 * onUpgrade does nothing, so a change to the CREATE statement reaches no database that already
 * exists.
 */
package norsavio.baedaltong.season2.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The address-search history of DB_FindAddress: id, contents, date, in that order.
 */
class FindAddressDBHelper extends SQLiteOpenHelper {

    FindAddressDBHelper(Context context) {
        super(context, "baedaltong_find_address.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DB_FindAddress.find_addr_table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, contents TEXT, date TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
