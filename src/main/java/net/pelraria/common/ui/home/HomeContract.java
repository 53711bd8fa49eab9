/*
 * Defines the contract between the home screen and its presenter: View gathers the screen
 * callbacks a presenter invokes after its network loads and checks, and Presenter ties a presenter
 * to a View subtype.
 */
package net.pelraria.common.ui.home;

import net.pelraria.common.model.AttendanceEvent;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.MvpView;

public interface HomeContract {

    interface View extends MvpView {
        void promptGenderSelect();

        void refreshPoints();

        /**
         * HomePresenter.loadUser passes the fetched user with true, and null with false after any
         * failed load.
         */
        void showUser(User user, boolean loaded);

        /**
         * HomePresenter.loadProperties passes true after a load that needed no forced update, and
         * false on request errors.
         */
        void showLoaded(boolean good);

        void showPopup(String url);

        void showBanners();

        void showAttendance(AttendanceEvent event);

        void showReminder();

        void showNotiMessage(String extra);

        void showForceUpdate();
    }

    /**
     * The home screen's view.
     */
    interface HomeView extends View {
    }

    /**
     * Adds nothing beyond mvp.Presenter; it exists to bind the view type.
     */
    interface Presenter<V extends View> extends net.pelraria.common.ui.mvp.Presenter<V> {

    }

}
