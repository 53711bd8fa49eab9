package net.pelraria.ranchat;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.jakewharton.rxrelay.PublishRelay;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.event.EventBus;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend stand-in runs once per test JVM on a free port of 127.0.0.1
 * and the app is pointed at it. Each test is a new device: after it, the app's singletons that
 * keep its application and the event bus observers it subscribed are dropped. Each test class
 * runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Starts the backend stand-in once per JVM, then makes this test a new device: an ANDROID_ID
     * and a push token of its own (Robolectric gives every test the same ANDROID_ID; the Firebase
     * stand-in keeps its token per JVM), no singleton of an earlier device (work of the last test
     * may still have made one after it ended), and DAOs on this test's database.
     */
    @Before
    public void newDevice() throws Exception {
        synchronized (AppTestCase.class) {
            if (System.getProperty("ranchat.server.url") == null) {
                int port;
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                server.Main.main(new String[]{String.valueOf(port)});
                System.setProperty("ranchat.server.url", "http://127.0.0.1:" + port + "/");
            }
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(living);
        dropSingletons();
        for (String dao : new String[]{"ChatRoomDao", "ChatMessageDao", "FriendDao"}) {
            Constructor<?> constructor = Class.forName("net.pelraria.common.chat." + dao).getDeclaredConstructor();
            constructor.setAccessible(true);
            field(constructor.getDeclaringClass(), "instance").set(null, constructor.newInstance());
        }
    }

    /**
     * The activities of this test that are not destroyed yet, and whether each is resumed
     * (Robolectric destroys none of them itself, so their work would go on into the next test).
     */
    private final Living living = new Living();

    private static class Living extends LinkedHashMap<Activity, Boolean> implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle state) { put(activity, false); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { put(activity, true); }
        @Override public void onActivityPaused(Activity activity) { put(activity, false); }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { remove(activity); }
    }

    @After
    @SuppressWarnings("unchecked")
    public void dropDevice() throws Exception {
        Instrumentation instrumentation = new Instrumentation();
        for (Activity activity : new ArrayList<>(living.keySet())) {
            if (living.get(activity)) {
                instrumentation.callActivityOnPause(activity);
            }
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        settle(300);
        Object relay = field(Class.forName("com.jakewharton.rxrelay.SerializedRelay"), "actual")
                .get(field(EventBus.class, "bus").get(null));
        AtomicReference<Object> observers = (AtomicReference<Object>) field(PublishRelay.class, "state").get(relay);
        observers.set(field(Class.forName("com.jakewharton.rxrelay.RelaySubscriptionManager$State"), "EMPTY").get(null));
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        reset("net.pelraria.common.util.DeviceInfo", "cachedDeviceId", null);
        reset("com.google.firebase.messaging.PushPoller", "token", null);
        for (String singleton : new String[]{"net.pelraria.common.base.AppPreferences",
                "net.pelraria.common.cache.FriendCache", "net.pelraria.common.cache.ChatRoomCache",
                "net.pelraria.common.cache.SessionStore", "net.pelraria.common.chat.ChatDatabaseHelper",
                "net.pelraria.ranchat.bot.PushDispatcher", "net.pelraria.ranchat.bot.AlarmScheduler"}) {
            reset(singleton, "instance", null);
        }
    }

    private static void reset(String className, String name, Object value) throws Exception {
        field(Class.forName(className), name).set(null, value);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper and waits, up to 15 s, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            settle(20);
        }
    }

    /** Lets ms of real and app time pass, running what is due on the main looper. */
    public static void settle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the activity the given one asked for last, as Android would, and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent() != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * A new user joins from the launcher (a man, with this nickname unless null) and reaches the
     * home screen; returned once the app has its push token and the day's check-in points.
     */
    public static ListActivity join(String nickName) {
        return join(nickName, null).get();
    }

    /**
     * The same; beforeHome, unless null, runs once the server has the user and before the home
     * screen opens (as if done earlier). Answers the home screen's controller.
     */
    public static ActivityController<ListActivity> join(String nickName, Runnable beforeHome) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("login controls", () -> splash.findViewById(R.id.gender_button).isShown());
        if (nickName != null) {
            ((EditText) splash.findViewById(R.id.nickname_edit)).setText(nickName);
        }
        tap(splash.findViewById(R.id.gender_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.male_button));
        tap(splash.findViewById(R.id.submit_button));
        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        if (beforeHome != null) {
            beforeHome.run();
        }
        ActivityController<ListActivity> home = start(splash, ListActivity.class);
        waitFor("the push token and the day's points", () -> AppPreferences.getInstance().getToken() != null
                && Peer.thisDevice().get("user").get("point").getAsInt() >= 10);
        settle(1000);
        return home;
    }

    /** Signs the app as any installed app is (its chat and upload stamps are made from the signature). */
    public static void signApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    /** Taps a view and lets the app's click throttling and handlers run. */
    public static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        settle(600);
    }

    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Whether a visible view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
