package net.pelraria.ranchat.util;

import rx.functions.Action1;

final class ToastAction implements Action1<CharSequence> {

  private final CharSequence text;

  private ToastAction(CharSequence text) {
    this.text = text;
  }

  public static Action1<CharSequence> create(CharSequence text) {
    return new ToastAction(text);
  }

  /**
   * Shows the text captured at creation; the emitted value is only passed along.
   */
  @Override public void call(CharSequence emitted) {
    ToastUtils.displayToast(text, emitted);
  }
}
