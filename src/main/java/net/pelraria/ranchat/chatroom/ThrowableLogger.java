package net.pelraria.ranchat.chatroom;

/**
 * Stateless, so one shared instance is used. It sends errors to logOpenBlockListError.
 */
final class ThrowableLogger implements rx.functions.Action1 {
  private static final net.pelraria.ranchat.chatroom.ThrowableLogger instance = new net.pelraria.ranchat.chatroom.ThrowableLogger();

  private ThrowableLogger() {
  }

  public static rx.functions.Action1 getInstance() {
    return net.pelraria.ranchat.chatroom.ThrowableLogger.instance;
  }

  @Override
  public void call(Object param) {
    // The value is cast to Throwable, so anything of another type fails here.
    SettingFragment.logOpenBlockListError((java.lang.Throwable) param);
  }
}
