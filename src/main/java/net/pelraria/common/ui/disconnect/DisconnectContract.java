/*
 * Declares a view that learns whether a disconnect succeeded, and a presenter type bound to that
 * view.
 */
package net.pelraria.common.ui.disconnect;

import net.pelraria.common.ui.mvp.MvpView;
import net.pelraria.common.ui.mvp.Presenter;

public interface DisconnectContract {

    interface DisconnectView extends MvpView{
        void onDisconnectChanged(boolean success);
    }

    interface DisconnectPresenter<V extends DisconnectContract.DisconnectView> extends Presenter<V> {

    }
}
