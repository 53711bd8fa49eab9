/*
 * Presenter for a gender-matching screen that joins or leaves a chat queue through ApiClient and
 * reports each step to the attached view. setGender stores the choice, then connectForGender
 * builds a UserInfo from the device and the saved user and calls connect, whose subscriber calls
 * showGender with true or false. bindEvents routes RoomSelectedEvent and JoinEvent from the
 * EventBus to the view, and the join handler reads the stored gender field. leaveCurrent posts a
 * LeaveEvent and sends a leave request; leaveIfPending does so only when shouldConnect was set.
 */
package net.pelraria.common.ui.profile;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.constant.ClientPlatform;
import net.pelraria.common.event.ChatEvent;
import net.pelraria.common.event.LeaveEvent;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.JoinEvent;
import net.pelraria.common.event.RoomSelectedEvent;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.common.model.UserInfo;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.DeviceInfo;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ProfilePresenter<V extends ProfileContract.View> extends BasePresenter<V> implements ProfileContract.Presenter<V> {
    /**
     * Holds the last gender passed to setGender and stays null until then; the join and refresh
     * handlers flag the guide view only when it is Anyone.
     */
    private Gender gender;
    /**
     * Changed only through setShouldConnect, and leaveIfPending sends a leave request only while
     * it is true.
     */
    private boolean shouldConnect = false;

    private Activity activity;

    public ProfilePresenter(final Activity activity) {
        this.activity = activity;
    }

    public void setShouldConnect(boolean v) {
        shouldConnect = v;
    }

    public void leaveCurrent() {
        String deviceId = DeviceInfo.getDeviceId(BaseApplication.getInstance());
        EventBus.post(new LeaveEvent());
        // Leaving sends Anyone for both genders. LeaveEvent is posted before the request is even
        // sent, not after it succeeds.
        leave(new UserInfo(deviceId, ClientPlatform.Android.getValue(), 2040299, DeviceInfo.getLanguage(), Gender.Anyone, Gender.Anyone));
    }

    public void leaveIfPending() {
        if (shouldConnect) {
            leaveCurrent();
        }
    }

    /**
     * Both subscriptions end when baseActivity is destroyed, and the handlers run on the main
     * thread. Calling this twice for the same activity registers two handlers, so each event would
     * reach the view twice.
     */
    public void bindEvents(final BaseActivity baseActivity) {
        EventBus.observe(RoomSelectedEvent.class)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onRoomSelected(event), throwable -> logRoomEventError(throwable));

        EventBus.observe(JoinEvent.class)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onJoinEvent(event), throwable -> logJoinEventError(throwable));
    }

    private void onRoomSelected(RoomSelectedEvent event) {
        if (getView() != null) {
            getView().onResult(Activity.RESULT_OK);
        }
    }

    static void logRoomEventError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    private void onJoinEvent(JoinEvent event) {
        if (getView() != null) {
            // After setGender(Anyone) this becomes showResult(false, true); before any setGender
            // the field is null, so the guide flag is false.
            getView().showResult(false, gender != null && gender == Gender.Anyone);
            getView().showFinished();
        }
    }

    static void logJoinEventError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    /**
     * Sends the leave first and then updates the view without waiting for the request, so the view
     * shows finished even if leaving fails.
     */
    public void refreshState() {
        leaveCurrent();
        if (getView() != null) {
            getView().showResult(false, gender != null && gender == Gender.Anyone);
            getView().showFinished();
        }
    }

    public void setGender(Gender gender) {
        // The field is set before connecting so that event handlers firing later see the new
        // choice.
        this.gender = gender;

        connectForGender(gender);
        if (getView() != null) {
            // This runs while the request is still pending; connect's callbacks later report
            // success or failure through showGender.
            getView().showResult(true, gender == Gender.Anyone);
        }
    }

    private void connectForGender(Gender gender) {
        String deviceId = DeviceInfo.getDeviceId(BaseApplication.getInstance());
        User user = AppPreferences.getInstance().getUser();
        // When there is no saved user, or the user has no gender, the user's own gender falls back
        // to Anyone; the selected gender is sent as the second gender.
        Gender userGender = user != null && user.gender != null ? user.gender : Gender.Anyone;
        // A blocked user never reaches the server: four seconds later a Connect ChatEvent is
        // posted, and showGender is never called for this choice.
        if (user != null && user.blocked) {
            // ignore gender selection when user has been blocked
            Observable.timer(4L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> postConnectEvent(aLong), e -> ignoreError(e));

        } else {
            connect(new UserInfo(deviceId, ClientPlatform.Android.getValue(), 2040299, DeviceInfo.getLanguage(), userGender, gender), gender);
        }
    }

    private static void postConnectEvent(Long aLong) {
        EventBus.post(new ChatEvent(ChatEvent.ChatEventType.Connect));
    }

    static void ignoreError(Throwable throwable) {

    }

    private void notifyGenderFailure(final Gender gender) {
        if (getView() != null) {
            getView().showResult(false, gender == Gender.Anyone);
            getView().showGender(gender, false);
        }
    }

    /**
     * The gender parameter is captured by the callbacks, so they report against the choice made at
     * call time even if setGender runs again before the response.
     */
    private void connect(UserInfo userInfo, Gender gender) {
        ApiClient.getInstance().connect(userInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Void>(activity) {
            @Override
            public void onNext(Void aVoid) {
                if (getView() != null) {
                    getView().showGender(gender, true);
                }
            }

            @Override
            public boolean onClientError(HttpException e) {
                // The view is updated before the base handler runs, and the handler's return value
                // is passed on unchanged.
                notifyGenderFailure(gender);
                return super.onClientError(e);
            }

            @Override
            public boolean onServerError(HttpException e) {
                notifyGenderFailure(gender);
                return super.onServerError(e);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the HTTP hooks, here the base handler runs first and the failure is shown
                // after it.
                super.onError(e);
                notifyGenderFailure(gender);
            }
        });
    }

    /**
     * The response body is not used; errors go only to ApiSubscriber's default handling with the
     * activity.
     */
    public void leave(UserInfo userInfo) {
        ApiClient.getInstance().leave(userInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Void>(activity) {
            @Override
            public void onNext(Void aVoid) {

            }

            @Override
            public boolean onClientError(HttpException e) {
                return super.onClientError(e);

            }

            @Override
            public boolean onServerError(HttpException e) {
                return super.onServerError(e);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
