/*
 * Stand-in for the SKT T-phone SDK's exception class, which no registry serves: the unchecked
 * error that TPhoneCallHelper throws for bad parameters or a failed call intent.
 */
package com.skt.prod.phone.sdk.exception;

public class TPhoneException extends RuntimeException {

    public TPhoneException(String message) {
        super(message);
    }

    public TPhoneException(Throwable cause) {
        super(cause);
    }
}
