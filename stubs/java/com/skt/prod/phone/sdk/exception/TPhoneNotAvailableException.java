/*
 * Stand-in for the SKT T-phone SDK's exception class, which no registry serves: thrown when the
 * T-phone app is missing, too old or not a valid package.
 */
package com.skt.prod.phone.sdk.exception;

public class TPhoneNotAvailableException extends TPhoneException {

    public TPhoneNotAvailableException(String message) {
        super(message);
    }
}
