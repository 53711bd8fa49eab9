/*
 * Stand-in for Tapjoy's TJPlacementVideoListener (com.tapjoy, not served): no video is ever played,
 * so it is never called.
 */
package com.tapjoy;

public interface TJPlacementVideoListener {

    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String error);

    void onVideoComplete(TJPlacement placement);
}
