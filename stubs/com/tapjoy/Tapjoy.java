/*
 * Stand-in for Tapjoy (com.tapjoy, not served): there is no Tapjoy service. Connecting fails, the
 * currency balance cannot be read and nothing can be spent, all answered on the main thread, so no
 * currency ever reaches the app.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags,
            final TJConnectListener listener) {
        post(listener::onConnectFailure);
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponseFailure("not connected (stand-in)"));
    }

    public static void spendCurrency(int amount, final TJSpendCurrencyListener listener) {
        post(() -> listener.onSpendCurrencyResponseFailure("not connected (stand-in)"));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
