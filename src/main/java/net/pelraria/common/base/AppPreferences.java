/*
 * Stores the app's local settings, counters, timestamps and small objects in one SharedPreferences
 * file, each under its own key. Plain values are read and written directly. Objects such as the
 * user, the first message, invalid purchases and event popup info are stored as Gson JSON strings
 * and parsed again when read. Only the user is also cached in memory. Every write uses apply(), so
 * the in-memory preferences change at once and the disk write finishes later. Getters return a
 * fixed default when a key is absent: 0, false, true, null or an empty set.
 */
package net.pelraria.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.anjlab.android.iab.v3.PurchaseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.model.EventPopupInfo;
import net.pelraria.common.model.SaveFirstMessage;
import net.pelraria.common.model.User;
import net.pelraria.common.util.GsonFactory;

public class AppPreferences {

    private final Context context;
    private final SharedPreferences prefs;

    private final static HashMap<Class<?>, AppPreferences> instances = new HashMap<>();
    /**
     * Shared instance returned by getInstance; created on first request.
     */
    private static AppPreferences instance;

    /**
     * The first call builds the instance and later calls return that same object. The constructor
     * is public, so an object made with new is separate and keeps its own cached user.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    {
        // Runs before the constructor body, so BaseApplication.getInstance() must already return
        // the running application when any AppPreferences is created.
        context = BaseApplication.getInstance();
        // Every key in this class lives in the private file "local", which clear() empties as a
        // whole.
        prefs = context.getSharedPreferences("local", Context.MODE_PRIVATE);
    }

    public AppPreferences() {

    }

    /**
     * The cache is dropped so that getUser reads the now-empty preferences and returns null.
     * clear() removes every key, so later reads return the defaults: the notification flags go
     * back to true and the token to null.
     */
    public void clear() {
        currentUser = null;
        prefs.edit().clear().apply();
    }

    public long getChatCount() {
        // Returns 0 until setChatCount has stored a value.
        return prefs.getLong(key_chat_count, 0);
    }

    public void setChatCount(long value) {
        prefs.edit().putLong(key_chat_count, value).apply();
    }

    private static final String key_chat_count = "key_chat_count";


    public long getSearchCount() {
        return prefs.getLong(key_search_count, 0);
    }

    public void setSearchCount(long value) {
        prefs.edit().putLong(key_search_count, value).apply();
    }

    private static final String key_search_count = "key_search_count";


    /**
     * Stored as int, unlike the chat and search counts, which are longs.
     */
    public int getEnterAppCount() {
        return prefs.getInt(key_enter_app_count, 0);
    }

    public void setEnterAppCount(int value) {
        prefs.edit().putInt(key_enter_app_count, value).apply();
    }

    private static final String key_enter_app_count = "key_enter_app_count";


    public boolean hasBeenToReview() {
        // Returns false until setHasBeenToReview(true) is called.
        return prefs.getBoolean(key_had_been_to_review, false);
    }

    public void setHasBeenToReview(boolean value) {
        prefs.edit().putBoolean(key_had_been_to_review, value).apply();
    }

    private static final String key_had_been_to_review = "key_had_been_to_review";


    public long getShowReviewTime() {
        // Returns 0 when no time was ever stored, so callers comparing against the current time
        // see a time long past.
        return prefs.getLong(key_show_review_time, 0);
    }

    public void setShowReviewTime(long value) {
        prefs.edit().putLong(key_show_review_time, value).apply();
    }

    private static final String key_show_review_time = "key_show_review_time";


    /**
     * Returns 0 until set, so callers comparing it with the current time see no block in force.
     */
    public long getBlockSearchApiTime() {
        return prefs.getLong(key_block_search_api_time, 0);
    }

    public void setBlockSearchApiTime(long value) {
        prefs.edit().putLong(key_block_search_api_time, value).apply();
    }

    private static final String key_block_search_api_time = "key_block_search_api_time";


    /**
     * The point values are ints with default 0; getPointTime reads its own long key.
     */
    public int getPoint() {
        return prefs.getInt(key_point, 0);
    }

    public void setPoint(int value) {
        prefs.edit().putInt(key_point, value).apply();
    }

    private static final String key_point = "key_point";


    public int getNeedConsumePoint() {
        return prefs.getInt(key_need_consume_point, 0);
    }

    public void setNeedConsumePoint(int value) {
        prefs.edit().putInt(key_need_consume_point, value).apply();
    }

    private static final String key_need_consume_point = "key_need_consume_point";


    public long getPointTime() {
        return prefs.getLong(key_get_point_time, 0);
    }

    public void setPointTime(long value) {
        prefs.edit().putLong(key_get_point_time, value).apply();
    }

    private static final String key_get_point_time = "key_get_point_time";


    /**
     * In-memory copy of the stored user, filled by setUser or on the first successful getUser;
     * clear() resets it.
     */
    private User currentUser;
    public void setUser(User user) {
        currentUser = user;
        // The cache is updated before the write, so getUser returns the new user even before
        // apply() reaches disk.
        prefs.edit().putString(key_user, GsonFactory.getGson().toJson(user)).apply();
    }

    public User getUser() {
        // Parsing happens only while the cache is empty, so a missing or unreadable user is read
        // and parsed again on every call.
        if (currentUser == null) {
            String jsonUser = prefs.getString(key_user, null);
            try {
                // Gson returns null for a null string, so a user never stored gives null without
                // an exception; a malformed string is caught below and also leaves null.
                currentUser = GsonFactory.getGson().fromJson(jsonUser, User.class);
            } catch (Exception ignore) {
            }
        }

        return currentUser;
    }

    private static final String key_user = "key_user";


    public void setSaveFirstMessage(SaveFirstMessage saveFirstMessage) {
        // Putting null for a key is the same as removing it, so getSaveFirstMessage then returns
        // null.
        if (saveFirstMessage == null) {
            prefs.edit().putString(key_save_first_message, null).apply();
        } else {
            prefs.edit().putString(key_save_first_message, GsonFactory.getGson().toJson(saveFirstMessage)).apply();
        }
    }

    /**
     * Not cached; each call parses the stored JSON again and returns a new object, or null when
     * the value is absent or fails to parse.
     */
    public SaveFirstMessage getSaveFirstMessage() {
        String jsonFirstMessage = prefs.getString(key_save_first_message, null);
        SaveFirstMessage saveFirstMessage = null;
        try {
            saveFirstMessage = GsonFactory.getGson().fromJson(jsonFirstMessage, SaveFirstMessage.class);
        } catch (Exception ignore) {
        }
        return saveFirstMessage;
    }

    private static final String key_save_first_message = "key_save_first_message";


    public String getToken() {
        // Returns null when no token is stored.
        return prefs.getString(key_token, null);
    }

    public void setToken(String value) {
        prefs.edit().putString(key_token, value).apply();
    }

    private static final String key_token = "key_token";


    public String getTnkId() {
        return prefs.getString(key_tnk_id, null);
    }

    public void setTnkId(String value) {
        prefs.edit().putString(key_tnk_id, value).apply();
    }

    private static final String key_tnk_id = "key_tnk_id";


    public Set<String> getReportList() {
        // Returns an empty set when nothing was reported.
        return prefs.getStringSet(key_report_list, new HashSet<String>());
    }

    public void addReport(String name) {
        // Copy so the change is detected and persisted; the set from getStringSet must not be modified
        Set<String> reportList = new HashSet<>(getReportList());
        // Adding a name already present changes nothing, because the list is a set.
        reportList.add(name);
        prefs.edit().putStringSet(key_report_list, reportList).apply();
    }

    private static final String key_report_list = "key_report_list";


    public boolean isNotiEnabled() {
        // Defaults to true, so notifications count as enabled until the user turns them off; the
        // popup, sound and vibrate flags below default the same way.
        return prefs.getBoolean(key_noti_enable, true);
    }

    public void setNotiEnabled(boolean value) {
        prefs.edit().putBoolean(key_noti_enable, value).apply();
    }

    private static final String key_noti_enable = "key_noti_enable";


    public boolean isNotiPopup() {
        return prefs.getBoolean(key_noti_popup, true);
    }

    public void setNotiPopup(boolean value) {
        prefs.edit().putBoolean(key_noti_popup, value).apply();
    }

    private static final String key_noti_popup = "key_noti_popup";


    public boolean isNotiSound() {
        return prefs.getBoolean(key_noti_sound, true);
    }

    public void setNotiSound(boolean value) {
        prefs.edit().putBoolean(key_noti_sound, value).apply();
    }

    private static final String key_noti_sound = "key_noti_sound";


    public boolean isNotiVibrate() {
        return prefs.getBoolean(key_noti_vibrate, true);
    }

    public void setNotiVibrate(boolean value) {
        prefs.edit().putBoolean(key_noti_vibrate, value).apply();
    }

    private static final String key_noti_vibrate = "key_noti_vibrate";


    public String getLanguage() {
        return prefs.getString(key_language, null);
    }

    public void setLanguage(String value) {
        prefs.edit().putString(key_language, value).apply();
    }

    private static final String key_language = "key_language";


    public boolean isShowReportAlert() {
        // Defaults to false until set.
        return prefs.getBoolean(key_show_reprot_alert, false);
    }

    public void setShowReportAlert(boolean value) {
        prefs.edit().putBoolean(key_show_reprot_alert, value).apply();
    }

    private static final String key_show_reprot_alert = "key_show_reprot_alert";


    public boolean isWritePermissionNoAsk() {
        return prefs.getBoolean(key_write_permission_no_ask, false);
    }

    public void setWritePermissionNoAsk(boolean value) {
        prefs.edit().putBoolean(key_write_permission_no_ask, value).apply();
    }

    private static final String key_write_permission_no_ask = "key_write_permission_no_ask";


    public long getCreateOpenChatTime() {
        return prefs.getLong(key_create_open_chat_time, 0);
    }

    public void setCreateOpenChatTime(long value) {
        prefs.edit().putLong(key_create_open_chat_time, value).apply();
    }

    private static final String key_create_open_chat_time = "key_create_open_chat_time";


    public boolean isNoMoreShowFindFriendWarn() {
        return prefs.getBoolean(key_no_more_show_find_friend_warn, false);
    }

    public void setNoMoreShowFindFriendWarn(boolean value) {
        prefs.edit().putBoolean(key_no_more_show_find_friend_warn, value).apply();
    }

    private static final String key_no_more_show_find_friend_warn = "key_no_more_show_find_friend_warn";


    /**
     * Each stored string holds one PurchaseData as JSON.
     */
    public List<PurchaseData> getInvalidProducts() {
        Set<String> invalidProducts = prefs.getStringSet(key_invalid_products, new HashSet<String>());
        List<PurchaseData> purchaseData = new ArrayList<>();
        List<String> items = new ArrayList<>();
        // Copied into a list before parsing; the order follows the set's iteration and is not
        // fixed.
        items.addAll(invalidProducts);
        for (String produectStr : items) {
            try {
                // Strings that fail to parse are skipped by the catch, so the result can hold
                // fewer items than the stored set.
                if (produectStr != null) {
                    purchaseData.add(GsonFactory.getGson().fromJson(produectStr, PurchaseData.class));
                }
            } catch (Exception ignore) {
            }
        }

        return purchaseData;
    }

    public void addInvalidProduct(PurchaseData purchaseData) {
        // The stored set is copied before it is changed. Two purchases that serialize to the same
        // JSON collapse into one entry.
        Set<String> invalidProducts = new HashSet<>(prefs.getStringSet(key_invalid_products, new HashSet<String>()));
        invalidProducts.add(GsonFactory.getGson().toJson(purchaseData));
        prefs.edit().putStringSet(key_invalid_products, invalidProducts).apply();
    }

    public void clearInvalidProducts() {
        // Storing null removes the key, so getInvalidProducts then returns an empty list.
        prefs.edit().putStringSet(key_invalid_products, null).apply();
    }

    private static final String key_invalid_products = "key_invalid_products";


    public EventPopupInfo getPreventShowEvent() {
        // When nothing is stored, popupInfo is null and Gson returns null.
        String popupInfo = prefs.getString(key_prevent_show_event, null);

        return GsonFactory.getGson().fromJson(popupInfo, EventPopupInfo.class);
    }

    /**
     * Overwrites any earlier value with the three arguments packed into one EventPopupInfo.
     */
    public void setPreventShowEvent(String url, Date oldMaturity, boolean isShowPopup) {
        EventPopupInfo info = new EventPopupInfo(url, oldMaturity, isShowPopup);

        prefs.edit().putString(key_prevent_show_event, GsonFactory.getGson().toJson(info)).apply();
    }

    private static final String key_prevent_show_event = "key_prevent_show_event";

}
