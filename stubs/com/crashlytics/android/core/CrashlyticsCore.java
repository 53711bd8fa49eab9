/*
 * Stand-in for CrashlyticsCore (com.crashlytics.android.core, not served): only built and handed to
 * Crashlytics.Builder.core; it holds no settings.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
