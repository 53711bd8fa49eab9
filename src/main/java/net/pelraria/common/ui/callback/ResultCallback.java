/*
 * Hands one String result, passed as url, to its single method.
 */
package net.pelraria.common.ui.callback;

public interface ResultCallback {
    void onResult(String url);
}
