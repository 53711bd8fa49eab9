/*
 * Holds app-wide settings in one static instance that starts from built-in defaults and is swapped
 * through setInstance, with Gson keys given by @SerializedName. setInstance puts back the defaults
 * for version codes, counts and the notice message when the incoming values are zero or empty, so
 * readers of getInstance() get usable values. The field initializers read a string resource
 * through BaseApplication, so the application instance must exist before this class is first used.
 */
package net.pelraria.common.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;

public class Properties {

    public static final String LATEST_APP_VERSION_CODE = "latest_app_version_code";
    public static final String MIN_APP_VERSION_CODE = "min_app_version_code";
    public static final String EVERYCHAT_NOTICE = "everychat_notice";
    public static final String TEENCHAT_NOTICE = "teenchat_notice";
    public static final String SIMCHAT_NOTICE = "simchat_notice";
    public static final String DATETALK_NOTICE = "datetalk_notice";
    public static final String RANCHAT_NOTICE = "ranchat_notice";
    public static final String SHOW_FULL_SCREEN_AD_COUNT = "show_full_screen_ad_count";
    public static final String RANDOM_CODE_COUNT = "random_code_count";
    public static final long DEFAULT_MIN_APP_VERSION = 10100L;
    public static final Long DEFAULT_SHOW_FULL_AD_COUNT = 4L;
    public static final Long DEFAULT_RANDOM_CODE_COUNT = 10L;

    /**
     * Created when the class loads, which runs the field initializers once.
     */
    private static Properties instance = new Properties();

    Properties() {
    }

    public static Properties getInstance() {
        return instance;
    }

    /**
     * The argument must be non-null. It becomes the shared instance and is then patched in place,
     * so for example an incoming minAppVersion of 0 becomes DEFAULT_MIN_APP_VERSION, that is
     * 10100.
     */
    public static void setInstance(Properties instance) {
        Properties.instance = instance;

        if (Properties.instance.minAppVersion == 0) {
            Properties.instance.minAppVersion = DEFAULT_MIN_APP_VERSION;
        }

        if (Properties.instance.showFullAdCount == 0) {
            Properties.instance.showFullAdCount = DEFAULT_SHOW_FULL_AD_COUNT;
        }

        if (Properties.instance.latestAppVersion == 0) {
            Properties.instance.latestAppVersion = 2040299L;
        }

        if (Properties.instance.randomCodeCount == 0) {
            Properties.instance.randomCodeCount = DEFAULT_RANDOM_CODE_COUNT;
        }

        if (Properties.instance.reportAlertCount == 0) {
            Properties.instance.reportAlertCount = 7;
        }

        if (Properties.instance.reportInterceptCount == 0) {
            Properties.instance.reportInterceptCount = 10;
        }

        if (TextUtils.isEmpty(Properties.instance.noticeMsg)) {
            Properties.instance.noticeMsg = BaseApplication.getInstance().getString(R.string.notice_msg);
        }
    }

    @SerializedName("minVersionCode")
    public long minAppVersion = DEFAULT_MIN_APP_VERSION;
    @SerializedName("fullScreenAdCount")
    public long showFullAdCount = DEFAULT_SHOW_FULL_AD_COUNT;
    @SerializedName("latestVersionCode")
    public long latestAppVersion = 2040299L;
    @SerializedName("noticeMessage")
    public String noticeMsg = BaseApplication.getInstance().getString(R.string.notice_msg);
    @SerializedName("randomCodeCount")
    public long randomCodeCount = DEFAULT_RANDOM_CODE_COUNT;
    /**
     * setInstance does not check unityAdInterval, so an incoming 0 stays 0.
     */
    @SerializedName("unityAdInterval")
    public int unityAdInterval = 30;
    public int reportAlertCount = 7;
    public int reportInterceptCount = 10;

    /**
     * popupUrl, banners and events have no defaults and stay null unless supplied.
     */
    public String popupUrl;
    public List<NotiBanner> banners;
    public List<Event> events;
}
