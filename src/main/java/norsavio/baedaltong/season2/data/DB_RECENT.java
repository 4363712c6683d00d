/*
 * Stores recently viewed stores in table recent1 through RecentDBHelper. INSERT writes one row
 * from a key-value map, DELETE and CHECK match on the store code s_code, and SELETE reads every
 * row in descending id order. Each method opens a database from the helper and closes the helper
 * before it returns.
 */
package norsavio.baedaltong.season2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The recently viewed stores (table recent1 of RecentDBHelper): a store's data as the detail
 * screen holds it, newest first. Each call opens the database and closes the helper again.
 */
public class DB_RECENT {
    static final String recent_table = "recent1";
    private final RecentDBHelper mHelper;

    public DB_RECENT(Context context) {
        mHelper = new RecentDBHelper(context);
    }

    /** keeps the keys that are columns of the table */
    public void INSERT(HashMap<String, String> store) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ArrayList<String> columns = new ArrayList<String>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + recent_table + ")", null);
        while (info.moveToNext()) columns.add(info.getString(1));
        info.close();
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : store.entrySet()) {
            // The map's "id" is never written, so the row id is left to the database; SELETE sorts
            // on that id.
            if (!"id".equals(entry.getKey()) && columns.contains(entry.getKey())) values.put(entry.getKey(), entry.getValue());
        }
        db.insert(recent_table, null, values);
        mHelper.close();
    }

    public void DELETE(String s_code) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // String.valueOf turns a null code into the text "null", so the delete then matches only
        // rows holding that literal text.
        db.delete(recent_table, "s_code=?", new String[]{String.valueOf(s_code)});
        mHelper.close();
    }

    public int CHECK(String s_code) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM " + recent_table + " WHERE s_code=?", new String[]{String.valueOf(s_code)});
        // The number of rows for this code, where 0 means the store is absent; INSERT removes no
        // earlier row, so the count can exceed 1.
        int count = cursor.getCount();
        cursor.close();
        mHelper.close();
        return count;
    }

    public ArrayList<HashMap<String, String>> SELETE() {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + recent_table + " ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> store = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String value = cursor.getString(i);
                // SQL NULLs come back as empty strings, so no value in the returned maps is null.
                store.put(cursor.getColumnName(i), value == null ? "" : value);
            }
            result.add(store);
        }
        cursor.close();
        mHelper.close();
        return result;
    }
}
