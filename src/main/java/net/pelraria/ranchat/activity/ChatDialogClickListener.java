package net.pelraria.ranchat.activity;

import android.content.DialogInterface;

/**
 * Any button on the attached dialog calls ChatActivity.leaveChat with the dialog and the button
 * id.
 */
final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    private final ChatActivity activity;

    private ChatDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatDialogClickListener(activity);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.leaveChat(dialog, which);
    }
}
