/*
 * Holds fixed identification strings built from the app's build number and from the device's
 * Android release, SDK level and model.
 */
package net.pelraria.common.base;

import android.os.Build;

public abstract class AppInfo {
    /**
     * Read once, when the class is first loaded; the result has the shape "App/.../...
     * Android/<release>/<sdk> <model>".
     */
    public static final String USER_AGENT = "App/2.4.2/2040299 Android/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT
            + " " + Build.MODEL;
    public static final String VERSION_CODE = String.valueOf(2040299);
}
