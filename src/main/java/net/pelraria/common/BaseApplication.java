/*
 * Sets up the app process: it keeps a static reference to itself, starts Crashlytics through
 * Fabric, and reports whether the app is in the foreground, in the background or behind a dark or
 * locked screen. getAppState reads the power and keyguard services first and falls back to the
 * foreground flag that callers set through setForeground.
 */
package net.pelraria.common;

import android.app.KeyguardManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.SilentLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import net.pelraria.common.callback.AppComponent;

public abstract class BaseApplication extends MultiDexApplication {
    public abstract AppComponent createAppComponent();

    public enum AppState {
        SCREEN_OFF,
        APP_ON_BG,
        APP_ON_FG
    }

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    private static BaseApplication instance;

    private final AtomicBoolean foreground = new AtomicBoolean();

    public static BaseApplication getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        // Calls createAppComponent on each use and returns null when no instance has been created
        // yet.
        return instance != null ? instance.createAppComponent() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
            .core(new CrashlyticsCore.Builder()
                .build())
            .build();

        Fabric fabric = new Fabric.Builder(this)
            .kits(crashlyticsKit)
            .logger(new SilentLogger())
            .debuggable(true)
            .build();
        // The SilentLogger passed above keeps Fabric's own log output quiet.
        Fabric.with(fabric);
    }

    public void setForeground(boolean foreground) {
        this.foreground.set(foreground);
    }

    public AppState getAppState() {
        // Screen checks come before the foreground flag, so a locked or dark screen reports
        // SCREEN_OFF even while an activity is in front.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // isInteractive needs API 20; older releases use isScreenOn instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (!powerManager.isInteractive()) {
                return AppState.SCREEN_OFF;
            }
        } else {
            if (!powerManager.isScreenOn()) {
                return AppState.SCREEN_OFF;
            }
        }

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (keyguardManager.isKeyguardLocked()) {
                return AppState.SCREEN_OFF;
            }
            // isDeviceLocked needs API 22, so this check is skipped on API 16 to 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && keyguardManager.isDeviceLocked()) {
                return AppState.SCREEN_OFF;
            }
        } else {
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                return AppState.SCREEN_OFF;
            }
        }

        return foreground.get() ? AppState.APP_ON_FG : AppState.APP_ON_BG;
    }
}
