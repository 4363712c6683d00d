/*
 * Holds compile-time logging switches and the external-storage path that file logs are built
 * under.
 */
package norsavio.baedaltong.season2.log;

import android.os.Environment;
import android.util.Log;

/**
 * 프로젝트 전체에 쓰이는 log flag 모음
 */
public class DebugConstants {
	// reset all debugging variables to false on release
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_UI = false;
	public static final boolean LOGGING = false;

	public static final int DBG_LEVEL_VERBOSE = Log.VERBOSE;
	public static final int DBG_LEVEL_DEBUG = Log.DEBUG;
	public static final int DBG_LEVEL_INFO = Log.INFO;
	public static final int DBG_LEVEL_WARN = Log.WARN;
	public static final int DBG_LEVEL_ERROR = Log.ERROR;
	
	// Setting (1)
	public static final int LOG_LEVEL = DBG_LEVEL_VERBOSE;

	/**
	 * Follows DEBUG, so it is false while DEBUG is false.
	 */
	public static final boolean SHOW_PROTOCOL_URL = DEBUG;

	/**
	 * 로그 생성 및 관리
	 */
	// Setting (2)
	public static final boolean LOG_SAVE_TO_FILE = true;

	// Setting (!)
	public static final String CHECK_FOLDER_NAME = "__BDT_LOG_ON__";

	private static final String DEFAULT_FOLDER = "BaeDalTong";
	/**
	 * Read once, when the class is initialized.
	 */
	private static final String extPath = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Example: a storage root of /sdcard gives /sdcard/BaeDalTong/. The trailing slash lets
	 * directory names be appended directly.
	 */
	public static final String DATA_DIR_PATH = new StringBuilder(extPath)
			.append("/").append(DEFAULT_FOLDER).append("/").toString();

	// Setting (!)
	public static String LOG_PATH = DATA_DIR_PATH;
}
