/*
 * Defines the two sides of the open chat screen. The view receives paged lists, loading state,
 * country choices and completion signals. The presenter fetches pages, reports chats, sends
 * messages and loads countries, and calls back into the view when each request ends.
 */
package net.pelraria.common.ui.openchat;

import java.util.List;

import net.pelraria.common.model.OpenChat;
import net.pelraria.common.ui.mvp.MvpView;
import net.pelraria.common.ui.mvp.Presenter;

public interface OpenChatContract {
    interface OpenChatView extends MvpView {
        void showOpenChats(List<OpenChat> openChats, boolean hasMore);

        void appendOpenChats(List<OpenChat> openChats, boolean hasMore);

        void onPointConsumed();

        void onReportFinished();

        void onReady();

        void showLoading();

        void hideLoading();

        void showCountries(List<String> countries, List<String> myCountries, String defaultLanguage, boolean purchased);
    }

    interface OpenChatPresenter<V extends MvpView> extends Presenter<V> {
        void loadOpenChats(long lastOpenChatId);

        void reportOpenChat(OpenChat openChat, int reportType, String reportReason);

        void sendMessage(OpenChat openChat, String openChatMessage);

        void loadCountries(boolean autoSelect);
    }
}
