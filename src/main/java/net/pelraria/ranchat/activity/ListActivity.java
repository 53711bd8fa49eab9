/*
 * Hosts the main tabbed home screen. It supplies the base class with the four tab fragments and
 * their unselected icons and color, and it sends room, friend, shop, update and restart actions to
 * other activities. With no network at start it hands off to a no-network screen and skips all
 * setup, so each lifecycle hook checks its fields for null. Otherwise it initializes the client,
 * sets the ad session user name, starts the push-token login and attaches the banner ad manager.
 * It then opens a chat room directly if a friend id came in the launch intent.
 */
package net.pelraria.ranchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;
import com.tnkfactory.ad.TnkSession;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.exception.TokenNullException;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.ui.home.MainActivityBase;
import net.pelraria.common.util.EventTracker;
import net.pelraria.common.util.NetworkUtils;
import net.pelraria.common.util.NotificationHelper;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.RCApplication;
import net.pelraria.ranchat.adlib.AdlibIds;
import net.pelraria.ranchat.chatroom.ChatRoomListFragment;
import net.pelraria.ranchat.chatroom.FriendListFragment;
import net.pelraria.ranchat.chatroom.SettingFragment;
import net.pelraria.ranchat.chatroom.OpenChatPointsFragment;

import rx.Observable;

public class ListActivity extends MainActivityBase
        implements ChatRoomListFragment.OnRoomSelectedListener, FriendListFragment.FriendSelectionListener {

    /**
     * Listens for a token delivered later by local broadcast; created only when a presenter exists
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver tokenReceiver;
    private AdlibManager adlibManager;

    /**
     * NEW_TASK with CLEAR_TASK drops every activity in the task, so the app starts over with a
     * fresh list screen.
     */
    private static Intent createRestartIntent() {
        return new Intent(RCApplication.getInstance(), ListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Same flags as the restart intent; initialize reads the friend id extra to jump straight into
     * that friend's room.
     */
    public static Intent createIntent(String friendId) {
        return new Intent(RCApplication.getInstance(), ListActivity.class)
                .putExtra("key_friend_id", friendId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection the network screen replaces this one and initialize never runs,
        // leaving tokenReceiver and adlibManager null.
        if (!NetworkUtils.isConnected(RCApplication.getInstance())) {
            startActivity(NoNetworkActivity.createIntent(this));
            finish();
        } else {
            initialize();
        }
    }

    @Override
    public void onResume() {
        // The ad manager follows this activity's lifecycle; it is null when onCreate skipped
        // setup.
        if (adlibManager != null)
            adlibManager.onResume(this);
        super.onResume();

        // Clears the shown notification each time the list comes to the front.
        NotificationHelper.cancelNotification();
    }

    @Override
    public void onPause() {
        if (adlibManager != null)
            adlibManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (tokenReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        }
        if (adlibManager != null)
            adlibManager.onDestroy(this);
        super.onDestroy();
    }

    private void initialize() {

        // Runs before the other steps; the next two steps skip their work when presenter is null.
        super.initClient(1);
        setupTnk();
        setupFcmToken();
        setupAdlib();

        // Only a non-empty friend id opens a room, and the room comes from the local room cache.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key_friend_id"))) {
            onRoomSelected(ChatRoomCache.getInstance().getRoomByFriendId(getIntent().getStringExtra("key_friend_id")));
        }
    }

    private void setupFcmToken() {
        if (presenter != null) {
            // A null token becomes a TokenNullException, which retryWhen turns into further
            // attempts, and bindToLifecycle ends the chain with the activity. A token logs in with
            // the false flag, and completion asks the presenter for gender selection. When the
            // retries run out the notifier completes, so the chain completes without a token and
            // onTokenComplete still runs.
            Observable.fromCallable(FirebaseInstanceId.getInstance()::getToken)
                    .compose(bindToLifecycle())
                    .flatMap(ListActivity::tokenObservable)
                    .retryWhen(ListActivity::retryWithDelay)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::updateFcmToken, ListActivity::logBackPressureError, this::onTokenComplete);

            tokenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A token that arrives later by broadcast logs in again, this time with the
                    // true flag.
                    if (intent.hasExtra("FCM_TOKEN"))
                        presenter.login(ListActivity.this, true, intent.getStringExtra("FCM_TOKEN"));
                }
            };
            IntentFilter tokenFilter = new IntentFilter("action.registration.complete");
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, tokenFilter);
        }
    }

    private static Observable<String> tokenObservable(String token) {
        return token == null
                ? Observable.error(new TokenNullException())
                : Observable.just(token);
    }

    /**
     * Zip combiner for retryWithDelay: it drops the error and keeps the attempt number 1, 2 or 3.
     */
    static Integer keepRetryCount(Throwable e, Integer count) {
        return count;
    }

    // Retries up to three times, waiting longer after each attempt
    private static Observable<Long> retryWithDelay(Observable<? extends Throwable> errors) {
        // Attempt numbers come from range(1, 3), so the waits are 3, 6 and 9 seconds; a fourth
        // error finds the range used up, the zipped stream completes and retrying stops.
        return errors.zipWith(Observable.range(1, 3), ListActivity::keepRetryCount).flatMap(ListActivity::delayForRetry);
    }

    private static Observable<Long> delayForRetry(Integer retryCount) {
        return Observable.timer(retryCount * 3, TimeUnit.SECONDS);
    }

    void updateFcmToken(String token) {
        presenter.login(this, false, token);
    }

    private static void logBackPressureError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    void onTokenComplete() {
        presenter.requestGenderSelection();
    }

    private void setupTnk() {
        if (presenter != null)
            TnkSession.setUserName(this, presenter.getOrCreateSessionId());
    }

    private void setupAdlib() {
        // Each ad network name is mapped to the fully qualified class name of the view that shows
        // it, before the manager is created.
        AdlibConfig.getInstance().bindPlatform("CAULY", "net.pelraria.ranchat.adlib.ads.SubAdlibAdViewCauly");
        AdlibConfig.getInstance().bindPlatform("FACEBOOK", "net.pelraria.ranchat.adlib.ads.SubAdlibAdViewFacebook");
        AdlibConfig.getInstance().bindPlatform("TAD", "net.pelraria.ranchat.adlib.ads.SubAdlibAdViewTAD");
        AdlibConfig.getInstance().bindPlatform("MOPUB", "net.pelraria.ranchat.adlib.ads.SubAdlibAdViewMopub");
        AdlibConfig.getInstance().bindPlatform("MOBFOX", "net.pelraria.ranchat.adlib.ads.SubAdlibAdViewMobfox");
        adlibManager = new AdlibManager(AdlibIds.APP_KEY);
        adlibManager.onCreate(this);
        // Message -1 logs a failed ad load, and 1 reveals the banner container and logs the load.
        // Any other message is ignored, and exceptions such as a non-String obj are swallowed.
        adlibManager.setAdsHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case -1:
                            EventTracker.trackEvent("ADLIBr", "[Banner] onFailedToReceiveAd " + (String) msg.obj);
                            break;
                        case 1:
                            binding.banner.setVisibility(View.VISIBLE);
                            EventTracker.trackEvent("ADLIBr", "[Banner] onReceiveAd " + (String) msg.obj);
                            break;
                    }
                } catch (Exception e) {
                    // banner failures are ignored
                }
            }
        });
        adlibManager.setAdsContainer(R.id.banner);
    }

    @Override
    public void onRoomSelected(ChatRoom chatRoom) {
        startActivity(ChatActivity.createIntent(this, chatRoom));
    }

    @Override
    public void onFriendSelected(Friend friend) {
        // The room comes from the cache lookup for this friend rather than from the friend object
        // itself.
        startActivity(ChatActivity.createIntent(this, ChatRoomCache.getInstance().getRoomForFriend(friend)));
    }

    @Override
    public void showForceUpdate() {
        startActivity(UpgradeRequiredActivity.createIntent(this));
        // Finishing after starting the update screen keeps the user from returning to the list.
        finish();
    }

    @Override
    public void openPoints() {
        startActivity(PointActivity.createIntent(this));
    }

    @Override
    public void restartApp() {
        startActivity(createRestartIntent());
        finish();
    }

    /**
     * Resources asked for by the base class; each getter returns the unselected variant.
     */
    @Override
    public int getChatIconRes() {
        return R.drawable.ic_tab_chat_bubble_un_select;
    }

    @Override
    public int getSettingIconRes() {
        return R.drawable.ic_tab_more_un_select;
    }

    @Override
    public int getFriendIconRes() {
        return R.drawable.ic_tab_person_un_select;
    }

    @Override
    public int getOpenChatIconRes() {
        return R.drawable.ic_tab_open_chat_un_select;
    }

    @Override
    public int getUnselectedColorRes() {
        return R.color.dark_brown;
    }

    /**
     * Factory methods the base class calls for each tab; every call returns a new fragment
     * instance.
     */
    @Override
    protected Fragment createSettingFragment() {
        return new SettingFragment();
    }

    @Override
    protected Fragment createFriendFragment() {
        return new FriendListFragment();
    }

    @Override
    protected Fragment createChatFragment() {
        return new ChatRoomListFragment();
    }

    @Override
    protected Fragment createOpenChatFragment() {
        return new OpenChatPointsFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                return;
        }
    }
}
