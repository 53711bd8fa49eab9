/*
 * Stand-in for Unity Ads (com.unity3d.ads, not served): no ad is ever ready. initialize and show
 * report onUnityAdsError on the main thread; onUnityAdsFinish is never called, so no reward is
 * granted.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
            boolean testMode) {
        listener = adsListener;
        report(UnityAdsError.INITIALIZE_FAILED, "no ad service (stand-in)");
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        report(UnityAdsError.SHOW_ERROR, placementId + " is not ready (stand-in)");
    }

    private static void report(UnityAdsError error, String message) {
        final IUnityAdsListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onUnityAdsError(error, message));
        }
    }
}
