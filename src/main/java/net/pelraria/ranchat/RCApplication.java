/*
 * Application entry point that publishes itself as a static singleton, starts push handling and
 * crash reporting, and routes chat events to the bot push dispatcher. On creation it subscribes
 * ChatEventDispatchAction to ChatEvent emissions from EventBus, delivered on the Android main
 * thread. Other classes, such as AppConfig, reach the application Context through getInstance().
 */
package net.pelraria.ranchat;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.SilentLogger;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.callback.AppComponent;
import net.pelraria.common.event.ChatEvent;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.push.PushHandler;
import net.pelraria.ranchat.bot.PushDispatcher;

import rx.Subscription;

public class RCApplication extends BaseApplication {

    /**
     * Set in onCreate and null before that, so callers of getInstance must run after application
     * creation.
     */
    private static RCApplication instance;
    private Subscription subscription;

    public static RCApplication getInstance() {
        return instance;
    }

    @Override
    public AppComponent createAppComponent() {
        return new AppConfig();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate() returns, so any code reached from the base class's
        // onCreate that calls getInstance() sees null.
        RCApplication.instance = this;

        PushHandler.subscribe();

        final Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().build())
                .build();
        Fabric.with(new Fabric.Builder(this)
                .kits(new Kit[]{crashlytics})
                .logger(new SilentLogger())
                .debuggable(true)
                .build());

        // observeOn moves delivery to the main thread, so dispatchChatEvent and PushDispatcher run
        // there.
        subscription = EventBus.observe(ChatEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ChatEventDispatchAction.getInstance());
    }

    /**
     * Package-private so ChatEventDispatchAction can forward each observed ChatEvent here.
     */
    static void dispatchChatEvent(final ChatEvent event) {
        PushDispatcher.getInstance().dispatch(event);
    }

    @Override
    public void onTerminate() {
        subscription = null;
        super.onTerminate();
    }
}
