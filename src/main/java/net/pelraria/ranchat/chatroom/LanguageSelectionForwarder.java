package net.pelraria.ranchat.chatroom;

import android.support.design.widget.BottomSheetDialog;

import net.pelraria.common.adapter.LanguageAdapter;

/**
 * Records the purchase flag, the sheet and the adapter at creation time. Each language selection is
 * then forwarded with these same values.
 */
final class LanguageSelectionForwarder implements LanguageAdapter.Listener {
  private final SettingFragment owner;

  private final boolean forcePurchased;

  private final BottomSheetDialog sheetDialog;

  private final LanguageAdapter adapter;

  private LanguageSelectionForwarder(SettingFragment owner, boolean forcePurchased,
      BottomSheetDialog sheetDialog, LanguageAdapter adapter) {
    this.owner = owner;
    this.forcePurchased = forcePurchased;
    this.sheetDialog = sheetDialog;
    this.adapter = adapter;
  }

  public static LanguageAdapter.Listener create(SettingFragment owner, boolean forcePurchased,
      BottomSheetDialog sheetDialog, LanguageAdapter adapter) {
    return new net.pelraria.ranchat.chatroom.LanguageSelectionForwarder(owner, forcePurchased, sheetDialog, adapter);
  }

  @Override
  public void onLanguageSelected(String language, boolean available) {
    // The captured values go first, followed by the selected language and whether it is available.
    owner.onLanguageSelected(forcePurchased, sheetDialog, adapter, language, available);
  }
}
