/*
 * Starts outgoing intents: a plain-text share of a store link, and a feedback e-mail. The e-mail
 * body ends with device details filled into a string resource, and its subject can carry the
 * device id.
 */
package net.pelraria.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ShareCompat;

import com.squareup.phrase.Phrase;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;

public class ShareUtils {
	public static void shareApp(Activity activity, String packageName) {
		// The link is built from the packageName argument, which need not be this app's own
		// package.
		Intent intent = ShareCompat.IntentBuilder.from(activity)
				.setSubject(activity.getString(R.string.app_name))
				.setText("https://play.google.com/store/apps/details?id=" + packageName)
				.setType("text/plain")
				.getIntent();

		activity.startActivity(intent);
	}

	public static void sendFeedbackEmail(Activity activity, String serviceTitle, int inquiryType) {
		String toEmail = "feedback@mail.example";
		Uri uri = Uri.parse("mailto:" + toEmail);
		// ACTION_SENDTO with a mailto URI limits the choice to e-mail apps.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);

		// Phrase fills named keys in the template and throws if the template lacks one of these
		// keys or leaves one unfilled, so the resource and this list must match.
		CharSequence appDetail = Phrase.from(activity, R.string.email_body_3).put("package_name", activity.getPackageName())
				.put("build_version", "2.4.2")
				.put("os_version", Build.VERSION.RELEASE)
				.put("sdk_int", Build.VERSION.SDK_INT)
				.put("model_name", Build.MODEL)
				.put("uuid", DeviceInfo.getDeviceId(BaseApplication.getInstance()))
				.format();

		// Separators frame the device details. The closing one follows appDetail directly, so the
		// template's own ending decides whether a line break comes before it.
		String text = activity.getString(R.string.email_body_1)
				+ "\n\n- - - - - - - - - - - - - -\n"
				+ activity.getString(R.string.email_body_2)
				+ "\n" + appDetail
				+ "- - - - - - - - - - - - - -\n";

		// Inquiry type 0 appends the device id to the subject
		String deviceTag = inquiryType == 0 ? " - " + DeviceInfo.getDeviceId(BaseApplication.getInstance()) : "";

		// The cast selects the CharSequence overload of putExtra.
		emailIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) text);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[" + serviceTitle + "] "
				+ BaseApplication.getInstance().getString(R.string.contact_to_developer) + deviceTag);

		// ACTION_SENDTO with a mailto URI throws ActivityNotFoundException when no mail app is
		// installed, which shows the error toast.
		try {
			activity.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			MessageUtils.showToastFromResource(R.string.error_message);
		}
	}
}
