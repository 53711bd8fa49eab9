/*
 * Hands each error from the store-rating click stream to SettingFragment.logOpenStoreRatingError;
 * it keeps no state, so getInstance shares one instance, and the Throwable cast assumes only
 * errors arrive.
 */
package net.pelraria.ranchat.chatroom;

final class StoreRatingErrorLogger implements rx.functions.Action1 {
  private static final net.pelraria.ranchat.chatroom.StoreRatingErrorLogger instance = new net.pelraria.ranchat.chatroom.StoreRatingErrorLogger();

  private StoreRatingErrorLogger() {
  }

  public static rx.functions.Action1 getInstance() {
    return net.pelraria.ranchat.chatroom.StoreRatingErrorLogger.instance;
  }

  @Override
  public void call(Object param) {
    SettingFragment.logOpenStoreRatingError((java.lang.Throwable) param);
  }
}
