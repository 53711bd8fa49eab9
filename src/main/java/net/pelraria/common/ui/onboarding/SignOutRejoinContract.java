package net.pelraria.common.ui.onboarding;

import net.pelraria.common.ui.mvp.MvpView;

public interface SignOutRejoinContract {

    interface View extends MvpView {

        void setRejoinEnabled(boolean enabled);

        void showJoinForm();

        void showLogin();

        /**
         * Receives wait text the presenter has already formatted, not a raw timestamp.
         */
        void showRejoinMessage(String s);

    }

    /**
     * The same view as View, under the name the splash screen implements.
     */
    interface SplashView extends View {
    }

    interface Presenter<V extends View> extends net.pelraria.common.ui.mvp.Presenter<V> {

    }

}
