/*
 * Stand-in for Tapjoy's TJError (com.tapjoy, not served): why a placement request failed.
 */
package com.tapjoy;

public class TJError {

    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
