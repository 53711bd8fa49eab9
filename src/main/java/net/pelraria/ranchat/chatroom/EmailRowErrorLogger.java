/*
 * Passes each error from the email-row click stream to SettingFragment.logEmailRowError; the cast
 * assumes only Throwables arrive, and getInstance returns one shared stateless instance.
 */
package net.pelraria.ranchat.chatroom;

final class EmailRowErrorLogger implements rx.functions.Action1 {
  private static final net.pelraria.ranchat.chatroom.EmailRowErrorLogger instance = new net.pelraria.ranchat.chatroom.EmailRowErrorLogger();

  private EmailRowErrorLogger() {
  }

  public static rx.functions.Action1 getInstance() {
    return net.pelraria.ranchat.chatroom.EmailRowErrorLogger.instance;
  }

  @Override
  public void call(Object param) {
    SettingFragment.logEmailRowError((java.lang.Throwable) param);
  }
}
