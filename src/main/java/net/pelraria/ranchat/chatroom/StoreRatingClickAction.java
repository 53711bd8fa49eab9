/*
 * Casts each click emission to Void and sends it to the held fragment's openStoreRating; create
 * makes a new instance per fragment, and the fragment stays referenced as long as the action is.
 */
package net.pelraria.ranchat.chatroom;

/**
 * Holds the fragment so that each emitted value reaches openStoreRating.
 */
final class StoreRatingClickAction implements rx.functions.Action1 {
  private final SettingFragment owner;

  private StoreRatingClickAction(SettingFragment owner) {
    this.owner = owner;
  }

  public static rx.functions.Action1 create(SettingFragment owner) {
    return new net.pelraria.ranchat.chatroom.StoreRatingClickAction(owner);
  }

  @Override
  public void call(Object param) {
    this.owner.openStoreRating((java.lang.Void) param);
  }
}
