/*
 * Keeps a history of search entries in the table search_addr, each row holding an id, a contents
 * string and a date string. Every method asks FindAddressDBHelper for a database, runs one
 * statement or query, and closes the helper before returning, so no connection stays open between
 * calls. The positional INSERT and the index-based reads in SELETE and IDCHECK both assume the
 * columns are ordered id, contents, date.
 */
package norsavio.baedaltong.season2.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DB_FindAddress {

	static final String find_addr_table = "search_addr";
	FindAddressDBHelper mHelper;
	
	public DB_FindAddress(Context aContext) {
		mHelper = new FindAddressDBHelper(aContext);
	}
	
	/*
	 * INFO : INSERT
	 */
	public void INSERT(String contents, String date) {
		
        StringBuffer sbQuery = new StringBuffer();
        
        // The id slot gets SQL NULL and no column names are listed, so the row must match the
        // table's three columns in order.
        sbQuery.append("INSERT INTO ").append(find_addr_table).append(" VALUES ");
        sbQuery.append("(").append("null").append(", ");
        sbQuery.append("?, ");
        sbQuery.append("?);");
        
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null contents or date is
        // stored as that word rather than as SQL NULL.
        db.execSQL(sbQuery.toString(), new Object[] { String.valueOf(contents), String.valueOf(date) });
        mHelper.close();
        
	}
	
	/*
	 * INFO : UPDATE
	 */
	public void UPDATE(String id, String contents, String date) {
		
        StringBuffer sbQuery = new StringBuffer();
        
        sbQuery.append("UPDATE ").append(find_addr_table).append(" SET ");
        sbQuery.append("contents").append("=").append("?").append(",");
        sbQuery.append("date").append("=").append("?");
        sbQuery.append(" WHERE ").append("id").append("=?;");
        
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL(sbQuery.toString(), new Object[] { String.valueOf(contents), String.valueOf(date), String.valueOf(id) });
        mHelper.close();
        
	}
	
	/*
	 * INFO : DELETE
	 */
	public void DELETE(String id) {
		
		// Unlike the other writes, any exception here is caught and dropped, so callers get no
		// sign of whether a row was removed.
		try
		{
	        StringBuffer sbQuery = new StringBuffer();
	        
	        sbQuery.append("DELETE FROM ").append(find_addr_table).append(" WHERE ");
	        sbQuery.append("id").append("=").append("?").append(";");
	        
	        SQLiteDatabase db = mHelper.getWritableDatabase();
	        db.execSQL(sbQuery.toString(), new Object[] { String.valueOf(id) });
	        mHelper.close();
		}
		catch ( Exception e ) {}
	}
	
	/*
	 * INFO : DROP
	 */
	public void DROP() {
		
		// Removes every row but keeps the table itself.
		String query = "DELETE FROM " + find_addr_table + ";";
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL( query );
        mHelper.close();
		
	}
	
	/**
	 * Counts the entries with the given contents.
	 */
	public int CHECK(String aContents) {
		
		SQLiteDatabase db = mHelper.getReadableDatabase();
	    Cursor cursor = db.rawQuery("SELECT * FROM " + find_addr_table + " WHERE contents=?", new String[] { String.valueOf(aContents) });
	
	    int nCount = 0;
	    // Returns 0 when no row matches, and each duplicate counts, so two saved rows with the
	    // same text give 2.
	    nCount = cursor.getCount();
	    
	    cursor.close();
	    mHelper.close();
	    return nCount;
	}

	public String IDCHECK(String aContents) {

		String aId = null;

		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + find_addr_table + " WHERE contents=?", new String[] { String.valueOf(aContents) });

		// Walks every match and keeps the id of the last one read. With no ORDER BY, which
		// duplicate wins is unspecified, and null is returned when nothing matches.
		while(cursor.moveToNext()) {
			aId = cursor.getString(0);
		}

		cursor.close();
		mHelper.close();
		return aId;
	}

	public ArrayList<HashMap<String, String>> SELETE() {

		ArrayList<HashMap<String, String>> return_arr = new ArrayList<HashMap<String,String>>();
		
		SQLiteDatabase db = mHelper.getReadableDatabase();
	    // Rows come newest first by the stored date value. Contents is exposed under the key
	    // "full_address", and every map is tagged with type "history".
	    Cursor cursor = db.rawQuery("SELECT * FROM " + find_addr_table + " order by date desc", null);
	
	    while(cursor.moveToNext()) {
	    	HashMap<String, String> dict = new HashMap<String, String>();
	    	dict.put("id", cursor.getString(0));
	    	dict.put("full_address", cursor.getString(1));
	    	dict.put("date", cursor.getString(2));
	    	dict.put("type", "history");
	    	return_arr.add(dict);
	    }
	    
	    cursor.close();
	    mHelper.close();
	    return return_arr;
	}
	
	public int CHECK() {
		
		SQLiteDatabase db = mHelper.getReadableDatabase();
	    // Counts rows whose id equals '1', giving 0 when there is none.
	    Cursor cursor = db.rawQuery("SELECT * FROM " + find_addr_table + " WHERE id='1'", null);
	
	    int nCount = 0;
	    nCount = cursor.getCount();
	    
	    cursor.close();
	    mHelper.close();
	    return nCount;
	}
}
