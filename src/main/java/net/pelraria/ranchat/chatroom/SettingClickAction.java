package net.pelraria.ranchat.chatroom;

/**
 * Holds the fragment so that each emitted value reaches onSettingClick.
 */
final class SettingClickAction implements rx.b.b_2 {
  private final SettingFragment owner;

  private SettingClickAction(SettingFragment owner) {
    this.owner = owner;
  }

  public static rx.b.b_2 create(SettingFragment owner) {
    return new net.pelraria.ranchat.chatroom.SettingClickAction(owner);
  }

  @Override
  public void call(Object param) {
    // The cast to Void means only Void or null may be passed in.
    this.owner.onSettingClick((java.lang.Void) param);
  }
}
