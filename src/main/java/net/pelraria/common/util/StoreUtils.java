/*
 * Opens the app's store page and reports a fixed version code.
 */
package net.pelraria.common.util;

import android.content.Intent;
import android.net.Uri;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;

public class StoreUtils {
	public static int getVersionCode() {
		// A literal rather than a value read from the package manager, so it changes only when
		// this line is edited.
		return 2040299;
	}

	public static void openMarket(String market) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseApplication.getInstance().getPackageName()));
			// Needed because the activity is started from the application context, which has no
			// task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.getInstance().startActivity(intent);
		} catch (Exception e) {
			// market is used only to name the store in the failure toast; the URI itself is always
			// built from this app's package.
			MessageUtils.showToast(String.format(BaseApplication.getInstance().getString(R.string.fail_open_market), market));
		}
	}

}
