/*
 * Checks runtime permissions. One method asks an activity for storage and microphone access in a
 * single request, and the other reports whether a given set is already granted.
 */
package net.pelraria.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import net.pelraria.common.BaseApplication;

public class PermissionUtils {
	/**
	 * Returns true only when write storage, read storage and audio recording are all granted. If
	 * any is missing, all three are requested together with request code 0 and false is returned.
	 * The answer arrives later in the activity's onRequestPermissionsResult.
	 */
	public static boolean checkAndRequestPermissions(Activity activity) {
		final int REQ_CODE_PERMISSIONS = 0;
		int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int hasReadStoragePermission = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		int hasRecordAudioPermission = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.RECORD_AUDIO);

		if (hasWriteStoragePermission == PackageManager.PERMISSION_DENIED || hasRecordAudioPermission == PackageManager.PERMISSION_DENIED || hasReadStoragePermission == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(activity, new String[]{
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
							android.Manifest.permission.READ_EXTERNAL_STORAGE,
							android.Manifest.permission.RECORD_AUDIO},
					REQ_CODE_PERMISSIONS);

			return false;
		}

		return true;
	}

	/**
	 * Before Android M permissions are granted at install, so true is returned without checking.
	 * From M on, the first permission not granted returns false, and an empty list returns true.
	 */
	public static boolean hasPermissions(@NonNull String... params) {
		boolean result = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String param : params) {
				result = PermissionChecker.checkSelfPermission(BaseApplication.getInstance(), param) == PackageManager.PERMISSION_GRANTED;
				if (result==false) {
					return false;
				}
			}

			return true;
		}

		return true;
	}
}
