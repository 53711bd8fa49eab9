/*
 * Static helpers that open or close the soft keyboard through the InputMethodManager of the
 * field's context.
 */
package net.pelraria.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	/**
	 * Callers request focus first; the keyboard opens for the focused field.
	 */
	public static void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT flags the request as not coming from a direct user action.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 puts no condition on hiding.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
