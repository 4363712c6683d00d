/*
 * Holds the SDK's version string in a class visible only within this package.
 */
package com.skt.prod.phone.sdk.internal;

/*package*/ final class TPhoneSdkVersion {
    public static final String VERSION = "0.3.0";
}
