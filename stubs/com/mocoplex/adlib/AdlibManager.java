/*
 * Stand-in for Adlib's AdlibManager (com.mocoplex.adlib, not served): loads no ad. When the banner
 * container is set, the ads handler (if any) gets the "failed to receive" message (what = -1,
 * obj = a reason String), so the banner stays hidden.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.os.Handler;

public class AdlibManager {

    private Handler adsHandler;

    public AdlibManager(String key) {
    }

    public void onCreate(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void setAdsHandler(Handler handler) {
        adsHandler = handler;
    }

    public void setAdsContainer(int viewId) {
        if (adsHandler != null) {
            adsHandler.obtainMessage(-1, "no ad (stand-in)").sendToTarget();
        }
    }
}
