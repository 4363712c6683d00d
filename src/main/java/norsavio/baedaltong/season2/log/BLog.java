package norsavio.baedaltong.season2.log;

import android.util.Log;

/**
 * The older screens' log: writes to the console when {@link DebugConstants#LOGGING} is on, from
 * {@link DebugConstants#LOG_LEVEL} up.
 */
public class BLog {
    private BLog() {}

    private static boolean on(int level) {
        return DebugConstants.LOGGING && level >= DebugConstants.LOG_LEVEL;
    }

    public static void v(String tag, String msg) {
        if (on(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (on(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (on(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (on(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(String tag, Throwable e) {
        printStackTrace(tag, "", e);
    }

    public static void printStackTrace(String tag, String msg, Throwable e) {
        if (on(Log.ERROR)) Log.e(tag, String.valueOf(msg), e);
    }

    /** "main thread id / current thread id" */
    public static String getThreadIds() {
        return android.os.Looper.getMainLooper().getThread().getId() + "/" + Thread.currentThread().getId();
    }
}
