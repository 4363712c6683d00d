// Stand-in for the Naver Maps v2 SDK (not served): a map is a renderer, so this is a plain
// stand-in that draws nothing; an error's code and message.
package com.nhn.android.maps.nmapmodel;

public class NMapError {
    public static final int ERROR_NO_RESULT = 1;

    public final int code;
    public final String message;

    public NMapError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NMapError[" + code + "] " + message;
    }
}
