/*
 * Stand-in for TNK's TnkSession (com.tnkfactory.ad, not served): there is no offer wall and no
 * TNK point is ever earned. Answers come on the main thread: the wall fails to load, the point
 * balance is 0 and a purchase is refused (result[1] < 0), so nothing is granted.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TnkSession {

    public static void setUserName(Context context, String userName) {
    }

    public static void popupAdList(Activity activity, String title, final TnkAdListener listener) {
        post(() -> listener.onFailure(-1));
    }

    public static void queryPoint(final Context context, boolean showProgress, final ServiceCallback callback) {
        post(() -> callback.onReturn(context, 0));
    }

    public static void purchaseItem(final Context context, int cost, String itemName, boolean showProgress,
            final ServiceCallback callback) {
        // [0] points left, [1] result of the purchase: negative means refused.
        post(() -> callback.onReturn(context, new long[]{0L, -1L}));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
