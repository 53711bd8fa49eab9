/*
 * Marker interface with no methods; Presenter uses it to bound its view type.
 */
package net.pelraria.common.ui.mvp;

public interface MvpView {

}
