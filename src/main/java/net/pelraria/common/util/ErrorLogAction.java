/*
 * Provides one shared Rx error callback that passes each received throwable to
 * MessageUtils.logError.
 */
package net.pelraria.common.util;

import rx.functions.Action1;

final class ErrorLogAction implements Action1<Object> {
	private static final ErrorLogAction INSTANCE = new ErrorLogAction();

	private ErrorLogAction() {
	}

	public static Action1 getInstance() {
		return INSTANCE;
	}

	@Override
	public void call(Object o) {
		// The cast assumes the value arrives on an error path; any other object throws
		// ClassCastException.
		MessageUtils.logError((Throwable) o);
	}
}
