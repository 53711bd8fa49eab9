/*
 * Runs the points screen, where the user earns points or buys them. Points come from a rewarded
 * Unity Ads video, the TNK and Tapjoy install offers, and Play in-app purchases, and each source
 * is saved through savePointInfo, which sends it to the server and shows the returned total. A
 * purchase is checked by the server in validatePurchase, then consumed; if checking fails it is
 * queued in preferences and retried on the next onResume. A once-per-second timer, started in
 * onResume and stopped in onPause, counts down the wait before the next video and sets the adReady
 * flag that click handling reads.
 */
package net.pelraria.ranchat.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.jakewharton.rxbinding.view.RxView;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.adapter.SkuAdapter;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.exception.ValidationFailException;
import net.pelraria.common.exception.ValidationSuccessException;
import net.pelraria.common.model.Event;
import net.pelraria.common.model.PointInfo;
import net.pelraria.common.model.PointValidationResponse;
import net.pelraria.common.model.Product;
import net.pelraria.common.model.Properties;
import net.pelraria.common.model.SavePointResponse;
import net.pelraria.common.model.User;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.ActivityPointBinding;
import net.pelraria.ranchat.util.ToastUtils;
import net.pelraria.ranchat.view.GridSpacingItemDecoration;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also receives Tapjoy currency balance results, because fetchTapjoyBalance passes this activity
 * as the balance listener.
 */
public class PointActivity extends BaseActivity implements TJGetCurrencyBalanceListener {

    // Constants.
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    // Data binding.
    private ActivityPointBinding binding;

    // Dialogs.
    private Dialog loadingDialog;
    /**
     * Kept so that showErrorDialog never stacks a second dialog and so that onDestroy can dismiss
     * it.
     */
    private Dialog errorDialog;

    // Ad countdown.
    private long lastTickMillis;
    /**
     * Minimum wait between rewarded videos, in milliseconds, set in onCreate before the first
     * onResume reads it in unlockClick.
     */
    private long adIntervalMillis;

    // In-app billing.
    private BillingProcessor billingProcessor;
    /**
     * Lists the SKUs for sale and calls purchaseSku when one is picked.
     */
    private SkuAdapter adapter;

    // Rx & network.
    private Subscription timerSubscription;
    /**
     * Null until Tapjoy connects, so showPlacement must check it before use.
     */
    private TJPlacement placement;

    // Service keys and flags.
    private final String merchantId = "YOUR_MERCHANT_ID";
    /**
     * Passed to Tapjoy.connect in connectTapjoy.
     */
    private final String tapjoyKey = "YOUR_TAPJOY_SDK_KEY";
    /**
     * A single listener instance, handed to UnityAds.initialize in onCreate.
     */
    private final UnityAdsCallback unityListener = new UnityAdsCallback();
    /**
     * Cleared while the video countdown runs, and showRewardedAd ignores clicks while it is false.
     */
    private boolean adReady = true;
    /**
     * Set only in onBillingInitialized; until then purchaseSku refuses purchases with a toast.
     */
    private boolean billingReady = false;

    /**
     * Builds the intent that opens this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PointActivity.class);
    }

    /**
     * The order matters: the views and adapter must exist before the billing callbacks fill them,
     * and the ad interval must be set before onResume calls unlockClick. Stored pending points are
     * sent once at start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_point);
        initViews();
        queryTnkPoint();
        connectTapjoy();
        setupBilling();
        syncPendingPoints();

        // The property is in minutes; for example a value of 3 gives 3 × 60000 = 180000 ms.
        adIntervalMillis = Properties.getInstance().unityAdInterval * 60000L;
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityListener, false);
    }

    /**
     * Each button listener drops further clicks within 500 ms of the first one it passes on, and
     * it reports stream errors to Crashlytics instead of crashing.
     */
    private void initViews() {
        adapter = new SkuAdapter(this::purchaseSku, this);

        binding.list.addItemDecoration(new GridSpacingItemDecoration(this, 3));
        binding.list.setAdapter(adapter);

        User user = AppPreferences.getInstance().getUser();
        if (user != null) {
            binding.point.setText(String.valueOf(user.point));
        }

        // Events.
        RxView.clicks(binding.freePointVideo1).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRewardedAd, PointActivity::logVideoClickError);

        RxView.clicks(binding.close).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::closeActivity, PointActivity::logCloseClickError);

        RxView.clicks(binding.freePointInstall1).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTnkAdList, PointActivity::logTnkClickError);

        ClickUtils.throttleClicks(binding.freePointInstall2)
                .subscribe(this::requestPhonePermission, PointActivity::logTapjoyClickError);
    }

    /**
     * Does nothing while the countdown is running; when the wait is over but no video is loaded,
     * it shows a toast.
     */
    void showRewardedAd(Void aVoid) {
        if (adReady) {
            if (UnityAds.isReady("rewardedVideo")) {
                UnityAds.show(this, "rewardedVideo");
            } else {
                ToastUtils.showResource(R.string.ad_not_ready);
            }
        }
    }

    static void logVideoClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    /**
     * Closes the screen; the click value is unused.
     */
    void closeActivity(Void aVoid) {
        finish();
    }

    static void logCloseClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    /**
     * Opens the TNK offer list; when it closes, the TNK balance is queried again so that points
     * earned inside are claimed.
     */
    void showTnkAdList(Void aVoid) {
        TnkSession.popupAdList(this, getString(R.string.free_charge), new TnkAdListener() {
            @Override public void onClose(int type) {
                queryTnkPoint();
            }

            @Override public void onShow() { }
            @Override public void onFailure(int i) {
                ToastUtils.showResource(R.string.installation_load_fail);
            }
            @Override public void onLoad() { }
        });
    }

    static void logTnkClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    /**
     * Asks for phone-state permission, then shows the Tapjoy placement.
     */
    private void requestPhonePermission(Void aVoid) {
        new RxPermissions(this)
            .request(Manifest.permission.READ_PHONE_STATE)
            .subscribe(this::onPermissionResult, PointActivity::logPermissionError);
    }

    /**
     * The placement is shown whether or not the permission was granted.
     */
    void onPermissionResult(Boolean granted) {
        showPlacement();
    }

    static void logTapjoyClickError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    static void logPermissionError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureClickException(throwable));
    }

    /**
     * On a successful connect, the placement is created and requested and any existing Tapjoy
     * balance is claimed; a failed connect leaves placement null.
     */
    private void connectTapjoy() {
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        Tapjoy.connect(getApplicationContext(), tapjoyKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                setupTapjoyPlacement();
                fetchTapjoyBalance();
            }

            @Override
            public void onConnectFailure() {
            }
        });

        Tapjoy.setDebugEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the purchase flow result first; only results it does not
        // handle go to the base class.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection and closes any dialogs before the activity goes away.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown stopped in onPause, reloads the user's points from the server and
        // retries queued purchase checks.
        unlockClick();
        refreshUserPoint();
        processPendingPurchases();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tapjoy's session start and stop are tied to onStart and onStop.
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown timer; unlockClick starts it again in onResume.
        cancelSubscription(timerSubscription);
    }

    /**
     * Replaces the cached user with the server copy and shows its point total; binding is checked
     * in case the view is gone.
     */
    void refreshUserPoint() {
        ApiClient.getInstance().getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>(this) {
                    @Override
                    public void onNext(User user) {
                        AppPreferences.getInstance().setUser(user);
                        if (binding != null) {
                            binding.point.setText(String.valueOf(user.point));
                        }
                    }
                });
    }

    /**
     * Shows a new point total from the server and writes it into the cached user; if no user is
     * cached, nothing changes, not even the display.
     */
    private void updatePointDisplay(int point) {
        User user = AppPreferences.getInstance().getUser();
        if (binding != null && user != null) {
            binding.point.setText(String.valueOf(point));
            user.point = point;
            AppPreferences.getInstance().setUser(user);
        }
    }

    /**
     * plusTime is the moment the next video is allowed: the last watch time plus the interval. For
     * example, a video watched 120000 ms ago with a 180000 ms interval leaves 60000 ms, which the
     * ticks count down.
     */
    private void unlockClick() {
        cancelSubscription(timerSubscription);
        long plusTime = AppPreferences.getInstance().getPointTime() + adIntervalMillis;
        // A stored time of zero means no rewarded video has been watched yet.
        if (plusTime == adIntervalMillis) {
            binding.freePointVideo1.setText(getString(R.string.free_charge_video_1));
            adReady = true;
        } else {
            // The baseline is read from the clock once; each tick then adds one second to it
            // instead of reading the clock again.
            lastTickMillis = System.currentTimeMillis();
            // Ticks start at once and repeat every second, end on pause, and drop ticks the UI
            // thread cannot keep up with.
            timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .subscribe(tick -> updateCountdown(plusTime, tick), PointActivity::logBackPressureError);
        }
    }

    /**
     * Shows the time left as mm:ss until the baseline passes plusTime, then restores the button
     * text, stops the timer and allows the video again. With 60000 ms left, the first tick shows
     * 01:00 and the next shows 00:59.
     */
    void updateCountdown(long plusTime, Long tick) {
        if (plusTime - lastTickMillis < 0) {
            binding.freePointVideo1.setText(getString(R.string.free_charge_video_1));
            cancelSubscription(timerSubscription);
            adReady = true;
        } else {
            adReady = false;
            binding.freePointVideo1.setText(timeFormat.format(plusTime - lastTickMillis));
            lastTickMillis += 1000L;
        }
    }

    static void logBackPressureError(Throwable throwable) {
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    /**
     * Unsubscribes only a live subscription, so it can be called on null or ended timers.
     */
    private void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    // Tapjoy
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // The whole reported balance is spent and then credited as points; a zero balance ends in
        // savePointInfo doing nothing.
        spendTapjoyCurrency(balance);
    }
    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) { }

    /****************************************************************************************************
     * Operations
     ****************************************************************************************************/

    public void syncPendingPoints() {
        // 로컬에 저장된 포인트를 서버로 한번에 전송한다.
        int point = AppPreferences.getInstance().getPoint();
        // Zero means nothing is pending, so no request is made.
        if (point != 0) {
            savePointInfo(point, "ALL");
        }
    }

    /**
     * Sends one point award, tagged with its source, to the server. Zero amounts are skipped.
     */
    private void savePointInfo(int point, String type) {
        if (point != 0) {
            PointInfo info = new PointInfo(point, type);
            ApiClient.getInstance().sendPointInfo(info)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<SavePointResponse>(this) {
                        @Override
                        public void onNext(SavePointResponse response) {
                            // Any successful save, whatever its type, resets the locally stored
                            // pending total to zero and then shows the server's total.
                            AppPreferences.getInstance().setPoint(0);

                            updatePointDisplay(response.point);
                        }
                    });
        }
    }

    /**
     * Reads the TNK balance and passes it straight to purchaseTnkItem, which spends it.
     */
    private void queryTnkPoint() {
        TnkSession.queryPoint(this, false, new ServiceCallback() {
            @Override
            public void onReturn(Context mContext, Object o) {
                Integer point = (Integer)o;
                // The callback's object is cast to Integer; the amount is then spent on the TNK
                // side.
                purchaseTnkItem(point);
            }
        });
    }

    private void fetchTapjoyBalance() {
        Tapjoy.getCurrencyBalance(this);
    }

    /**
     * Spends the given TNK amount; only when that spend succeeds are the same points saved to the
     * server under the TNK type.
     */
    private void purchaseTnkItem(final Integer point) {
        TnkSession.purchaseItem(this, point, "소비", false, new ServiceCallback() {
            @Override
            public void onReturn(Context context, Object response) {
                long[] ret = (long[])response;
                // The second entry of the returned array holds the result; a negative value means
                // the spend failed, and then nothing is saved.
                long nResult = ret[1];
                if(nResult>=0) {
                    savePointInfo(point, "TNK");
                }
            }
        });
    }

    /**
     * Spends the given amount of Tapjoy currency; only a successful spend credits that same amount
     * as points.
     */
    private void spendTapjoyCurrency(final int amount) {
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                // The result is moved to the UI thread before savePointInfo subscribes and updates
                // views.
                runOnUiThread(() -> onSpendSuccess(amount));
            }

            void onSpendSuccess(int amount) {
                savePointInfo(amount, "TAPJOY");
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) { }
        });
    }

    /**
     * Same as the spend listener's own onSpendSuccess: the spent Tapjoy amount is saved as points.
     */
    void onSpendSuccess(int amount) {
        savePointInfo(amount, "TAPJOY");
    }

    /**
     * Shows a toast if the placement was never created because connect did not succeed, or if its
     * content has not loaded yet.
     */
    private void showPlacement() {
        if (placement == null || !placement.isContentReady()) {
            ToastUtils.showResource(R.string.installation_load_fail);
        } else {
            placement.showContent();
        }
    }

    /**
     * Creates the Tapjoy placement used by the second install button and requests its first
     * content.
     */
    private void setupTapjoyPlacement() {
        placement = Tapjoy.getPlacement("Installation", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                if (!tjPlacement.isContentAvailable()) {
                    ToastUtils.showResource(R.string.installation_load_fail);
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                ToastUtils.showResource(R.string.installation_load_fail);
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) { }

            @Override
            public void onContentShow(TJPlacement tjPlacement) { }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                fetchTapjoyBalance();
                // After the offer wall closes, any currency earned is claimed and new content is
                // requested so that the next click can show it.
                placement.requestContent();
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) { }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) { }
        });

        placement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) { }

            @Override
            public void onVideoError(TJPlacement placement, String error) { }

            @Override
            public void onVideoComplete(TJPlacement placement) { }
        });

        // Content must be requested before showPlacement can find it ready.
        placement.requestContent();
    }

    /**
     * Retries the server check for every queued purchase.
     */
    private void processPendingPurchases() {
        List<PurchaseData> purchases = AppPreferences.getInstance().getInvalidProducts();
        // The queue is cleared before retrying; each check that fails again adds its purchase back
        // in validatePurchase.
        AppPreferences.getInstance().clearInvalidProducts();
        if (purchases == null || purchases.size() == 0) {
            return;
        }

        for (PurchaseData purchaseData : purchases) {
            if (purchaseData != null) {
                validatePurchase(purchaseData, null);
            }
        }
    }

    // Loading dialog
    public void showLoading() {
        // A new progress dialog is made only when none is showing, so repeated calls do not stack
        // dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = MessageUtils.createProgressDialog(this);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server to confirm a purchase and credit points, then consumes it. On success the
     * new total is shown and completeRunnable, if any, is run. On a client error the purchase is
     * consumed without credit. On a server error or other failure it is queued for retry, and the
     * error dialog asks the user to reopen the screen.
     */
    private void validatePurchase(final PurchaseData purchaseData, final Runnable completeRunnable) {
        showLoading();
        ApiClient.getInstance().getPointValidation(
                purchaseData.packageName, purchaseData.productId, purchaseData.purchaseToken, purchaseData.orderId, purchaseData.purchaseTime.getTime())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PointValidationResponse>() {
                    @Override
                    public void onNext(PointValidationResponse response) {
                        hideLoading();
                        // Consuming lets the same product be bought again and stops it from being
                        // checked twice.
                        billingProcessor.consumePurchase(purchaseData.productId);
                        Crashlytics.logException(new ValidationSuccessException());
                        updatePointDisplay(response.point);
                        if (completeRunnable != null) {
                            completeRunnable.run();
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException e) {
                        hideLoading();
                        Crashlytics.logException(new ValidationFailException());
                        // Returning true marks this error as handled here.
                        billingProcessor.consumePurchase(purchaseData.productId);
                        return true;
                    }

                    @Override
                    public boolean onServerError(HttpException e) {
                        hideLoading();
                        Crashlytics.logException(new ValidationFailException());
                        // Queued, not consumed, so the next onResume can retry the same purchase.
                        AppPreferences.getInstance().addInvalidProduct(purchaseData);
                        showErrorDialog();
                        return super.onServerError(e);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        Crashlytics.logException(new ValidationFailException());
                        AppPreferences.getInstance().addInvalidProduct(purchaseData);
                        showErrorDialog();
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Shows at most one dialog; confirming it closes the screen.
     */
    private void showErrorDialog() {
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialogs
                    .Builder(this)
                    .setIcon(R.drawable.ic_error_outline_white)
                    .setTitle(R.string.error_occur)
                    .setMessage(R.string.point_re_open)
                    .setPositiveButton(R.string.confirm, this::onErrorConfirmed)
                    .show();
        }
    }

    /**
     * Closes the screen, so reopening it runs the retry in onResume.
     */
    void onErrorConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Sets up Play billing; product loading waits for onBillingInitialized.
     */
    private void setupBilling() {
        // This only shows a toast; the processor is still created.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            ToastUtils.showResource(R.string.point_in_app_unavailable);
        }
        // Every new purchase is logged to Answers and then sent through validatePurchase; a
        // logging failure is reported to Crashlytics and does not stop validation.
        billingProcessor = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", merchantId, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                PurchaseData purchaseData = details.purchaseInfo.purchaseData;
                try {
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemType("star")
                            .putItemId(purchaseData.productId)
                            .putSuccess(true)
                    );
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                validatePurchase(purchaseData, null);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Error code 1 is neither logged nor shown; any other code is logged and shown as
                // a toast.
                if (errorCode != 1) {
                    Crashlytics.logException(error);
                    ToastUtils.showResource(R.string.point_in_app_error);
                }
            }

            @Override
            public void onBillingInitialized() {
                // Enables purchases, then loads the server's product list and looks up store
                // details for those IDs.
                billingReady = true;
                ApiClient.getInstance().getProductList()
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<Product>>() {
                            @Override
                            public void onNext(List<Product> products) {
                                ArrayList<String> productIds = new ArrayList<>();
                                for (int i = 0; i < products.size(); i++) {
                                    productIds.add(products.get(i).productId);
                                }
                                // If the store returns no details, the whole purchase area is
                                // hidden.
                                List<SkuDetails> skus = billingProcessor.getPurchaseListingDetails(productIds);
                                if (skus == null || skus.size() == 0) {
                                    binding.purchaseWrapper.setVisibility(View.GONE);
                                } else {
                                    binding.purchaseWrapper.setVisibility(View.VISIBLE);

                                    // Sorted by the price read from each title, lowest first.
                                    Collections.sort(skus, new PriceComparator());
                                    adapter.setSkus(skus);

                                    // A SKU still owned was bought but never consumed, so it is
                                    // checked again to credit its points.
                                    for (SkuDetails sku : skus) {
                                        if (billingProcessor.isPurchased(sku.productId)) {
                                            TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(sku.productId);
                                            validatePurchase(transactionDetails.purchaseInfo.purchaseData, null);
                                        }
                                    }
                                }
                                // The event check runs whether or not any SKUs were found.
                                checkStarPlusEvent();
                            }
                        });
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }
        });
    }

    /**
     * Loads the bonus quantities once for each StarPlus event found; null events and events with
     * no type are skipped.
     */
    private void checkStarPlusEvent() {
        Properties properties = Properties.getInstance();
        if (properties.events == null || properties.events.size() == 0) {
            return;
        }

        for (Event event : properties.events) {
            if (event != null && event.type != null && event.type == Event.EventType.StarPlus) {
                loadStarPlus();
            }
        }
    }

    /**
     * Shows the event banner and gives the adapter the bonus quantities returned by the server.
     */
    private void loadStarPlus() {
        ApiClient.getInstance().getStarPlus()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> integers) {
                        binding.event.setVisibility(View.VISIBLE);
                        adapter.setQuantities(integers);
                    }
                });
    }

    /**
     * Runs when the user taps a SKU. Taps blocked by debounce and taps before billing is ready are
     * dropped.
     */
    void purchaseSku(SkuDetails skuDetails) {
        if (debounce()) {
            return;
        }

        if (!billingReady) {
            ToastUtils.showResource(R.string.point_in_app_error);
            return;
        }

        // An owned SKU cannot be bought again before it is consumed, so its earlier purchase is
        // checked instead.
        if(billingProcessor.isPurchased(skuDetails.productId)) {
            TransactionDetails details = billingProcessor.getPurchaseTransactionDetails(skuDetails.productId);
            // The runnable runs only after validation succeeds.
            validatePurchase(details.purchaseInfo.purchaseData, PointActivity::showErrorMessage);
        } else {
            billingProcessor.purchase(this, skuDetails.productId);
        }
    }

    /**
     * Only a COMPLETED finish earns a reward; skipped or failed videos change nothing.
     */
    private class UnityAdsCallback implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Stores the watch time that unlockClick counts from, credits 10 points and restarts
            // the countdown right away.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                AppPreferences.getInstance().setPointTime(System.currentTimeMillis());
                savePointInfo(10, "UNITY");
                unlockClick();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }
    }

    /**
     * Shows the error_message toast; used as the completion runnable of purchaseSku.
     */
    static void showErrorMessage() {
        ToastUtils.showResource(R.string.error_message);
    }

    /**
     * Orders SkuDetails by the number read from each title.
     */
    static class PriceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePrice((SkuDetails)o1, (SkuDetails)o2);
        }

        /**
         * Returns -1, 0 or 1 from the parsed prices; if either parse throws, the two are treated
         * as equal.
         */
        public int comparePrice(SkuDetails sku1, SkuDetails sku2) {
            int result = 0;

            try {
                // NumberFormat parses from the start of the text using the default locale; a title
                // of "1,000 Stars (x)" gives "1,000 Stars", which parses as 1000 where comma
                // groups digits, and intValue drops any fraction.
                int price1 = NumberFormat.getInstance().parse(extractPrice(sku1)).intValue();
                int price2 = NumberFormat.getInstance().parse(extractPrice(sku2)).intValue();
                if (price1 < price2) {
                    result = -1;
                } else if (price1 > price2) {
                    result = 1;
                }
            } catch (Exception e) {
                result = 0;
            }
            return result;
        }

        /**
         * Keeps the text before the first parenthesis, trimmed; a title with no parenthesis, or
         * one that starts with it, is used as it is.
         */
        private String extractPrice(SkuDetails sku) {
            String price = sku.title;
            int startIndex = price.indexOf("(");
            return (startIndex > 0) ? price.substring(0, startIndex).trim() : price;
        }
    }
}
