/*
 * Keeps the search keyword history in its own database file with one table, created on first open.
 * INSERT, UPDATE and DELETE write single rows, CHECK and IDCHECK look rows up by exact keyword,
 * and SELETE returns every row as a map for the search list. Every method closes the helper before
 * it returns.
 */
package norsavio.baedaltong.season2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The search keyword history: id, gubun (kind, e.g. C01), contents (the keyword), date, newest
 * first. Each call opens the database and closes the helper again.
 */
public class DB_SEARCH {
    static final String search_table = "search_word";
    private final SQLiteOpenHelper mHelper;

    public DB_SEARCH(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only when the file does not yet exist,
        // so a change to the CREATE statement never reaches a database that is already there.
        mHelper = new SQLiteOpenHelper(context, "baedaltong_search.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + search_table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, gubun TEXT, contents TEXT, date TEXT);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void INSERT(String gubun, String contents, String date) {
        ContentValues values = new ContentValues();
        values.put("gubun", gubun);
        values.put("contents", contents);
        values.put("date", date);
        // INSERT does not check for an existing keyword, so the same contents can be stored more
        // than once.
        mHelper.getWritableDatabase().insert(search_table, null, values);
        mHelper.close();
    }

    public void UPDATE(String id, String gubun, String contents, String date) {
        ContentValues values = new ContentValues();
        values.put("gubun", gubun);
        values.put("contents", contents);
        values.put("date", date);
        // Matches the row by id; an id with no row changes nothing, and a null id becomes the text
        // "null".
        mHelper.getWritableDatabase().update(search_table, values, "id=?", new String[]{String.valueOf(id)});
        mHelper.close();
    }

    public void DELETE(String id) {
        mHelper.getWritableDatabase().delete(search_table, "id=?", new String[]{String.valueOf(id)});
        mHelper.close();
    }

    public int CHECK(String contents) {
        // Counts exact matches of the keyword, so a keyword inserted twice counts as 2.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT id FROM " + search_table + " WHERE contents=?", new String[]{String.valueOf(contents)});
        int count = cursor.getCount();
        cursor.close();
        mHelper.close();
        return count;
    }

    /** the id of the entry with these contents, or null */
    public String IDCHECK(String contents) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT id FROM " + search_table + " WHERE contents=?", new String[]{String.valueOf(contents)});
        // When several rows hold the same contents, moveToLast takes the last one the query
        // returns. The query has no ORDER BY, so that row follows SQLite's scan order.
        String id = cursor.moveToLast() ? cursor.getString(0) : null;
        cursor.close();
        mHelper.close();
        return id;
    }

    public ArrayList<HashMap<String, String>> SELETE() {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        // The date column is TEXT, so rows are sorted by the string order of the stored dates.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT id, gubun, contents, date FROM " + search_table + " ORDER BY date DESC", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("id", cursor.getString(0));
            item.put("gubun", cursor.getString(1));
            item.put("contents", cursor.getString(2));
            item.put("date", cursor.getString(3));
            // Searching_Adapter shows "type1" rows as the history, with their delete button
            item.put("type", "type1");
            result.add(item);
        }
        cursor.close();
        mHelper.close();
        return result;
    }
}
