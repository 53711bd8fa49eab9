/*
 * Screen for creating an open chat: the user types a title, picks an icon from a
 * ProfileImageAdapter list and taps create, which sends an AddOpenChat request. A click must pass
 * a 500 ms throttle and a blank-title check before submitOpenChat builds the request from the
 * stored user and disables the button. On success the creation time is recorded, and the screen
 * either finishes or first shows a caution dialog. On an error the button is turned back on and
 * the screen stays open. The dialog field holds whichever dialog was shown last, so onDestroy can
 * dismiss it.
 */
package net.pelraria.common.ui.openchat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.adapter.ProfileImageAdapter;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.databinding.ActivityAddOpenChatBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.model.AddOpenChat;
import net.pelraria.common.model.OpenChat;
import net.pelraria.common.model.User;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.MessageUtils;

import retrofit2.adapter.rxjava.HttpException;

public class AddOpenChatActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AddOpenChatActivity.class);
    }

    private ActivityAddOpenChatBinding binding;

    private ProfileImageAdapter adapter;

    /**
     * Last dialog shown by showReportDialog or showBlockDialog; it is kept so onDestroy can
     * dismiss it before the window goes away, which avoids a leaked-window error.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and then set as the content view, so the binding exists
        // before setupToolbar and setupListeners read its views.
        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_add_open_chat, null, false);
        setContentView(binding.getRoot());

        setupToolbar();
        setupListeners();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void setupListeners() {
        // Each text change updates the counter; an error in this stream is logged to Crashlytics
        // through reportError.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.titleEdit)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateCounter, AddOpenChatActivity::reportError);

        // throttleFirst lets through only the first click in each 500 ms window, so a double tap
        // reaches onSubmitClicked once.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.createButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitClicked);

        adapter = new ProfileImageAdapter(this);
        binding.imageList.setAdapter(adapter);
        // The selected position of this list later becomes the icon index in the request.
        adapter.showAllIcons();
    }

    @Override
    protected void onDestroy() {
        // dialog stays null until a dialog has been shown; only the one assigned last is
        // dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void updateCounter(CharSequence s) {
        // Shows the current length against 100; for example, a 12-character title shows 12/100.
        binding.titleCount.setText(s.length() + "/100");
    }

    static void reportError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    private void onSubmitClicked(Void aVoid) {
        // Trimming first means a title of only spaces counts as empty and gets the prompt instead
        // of a request.
        final String title = binding.titleEdit.getText().toString().trim();
        if (title.length() <= 0) {
            MessageUtils.showToastFromResource(R.string.open_chat_need_enter_title);
        } else {
            submitOpenChat(title);
        }
    }

    private void onNavigationClicked(View v) {
        finish();
    }

    private void submitOpenChat(String title) {
        final User user = AppPreferences.getInstance().getUser();
        // With no adapter or no stored user nothing is sent, and the button stays enabled.
        if (adapter != null && user != null) {
            AddOpenChat newOpenChat = new AddOpenChat(
                    title,
                    user.locale,
                    null,
                    adapter.getSelectedPosition(),
                    net.pelraria.common.util.StoreUtils.getVersionCode()
            );

            // The button is off while the request is pending, so a second tap makes no second chat.
            binding.createButton.setEnabled(false);
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
            // callback runs against a destroyed screen.
            ApiClient.getService().createOpenChat(newOpenChat)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<OpenChat>() {

                @Override
                public void onSuccess(OpenChat response) {
                    MessageUtils.showToastFromResource(R.string.open_chat_add_success);
                    // The button is not turned back on after success, because the screen either
                    // finishes now or finishes when the dialog is confirmed.
                    AppPreferences.getInstance().setCreateOpenChatTime(System.currentTimeMillis());
                    // A positive deletedCount shows the caution dialog instead of finishing, and
                    // onReportConfirmed finishes the screen once its confirm button is pressed.
                    if (response.deletedCount > 0) {
                        showReportDialog();
                    } else {
                        finish();
                    }
                }

                @Override
                public boolean onClientError(HttpException e) {
                    // handleHttpError always returns true, so the || short-circuits and the
                    // superclass handler is never reached for HTTP errors; the same holds for
                    // onServerError.
                    return handleHttpError(e) || super.onClientError(e);
                }

                @Override
                public boolean onServerError(HttpException e) {
                    return handleHttpError(e) || super.onServerError(e);
                }

                @Override
                public void onFailure(Throwable e) {
                    // Turns the button back on so a failed request can be retried, then defers to
                    // the default failure handling.
                    binding.createButton.setEnabled(true);
                    super.onFailure(e);
                }
            });
        }
    }

    private boolean handleHttpError(HttpException e) {
        // 451 and 503 get specific feedback. Every other code shows the generic error toast, and
        // the screen stays open, with the button on again.
        binding.createButton.setEnabled(true);
        switch (e.code()) {
            case 451:
                MessageUtils.showToastFromResource(R.string.open_chat_add_unavailable_word);
                break;
            case 503:
                showBlockDialog();
                break;
            default:
                MessageUtils.showToastFromResource(R.string.error_message);
                break;
        }
        return true;
    }

    private void showReportDialog() {
        dialog = new AlertDialogs.Builder(this)
                .setTitle(R.string.caution)
                .setMessage(R.string.report_alert_msg)
                .setPositiveButton(R.string.confirm, this::onReportConfirmed)
                .show();
    }

    final void onReportConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The confirm button has no listener, so it only closes the dialog, and the screen stays open
     * for another try.
     */
    private void showBlockDialog() {
        dialog = new AlertDialogs.Builder(this)
                .setTitle(R.string.block)
                .setMessage(R.string.open_chat_create_block_msg)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

}
