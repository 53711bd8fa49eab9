/*
 * Sign-out screen: a bottom sheet picks a reason, a confirm dialog shows the re-join wait, and a
 * successful API call clears the session and restarts at the splash. The reason field, set by
 * onReasonSelected, gates confirmSignOut and requestSignOut; the dialog field holds the latest
 * confirm dialog so it can be closed on a new confirm or on destroy. Type 6 reasons also need the
 * free-text field, whose text joins the cause sent to the server.
 */
package net.pelraria.ranchat.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import net.pelraria.common.adapter.SignOutReasonAdapter;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.cache.SessionStore;
import net.pelraria.common.databinding.BottomListDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.model.SignOutReason;
import net.pelraria.common.model.SignOutResponse;
import net.pelraria.common.model.User;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.KeyboardUtils;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.ActivitySignOutBinding;

public class SignOutActivity extends BaseActivity {
    private ActivitySignOutBinding binding;
    /**
     * Null until a reason is picked from the sheet; confirmSignOut only shows a toast while it is
     * null.
     */
    private SignOutReason reason;
    /**
     * Latest confirm dialog, or null; it is dismissed but never cleared, so isShowing guards
     * repeat dismissals.
     */
    private Dialog dialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = android.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_sign_out, null, false);
        setContentView(binding.getRoot());

        setupToolbar();

        // The label is marked activated only while its text is empty, meaning no reason yet; the
        // text written by onReasonSelected clears it.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.selectReason)
                .compose(bindToLifecycle())
                .subscribe(newText -> updateActivation(newText));

        ClickUtils.throttleClicks(binding.selectReason)
                .subscribe(__ -> onReasonRequested(__));
        ClickUtils.throttleClicks(binding.deleteButton)
                .subscribe(__ -> onSignOutRequested(__));
    }

    private void updateActivation(CharSequence newText) {
        binding.selectReason.setActivated(newText.length() == 0);
    }

    private void onReasonRequested(Void __) {
        showReasonSheet();
    }

    private void onSignOutRequested(Void __) {
        confirmSignOut();
    }

    @Override
    protected void onDestroy() {
        // Closing a still-showing dialog before the activity goes away avoids leaking its window.
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(
                v -> onBackClicked(v)
        );
    }

    private void onBackClicked(View __) {
        finish();
    }

    private void confirmSignOut() {
        if (reason == null) {
            MessageUtils.showToastFromResource(R.string.sign_out_need_select_reason);
        } else {
            // Closes any earlier confirm dialog before the field is overwritten, so at most one
            // stays on screen.
            dismissDialog();
            User user = AppPreferences.getInstance().getUser();
            // The wait comes from the stored user's blockCount, or 0 with no user; 1 picks the
            // singular day string and any other value, 0 included, the plural one, e.g. 3 fills
            // the days text.
            int day = user == null ? 0 : user.blockCount;
            dialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_error_outline_white)
                    .setTitle(R.string.sign_out)
                    .setMessage(R.string.sign_out_confirm_msg)
                    .setSubMessage(String.format(getString(day == 1 ? R.string.sign_out_re_join_day : R.string.sign_out_re_join_days), day))
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmClicked(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    void onConfirmClicked(DialogInterface dialogInterface, int i) {
        requestSignOut();
    }

    private void requestSignOut() {
        if (reason != null) {
            final String signOutCause;

            // For type 6 the typed text is appended, so reasonString R with text T sends the cause
            // "R - T"; other types send reasonString alone.
            if (reason.type == 6) {
                signOutCause = reason.reasonString + " - " + binding.editReason.getText().toString();
            } else {
                signOutCause = reason.reasonString;
            }

            // The call is dropped at DESTROY, and results arrive on the main thread because the
            // success path shows a toast and starts an activity.
            ApiClient.getInstance().signOut(reason.type, signOutCause)
                    .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<SignOutResponse>(this) {
                        @Override
                        public void onSuccess(SignOutResponse signOutResponse) {
                            MessageUtils.showToastFromResource(R.string.sign_out_success);
                            // The session is cleared before the splash starts; NEW_TASK with
                            // CLEAR_TASK removes the existing task's activities so back cannot
                            // return to signed-in screens.
                            SessionStore.getInstance().clear();
                            SignOutActivity.this.startActivity(new Intent(SignOutActivity.this, SplashActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            );
                            SignOutActivity.this.finish();
                        }
                    });
        }
    }

    private void showReasonSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        BottomListDialogBinding sheetBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.bottom_list_dialog, null, false);
        // A fresh sheet, binding and adapter are built on each request; the current reason is
        // preselected so reopening shows the earlier choice.
        SignOutReasonAdapter adapter = new SignOutReasonAdapter(this);

        if (reason != null) {
            adapter.setSelectedReason(reason);
        }
        adapter.setListener(
                selected -> onReasonSelected(adapter, sheet, selected)
        );

        sheetBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sheetBinding.recyclerView.setAdapter(adapter);
        sheet.setContentView(sheetBinding.getRoot());
        // Unbinding when the sheet closes, by selection or by the user, releases this sheet's
        // binding.
        sheet.setOnDismissListener(
                dialog -> onSheetDismissed(sheetBinding, dialog)
        );
        sheet.show();
    }

    void onReasonSelected(SignOutReasonAdapter adapter,
                          BottomSheetDialog sheet,
                          SignOutReason selected) {
        // Runs when a reason is tapped in the sheet: it stores the reason, marks it in the adapter
        // and writes its text to the label, which also turns off the label's activated state.
        reason = selected;
        adapter.setSelectedReason(reason);
        binding.selectReason.setText(reason.reasonString);
        // Type 6 asks the user to type the reason; sign-out is enabled once text is entered
        if (reason.type == 6) {
            binding.editReason.setVisibility(View.VISIBLE);
            binding.editReason.requestFocus();
            KeyboardUtils.showKeyboard(binding.editReason);

            // textChanges emits the field's current text on subscribe, so an empty field disables
            // the button before any typing.
            com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.editReason)
                    .compose(bindToLifecycle())
                    .subscribe(newText -> updateSubmitEnabled(newText));
        } else {
            binding.editReason.setVisibility(View.GONE);
            // Other types need no extra text, so deletion is allowed at once.
            binding.deleteButton.setEnabled(true);
        }
        sheet.dismiss();
    }

    private void updateSubmitEnabled(CharSequence newText) {
        binding.deleteButton.setEnabled(newText.length() > 0);
    }

    private static void onSheetDismissed(BottomListDialogBinding sheetBinding, DialogInterface dialogInterface) {
        sheetBinding.unbind();
    }
}
