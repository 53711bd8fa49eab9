/*
 * Dismiss listener that keeps the NotificationDialogBinding given to create and, on each dismiss,
 * passes that binding and the dismissed dialog to SettingFragment.unbindNotificationSheet.
 */
package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.NotificationDialogBinding;

final class NotificationSheetDismissForwarder implements DialogInterface.OnDismissListener {
  private final NotificationDialogBinding binding;

  private NotificationSheetDismissForwarder(NotificationDialogBinding binding) {
    this.binding = binding;
  }

  public static DialogInterface.OnDismissListener create(NotificationDialogBinding binding) {
    return new net.pelraria.ranchat.chatroom.NotificationSheetDismissForwarder(binding);
  }

  @Override
  public void onDismiss(DialogInterface target) {
    // The binding was fixed at creation, so each dismiss of any dialog this listener is attached
    // to reports that same binding.
    SettingFragment.unbindNotificationSheet(this.binding, target);
  }
}
