/*
 * Casts each click emission to Void and passes it to SettingFragment.onEmailRowClicked; create
 * builds one instance per fragment, and that instance keeps a strong reference to the fragment.
 */
package net.pelraria.ranchat.chatroom;

/**
 * Holds the fragment so that each emitted value reaches onEmailRowClicked.
 */
final class EmailRowClickAction implements rx.functions.Action1 {
  private final SettingFragment owner;

  private EmailRowClickAction(SettingFragment owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(SettingFragment owner) {
    return new net.pelraria.ranchat.chatroom.EmailRowClickAction(owner);
  }

  @Override
  public void call(Object param) {
    this.owner.onEmailRowClicked((java.lang.Void) param);
  }
}
