/*
 * Reports true when a debugger is connected or the process is waiting for one to attach.
 */
package norsavio.baedaltong.season2.app.helper;

import android.os.Debug;

public class EnvironmentUtil {
    private EnvironmentUtil() {}

    public static boolean isDebuggerAttached() {
        return (Debug.isDebuggerConnected() || Debug.waitingForDebugger());
    }

}
