/*
 * Unbinds the language bottom sheet's binding when its dialog is dismissed, by handing the stored
 * BottomListDialogBinding and the dismissed dialog to SettingFragment.unbindLanguageSheet. create
 * makes a separate instance for each binding.
 */
package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.BottomListDialogBinding;

final class LanguageSheetDismissForwarder implements DialogInterface.OnDismissListener {
  private final BottomListDialogBinding binding;

  private LanguageSheetDismissForwarder(BottomListDialogBinding binding) {
    this.binding = binding;
  }

  public static DialogInterface.OnDismissListener create(BottomListDialogBinding binding) {
    return new net.pelraria.ranchat.chatroom.LanguageSheetDismissForwarder(binding);
  }

  @Override
  public void onDismiss(DialogInterface target) {
    SettingFragment.unbindLanguageSheet(this.binding, target);
  }
}
