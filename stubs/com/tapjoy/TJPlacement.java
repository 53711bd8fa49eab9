/*
 * Stand-in for Tapjoy's TJPlacement (com.tapjoy, not served): it never has content. A content
 * request is answered on the main thread with onRequestFailure.
 */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onRequestFailure(this, new TJError(0, "no content (stand-in)")));
    }

    public boolean isContentReady() {
        return false;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public void showContent() {
    }
}
