/*
 * Runs the find-new-friend screen on top of FindFriendPresenterImpl. It reads a keyword from the
 * search box or button, asks the presenter for a first page, and appends further pages as the list
 * scrolls to its end. Every randomCodeCount-th search, and paging from page index 10 on, requires
 * typing a four-digit code shown in a dialog before searching continues. The canLoadMore flag is
 * cleared when a request starts and set again by hideLoading or showSearchResults, so scrolling
 * cannot start another page request while one is pending. Tapping a user opens a message dialog if
 * the stored user has enough points; subclasses supply the insufficient-points reaction.
 */
package net.pelraria.common.ui.findfriend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.adapter.FindFriendAdapter;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.databinding.ActivityFindNewFriendBinding;
import net.pelraria.common.databinding.NewFriendMessageDialogBinding;
import net.pelraria.common.databinding.RandomCodeDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.User;
import net.pelraria.common.util.KeyboardUtils;
import net.pelraria.common.util.MessageUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class FindNewFriendActivityBase extends BaseActivity
    implements FindFriendAdapter.Listener, FindFriendContract.FindFriendView {

    private FindFriendContract.FindFriendPresenter<FindFriendContract.FindFriendView> presenter;
    private ActivityFindNewFriendBinding binding;
    FindFriendAdapter adapter;
    LinearLayoutManager layoutManager;
    private Dialog sendMessageDialog;
    private Dialog loadingDialog;
    private Dialog randomCodeDialog;
    private Dialog blockedDialog;
    /**
     * A snapshot of the layout manager, taken on each downward scroll to decide whether the last
     * item is visible.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Set once back is pressed, so that the shared-element enter callback no longer reopens the
     * search box and keyboard.
     */
    private boolean backPressed = false;
    /**
     * False while a search request is pending, so the scroll listener does not request the same
     * next page twice.
     */
    boolean canLoadMore = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(),
            R.layout.activity_find_new_friend, null, false);
        setContentView(binding.getRoot());
        presenter = new FindFriendPresenterImpl<>();
        // Attached before any listener can trigger a search, since searchUsers calls the presenter
        // directly.
        presenter.attachView(this);
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> sharedElementNames,
                                             List<View> sharedElements,
                                             List<View> sharedElementSnapshots) {
                super.onSharedElementStart(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames,
                                           List<View> sharedElements,
                                           List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots);
                // The search box appears and takes focus only after the enter transition ends, and
                // only if the user has not already pressed back.
                if (!backPressed) {
                    binding.searchContainer.setVisibility(View.VISIBLE);
                    binding.searchInput.requestFocus();
                    KeyboardUtils.showKeyboard(binding.searchInput);
                }
            }
        });
        adapter = new FindFriendAdapter(this, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.userList.setLayoutManager(layoutManager);
        binding.userList.setAdapter(adapter);

        binding.userList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and layout passes with a dy of 0 never load more.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the visible run covers the last item; for example, 5
                    // visible items from position 15 of 20 gives 20 >= 20.
                    if (canLoadMore &&
                        adapter.isHasMore() &&
                        visibleItemCount + firstVisibleItem >= totalItemCount) {
                        // From page index 10 on, the next page needs the random code. On confirm,
                        // the index resets to 0 and loading continues from the last user's access
                        // time with clear false, so the list is not restarted.
                        if (adapter.getPageIndex() >= 10) {
                            showRandomCodeDialog(new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    restartSearch();
                                }
                            });
                        } else {
                            searchUsers(adapter.getKeyword(), adapter.lastUserAccessTime(), false);
                        }
                    }
                }
            }

            void restartSearch() {
                adapter.setPageIndex(0);
                searchUsers(adapter.getKeyword(), adapter.lastUserAccessTime(), false);
            }

        });

        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onSearchAction(v, actionId, event);
            }
        });

        // throttleFirst passes only the first click in each 500 ms window, so rapid taps start one
        // search.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.searchButton)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onSearchClicked(aVoid);
                }
            });
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // A null event comes from an IME action without a key event and counts as both key-down
        // and enter. The key-up that follows a hardware Enter is not handled, so one press
        // searches once.
        boolean keyDownEvent = event == null || event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyDownEvent) {
            boolean enterEvent = event == null ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (enterEvent) {
                KeyboardUtils.hideKeyboard(binding.searchInput);
                if (needsRandomCode()) {
                    showRandomCodeDialog(new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            searchAfterCode();
                        }
                    });
                } else {
                    // The stored count rises before the search runs, even if the keyword turns out
                    // empty and searchUser sends nothing.
                    long searchCount = AppPreferences.getInstance().getSearchCount();
                    searchCount++;
                    AppPreferences.getInstance().setSearchCount(searchCount);
                    searchUser(binding.searchInput.getText().toString());
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Runs after a correct code; checkRandomCode has already raised the count, so it is not raised
     * again here.
     */
    final void searchAfterCode() {
        searchUser(binding.searchInput.getText().toString());
    }

    /**
     * Follows the same rule as onSearchAction: when a code is due, checkRandomCode raises the
     * count instead of this method.
     */
    private void onSearchClicked(Void aVoid) {
        if (needsRandomCode()) {
            showRandomCodeDialog(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    retrySearch();
                }
            });
        } else {
            long searchCount = AppPreferences.getInstance().getSearchCount();
            searchCount++;
            AppPreferences.getInstance().setSearchCount(searchCount);
            searchUser(binding.searchInput.getText().toString());
        }
    }

    final void retrySearch() {
        searchUser(binding.searchInput.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Closing every dialog here leaves none of them attached to the destroyed window;
        // hideLoading also resets canLoadMore.
        hideLoading();
        if (randomCodeDialog != null) {
            randomCodeDialog.dismiss();
        }
        if (blockedDialog != null) {
            blockedDialog.dismiss();
        }
        if (sendMessageDialog != null) {
            sendMessageDialog.dismiss();
        }
        if (presenter != null) {
            // Detaching also clears the presenter's session search count.
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * A fresh search starts from the current time and replaces the list.
     */
    private boolean searchUser(final String keyword) {
        return searchUsers(keyword, System.currentTimeMillis(), true);
    }

    /**
     * Returns false and sends nothing for a null or empty keyword, leaving canLoadMore unchanged.
     */
    private boolean searchUsers(final String keyword, final long startTime, final boolean clear) {
        boolean result = false;
        if (!TextUtils.isEmpty(keyword)) {
            canLoadMore = false;
            presenter.searchUsers(keyword, startTime, clear);
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        binding.searchContainer.setVisibility(View.INVISIBLE);
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onUserClick(final User user) {
        // Ignored while a message dialog is already open, so repeated taps do not stack dialogs.
        if (sendMessageDialog == null || !sendMessageDialog.isShowing()) {
            final User currentUser = AppPreferences.getInstance().getUser();
            // Nothing opens when no user is stored.
            if (currentUser != null) {
                // The balance only has to cover the cost; for example, 5 points against a cost of
                // 5 leaves 0 and is allowed, while 3 against 5 gives -2 and is refused.
                if (currentUser.point - PointProperties
                    .getInstance().getPoint(PointProperty.Status.SendMessageForNewFriend) < 0) {
                    showInsufficientPoints();
                } else {
                    View view = LayoutInflater
                        .from(FindNewFriendActivityBase.this)
                        .inflate(R.layout.new_friend_message_dialog, null);
                    final NewFriendMessageDialogBinding messageBinding = DataBindingUtil.bind(view);
                    messageBinding.pointInformText
                        .setText(String.format(getString(R.string.send_message_point_inform),
                            PointProperties.getInstance().getPoint(PointProperty.Status.SendMessageForNewFriend)));
                    sendMessageDialog = new AlertDialogs.Builder(FindNewFriendActivityBase.this)
                        .setCustomView(view)
                        .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                final DialogInterface dialog, final int which) {
                                sendMessage(messageBinding, user, dialog, which);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                }
            }
        }
    }

    private void sendMessage(
        final NewFriendMessageDialogBinding messageBinding,
        final User user,
        final DialogInterface dialog,
        final int which) {
        // Trimmed first, so a message of only spaces counts as empty and is rejected with a toast.
        final String textMessage = messageBinding.messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(textMessage)) {
            MessageUtils.showToastFromResource(R.string.type_message);
        } else {
            if (presenter != null) {
                presenter.sendMessageToUser(user, textMessage);
            }
        }
    }

    @Override
    public void showSearchResults(
        final String keyword,
        final List<User> users,
        final boolean hasMore,
        final boolean clear) {
        // canLoadMore unlocks paging for any result, while hasMore says whether another page
        // exists.
        this.canLoadMore = true;
        adapter.setHasMore(hasMore);
        if (clear) {
            adapter.setUsers(keyword, users);
        } else {
            adapter.loadUsers(keyword, users);
        }
        // The empty view shows only for an empty or null first page; an empty appended page keeps
        // the list visible.
        binding.userList.setVisibility(clear && (users == null || users.size() == 0) ? View.GONE : View.VISIBLE);
        binding.emptyView.setVisibility(clear && (users == null || users.size() == 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // A new progress dialog is created only if none is showing, so overlapping requests share
        // one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = MessageUtils.createProgressDialog(this);
        }
    }

    @Override
    public void hideLoading() {
        // Reset here too, so that failed requests, which only hide the loading dialog, still let
        // paging resume.
        canLoadMore = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showBlockedDialog() {
        // Only one blocked notice is shown at a time.
        if (blockedDialog == null || !blockedDialog.isShowing()) {
            blockedDialog = new AlertDialogs.Builder(FindNewFriendActivityBase.this)
                .setMessage(R.string.block_search_api)
                .setPositiveButton(R.string.confirm, null)
                .show();
        }
    }

    @Override
    public void showFindFailed() {
        MessageUtils.showToastFromResource(R.string.find_friend_fail);
    }

    public void showRandomCodeDialog(final ConfirmCallback callback) {
        if (randomCodeDialog == null || !randomCodeDialog.isShowing()) {
            final View codeView = LayoutInflater
                .from(this)
                .inflate(R.layout.random_code_dialog, null);
            final RandomCodeDialogBinding codeBinding = DataBindingUtil.bind(codeView);
            // nextInt(8999) gives 0 to 8998, so the code lies between 1000 and 9998 and always has
            // four digits. A new code is drawn each time the dialog opens.
            final int randomCode = new Random().nextInt(8999) + 1000;
            codeBinding.codeText.setText(String.valueOf(randomCode));
            // checkRandomCode dismisses the dialog only after a correct code, so a wrong entry
            // leaves it open for another try.
            randomCodeDialog = new AlertDialogs.Builder(this)
                .setIcon(R.drawable.ic_check_white)
                .setCustomView(codeView)
                .setAutoDismiss(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        checkRandomCode(codeBinding, randomCode, callback, dialog, which);
                    }
                })
                .show();
        }
    }

    static void checkRandomCode(
        final RandomCodeDialogBinding codeBinding,
        final int randomCode,
        final ConfirmCallback callback,
        final DialogInterface dialog,
        final int which) {
        int code;
        try {
            // Empty or non-numeric input fails parsing and shows a toast without any length check.
            code = Integer.parseInt(codeBinding.codeInput.getText().toString().trim());
        } catch (Exception e) {
            MessageUtils.showToastFromResource(R.string.code_not_number);
            return;
        }
        // The length is checked on the text, not the number, so 0123 passes this test but parses
        // to 123, which can never equal a code of at least 1000.
        if (codeBinding.codeInput.getText().toString().trim().length() < 4) {
            MessageUtils.showToastFromResource(R.string.code_length_wrong);
        } else if (code == randomCode) {
            // A correct code counts as a search and moves the count past the multiple that
            // required it; for example, with randomCodeCount 5 the count goes from 10 to 11.
            long searchCount = AppPreferences.getInstance().getSearchCount();
            searchCount++;
            AppPreferences.getInstance().setSearchCount(searchCount);
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        } else {
            MessageUtils.showToastFromResource(R.string.code_wrong);
        }
    }

    // Every randomCodeCount-th search has to be confirmed with the random code
    private boolean needsRandomCode() {
        long searchCount = AppPreferences.getInstance().getSearchCount();
        // A count of 0 never needs a code; with randomCodeCount 5, the counts 5, 10 and 15 do.
        return searchCount != 0 && searchCount % Properties.getInstance().randomCodeCount == 0;
    }

    /**
     * Runs after the user enters the correct code in the random code dialog.
     */
    interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Called from onUserClick when the stored user's points are below the message cost.
     */
    protected abstract void showInsufficientPoints();
}
