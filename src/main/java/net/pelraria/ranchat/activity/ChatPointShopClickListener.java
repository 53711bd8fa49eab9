package net.pelraria.ranchat.activity;

import android.content.DialogInterface;

/**
 * Any button on the attached dialog calls ChatActivity.openPointShop with the dialog and the button
 * id.
 */
final class ChatPointShopClickListener implements DialogInterface.OnClickListener {
    private final ChatActivity activity;

    private ChatPointShopClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ChatActivity activity) {
        return new ChatPointShopClickListener(activity);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.openPointShop(dialog, which);
    }
}
