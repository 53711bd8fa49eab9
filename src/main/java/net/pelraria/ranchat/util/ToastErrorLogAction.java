/*
 * Adapts ToastUtils.reportError to a typed Action1 of Throwable, so call needs no cast.
 */
package net.pelraria.ranchat.util;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class ToastErrorLogAction implements Action1<Throwable> {
  private ToastErrorLogAction() {
  }

  /**
   * Created once when the class loads, and getInstance returns this same object every time.
   */
  private static final rx.functions.Action1<Throwable> instance = new ToastErrorLogAction();

  public static rx.functions.Action1<Throwable> getInstance() {
    return instance;
  }

  @Override public void call(Throwable throwable) {
    ToastUtils.reportError(throwable);
  }
}
