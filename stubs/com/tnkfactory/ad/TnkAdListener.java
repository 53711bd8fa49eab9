/*
 * Stand-in for TNK's TnkAdListener (com.tnkfactory.ad, not served): callbacks of the offer wall.
 */
package com.tnkfactory.ad;

public interface TnkAdListener {

    void onClose(int type);

    void onShow();

    void onFailure(int errCode);

    void onLoad();
}
