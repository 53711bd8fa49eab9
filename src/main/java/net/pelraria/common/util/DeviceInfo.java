/*
 * Gathers device and locale facts for the rest of the app: a persistent device id, the language to
 * use, the install source, a root check and hashes of account data. The device id is kept in a
 * static field and in the "local" shared preferences. After the first call it never changes within
 * a process, and later processes read back the stored value. Language lookups read saved
 * preferences through AppPreferences first, then fall back to the user's locale and then the
 * system locale.
 */
package net.pelraria.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.scottyab.rootbeer.RootBeer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.model.User;
import net.pelraria.common.base.AppPreferences;

public class DeviceInfo {
	/**
	 * Filled by the first getDeviceId call and returned as is afterwards.
	 */
	private static String cachedDeviceId = null;

	public static String getDeviceId(Context context) {
		if (!TextUtils.isEmpty(cachedDeviceId))
			return cachedDeviceId;

		// Order of preference is the stored id, then ANDROID_ID, then the hardware serial, then a
		// random UUID. Whatever is picked is written back. For example, a device that first got
		// its serial keeps that serial even if ANDROID_ID becomes readable later.
		SharedPreferences sp = context.getSharedPreferences("local", Context.MODE_PRIVATE);
		String storedId = sp.getString("key_uuid", null);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(storedId)) {
			cachedDeviceId = storedId;

		} else if (!TextUtils.isEmpty(androidId)) {
			cachedDeviceId = androidId;

		} else if (!TextUtils.isEmpty(Build.SERIAL)) {
			cachedDeviceId = Build.SERIAL;

		} else {
			cachedDeviceId = UUID.randomUUID().toString();
		}

		// Runs on the first call in each process, rewriting the same value when it came from
		// storage.
		sp.edit().putString("key_uuid", cachedDeviceId).apply();

		return cachedDeviceId;
	}

	/**
	 * Priority is the saved app language, then the stored user's locale, then the system language.
	 * The result is empty only when all three are empty.
	 */
	public static String getLanguage() {
		String language = AppPreferences.getInstance().getLanguage();
		if (TextUtils.isEmpty(language)) {
			final User user = AppPreferences.getInstance().getUser();
			if (user != null && !TextUtils.isEmpty(user.locale)) {
				language = user.locale;
			} else {
				language = getSystemLanguage();
			}
		}

		return language;
	}

	/**
	 * Unlike getLanguage, a saved language wins without checking languageList. The user's locale
	 * is taken only if the list contains it exactly, and otherwise defaultLanguage is returned,
	 * never the system language. Example: nothing saved, user locale "ja", list [en, ko] and
	 * default "en" give "en".
	 */
	public static String resolveLanguage(List<String> languageList, String defaultLanguage) {
		String language = defaultLanguage;

		String savedLanguage = AppPreferences.getInstance().getLanguage();

		if (TextUtils.isEmpty(savedLanguage)) {
			final User user = AppPreferences.getInstance().getUser();
			if (user != null && !TextUtils.isEmpty(user.locale) && languageList.contains(user.locale)) {
				language = user.locale;
			}
		} else {
			language = savedLanguage;
		}

		return language;
	}

	public static String getSystemLanguage() {
		Locale currentLocale = BaseApplication.getInstance().getResources().getConfiguration().locale;
		// A null locale yields an empty string, which isKorean treats as not Korean.
		return currentLocale != null ? currentLocale.getLanguage() : "";
	}

	public static boolean isKorean() {
		return getSystemLanguage().equalsIgnoreCase("ko");
	}

	public static boolean isInstalledFromPlayStore() {
		String installerPackageName = BaseApplication.getInstance().getPackageManager().getInstallerPackageName(BaseApplication.getInstance().getPackageName());
		// A null installer name returns false. Otherwise the check is a prefix match on the
		// installer package name.
		return installerPackageName != null && installerPackageName.startsWith("com.android.vending");
	}

	public static Boolean isDeviceRooted() {
		RootBeer rootBeer = new RootBeer(BaseApplication.getInstance());
		return rootBeer != null && rootBeer.isRooted();

	}

	/**
	 * SHA-256 in hex of the first Google account's name (its e-mail), so that the account is known
	 * again after a sign-out. The device id stands in when no account is visible to the app.
	 * Returns null when the digest is not available.
	 */
	public static String getAccountHash(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// With no Google account visible the hash is of the device id, so it stays stable only as
		// long as that id does.
		String account = accounts.length > 0 ? accounts[0].name : getDeviceId(context);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(account.getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so %064x pads back to 64 hex digits. A digest
			// starting with 0x00 would otherwise print as 62 digits.
			return String.format("%064x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUserIdString() {
		// Null when no app component exists; otherwise the stored token in string form.
		return BaseApplication.getAppComponent() != null ? String.valueOf(AppPreferences.getInstance().getToken()) : null;
	}

}
