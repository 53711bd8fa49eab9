/*
 * Chat screen on top of BaseChatActivity that needs a ChatRoom under "key_chat_room" and finishes
 * at once when the room or its friendId is missing. Only a valid room gets a banner ad manager,
 * which is forwarded the resume, pause and destroy callbacks. The other methods fill hooks from
 * the base class. They show a points-shortage dialog, build a report dialog whose chosen reason
 * becomes a code and bracketed text for reportUser, and show voice record and playback dialog
 * fragments looked up by tag. They also open the photo and rename screens.
 */
package net.pelraria.ranchat.activity;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mocoplex.adlib.AdlibManager;

import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.ui.chat.BaseChatActivity;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.adlib.AdlibIds;
import net.pelraria.ranchat.chatroom.VoicePlayerDialogFragment;
import net.pelraria.ranchat.chatroom.VoiceRecordDialog;
import net.pelraria.ranchat.databinding.ReportDialogBinding;

public class ChatActivity extends BaseChatActivity {

    /**
     * The extra key must match the one read back in onCreate.
     */
    public static Intent createIntent(Context context, ChatRoom chatRoom) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("key_chat_room", chatRoom);
        return intent;
    }

    private AdlibManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatRoom = getIntent().getParcelableExtra("key_chat_room");

        // This path skips setupAdlib and leaves adManager null, which is why each lifecycle method
        // below checks it first.
        if (chatRoom == null || TextUtils.isEmpty(chatRoom.friendId)) {
            finish();
        } else {
            setupAdlib();
            setupChat();
        }
    }

    private void setupAdlib() {
        adManager = new AdlibManager(AdlibIds.APP_ID);
        adManager.onCreate(this);
        adManager.setAdsContainer(R.id.banner);
    }

    @Override
    public void onResume() {
        // In these three callbacks the ad manager is told before the base class handles the event.
        if (adManager != null) {
            adManager.onResume(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adManager != null) {
            adManager.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adManager != null) {
            adManager.onDestroy(this);
        }
        super.onDestroy();
    }

    private Dialog pointsDialog;

    @Override
    public void showNeedMorePointsDialog() {
        // Builds a dialog only when none exists or the last one was dismissed, so repeated calls
        // never stack dialogs; cancel has no listener and just closes it.
        if (pointsDialog == null || !pointsDialog.isShowing()) {
            pointsDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_stars_white)
                    .setTitle(R.string.need_more_points)
                    .setMessage(R.string.chat_reconnect_need_more_points_msg)
                    .setPositiveButton(R.string.enter_shop, this::openPointShop)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    void openPointShop(DialogInterface dialog, int which) {
        startActivity(PointActivity.createIntent(this));
    }

    @Override
    protected Dialog buildReportDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.report_dialog, null);
        // Both listeners below capture this one binding, so they read the views of this dialog
        // instance.
        final ReportDialogBinding reportBinding = DataBindingUtil.bind(view);

        reportBinding.reasons.setOnCheckedChangeListener(
                (group, checkedId) -> onReasonChanged(reportBinding, group, checkedId));

        return new AlertDialogs.Builder(this)
                .setIcon(R.drawable.ic_siren_white)
                .setCustomView(view)
                .setPositiveButton(R.string.report,
                        (dialog, which) -> submitReport(reportBinding, view, dialog, which))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * The free-text field is visible only while reason_etc is checked and hidden for every other
     * choice.
     */
    static void onReasonChanged(ReportDialogBinding binding, RadioGroup group, int checkedId) {
        binding.reasonDirectInput.setVisibility(checkedId == R.id.reason_etc ? View.VISIBLE : View.GONE);
    }

    final void submitReport(ReportDialogBinding reportBinding, View view, DialogInterface dialog, int which) {
        int reason;
        // Turns the checked radio id into a numeric reason code. reason_etc and any id not listed
        // both fall to 5, so the codes produced are 0, 1, 3, 4, 5 and 6.
        switch (reportBinding.reasons.getCheckedRadioButtonId()) {
            default:
            case R.id.reason_etc:
                reason = 5;
                break;
            case R.id.reason_ad:
                reason = 0;
                break;
            case R.id.reason_sexual:
                reason = 1;
                break;
            case R.id.reason_bot:
                reason = 3;
                break;
            case R.id.reason_no_reason:
                reason = 4;
                break;
            case R.id.reason_fake_gender:
                reason = 6;
                break;
        }

        // The label comes from the checked button itself, and for code 5 the typed input is
        // appended. Example: label "Etc" with input "spam" gives "[Etc - spam]", and a last
        // partner message "hi" makes it "[Etc - spam][hi]".
        RadioButton button = (RadioButton) view.findViewById(reportBinding.reasons.getCheckedRadioButtonId());
        String reasonText = button.getText().toString();
        if (reason == 5) {
            reasonText += " - " + reportBinding.reasonDirectInput.getText();
        }

        reasonText = "[" + reasonText + "]";

        // With no adapter, or empty last text, the second bracket is left off.
        String chatInfo = adapter == null ? "" : adapter.getLastYouText();
        if (!TextUtils.isEmpty(chatInfo)) {
            reasonText += "[" + chatInfo + "]";
        }

        reportUser(currentLanguage(), reason, reasonText);
    }

    @Override
    protected void startVoiceRecording() {
        if (isFinishing()) {
            return;
        }

        // Reuses a record dialog already registered under this tag instead of adding a second one.
        // The listener is set again before showing so that a fragment found by tag reports to this
        // activity.
        VoiceRecordDialog dialog = (VoiceRecordDialog) getSupportFragmentManager().findFragmentByTag("record_dialog_tag");
        if (dialog == null) {
            dialog = VoiceRecordDialog.newInstance();
            dialog.setListener(this);
        }

        if (!dialog.isVisible()) {
            try {
                dialog.setListener(this);

                // An already added fragment only has its dialog shown again; otherwise it is added
                // under the tag. Any exception from either path is swallowed, leaving the screen
                // as it was.
                if (dialog.isAdded()) {
                    dialog.getDialog().show();
                } else {
                    dialog.show(getSupportFragmentManager(), "record_dialog_tag");
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void showLocalImage(Uri uri) {
        startActivity(PhotoActivity.createUriIntent(this, uri));
    }

    @Override
    public void showRemoteImage(String url) {
        startActivity(PhotoActivity.createUrlIntent(this, url));
    }

    @Override
    public void playVoice(String audio) {
        if (isFinishing()) {
            return;
        }

        // Same lookup as startVoiceRecording but with no listener. audio is used only when no
        // fragment exists under the tag, so a reused fragment keeps the audio it was created with.
        VoicePlayerDialogFragment dialog = (VoicePlayerDialogFragment) getSupportFragmentManager().findFragmentByTag("play_dialog_tag");
        if (dialog == null) {
            dialog = VoicePlayerDialogFragment.newInstance(audio);
        }

        if (!dialog.isVisible()) {
            try {
                if (dialog.isAdded()) {
                    dialog.getDialog().show();
                } else {
                    dialog.show(getSupportFragmentManager(), "play_dialog_tag");
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void modifyRoomName() {
        startActivity(ModifyNameActivity.newChatRoomIntent(this, chatRoom));
    }
}
