package net.pelraria.ranchat.util;

import rx.b.b_2;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class ErrorAction implements b_2<Throwable> {
  private ErrorAction() {
  }

  private static final rx.b.b_2<Throwable> instance = new ErrorAction();

  public static rx.b.b_2<Throwable> getInstance() {
    return instance;
  }

  @Override public void call(Throwable throwable) {
    ToastUtils.reportError(throwable);
  }
}
