// Stand-in for the Naver login SDK's network connection helper (com.nhn.android.idp.common.connection,
// not served): the stand-in makes no connections, so none is ever busy and cancel has nothing to stop.
package com.nhn.android.idp.common.connection;

public class CommonConnection {
    private CommonConnection() {
    }

    public static boolean isBusy() {
        return false;
    }

    public static void cancel() {
    }
}
