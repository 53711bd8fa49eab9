/*
 * Stand-in for Tapjoy's TJConnectListener (com.tapjoy, not served).
 */
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
