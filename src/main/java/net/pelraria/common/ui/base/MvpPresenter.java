package net.pelraria.common.ui.base;

import net.pelraria.common.ui.a.MvpView;
import net.pelraria.common.ui.a.Presenter;

/**
 * The same presenter as ui.a.Presenter, under the name some contracts use.
 */
public interface MvpPresenter<V extends MvpView> extends Presenter<V> {

}
