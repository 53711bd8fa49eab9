/*
 * Logs failures from the block-list click stream by casting each item to Throwable and passing it
 * to SettingFragment.logOpenBlockListError; getInstance shares one stateless instance.
 */
package net.pelraria.ranchat.chatroom;

final class BlockListErrorLogger implements rx.functions.Action1 {
  private static final net.pelraria.ranchat.chatroom.BlockListErrorLogger instance = new net.pelraria.ranchat.chatroom.BlockListErrorLogger();

  private BlockListErrorLogger() {
  }

  public static rx.functions.Action1 getInstance() {
    return net.pelraria.ranchat.chatroom.BlockListErrorLogger.instance;
  }

  @Override
  public void call(Object param) {
    SettingFragment.logOpenBlockListError((java.lang.Throwable) param);
  }
}
