package net.pelraria.common.api;

import android.app.Activity;

import net.pelraria.common.R;
import net.pelraria.common.util.MessageUtils;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Subscriber for API calls. Subclasses override the hooks they need, under any of their names.
 * A body goes to onNext, which passes it to onSuccess and a(T). An HttpException goes to the
 * client error hooks (4xx) or the server error hooks (5xx); a hook returns true when it handled the
 * error. An error no hook handled, and any other failure, goes to onFailure and a(Throwable), which
 * shows the generic error toast when an Activity was given.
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
        a(t);
    }

    public void a(T t) {
    }

    /**
     * A subclass overrides at most one hook of each group, so every hook of the group is called
     * (| rather than ||) and the others answer false.
     */
    @Override
    public void onError(Throwable e) {
        boolean handled = false;
        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            if (error.code() < 500) {
                handled = onClientError(error) | onHttpError(error) | handleHttpError(error);
            } else {
                handled = onServerError(error) | onHttpErrorFallback(error) | handleServerError(error)
                        | onHttpFailure(error) | onApiError(error) | onUnexpectedHttpError(error)
                        | onHttpErrorRetry(error);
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

    public boolean onHttpError(HttpException e) {
        return false;
    }

    public boolean handleHttpError(HttpException e) {
        return false;
    }

    // 5xx

    public boolean onServerError(HttpException e) {
        return false;
    }

    public boolean onHttpErrorFallback(HttpException e) {
        return false;
    }

    public boolean handleServerError(HttpException e) {
        return false;
    }

    public boolean onHttpFailure(HttpException e) {
        return false;
    }

    public boolean onApiError(HttpException e) {
        return false;
    }

    public boolean onUnexpectedHttpError(HttpException e) {
        return false;
    }

    /**
     * For calls worth repeating later, such as a purchase the server could not check yet.
     */
    public boolean onHttpErrorRetry(HttpException e) {
        return false;
    }

    // failures

    public void onFailure(Throwable e) {
        a(e);
    }

    public void a(Throwable e) {
        if (activity != null && !activity.isFinishing()) {
            MessageUtils.showToastFromResource(R.string.error_message);
        }
    }
}
