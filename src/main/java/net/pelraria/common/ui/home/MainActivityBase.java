/*
 * Abstract home screen that builds a tabbed ViewPager of fragments, connects a HomePresenter that
 * drives dialogs, the point counter and rotating banners, and reacts to room-selected events from
 * the event bus. onCreate attaches the presenter before asking it for data, then builds the tabs,
 * which register the header-button stream, and then checks for storage permission. Each dialog is
 * kept in its own field so a second copy is not opened while one is showing, and onDestroy closes
 * them before the presenter is stopped and detached. Subclasses supply the tab fragments, icons,
 * unselected tint, room handling, the points screen and app restart.
 */
package net.pelraria.common.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.crashlytics.android.Crashlytics;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.R;
import net.pelraria.common.adapter.TabPagerAdapter;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.databinding.AttendanceDialogBinding;
import net.pelraria.common.databinding.MainBinding;
import net.pelraria.common.databinding.PermissionDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.RoomSelectedEvent;
import net.pelraria.common.exception.BackpressureException;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.AttendanceEvent;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.ClientInfo;
import net.pelraria.common.model.NotiBanner;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.home.HomeContract.HomeView;
import net.pelraria.common.ui.openchat.OpenChatFragment;
import net.pelraria.common.ui.webview.EventWebViewActivity;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.common.util.PermissionUtils;
import net.pelraria.common.util.StoreUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.MissingBackpressureException;

/**
 * Subclasses provide the fragments, drawable and color resource ids, and actions that this class
 * wires into the tabs, banners and dialogs.
 */
public abstract class MainActivityBase extends BaseActivity implements HomeView, OpenChatFragment.OpenChatHost {

    /**
     * Main UI 에서 사용하는 MainBinding
     */
    protected MainBinding binding;

    /**
     * Main UI 에서 사용하는 Presenter 클래스
     */
    protected HomePresenter<HomeView> presenter;

    /**
     * Each field holds the most recently shown dialog of its kind. It is checked with isShowing
     * before a new one is built and closed in dismissDialogs.
     */
    private Dialog errorDialog;
    private Dialog rateDialog;
    private Dialog exitDialog;
    private Dialog permissionDialog;

    /**
     * 출석체크 메시지 다이얼로그
     */
    private Dialog attendanceDialog;

    /**
     * 배너를 순환해서 보여주는 구독
     */
    private Subscription bannerSubscription;

    /**
     * Filled once in onCreate with the ten colors resolved from profile_color_0 through
     * profile_color_9, in that order.
     */
    private List<Integer> profileColors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before setupTabs, which reads headerButton, viewPager, tabLayout
        // and titleText from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        presenter = new HomePresenter<>();
        // The view is attached before refreshUser and loadPointProperties, so presenter callbacks
        // such as showUser and refreshPoints have a view to call.
        presenter.attachView(this);
        presenter.refreshUser();
        presenter.loadPointProperties();

        setupTabs();
        initProfileColors();
        subscribeToRoomEvents();
        // Runs last, so the permission dialog opens over the finished tab layout.
        checkStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume to the presenter each time the activity comes to the foreground, not
        // only on first creation.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the exit, permission, rate, error and attendance dialogs that are still showing, so
        // none is left attached to a destroyed window.
        dismissDialogs();

        // The rotation stream is also bound to DESTROY. It is ended here explicitly before the
        // presenter is stopped.
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }

        // The presenter is stopped and then detached, so no view callback arrives after the view
        // reference is dropped.
        presenter.onStop();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Handles the launch intent first, then loads properties for the given client type and the
     * device's system language.
     */
    protected void initClient(int clientType) {
        presenter.handleIntent(getIntent());
        presenter.loadProperties(this, new ClientInfo(clientType, DeviceInfo.getSystemLanguage()));
    }

    private void initProfileColors() {
        // The array order sets the index of each color in profileColors.
        int[] colorResources = {
                R.color.profile_color_0,
                R.color.profile_color_1,
                R.color.profile_color_2,
                R.color.profile_color_3,
                R.color.profile_color_4,
                R.color.profile_color_5,
                R.color.profile_color_6,
                R.color.profile_color_7,
                R.color.profile_color_8,
                R.color.profile_color_9
        };

        for (int resId : colorResources) {
            // ContextCompat.getColor turns each resource id into a resolved color int for the
            // current theme.
            profileColors.add(ContextCompat.getColor(this, resId));
        }
    }


    private void subscribeToRoomEvents() {
        // The subscription ends at DESTROY. Delivery is moved to the main thread because the
        // handler goes on to subclass UI code.
        EventBus.observe(RoomSelectedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainActivityBase.this::handleRoomEvent, MainActivityBase::logBackPressureError);
    }

    private void handleRoomEvent(RoomSelectedEvent event) {
        // Events without a room are dropped, so onRoomSelected is only called with a non-null
        // ChatRoom.
        if (event.room != null) {
            onRoomSelected(event.room);
        }
    }

    /**
     * MainActivity에 BackPressure가 발생했을경우 Crashlytics에 로그를 기록합니다.
     *
     * @param throwable throwable
     */
    private static void logBackPressureError(Throwable throwable) {

        // A MissingBackpressureException is logged as a bare BackpressureException. Any other
        // error is wrapped in FindBackPressureException with the original as its cause.
        if (throwable instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        } else {
            Crashlytics.logException(new FindBackPressureException(throwable));
        }
    }


    private void setupTabs() {
        // Errors from the header-button stream are only logged. A delivered value just calls
        // openPoints.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.headerButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(MainActivityBase.this::onPointsButtonClicked, MainActivityBase::logBackPressureClick);

        // A Korean locale gets three tabs without open chat. Every other locale gets four.
        if (DeviceInfo.isKorean()) {
            setupThreeTabs();
        } else {
            setupFourTabs();
        }
    }

    /**
     * The Void value is the click emission from RxView and carries no data.
     */
    private void onPointsButtonClicked(Void aVoid) {
        openPoints();
    }

    /**
     * MainActivity의 클릭 이벤트에서 BackPressure가 발생했을경우 Crashlytics에 로그를 기록합니다.
     *
     * @param throwable throwable
     */
    private static void logBackPressureClick(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }


    //한국어일 경우엔 3개의 탭이 고정
    private void setupThreeTabs() {
        // The order fragments are added in fixes tab positions 0 to 2, which the title switch
        // below relies on.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(createChatFragment(), null);
        adapter.addFragment(createFriendFragment(), null);
        adapter.addFragment(createSettingFragment(), null);

        binding.viewPager.setAdapter(adapter);
        // The limit equals the page count (3), so every fragment stays alive when it is off
        // screen.
        binding.viewPager.setOffscreenPageLimit(adapter.getCount());
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls below must
        // come after it.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.getTabAt(0).setIcon(getChatIconRes());
        binding.tabLayout.getTabAt(1).setIcon(getFriendIconRes());
        binding.tabLayout.getTabAt(2).setIcon(getSettingIconRes());

        // The first tab is tinted white and selected by hand, because the listener added
        // afterwards does not see this first selection.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        int color = ContextCompat.getColor(this, R.color.white);
        tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        tab.select();

        // The remaining tabs start in the subclass's unselected tint. getUnselectedColorRes
        // returns a resource id, which is resolved here.
        color = ContextCompat.getColor(this, getUnselectedColorRes());
        binding.tabLayout.getTabAt(1).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.tabLayout.getTabAt(2).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // On selection the title follows the tab position and the icon turns white. On unselection
        // the icon goes back to the unselected tint.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        binding.titleText.setText(R.string.chat_room_list);
                        break;
                    case 1:
                        binding.titleText.setText(R.string.friend_list);
                        break;
                    case 2:
                        binding.titleText.setText(R.string.setting);
                        break;
                }
                int color = ContextCompat.getColor(MainActivityBase.this, R.color.white);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int color = ContextCompat.getColor(MainActivityBase.this, getUnselectedColorRes());
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            // Selecting the current tab again changes neither the title nor the tint.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //한국어가 아닐 경우엔 4개의 탭. 오픈채팅 버튼 추가
    private void setupFourTabs() {
        // Same layout as setupThreeTabs, but open chat sits at position 2 and settings moves to
        // position 3.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(createChatFragment(), null);
        adapter.addFragment(createFriendFragment(), null);
        adapter.addFragment(createOpenChatFragment(), null);
        adapter.addFragment(createSettingFragment(), null);

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(adapter.getCount());
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.getTabAt(0).setIcon(getChatIconRes());
        binding.tabLayout.getTabAt(1).setIcon(getFriendIconRes());
        binding.tabLayout.getTabAt(2).setIcon(getOpenChatIconRes());
        binding.tabLayout.getTabAt(3).setIcon(getSettingIconRes());

        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        int color = ContextCompat.getColor(this, R.color.white);
        tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        tab.select();

        color = ContextCompat.getColor(this, getUnselectedColorRes());
        binding.tabLayout.getTabAt(1).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.tabLayout.getTabAt(2).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // All three non-initial tabs, positions 1 to 3, get the unselected tint.
        binding.tabLayout.getTabAt(3).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 2 shows the open chat title here, unlike the three-tab layout, where it
                // is settings.
                switch (tab.getPosition()) {
                    case 0:
                        binding.titleText.setText(R.string.chat_room_list);
                        break;
                    case 1:
                        binding.titleText.setText(R.string.friend_list);
                        break;
                    case 2:
                        binding.titleText.setText(R.string.open_chat);
                        break;
                    case 3:
                        binding.titleText.setText(R.string.setting);
                        break;
                }
                int color = ContextCompat.getColor(MainActivityBase.this, R.color.white);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int color = ContextCompat.getColor(MainActivityBase.this, getUnselectedColorRes());
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each dialog is dismissed only if it exists and is showing, so calling this when nothing is
     * open does nothing.
     */
    public void dismissDialogs() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (attendanceDialog != null && attendanceDialog.isShowing()) {
            attendanceDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. The user has to confirm in the exit dialog.
        showExitDialog();
    }

    public void showExitDialog() {
        // A second back press while the dialog is up does not open another copy.
        if (exitDialog == null || !exitDialog.isShowing()) {
            try {
                exitDialog = new AlertDialogs.Builder(this)
                        .setIcon(R.drawable.ic_close_white)
                        .setTitle(R.string.leave_chat)
                        .setMessage(R.string.leave_chat_msg)
                        .setPositiveButton(R.string.yes, MainActivityBase.this::onExitConfirmed)
                        .setNegativeButton(R.string.no, null)
                        .show();


            } catch (Exception e) {
                // If building or showing the dialog throws, the activity finishes straight away,
                // as if the user had confirmed.
                finish();
            }
        }
    }

    /**
     * Only the positive button ends the activity. The negative button has no listener and just
     * closes the dialog.
     */
    void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * 저장공간 퍼미션이 없으면 요청한다.
     * 한국어일 경우에만 확인한다.
     */
    private void checkStoragePermission() {
        // All four must hold: Korean locale, either storage permission missing, no permission
        // dialog showing, and the user has not chosen never to be asked again.
        if (DeviceInfo.isKorean()
                && !PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                && (permissionDialog == null || !permissionDialog.isShowing())
                && !AppPreferences.getInstance().isWritePermissionNoAsk()) {
            View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
            // This local binding hides the activity's MainBinding field for the rest of the block.
            PermissionDialogBinding binding = DataBindingUtil.bind(view);

            // This branch only runs for a Korean locale, so the storage notice is shown here.
            binding.storageNotice.setVisibility(DeviceInfo.isKorean() ? View.VISIBLE : View.GONE);

            permissionDialog = new AlertDialogs.Builder(this)
                    .setCustomView(view)
                    .setPositiveButton(R.string.confirm, MainActivityBase.this::onPermissionDialogConfirmed)
                    .show();
        }
    }

    void onPermissionDialogConfirmed(DialogInterface dialog, int which) {
        // The system permission request starts only after the user confirms the explanation
        // dialog.
        requestStoragePermission();
    }

    /**
     * 저장공간에 대한 권한을 요청한다.
     */
    private void requestStoragePermission() {

        // requestEach emits one Permission result per requested permission, so the handler runs
        // once for write and once for read.
        new com.tbruyelle.rxpermissions.RxPermissions(this)
                .requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(MainActivityBase::handlePermissionResult);
    }

    private static void handlePermissionResult(com.tbruyelle.rxpermissions.Permission result) {
        // A result that is denied without a rationale to show means the user chose not to be asked
        // again. Storing the flag stops checkStoragePermission from opening its dialog later. The
        // toast appears once for each permission in that state.
        if (!result.granted && !result.shouldShowRequestPermissionRationale) {
            AppPreferences.getInstance().setWritePermissionNoAsk(true);
            MessageUtils.showToastFromResource(R.string.permission_storage_no_ask_again);
        }
    }

    @Override
    public void showUser(User user, boolean loaded) {
        // Only a loaded, non-null user is persisted. A failed load leaves the stored user
        // untouched.
        if (loaded && user != null) {
            AppPreferences.getInstance().setUser(user);
        }
    }

    @Override
    public void showLoaded(boolean isSuccess) {
    }

    @Override
    public void showNotiMessage(String msg) {
        // While a notice is showing, new messages are dropped rather than queued.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_error_outline_white)
                    .setTitle(R.string.notice)
                    .setMessage(msg)
                    .setPositiveButton(R.string.confirm, null)
                    .show();
        }
    }

    @Override
    public void showReminder() {
        if (rateDialog == null || !rateDialog.isShowing()) {
            rateDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_rate_white)
                    .setTitle(R.string.write_review)
                    .setMessage(R.string.review_msg)
                    .setPositiveButton(R.string.yes, MainActivityBase.this::onRateAccepted)
                    .setNegativeButton(R.string.later, null)
                    .show();
        }
    }

    private void onRateAccepted(DialogInterface dialogInterface, int i) {
        // The review flag is saved before the store is opened, so it is kept even if the store
        // cannot be launched.
        AppPreferences.getInstance().setHasBeenToReview(true);
        StoreUtils.openMarket(getString(R.string.app_name));
    }

    @Override
    public void promptGenderSelect() {
        // No dialog is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // The "1" only triggers the dialog. The stream ends at PAUSE, and errors go to
        // Crashlytics.
        Observable.just("1")
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(MainActivityBase.this::showRebootDialog, MainActivityBase::logBackPressure);
    }

    void showRebootDialog(String msg) {
        // The dialog cannot be cancelled, so the only way out is confirm, which calls restartApp.
        new AlertDialogs.Builder(this)
                .setTitle(R.string.error_occur)
                .setMessage(R.string.need_to_reboot_msg)
                .setIcon(R.drawable.ic_error_outline_white)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, MainActivityBase.this::onRebootConfirmed)
                .show();
    }

    void onRebootConfirmed(DialogInterface dialog, int which) {
        restartApp();
    }

    /**
     * MainActivity에 BackPressure가 발생했을경우 Crashlytics에 로그를 기록합니다.
     *
     * @param throwable throwable
     */
    private static void logBackPressure(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    /**
     * 출석체크를 하였을 경우에 다이얼로그로 출석체크 결과를 알린다.
     *
     * @param attendanceEvent AttendanceEvent
     */
    @Override
    public void showAttendance(AttendanceEvent attendanceEvent) {
        // Only one attendance dialog is shown at a time. A new event that arrives while one is up
        // is ignored.
        if (attendanceDialog == null || !attendanceDialog.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.attendance_dialog, null);
            AttendanceDialogBinding attendanceBinding = DataBindingUtil.bind(view);
            // The day count is shown as plain text and the stamp animation runs on that view.
            attendanceBinding.attendDayText.setText(String.valueOf(attendanceEvent.attendDay));

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.stamp_anim);
            attendanceBinding.attendDayText.startAnimation(anim);
            // The attendPoint value fills the attendance_point format string.
            attendanceBinding.attendPointText.setText(getString(R.string.attendance_point, attendanceEvent.attendPoint));

            attendanceDialog = new AlertDialogs.Builder(this)
                    .setCustomView(view)
                    .setPositiveButton(R.string.confirm, null)
                    .show();
        }
    }

    /**
     * 현재 포인트를 갱신한다.
     */
    @Override
    public void refreshPoints() {
        // The point count comes from the stored user, so it shows the value last saved by
        // showUser. With no stored user the text stays as it was.
        User user = AppPreferences.getInstance().getUser();
        if (user != null) {
            binding.pointText.setText(String.valueOf(user.point));
        }
    }

    /**
     * 배너를 보여준다.
     */
    @Override
    public void showBanners() {
        Properties properties = Properties.getInstance();

        // A null or empty banner list hides the banner area and starts nothing.
        if (properties.banners == null || properties.banners.size() == 0) {
            binding.bannerLayout.setVisibility(View.GONE);
            return;
        }

        // A new rotation starts only if none is running. The single-banner path below leaves
        // bannerSubscription unset.
        if (bannerSubscription == null || bannerSubscription.isUnsubscribed()) {
            binding.bannerLayout.setVisibility(View.VISIBLE);

            // A single banner is shown once as fixed text, and clicks on it open its link.
            if (properties.banners.size() == 1) {
                final NotiBanner banner = properties.banners.get(0);
                if (banner != null && binding != null) {
                    binding.bannerText.setText(banner.contents);
                    com.jakewharton.rxbinding.view.RxView.clicks(binding.bannerText)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(v -> openBannerLink(banner, v));
                }
            } else {
                // 10초마다 다음 배너 인덱스를 반복해서 내보낸다
                bannerSubscription = Observable.zip(
                        Observable.interval(0, 10, TimeUnit.SECONDS),
                        Observable.range(0, properties.banners.size()).repeat(),
                        MainActivityBase::passThroughIndex)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .onBackpressureDrop()
                        .subscribe(index -> showBanner(properties, index));
            }
        }
    }

    private void openBannerLink(final NotiBanner banner, final Void v) {
        // The click is reported to the presenter by banner id before the link opens in whatever
        // app handles ACTION_VIEW.
        presenter.recordAdClick(banner.id);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)));
    }

    /**
     * The zip combiner drops the tick count and keeps only the banner index.
     */
    private static Integer passThroughIndex(Long aLong, Integer integer) {
        return integer;
    }


    private void showBanner(Properties properties, final Integer index) {
        // An index that is no longer in the list, for example because the list shrank after
        // rotation began, is skipped.
        if (properties.banners.size() <= index) {
            return;
        }

        final NotiBanner banner = properties.banners.get(index);
        // Image banners and null entries leave the previous text and its click handling in place.
        if (banner != null && banner.type != NotiBanner.BannerType.Image) {
            binding.bannerText.setText(banner.contents);
            com.jakewharton.rxbinding.view.RxView.clicks(binding.bannerText)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> openRotatingBannerLink(banner, v));
        }
    }

    private void openRotatingBannerLink(final NotiBanner banner, final Void v) {
        // Same steps as openBannerLink: record the click by id, then open the link.
        presenter.recordAdClick(banner.id);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)));
    }

    @Override
    public void showPopup(String url) {
        // The popup URL is passed as the intent's data to EventWebViewActivity.
        Intent intent = new Intent(this, EventWebViewActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @Override
    public void onPointConsumed() {
        // Consuming points reloads the user from the presenter, so the balance can be brought up
        // to date.
        if (presenter != null) {
            presenter.refreshUser();
        }
    }

    /**
     * Called when the user confirms the non-cancelable reboot dialog.
     */
    public abstract void restartApp();

    /**
     * Called once during setupTabs to fill tab position 0.
     */
    protected abstract Fragment createChatFragment();

    protected abstract Fragment createFriendFragment();

    /**
     * Called only when the locale is not Korean, for tab position 2.
     */
    protected abstract Fragment createOpenChatFragment();

    protected abstract Fragment createSettingFragment();

    /**
     * Must return a color resource id, not a color int. It is resolved with
     * ContextCompat.getColor.
     */
    public abstract int getUnselectedColorRes();

    /**
     * Drawable resource id for the icon of the first tab.
     */
    public abstract int getChatIconRes();

    public abstract int getSettingIconRes();

    public abstract int getOpenChatIconRes();

    public abstract int getFriendIconRes();

    /**
     * Called on the main thread and only with a non-null room from a RoomSelectedEvent.
     */
    public abstract void onRoomSelected(ChatRoom room);

    /**
     * Called from the header button, at most once per 500 ms.
     */
    public abstract void openPoints();


}
