package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.NotificationDialogBinding;

/**
 * Keeps the notification dialog binding so the static unbind step can get it when the dialog is
 * dismissed.
 */
final class DismissForwarder implements DialogInterface.OnDismissListener {
  private final NotificationDialogBinding lifecycleOwner;

  private DismissForwarder(NotificationDialogBinding lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  public static DialogInterface.OnDismissListener create(NotificationDialogBinding lifecycleOwner) {
    return new net.pelraria.ranchat.chatroom.DismissForwarder(lifecycleOwner);
  }

  @Override
  public void onDismiss(DialogInterface target) {
    // This runs on every dismissal. The binding goes through together with the dismissed dialog.
    SettingFragment.unbindNotificationSheet(this.lifecycleOwner, target);
  }
}
