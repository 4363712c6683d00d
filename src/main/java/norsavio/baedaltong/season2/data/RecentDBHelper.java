/*
 * Creates and migrates the local SQLite file that holds recent1, a table of store records with an
 * autoincrement id and a text column for each store field. Fresh installs get the full version-3
 * schema from onCreate, while older files are migrated by onUpgrade.
 */
package norsavio.baedaltong.season2.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RecentDBHelper extends SQLiteOpenHelper {
	private final static String TAG = "RecentDBHelper";

    public RecentDBHelper(Context context)
    {
    	// Version 3 is the schema level onUpgrade knows how to reach, so raising it needs a
    	// matching new step there.
    	super(context, "baedaltong_recent_4.db", null, 3);
    }



	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sbQuery = new StringBuffer();

		sbQuery.append("CREATE TABLE recent1 ");
		sbQuery.append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sbQuery.append("best_yn TEXT, s_code TEXT, s_name TEXT, average TEXT, average_num TEXT, c_category TEXT, ");
		sbQuery.append("new_yn TEXT, s_address TEXT, s_best_image TEXT, s_card_yn TEXT, s_best_menu TEXT, s_latitude TEXT, ");
		sbQuery.append("s_least_order_money TEXT, s_longitude TEXT, s_online_order_yn TEXT, openclosetime TEXT, s_point_saved_rate TEXT, ");
		sbQuery.append("s_point_saved_yn TEXT, s_tel TEXT, s_tel_view TEXT, point TEXT, okcashbag TEXT,  ");
		sbQuery.append("settelPoinRate TEXT, settleOkCashbagRate TEXT,  ");
		sbQuery.append("s_recommend_yn TEXT, s_contribution_yn TEXT, d_distance_yn TEXT, imgcnt TEXT, s_delivery_kind TEXT, s_delivery_area TEXT, nowOpenYn TEXT, s_order_sum TEXT, ");
		sbQuery.append("delivery_fare TEXT, telNowOpenYn TEXT, c_category_sub TEXT);");
		db.execSQL(sbQuery.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Files older than version 2 lose all their rows, because the table is dropped and
            // rebuilt with the current schema.
            db.execSQL("DROP TABLE IF EXISTS recent1");
            onCreate(db);
            // Returning here matters: the rebuilt table already has c_category_sub, so the ALTER
            // below would fail on a duplicate column.
            return;
        }
        if (oldVersion < 3) {
            String sql = "ALTER TABLE recent1 ADD COLUMN c_category_sub TEXT";
            db.execSQL(sql);
        }
	}



}
