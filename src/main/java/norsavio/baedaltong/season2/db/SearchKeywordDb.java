/*
 * Keeps a history of search keywords in a plain SQLite table named search, through a private
 * SQLiteOpenHelper. saveKeyword inserts a new keyword or refreshes the date of an existing one,
 * then trims old rows. getRecentSearches reads the rows whose gubun is "C01", newest first.
 * removeKeyword deletes one row by id. On their normal path, the public methods close the helper
 * when they finish, so no connection is held between calls.
 */
package norsavio.baedaltong.season2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norsavio.baedaltong.season2.app.model.RecentSearch;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.TimeUtils;

public class SearchKeywordDb
{
    private DBHelper dbHelper;

    public SearchKeywordDb(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Errors are passed to Timber.e and not rethrown, so the caller cannot tell whether a row was
     * removed.
     */
    public void removeKeyword(String id) {
        // The id is passed as a bound argument; an id that matches no row deletes nothing.
        try {
            final String[] selectionArgs = {id};
            final String selection = "id=?";

            // Gets the data repository in write mode
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Define 'where' part of query.
            String selectionClause = selection;
            // Specify arguments in placeholder order.
            String[] selectionArgsParams = selectionArgs;

            // Issue SQL statement.
            SQLiteInstrumentation.delete(db, "search", selectionClause, selectionArgsParams);
            // The helper is closed only when the delete did not throw.
            dbHelper.close();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * The fixed-width, most-significant-first format makes string order follow time order, and the
     * date DESC sorts depend on that.
     */
    private String currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        return TimeUtils.formatDate(cal.getTime(), "yyyyMMddHHmmss");
    }

    public void saveKeyword(String query) {
        // The database is opened before the try block, so a failure to open escapes to the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Lookup, write and trim all run in one transaction, so they commit together or not at
            // all.
            db.beginTransaction();
            String selection = "contents = ?";
            String[] selectionArgs = {query};

            // Issue SQL statement.
            Cursor cursor = SQLiteInstrumentation.query(db, "search", null, selection, selectionArgs, null, null, null);

            String id = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndex("id"));
            }
            cursor.close();

            ContentValues newValues = new ContentValues();
            newValues.put("gubun", "C01");
            newValues.put("contents", query);
            newValues.put("date", currentTimestamp());
            // With no matching row, id stays null and a new row is inserted. Otherwise the
            // existing row gets a fresh date, so repeating a keyword moves it to the top instead
            // of adding a duplicate.
            if (StringUtils.isBlank(id)) {
                SQLiteInstrumentation.insert(db, "search", null, newValues);
            } else {
                // The id was read from the integer primary key column, so it is put directly into
                // the where clause.
                selection = "id=" + id;
                SQLiteInstrumentation.update(db, "search", newValues, selection, null);
            }

            String countQuery = "gubun = ?";
            String[] countArgs = {"C01"};
            // The count covers only "C01" rows, but the delete below ranks all rows by date. With
            // 101 rows, the single oldest one is removed.
            long numRows = DatabaseUtils.queryNumEntries(db, "search", countQuery, countArgs);
            if (numRows > 100) {
                // Keep only the 100 most recent entries
                String qry = "delete from search where id NOT IN (Select id From search order by date DESC LIMIT 100)";
                SQLiteInstrumentation.execSQL(db, qry);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
    }

    /**
     * Returns every "C01" row, newest first, and an empty list when there are none.
     */
    public List<RecentSearch> getRecentSearches() {
        ArrayList<RecentSearch> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "gubun = ?";
        String[] selectionArgs = {"C01"};
        String sortOrder = "date DESC";

        Cursor cursor = SQLiteInstrumentation.query(db, "search", null, selection, selectionArgs, null, null, sortOrder);

        // The cursor is moved to the first row before the count check because the do-while reads
        // the current row before advancing.
        cursor.moveToFirst();
        if (cursor.getCount() <= 0) {
            cursor.close();
            dbHelper.close();
            return list;
        }

        do {
            RecentSearch mProduct = new RecentSearch();
            mProduct.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            mProduct.setSort(cursor.getString(cursor.getColumnIndexOrThrow("gubun")));
            mProduct.setContents(cursor.getString(cursor.getColumnIndexOrThrow("contents")));
            mProduct.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));

            list.add(mProduct);

        } while (cursor.moveToNext());
        cursor.close();
        dbHelper.close();
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        /**
         * Bumping the version triggers onUpgrade, which drops the table and recreates it, so all
         * stored history is lost.
         */
        private static final String DATABASE_NAME = "baedaltong_search_4.db";
        static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE search (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "gubun  TEXT, " +
                        "contents  TEXT, " +
                        "date  TEXT);";

        static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS search";

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SQLiteInstrumentation.execSQL(db, SQL_CREATE_ENTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteInstrumentation.execSQL(db, SQL_DELETE_ENTRIES);
            onCreate(db);
        }
    }
}
