/*
 * Drives the sign-out rejoin screen. On attach it sends the view to login or to the join form,
 * depending on whether a user is stored. Its two fetch methods request a user from the API and
 * turn the outcome into view calls. A successful fetch stores the returned user in AppPreferences,
 * the same value onAttached checks, and enables rejoin. A 403 whose message holds a time is shown
 * as a wait message, and other failures disable rejoin. Each view call is guarded by a null check,
 * because a response can arrive after the view has detached.
 */
package net.pelraria.common.ui.onboarding;

import android.app.Activity;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.model.ApiError;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.GetUser;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.HttpErrorParser;

import retrofit2.adapter.rxjava.HttpException;

public class SignOutRejoinPresenter<V extends SignOutRejoinContract.View> extends BasePresenter<V>
        implements SignOutRejoinContract.Presenter<V> {

    @Override
    public void onAttached() {
        super.onAttached();

        // With no attached view the stored-user check is skipped, so nothing is routed until the
        // next attach.
        if (getView() != null) {
            if (AppPreferences.getInstance().getUser() == null) {
                getView().showLogin();
            } else {
                getView().showJoinForm();
            }
        }
    }

    /**
     * Sends the same request as fetchUser plus the nickname inside GetUser; the account hash and
     * language come from the device, and the callbacks behave the same way.
     */
    public void fetchUserWithNickname(Activity activity, Gender gender, String nickname) {
        final String emailHash = DeviceInfo.getAccountHash(BaseApplication.getInstance());
        // observeOn moves every callback to the main thread, so the view can be called directly
        // from them.
        ApiClient.getService().getUser(new GetUser(null, emailHash,
                DeviceInfo.getLanguage(),
                gender.getValue(),
                nickname,
                1
        )).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<User>(activity) {

            @Override
            public void onSuccess(User user) {
                // The user is saved before the view check, so it is stored even if the view has
                // already detached.
                AppPreferences.getInstance().setUser(user);
                if (getView() != null) {
                    getView().setRejoinEnabled(true);
                }
            }

            @Override
            public boolean onClientError(HttpException e) {
                ApiError error = HttpErrorParser.parseErrorBody(e, ApiError.class);
                // A 403 carries in error.message the time rejoining becomes allowed, read as epoch
                // milliseconds. If it does not parse, Long.valueOf throws and the catch swallows
                // it, so the code falls through to disabling rejoin.
                if (error != null && error.code == 403) {
                    try {
                        if (getView() != null) {
                            getView().showRejoinMessage(formatRejoinWait(Long.valueOf(error.message)));
                            // Returning true here skips the superclass handler, so only the wait
                            // message is shown. With no view attached, the code instead continues
                            // to the superclass handler.
                            return true;
                        }
                    } catch (Exception ignore) {
                        // Ignore me
                    }
                }
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
                return super.onClientError(e);
            }

            @Override
            public boolean onServerError(HttpException e) {
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
                return super.onServerError(e);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
            }

        });
    }

    /**
     * Requests the user with no nickname argument; each callback matches the one in
     * fetchUserWithNickname.
     */
    public void fetchUser(Activity activity, Gender gender) {
        final String emailHash = DeviceInfo.getAccountHash(BaseApplication.getInstance());
        ApiClient.getService().getUser(new GetUser(null, emailHash,
                DeviceInfo.getLanguage(),
                gender.getValue(),
                1
        )).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<User>(activity) {

            @Override
            public void onSuccess(User user) {
                AppPreferences.getInstance().setUser(user);
                if (getView() != null) {
                    getView().setRejoinEnabled(true);
                }
            }

            @Override
            public boolean onClientError(HttpException e) {
                ApiError error = HttpErrorParser.parseErrorBody(e, ApiError.class);
                if (error != null && error.code == 403) {
                    try {
                        if (getView() != null) {
                            getView().showRejoinMessage(formatRejoinWait(Long.valueOf(error.message)));
                            return true;
                        }
                    } catch (Exception ignore) {
                        // Ignore me
                    }
                }
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
                return super.onClientError(e);
            }

            @Override
            public boolean onServerError(HttpException e) {
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
                return super.onServerError(e);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (getView() != null) {
                    getView().setRejoinEnabled(false);
                }
            }

        });
    }

    /**
     * Turns an absolute time into the largest whole unit left, truncating. For example, a diff of
     * 90,000,000 ms gives 1 day with the singular string, 169,200,000 ms (47 hours) still gives 1
     * day, 7,200,000 ms gives 2 hours, and 150,000 ms gives 2 minutes.
     */
    private String formatRejoinWait(long timestamp) {
        final long diff = timestamp - System.currentTimeMillis();
        if (diff >= 86400000) {
            final long day = diff / 86400000;
            return String.format(BaseApplication.getInstance().getString(day == 1 ?
                    R.string.sign_out_re_join_day : R.string.sign_out_re_join_days), day);
        } else if (diff >= 3600000) {
            final long hour = diff / 3600000;
            return String.format(BaseApplication.getInstance().getString(hour == 1 ?
                    R.string.sign_out_re_join_hour : R.string.sign_out_re_join_hours), hour);
        } else if (diff >= 120000) {
            return String.format(BaseApplication.getInstance().getString(R.string.sign_out_re_join_mins), diff / 60000);
        } else {
            // Anything under two minutes, including a time already past (negative diff), shows as
            // 1 minute, so the plural minutes string only ever gets 2 or more.
            return String.format(BaseApplication.getInstance().getString(R.string.sign_out_re_join_min), 1);
        }
    }

}
