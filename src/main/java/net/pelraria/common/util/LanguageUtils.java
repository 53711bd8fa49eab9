/*
 * Formats language codes for display and reorders a language list so the device's system language
 * comes first.
 */
package net.pelraria.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.model.User;
import net.pelraria.common.base.AppPreferences;

public class LanguageUtils {
	public static String getLanguageDisplayName(String language) {
		// "GLOBAL" matches case-insensitively and is shown with a string resource. Any other code
		// is named by Locale in the default locale, for example "ko" as Korean under an English
		// locale.
		if (language.equalsIgnoreCase("GLOBAL")) {
			return BaseApplication.getInstance().getString(R.string.global);
		} else {
			return new Locale(language).getDisplayLanguage();
		}
	}

	public static List<String> moveCurrentLanguageFirst(List<String> languages) {
		User user = AppPreferences.getInstance().getUser();
		// Reorders only when a user is stored; otherwise the same list instance comes back.
		// Example: [en, ko, ja] with system language ko gives a new list [ko, en, ja]. Several
		// matches would end up in reverse order at the front.
		if (user != null) {
			List<String> newLanguages = new ArrayList<>();
			for (String language : languages) {
				if (language.equalsIgnoreCase(DeviceInfo.getSystemLanguage())) {
					newLanguages.add(0, language);
				} else {
					newLanguages.add(language);
				}

			}

			return newLanguages;
		}

		return languages;
	}

}
