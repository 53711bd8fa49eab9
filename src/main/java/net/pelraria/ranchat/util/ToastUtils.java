/*
 * Shows short toasts on the main thread, one at a time. showMessage emits the text on an
 * Observable that is observed on the main thread. ToastAction then calls displayToast, and errors
 * go to ToastErrorLogAction. displayToast cancels the previous toast kept in the static field
 * before showing the new one.
 */
package net.pelraria.ranchat.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.ranchat.RCApplication;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class ToastUtils {

  private static Toast toast;

  public static void showResource(int resId) {
    showMessage(RCApplication.getInstance().getString(resId));
  }

  public static void showMessage(CharSequence message) {
    // Null or empty messages are dropped before any scheduling happens.
    if (!TextUtils.isEmpty(message)) {
      Observable.just(message)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ToastAction.create(message), ToastErrorLogAction.getInstance());
    }
  }

  /**
   * Must run on the main thread. The static toast field is touched only here, and showMessage
   * always delivers on that thread.
   */
  static void displayToast(CharSequence message, CharSequence emitted) {
    if (toast != null) {
      toast.cancel();
    }

    toast = Toast.makeText(RCApplication.getInstance(), message, Toast.LENGTH_SHORT);
    toast.show();
  }

  static void reportError(Throwable error) {
    // Wraps the error in FindBackPressureException before logging it as a non-fatal Crashlytics
    // report.
    Crashlytics.logException(new FindBackPressureException(error));
  }
}
