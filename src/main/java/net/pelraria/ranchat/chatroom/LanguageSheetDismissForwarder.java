package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.BottomListDialogBinding;

/**
 * Keeps the language sheet binding so SettingFragment can unbind it when the sheet is dismissed.
 */
final class LanguageSheetDismissForwarder implements DialogInterface.OnDismissListener {
  private final BottomListDialogBinding host;

  private LanguageSheetDismissForwarder(BottomListDialogBinding host) {
    this.host = host;
  }

  public static DialogInterface.OnDismissListener create(BottomListDialogBinding host) {
    return new net.pelraria.ranchat.chatroom.LanguageSheetDismissForwarder(host);
  }

  @Override
  public void onDismiss(DialogInterface target) {
    // This runs on every dismissal, whatever closed the sheet.
    SettingFragment.unbindLanguageSheet(this.host, target);
  }
}
