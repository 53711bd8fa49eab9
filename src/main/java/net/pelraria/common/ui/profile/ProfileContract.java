package net.pelraria.common.ui.profile;

import net.pelraria.common.model.Gender;
import net.pelraria.common.ui.mvp.MvpView;

public interface ProfileContract {
    interface View extends MvpView {

        /**
         * The presenter passes false when the connect request for this gender fails.
         */
        void showGender(Gender gender, boolean success);

        void showResult(boolean showGenderView, boolean showGuideView);

        void showFinished();

        /**
         * Takes an Activity result code.
         */
        void onResult(int result);
    }

    /**
     * The same view as View, under the name the loading screen implements.
     */
    interface ProfileView extends View {
    }

    interface Presenter<T extends View> extends net.pelraria.common.ui.mvp.Presenter<T> {
    }
}
