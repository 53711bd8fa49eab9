/*
 * Stand-in for TNK's ServiceCallback (com.tnkfactory.ad, not served): answer of a TnkSession query.
 */
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback {

    void onReturn(Context context, Object result);
}
