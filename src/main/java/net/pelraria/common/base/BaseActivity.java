/*
 * Base activity for the app's screens. It binds ButterKnife views after every setContentView and
 * logs each lifecycle event to Crashlytics. It keeps the application's foreground flag in step
 * with resume and pause, and it offers a click debounce. The lifecycle stream is subscribed in
 * onCreate, so events before that are not seen.
 */
package net.pelraria.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.ActivityEvent;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.exception.FindBackPressureException;

public class BaseActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {

    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than
     * BaseActivity.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Set by debounce and cleared by unlockClick; it is never cleared while the delayed unlock is
     * still pending.
     */
    private boolean clickLocked = false;
    private long    debounceDelay = 300L;

    // Returns true while a previous click is still locked; otherwise locks clicks for debounceDelay ms.
    public boolean debounce() {
        // Example: a tap at 0 ms locks and returns false, a tap at 200 ms returns true, and a tap
        // after the unlock runs (300 ms or later) returns false again. new Handler() uses the
        // calling thread's Looper, so this must run on a thread with a Looper, such as the main
        // thread.
        if (!clickLocked) {
            clickLocked = true;
            new Handler().postDelayed(UnlockClickRunnable.create(this), debounceDelay);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the lock that debounce sets.
     */
    void unlockClick() {
        clickLocked = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's event stream goes to ActivityLifecycleAction for this activity; errors go
        // to the shared ActivityErrorAction.
        lifecycle()
                .subscribe(ActivityLifecycleAction.create(this), ActivityErrorAction.getInstance());
    }

    void logLifecycle(ActivityEvent event) {
        Crashlytics.log(Log.DEBUG, "Lifecycle", tag + " " + event);
        // Only RESUME and PAUSE change the flag: RESUME sets it to true and PAUSE to false. Other
        // events are logged and nothing more.
        if (event == ActivityEvent.RESUME || event == ActivityEvent.PAUSE) {
            BaseApplication.getInstance().setForeground(event == ActivityEvent.RESUME);
        }
    }

    static void logError(Throwable throwable) {
        // Errors are wrapped in FindBackPressureException before they are reported.
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super installs the layout, so the views exist. All three
        // setContentView overloads do this, so annotated fields are bound whichever one a subclass
        // calls.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

}
