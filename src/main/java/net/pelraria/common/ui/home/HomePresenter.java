/*
 * Drives the home screen by fetching the user, app properties, attendance, point prices and a
 * secure key through ApiClient, handling results on the main thread and persisting them in
 * AppPreferences. currentUser is shared across the callbacks: loadUser, refreshUser and login set
 * or read it, and loadAttendance writes the new point total into it. onResume first settles points
 * queued for consumption, whose success refreshes the user, otherwise refreshes directly, and then
 * requests the secure key. View calls are guarded by getView() checks because responses can arrive
 * after the view has detached.
 */
package net.pelraria.common.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.SessionStore;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.UserUpdatedEvent;
import net.pelraria.common.event.PointsUpdatedEvent;
import net.pelraria.common.event.TokenUpdatedEvent;
import net.pelraria.common.model.AttendanceEvent;
import net.pelraria.common.model.ClientInfo;
import net.pelraria.common.model.Event;
import net.pelraria.common.model.EventPopupInfo;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.GetUser;
import net.pelraria.common.model.PointInfo;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.SavePointResponse;
import net.pelraria.common.model.SecureResponse;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.MediaFileManager;
import net.pelraria.common.util.StoreUtils;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;

public class HomePresenter<V extends HomeContract.View>
        extends BasePresenter<V>
        implements HomeContract.Presenter<V> {
    /**
     * Read once at construction; login passes it to loadUser, and getOrCreateSessionId prefixes
     * new tokens with it when it is not null.
     */
    private String deviceId;
    /**
     * Null until login first runs; after that only a forced login replaces it, and
     * requestGenderSelection prompts only while it is still null.
     */
    private String sessionId;
    /**
     * Starts as the stored user and may be null; replaced by loadUser and refreshUser responses
     * and patched by loadAttendance.
     */
    private User currentUser;

    public HomePresenter() {
        deviceId = DeviceInfo.getDeviceId(BaseApplication.getInstance());
        currentUser = AppPreferences.getInstance().getUser();
    }

    /**
     * Shows a notification message when the intent carries a non-empty noti_msg, otherwise may
     * show the review reminder; either way it then counts this entry and clears the media files.
     * With no view attached it returns first, so the count is not incremented.
     */
    public void handleIntent(Intent intent) {
        if (getView() == null) {
            return;
        }
        int enterAppCount = AppPreferences.getInstance().getEnterAppCount();
        long showReviewTime = AppPreferences.getInstance().getShowReviewTime();
        long timeLimit = TimeUnit.DAYS.toMillis(7);
        // True only when more than seven days have passed since the reminder was last stamped; a
        // stored time of 0 makes it true at once.
        boolean reminderDue = System.currentTimeMillis() - showReviewTime > timeLimit;
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("noti_msg"))) {
            getView().showNotiMessage(intent.getStringExtra("noti_msg"));
        } else {
            // Counts before this entry's increment, so counts 4, 8 and 12 qualify and 0 never
            // does. Example: count 8, reminder last shown ten days ago, review not visited, gives
            // a stamp and the reminder.
            if (enterAppCount != 0 && enterAppCount % 4 == 0 && !AppPreferences.getInstance().hasBeenToReview() && reminderDue) {
                // Stamping before showing restarts the seven-day wait from this moment.
                AppPreferences.getInstance().setShowReviewTime(System.currentTimeMillis());
                getView().showReminder();
            }
        }
        // The pre-increment stores the old count plus one; the check above used the old value.
        AppPreferences.getInstance().setEnterAppCount(++enterAppCount);
        MediaFileManager.getInstance().clearAll();
    }

    /**
     * Requests the user for the given token, device ID, language and gender value. On success it
     * sets currentUser and shows it as loaded; unlike refreshUser it does not persist the user.
     * Each error path shows a null, not-loaded user.
     */
    public void loadUser(Activity activity, String token, String deviceId, String language, Gender gender) {
        ApiClient.getInstance()
                .getUser(new GetUser(token, deviceId, language, gender.getValue(), 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>(activity) {
                    @Override
                    public void onNext(User user) {
                        currentUser = user;
                        if (getView() != null) {
                            getView().showUser(user, true);
                        }
                    }


                    @Override
                    public boolean onClientError(HttpException httpException) {
                        if (getView() != null) {
                            getView().showUser(null, false);
                        }
                        // The view is updated first and the base handler's result is returned
                        // unchanged.
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        if (getView() != null) {
                            getView().showUser(null, false);
                        }
                        return super.onServerError(httpException);
                    }

                    // Here the base handler runs before the view update, the reverse of the two
                    // HTTP handlers above.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            getView().showUser(null, false);
                        }
                    }
                });
    }

    /**
     * Pending points go to the server first. consumePoints refreshes the user only on success, so
     * the direct refresh runs only when nothing is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        int pendingPoints = AppPreferences.getInstance().getNeedConsumePoint();
        if (pendingPoints > 0) {
            consumePoints(pendingPoints);
        } else {
            refreshUser();
        }
        loadSecureKey();
    }

    /**
     * Stores the fetched key in the shared SessionStore. On error only the base handler runs, and
     * the key already held there is left unchanged.
     */
    public void loadSecureKey() {
        ApiClient.getInstance()
                .getSecureKey()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SecureResponse>() {
                    @Override
                    public void onNext(SecureResponse response) {
                        SessionStore.getInstance().key = response.key;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Clears the pending count and refreshes the user only on success. Errors are ignored without
     * calling the base handler, so the count stays stored and the next onResume sends it again.
     */
    private void consumePoints(int point) {
        ApiClient.getInstance()
                .consumePoint(point)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        AppPreferences.getInstance().setNeedConsumePoint(0);
                        refreshUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Fetches properties for the client type and locale, then either demands an update or shows
     * banners, attendance, the event popup and the loaded state.
     */
    public void loadProperties(Activity activity, ClientInfo clientInfo) {
        ApiClient.getInstance()
                .getProperties(clientInfo.clientType, clientInfo.locale)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Properties>(activity) {
                    @Override
                    public void onNext(Properties properties) {
                        // Installed before the view check, so the shared properties are kept even
                        // when the view has already detached.
                        Properties.setInstance(properties);
                        if (getView() == null) {
                            return;
                        }
                        // An installed version below minAppVersion shows only the forced update
                        // and skips everything else. Example: version code 40 with minimum 42
                        // forces the update; 42 with 42 proceeds.
                        if (StoreUtils.getVersionCode() < properties.minAppVersion) {
                            getView().showForceUpdate();
                        } else {
                            if (properties.banners != null && properties.banners.size() > 0) {
                                getView().showBanners();
                            }
                            checkAttendanceEvents();
                            // The popup needs a non-empty URL, and EventPopupInfo must also report
                            // that it needs showing; the shared instance set above holds the same
                            // URL.
                            if (!TextUtils.isEmpty(properties.popupUrl)) {
                                if(EventPopupInfo.isNeedToShowEvent(Properties.getInstance().popupUrl)) {
                                    getView().showPopup(properties.popupUrl);
                                }
                            }
                            getView().showLoaded(true);
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        // With no view it returns true without calling the base handler or
                        // touching the view.
                        if (getView() == null) {
                            return true;
                        }
                        getView().showLoaded(false);
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        if (getView() == null) {
                            return true;
                        }
                        getView().showLoaded(false);
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Returns before the base onError when no view is attached, so the base
                        // handler is skipped.
                        if (getView() == null) {
                            return;
                        }
                        getView().showLoaded(false);
                        super.onError(e);
                    }
                });
    }

    /**
     * Calls loadAttendance once for each Attendance event in the shared properties, skipping null
     * events and null types. A null or empty list starts nothing, and two Attendance entries start
     * two requests.
     */
    private void checkAttendanceEvents() {
        Properties props = Properties.getInstance();
        if (props.events == null || props.events.size() == 0) return;
        for (Event event : props.events) {
            if (event == null || event.type == null) continue;
            if (event.type == Event.EventType.Attendance) {
                loadAttendance();
            }
        }
    }

    private void loadAttendance() {
        if (getView() == null) return;
        // The request is keyed by the default zone's ID string, read at the time of the call.
        TimeZone tz = TimeZone.getDefault();
        ApiClient.getInstance()
                .getAttendance(tz.getID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AttendanceEvent>() {
                    @Override
                    public void onNext(AttendanceEvent event) {
                        if (getView() != null) {
                            getView().showAttendance(event);
                        }
                        // The returned total replaces the point balance, and the user, when there
                        // is one, is persisted before the view refreshes its points. Errors are
                        // ignored.
                        if (currentUser != null) {
                            currentUser.point = event.totalPoint;
                            AppPreferences.getInstance().setUser(currentUser);
                        }
                        if (getView() != null) {
                            getView().refreshPoints();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Returns the stored token, creating and storing one on first use. The local sessionId shadows
     * the field, so this does not set the field that login and requestGenderSelection read.
     */
    public String getOrCreateSessionId() {
        String sessionId = AppPreferences.getInstance().getToken();
        if (sessionId == null) {
            // BigInteger(130, rand) is uniform over 0 to 2^130 − 1, so the base-32 suffix has up
            // to 26 digits and can be shorter.
            Random rand = new SecureRandom();
            if (deviceId == null) {
                // 130 random bits in base 32; device ID "abc" gives "abc" followed by them.
                sessionId = new BigInteger(130, rand).toString(32);
            } else {
                sessionId = deviceId + new BigInteger(130, rand).toString(32);
            }
            // Storing it makes later calls return this same value instead of generating another.
            AppPreferences.getInstance().setToken(sessionId);
        }
        return sessionId;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adopts the given session ID when forced or when none is set yet; otherwise the call does
     * nothing. The ID is stored as the token and TokenUpdatedEvent is posted before the user load
     * starts.
     */
    public void login(Activity activity, boolean force, final String sessionId) {
        if (force || this.sessionId == null) {
            this.sessionId = sessionId;
            AppPreferences.getInstance().setToken(this.sessionId);
            EventBus.post(new TokenUpdatedEvent(this.sessionId));
            // Falls back to the stored user so its saved gender is sent; with no user or no
            // gender, Anyone is used.
            if (currentUser == null) {
                currentUser = AppPreferences.getInstance().getUser();
            }
            Gender curr = Gender.Anyone;
            if (currentUser != null && currentUser.gender != null) {
                curr = currentUser.gender;
            }
            loadUser(activity, this.sessionId, deviceId, DeviceInfo.getSystemLanguage(), curr);
        }
    }

    /**
     * Prompts only before login has set a session ID and only while a view is attached.
     */
    public void requestGenderSelection() {
        if (sessionId == null && getView() != null) {
            getView().promptGenderSelect();
        }
    }

    /**
     * Uploads the locally stored point count. On success the local count is reset to 0 and the
     * user refreshed; on error the count is kept for a later call.
     */
    public void savePoints() {
        final int p = AppPreferences.getInstance().getPoint();
        // A count of zero means nothing to send, so no request is made.
        if (p == 0) {
            return;
        }
        PointInfo info = new PointInfo(p, "ALL");
        ApiClient.getInstance()
                .sendPointInfo(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SavePointResponse>() {
                    @Override
                    public void onNext(SavePointResponse response) {
                        AppPreferences.getInstance().setPoint(0);
                        refreshUser();
                    }


                    @Override
                    public boolean onClientError(HttpException httpException) {
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Fetches the user, replaces currentUser, persists it, posts UserUpdatedEvent and then
     * refreshes the view's points.
     */
    public void refreshUser() {
        ApiClient.getInstance()
                .getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        currentUser = user;
                        // Persisting before posting matters: PartnerSelectFragment's
                        // UserUpdatedEvent handler reads the user back from AppPreferences.
                        AppPreferences.getInstance().setUser(currentUser);
                        EventBus.post(new UserUpdatedEvent());
                        if (getView() != null) {
                            getView().refreshPoints();
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Replaces the shared point-price list and posts PointsUpdatedEvent; PartnerSelectFragment
     * uses that event to redraw its gender cost labels.
     */
    public void loadPointProperties() {
        ApiClient.getInstance()
                .getPointProperties()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<PointProperty>>() {
                    @Override
                    public void onNext(List<PointProperty> pointProperties) {
                        PointProperties.getInstance().setPointPropertiesList(pointProperties);
                        EventBus.post(new PointsUpdatedEvent());
                    }

                    @Override
                    public boolean onClientError(HttpException httpException) {
                        return super.onClientError(httpException);
                    }

                    @Override
                    public boolean onServerError(HttpException httpException) {
                        return super.onServerError(httpException);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reports an ad click unless the ID is -1, which sends nothing; the response and any error are
     * ignored.
     */
    public void recordAdClick(long nativeId) {
        if(nativeId != -1) {
            ApiClient.getInstance()
                    .clickAd(nativeId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
}
