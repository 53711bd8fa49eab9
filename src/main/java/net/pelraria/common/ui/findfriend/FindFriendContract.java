package net.pelraria.common.ui.findfriend;

import java.util.List;

import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.MvpView;
import net.pelraria.common.ui.mvp.Presenter;

public interface FindFriendContract {

    interface FindFriendView extends MvpView {
        void showLoading();
        void hideLoading();
        void showBlockedDialog();
        void showFindFailed();
        /**
         * hasMore is true when the page held 20 or more users, meaning more may follow. When clear
         * is true the activity replaces its list; when false it appends.
         */
        void showSearchResults(String keyword, List<User> users, boolean hasMore, boolean clear);
    }

    interface FindFriendPresenter<V extends MvpView> extends Presenter<V> {
        /**
         * startTime is the paging cursor: the current time for a new search, or the last listed
         * user's access time for the next page.
         */
        void searchUsers(String keyword, long startTime, boolean clear);
        void sendMessageToUser(User user, String message);
    }
}
