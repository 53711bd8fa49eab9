/*
 * Shows short toasts from any thread by moving to the main thread, cancelling the previous toast
 * before each new one. Also reports errors to Crashlytics and builds a blocking progress dialog.
 */
package net.pelraria.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.exception.FindBackPressureException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MessageUtils {
	/**
	 * The last toast shown. It is cancelled before a new one appears, so toasts replace each other
	 * rather than queue.
	 */
	private static Toast toast;

	static void showToast(CharSequence text, CharSequence debug) {
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			// Null or empty messages are dropped. The toast itself is shown by ToastMessageAction
			// on the main thread, and errors from it go to ErrorLogAction.
			Observable.just(message)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(ToastMessageAction.of(message),
							ErrorLogAction.getInstance());
		}
	}

	static void logError(Throwable throwable) {
		// Wrapped in FindBackPressureException before it is logged.
		Crashlytics.logException(new FindBackPressureException(throwable));
	}

	/**
	 * Cannot be cancelled by back or an outside touch and is already showing on return, so the
	 * caller must dismiss it.
	 */
	public static Dialog createProgressDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.ProgressDialog);
		dialog.setCancelable(false);

		ProgressBar progressBar = new ProgressBar(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(progressBar, params);

		dialog.show();

		return dialog;
	}

	public static void showToastFromResource(int id) {
		showToast(BaseApplication.getInstance().getString(id));
	}
}
