/*
 * Shows a paged list of open chats and lets the user pick a language, create a chat and act on a
 * chat from a bottom-sheet menu (send a message, report or delete). The presenter is created and
 * attached in onViewCreated, receives requests through loadChats, loadCountries, reportOpenChat
 * and sendMessage, and answers through the OpenChatView callbacks such as showOpenChats,
 * appendOpenChats, showCountries, onReady and showLoading/hideLoading. A full reload passes
 * Long.MAX_VALUE as the cursor, while scrolling to the end passes the adapter's last chat id. The
 * loadingMore flag is set when a page is requested and cleared in hideLoading. The shared dialog
 * field keeps the delete, report and send-message dialogs from opening over one another.
 */
package net.pelraria.common.ui.openchat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;
import net.pelraria.common.adapter.ChatListAdapter;
import net.pelraria.common.adapter.LanguageAdapter;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseFragment;
import net.pelraria.common.databinding.BottomListDialogBinding;
import net.pelraria.common.databinding.NewFriendMessageDialogBinding;
import net.pelraria.common.databinding.OpenChatFragmentBinding;
import net.pelraria.common.databinding.OpenChatListDialogBinding;
import net.pelraria.common.databinding.ReportOpenChatDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.OpenChat;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.User;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.MessageUtils;

/**
 * Subclasses supply onLanguageUnavailable and onNotEnoughPoints. The latter is called when the user
 * lacks points for a new-friend message.
 */
public abstract class OpenChatFragment extends BaseFragment<OpenChatFragmentBinding> implements
        SwipeRefreshLayout.OnRefreshListener, ChatListAdapter.OpenChatListener, OpenChatContract.OpenChatView {
    /**
     * Cached from getBinding in onViewCreated; onRefresh checks it for null before touching the
     * refresh layout.
     */
    private OpenChatFragmentBinding binding;
    private LinearLayoutManager layoutManager;
    private ChatListAdapter adapter;
    /**
     * Progress dialog created in showLoading and dismissed through hideLoading, which onPause and
     * onDestroyView also call.
     */
    private Dialog loadingDialog;
    /**
     * Shared by the delete, report and send-message dialogs; each opens a new one only when this
     * is null or no longer showing.
     */
    private Dialog dialog;
    /**
     * Bottom sheet for the most recently selected chat; each selection replaces it, and the action
     * handlers and onDestroyView dismiss it.
     */
    private BottomSheetDialog chatMenuDialog;
    private OpenChatContract.OpenChatPresenter<OpenChatContract.OpenChatView> presenter;

    /**
     * Scroll metrics refreshed on every downward scroll and compared to decide when to request the
     * next page.
     */
    private int firstVisiblePosition;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Set just before a next-page request and cleared only in hideLoading, so a second page
     * request waits until loading is hidden.
     */
    private boolean loadingMore = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = getBinding();

        // The view is attached before the first loadCountries(true) call, so the presenter's
        // callbacks have a view to reach.
        presenter = new OpenChatPresenterImpl<>();
        presenter.attachView(this);
        presenter.loadCountries(true);

        adapter = new ChatListAdapter(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling (positive dy) can trigger paging; upward or horizontal
                // movement is ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // load the next page once the end of the list is reached
                    if (!loadingMore && adapter.getEnabled()) {
                        // Example: 10 children visible, first visible position 40, 50 items in
                        // total gives 50 >= 50, so the next page is requested.
                        if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                            loadingMore = true;
                            // The last chat id acts as the cursor for the next page, unlike the
                            // Long.MAX_VALUE used for full reloads.
                            loadChats(adapter.getLastOpenChatId());
                        }
                    }
                }
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // throttleFirst passes the first tap and drops any further taps within the next 500 ms,
        // which stops the add screen from opening twice.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.addButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onAddClick);

        // Errors in this click stream go to logLanguageButtonError instead of crashing the
        // subscription.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.languageButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLanguageButtonClick, OpenChatFragment::logLanguageButtonError);
    }

    private void onAddClick(Void aVoid) {
        openAddChat();
    }

    /**
     * The language button lands here and asks the presenter for countries with false, which shows
     * them in showCountries. The initial call in onViewCreated passes true.
     */
    private void onLanguageButtonClick(Void click) {
        if (presenter != null) {
            presenter.loadCountries(false);
        }
    }

    /**
     * Wraps the stream error in FindBackPressureClickException before logging it to Crashlytics.
     */
    private static void logLanguageButtonError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    // a new open chat can only be created once every five minutes
    private void openAddChat() {
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        long createInterval = 5 * 60 * 1000;
        // Time since the last chat creation stored in AppPreferences.
        long elapsedTime = System.currentTimeMillis() - AppPreferences.getInstance().getCreateOpenChatTime();

        // Only a gap strictly greater than 300000 ms opens the add screen.
        if ((System.currentTimeMillis() - AppPreferences.getInstance().getCreateOpenChatTime()) > createInterval) {
            startActivity(AddOpenChatActivity.createIntent(getActivity()));
        } else {
            // Remaining minutes are truncated: 130000 ms elapsed leaves 170000 ms, and 170000 /
            // 60000 shows as 2.
            MessageUtils.showToast(String.format(getString(R.string.open_chat_add_limit_time), (int) ((createInterval - elapsedTime) / (60 * 1000))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list from the top with the Long.MAX_VALUE cursor.
        loadChats(Long.MAX_VALUE);
    }

    @Override
    public void onPause() {
        // hideLoading also resets loadingMore, so a page request cut off by pausing does not block
        // paging after resume.
        hideLoading();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // The chat menu is dismissed here so it does not stay up after the view is destroyed.
        if (chatMenuDialog != null && chatMenuDialog.isShowing()) chatMenuDialog.dismiss();

        if (presenter != null) {
            // Detaches the view attached in onViewCreated before the view goes away.
            presenter.detachView();
        }

        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.open_chat_fragment;
    }

    /**
     * Callers pass Long.MAX_VALUE for a full reload (resume, refresh, delete, language change) and
     * the last chat id for the next page.
     */
    private void loadChats(long id) {
        presenter.loadOpenChats(id);
    }

    /**
     * Implemented by a host activity that wants to know when points were spent; see
     * onPointConsumed.
     */
    public interface OpenChatHost {
        void onPointConsumed();
    }

    @Override
    public void showOpenChats(List<OpenChat> openChats, boolean hasMore) {
        // setEnabled(hasMore) also gates paging, since the scroll listener requests more only
        // while adapter.getEnabled() is true.
        adapter.setEnabled(hasMore);
        adapter.setChats(openChats);
    }

    @Override
    public void appendOpenChats(List<OpenChat> openChats, boolean hasMore) {
        // Adds the page to the existing list, and hasMore decides whether scrolling may request
        // another.
        adapter.setEnabled(hasMore);
        adapter.addChats(openChats);
    }

    @Override
    public void onChatSelected(OpenChat chat) {
        // With no stored user the tap does nothing, because ownership cannot be decided.
        User me = AppPreferences.getInstance().getUser();
        if (me != null) {
            chatMenuDialog = new BottomSheetDialog(getActivity());
            OpenChatListDialogBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.open_chat_list_dialog, null, false);
            // Each menu button is throttled to 500 ms; the send and delete handlers dismiss the
            // menu after opening their dialog, and the report handler does so only when a report
            // dialog opens.
            com.jakewharton.rxbinding.view.RxView.clicks(binding.sendMessageButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((click) -> confirmSendMessage(chat, click), OpenChatFragment::logSendMessageError);
            com.jakewharton.rxbinding.view.RxView.clicks(binding.reportButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((click) -> confirmReport(chat, click), OpenChatFragment::logReportError);
            com.jakewharton.rxbinding.view.RxView.clicks(binding.deleteButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((click) -> confirmDelete(chat, click), OpenChatFragment::logDeleteError);

            // only the owner may delete; others may report or send a message
            boolean deletable = chat.userId.equals(me.userId);
            // Owners see only delete; everyone else sees send and report.
            binding.deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
            binding.sendMessageButton.setVisibility(deletable ? View.GONE : View.VISIBLE);
            binding.reportButton.setVisibility(deletable ? View.GONE : View.VISIBLE);
            binding.titleText.setText(chat.title);
            binding.nickNameText.setText(chat.nickName);

            chatMenuDialog.setContentView(binding.getRoot());
            // The binding is unbound when the sheet is dismissed, whichever way that happens.
            chatMenuDialog.setOnDismissListener(dialog -> unbindChatMenu(binding, dialog));
            chatMenuDialog.show();
        }
    }

    private void confirmSendMessage(OpenChat chat, Void click) {
        showSendMessageDialog(chat);
        // The dialog is shown before the menu is dismissed.
        chatMenuDialog.dismiss();
    }

    private static void logSendMessageError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void confirmReport(OpenChat chat, Void click) {
        // Report ids are stored as strings, so the numeric id is converted; an already reported
        // chat only gets a toast and the menu stays open.
        if (AppPreferences.getInstance().getReportList().contains(String.valueOf(chat.openChatId))) {
            MessageUtils.showToastFromResource(R.string.report_already_token);
        } else {
            showReportDialog(chat);
            chatMenuDialog.dismiss();
        }
    }

    private static void logReportError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    private void confirmDelete(OpenChat chat, Void click) {
        showDeleteDialog(chat);
        chatMenuDialog.dismiss();
    }

    private static void logDeleteError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Releases the menu binding once its bottom sheet is dismissed.
     */
    private static void unbindChatMenu(OpenChatListDialogBinding binding, DialogInterface dialog) {
        binding.unbind();
    }

    private void showDeleteDialog(OpenChat chat) {
        // Does nothing while another dialog in the shared field is still showing.
        if (dialog == null || !dialog.isShowing()) {
            if (chat != null) {
                dialog = new AlertDialogs.Builder(getActivity())
                        .setIcon(R.drawable.ic_close_white)
                        .setTitle(R.string.delete)
                        .setMessage(R.string.delete_open_chat_msg)
                        .setPositiveButton(R.string.yes, (dialogInterface, which) -> onDeleteConfirmed(chat, dialogInterface, which))
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        }
    }

    private void onDeleteConfirmed(OpenChat chat, DialogInterface dialogInterface, int which) {
        deleteChat(chat);
    }

    private void deleteChat(OpenChat chat) {
        // The delete call is bound to the fragment lifecycle; on success it shows a toast and
        // reloads the list from the top.
        ApiClient.getInstance().deleteOpenChat(chat.openChatId)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        MessageUtils.showToastFromResource(R.string.open_chat_delete_success);
                        loadChats(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to ApiSubscriber's default handling.
                        super.onError(e);
                    }
                });
    }

    private void showReportDialog(OpenChat chat) {
        if (dialog == null || !dialog.isShowing()) {
            // Inflated view serves both as the binding source and as the dialog's custom view.
            View view   = LayoutInflater.from(getActivity()).inflate(R.layout.report_open_chat_dialog, null);
            ReportOpenChatDialogBinding binding = android.databinding.DataBindingUtil.bind(view);
            // The listener shows the free-text field only while the "etc" radio button is checked.
            binding.reasonGroup.setOnCheckedChangeListener((group, checkedId) -> onReportReasonChanged(binding, group, checkedId));
            dialog = new AlertDialogs.Builder(getActivity())
                    .setCustomView(view)
                    .setPositiveButton(R.string.report, (dialogInterface, which) -> onReportConfirmed(binding, chat, dialogInterface, which))
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    private static void onReportReasonChanged(ReportOpenChatDialogBinding binding, RadioGroup group, int checkedId) {
        binding.etcReasonText.setVisibility(checkedId == R.id.reason_etc ? View.VISIBLE : View.GONE);
    }

    private void onReportConfirmed(ReportOpenChatDialogBinding binding, OpenChat chat, DialogInterface dialogInterface, int which) {
        // Maps the checked radio button to an index from 0 to 5; with none checked the index falls
        // back to 5, the same as "etc".
        int reason = 0;
        if (binding.firstReason.isChecked()) {
            reason = 0;
        } else if (binding.secondReason.isChecked()) {
            reason = 1;
        } else if (binding.thirdReason.isChecked()) {
            reason = 2;
        } else if (binding.fourthReason.isChecked()) {
            reason = 3;
        } else if (binding.fifthReason.isChecked()) {
            reason = 4;
        } else if (binding.reasonEtc.isChecked()) {
            reason = 5;
        } else {
            reason = 5;
        }

        // free text is only sent for the "etc" reason
        String reasonText = null;
        if (reason == 5) {
            reasonText = binding.etcReasonText.getText().toString().trim();
        }
        // The report is sent only while a presenter exists; success comes back through
        // onReportFinished.
        if (presenter != null) presenter.reportOpenChat(chat, reason, reasonText);
    }

    private void showSendMessageDialog(OpenChat chat) {
        if (dialog == null || !dialog.isShowing()) {
            User me = AppPreferences.getInstance().getUser();
            if (me != null) {
                // The user must hold at least the message cost: 3 points against a cost of 5 gives
                // -2, so onNotEnoughPoints runs and no dialog opens, while equal values are
                // allowed.
                if ((me.point - PointProperties.getInstance().getPoint(PointProperty.Status.SendMessageForNewFriend)) < 0) {
                    onNotEnoughPoints();
                    return;
                }

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_friend_message_dialog, null);
                NewFriendMessageDialogBinding binding = android.databinding.DataBindingUtil.bind(view);
                // Tells the user the point cost before sending.
                binding.pointInformText.setText(String.format(getString(R.string.send_message_point_inform), PointProperties.getInstance().getPoint(PointProperty.Status.SendMessageForNewFriend)));
                dialog = new AlertDialogs.Builder(getActivity())
                        .setCustomView(view)
                        .setPositiveButton(R.string.send, (dialogInterface, which) ->
                                onSendMessageConfirmed(binding, chat, dialogInterface, which))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }

    private void onSendMessageConfirmed(NewFriendMessageDialogBinding binding, OpenChat chat, DialogInterface dialogInterface, int which) {
        String message = binding.messageInput.getText().toString().trim();
        // A message that is empty after trimming is not sent, and a toast asks for text.
        if (TextUtils.isEmpty(message)) {
            MessageUtils.showToastFromResource(R.string.type_message);
        } else {
            if (presenter != null) presenter.sendMessage(chat, message);
        }
    }

    /**
     * Called from onLanguageSelected when the pick is neither available nor purchased.
     */
    protected abstract void onLanguageUnavailable();

    /**
     * Called from showSendMessageDialog when the user's points are below the message cost.
     */
    protected abstract void onNotEnoughPoints();

    @Override
    public void onPointConsumed() {
        // This forwards only when the host activity implements OpenChatHost, and does nothing
        // otherwise.
        if (getActivity() instanceof OpenChatHost) {
            ((OpenChatHost) getActivity()).onPointConsumed();
        }
    }

    @Override
    public void onReportFinished() {
        MessageUtils.showToastFromResource(R.string.open_chat_report_success);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right after the reload is requested, not when the data arrives.
        loadChats(Long.MAX_VALUE);
        if (binding != null) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onReady() {
        String language = DeviceInfo.getLanguage();
        // "GLOBAL" and "ko" both show the global label; any other code is shown by its display
        // language name in the device's default locale.
        if (language.equalsIgnoreCase("GLOBAL") || language.equalsIgnoreCase("ko")) {
            binding.languageButton.setText(BaseApplication.getInstance().getString(R.string.global));
        } else {
            binding.languageButton.setText(new Locale(language).getDisplayLanguage());
        }
    }

    @Override
    public void showCountries(List<String> languages, List<String> availableLanguages, String defaultLanguage, boolean purchased) {
        // A new local bottom sheet is made on each call and is not kept in a field.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        BottomListDialogBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.bottom_list_dialog, null, false);

        // Selection comes from DeviceInfo.resolveLanguage, but a device language of "ko" always
        // highlights GLOBAL.
        String resolved = DeviceInfo.resolveLanguage(languages, defaultLanguage);
        if (DeviceInfo.getLanguage().equalsIgnoreCase("ko")) resolved = "GLOBAL";
        LanguageAdapter adapter = new LanguageAdapter();
        adapter.setSelectedLanguage(resolved);
        // The listener keeps this call's purchased flag along with this dialog and adapter.
        adapter.setListener((language, available) -> onLanguageSelected(purchased, dialog, adapter, language, available));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        adapter.setLanguages(languages, availableLanguages);

        dialog.setContentView(binding.getRoot());
        // The list binding is unbound once the sheet is dismissed.
        dialog.setOnDismissListener(d -> unbindLanguageDialog(binding, d));
        dialog.show();
    }

    /**
     * A pick is saved and applied only when languages are purchased or the adapter reports it as
     * available. Otherwise nothing is saved and onLanguageUnavailable is called instead.
     */
    private void onLanguageSelected(boolean purchased, BottomSheetDialog dialog, LanguageAdapter adapter, String language, boolean available) {
        if (available || purchased) {
            AppPreferences.getInstance().setLanguage(language);
            adapter.setSelectedLanguage(language);
            // onReady refreshes the button label before the list is reloaded for the new language.
            onReady();
            loadChats(Long.MAX_VALUE);
            dialog.dismiss();
        } else {
            onLanguageUnavailable();
            dialog.dismiss();
        }
    }

    private static void unbindLanguageDialog(BottomListDialogBinding binding, DialogInterface d) {
        binding.unbind();
    }

    @Override
    public void showLoading() {
        // Only one progress dialog at a time, and none when the activity is gone or finishing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    // A failure while creating the dialog is logged and leaves loadingDialog as it
                    // was.
                    loadingDialog = MessageUtils.createProgressDialog(getActivity());
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        // Clearing this lets the scroll listener request the next page again.
        loadingMore = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
