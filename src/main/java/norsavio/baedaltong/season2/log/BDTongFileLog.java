/*
 * Singleton file log that writes bdtonglog_<yyyy-MM-dd>.txt in the log folder under LOG_PATH and
 * keeps at most five matching files.
 */
package norsavio.baedaltong.season2.log;

public class BDTongFileLog extends FileLog {
	private static final String LOG_DIR = "log";
	private static final String LOG_FILE = "bdtonglog";
	private static final String LOG_FILE_EXT_NAME = ".txt";
	private static final int MAX_LOG_FILE_COUNT = 5;
	
	private static class BDTongFileLogHolder {
		public static final BDTongFileLog sInstance = new BDTongFileLog();
	}
	
	public static BDTongFileLog getInstance() {
		return BDTongFileLogHolder.sInstance;
	}

	private BDTongFileLog() {
		// Path building, the date suffix and pruning all happen in this single call.
		super(LOG_DIR, LOG_FILE, LOG_FILE_EXT_NAME, true, MAX_LOG_FILE_COUNT);
	}
}
