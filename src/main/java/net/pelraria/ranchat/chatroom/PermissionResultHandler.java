package net.pelraria.ranchat.chatroom;

import android.support.design.widget.BottomSheetDialog;

import net.pelraria.common.adapter.LanguageAdapter;

/**
 * Records the flag, the sheet and the adapter at creation time. Each language selection is then
 * forwarded with these same values.
 */
final class PermissionResultHandler implements LanguageAdapter.Listener {
  private final SettingFragment owner;

  private final boolean forceFlag;

  private final BottomSheetDialog sheetDialog;

  private final LanguageAdapter helper;

  private PermissionResultHandler(SettingFragment owner, boolean forceFlag,
      BottomSheetDialog sheetDialog, LanguageAdapter helper) {
    this.owner = owner;
    this.forceFlag = forceFlag;
    this.sheetDialog = sheetDialog;
    this.helper = helper;
  }

  public static LanguageAdapter.Listener create(SettingFragment owner, boolean forceFlag,
      BottomSheetDialog sheetDialog, LanguageAdapter helper) {
    return new net.pelraria.ranchat.chatroom.PermissionResultHandler(owner, forceFlag, sheetDialog, helper);
  }

  @Override
  public void onLanguageSelected(String language, boolean flag) {
    // The captured values go first, followed by the selected language and the listener's own flag.
    owner.onLanguageSelected(forceFlag, sheetDialog, helper, language, flag);
  }
}
