package net.pelraria.common.api;

import android.app.Activity;

import net.pelraria.common.R;
import net.pelraria.common.util.MessageUtils;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Subscriber for API calls. Subclasses override the hooks they need.
 * A body goes to onNext, which passes it to onSuccess. An HttpException goes to onClientError
 * (4xx) or onServerError (5xx); a hook returns true when it handled the error. An error no hook
 * handled, and any other failure, goes to onFailure, which shows the generic error toast when an
 * Activity was given.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {
    private final Activity activity;

    public ApiSubscriber() {
        this(null);
    }

    public ApiSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        boolean handled = false;
        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            if (error.code() < 500) {
                handled = onClientError(error);
            } else {
                handled = onServerError(error);
            }
        }
        if (!handled) {
            onFailure(e);
        }
    }

    // 4xx

    public boolean onClientError(HttpException e) {
        return false;
    }

    // 5xx

    public boolean onServerError(HttpException e) {
        return false;
    }

    // failures

    public void onFailure(Throwable e) {
        if (activity != null && !activity.isFinishing()) {
            MessageUtils.showToastFromResource(R.string.error_message);
        }
    }
}
