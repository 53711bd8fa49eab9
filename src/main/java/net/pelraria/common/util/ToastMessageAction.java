/*
 * Rx callback that shows a fixed toast text through MessageUtils and passes the emitted value
 * along as the second argument.
 */
package net.pelraria.common.util;

import rx.functions.Action1;

final class ToastMessageAction implements Action1<Object> {
	private final CharSequence text;

	private ToastMessageAction(CharSequence text) {
		this.text = text;
	}

	public static Action1<Object> of(CharSequence text) {
		return new ToastMessageAction(text);
	}

	@Override
	public void call(Object o) {
		// The emitted value must be a CharSequence or the cast throws.
		// MessageUtils.showToast(CharSequence) emits the same message this action was built with.
		MessageUtils.showToast(text, (CharSequence) o);
	}
}
