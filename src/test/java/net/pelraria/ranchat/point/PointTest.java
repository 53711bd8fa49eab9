/*
 * Robolectric tests drive the point shop, the language pass screen and the settings tab, and check
 * the balance both on screen and on the server as read through Peer.thisDevice(). Each test opens
 * its screens from home(...) and moves between activities with follow. Store is bound as the Play
 * billing service: it lists products but refuses every buy, so purchases are fed in by calling the
 * shop's billing handler directly, found through private fields. The server learns of a purchase
 * only through register, which must run before the handler call for that purchase to be credited.
 */
package net.pelraria.ranchat.point;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.LanguageUtils;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.LanguagePointActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.PointActivity;
import net.pelraria.ranchat.chatroom.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static net.pelraria.ranchat.openchat.OpenChatTest.home;
import static net.pelraria.ranchat.openchat.OpenChatTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointTest extends AppTestCase {

    @Test
    public void listsProductsAndCreditsAPaidPurchase() throws Exception {
        // Runs before shop() so that the activity created there finds a billing service to bind to
        // and can list products.
        installStore();
        PointActivity shop = shop();
        View list = shop.findViewById(R.id.list);
        // The "$300" label comes from Store.getSkuDetails, which takes the digits after the
        // underscore of the product id.
        waitFor("the products", () -> shows(list, "$300"));
        tapText(list, "$300");
        // Tapping a product reaches getBuyIntent, which answers 3, so the shop shows its in-app
        // error toast instead of a purchase flow.
        assertEquals(string(R.string.point_in_app_error), lastToast());

        // The server record must exist before the callback below, or the purchase is refused as in
        // the next test.
        register("point_300", "token-1", "paid");
        handler(shop).onProductPurchased("point_300", details("point_300", "token-1"));
        waitFor("the points", () -> shows(shop.findViewById(R.id.point), "340"));
    }

    @Test
    public void refusedPurchaseIsDroppedAndUnsettledOneRetried() throws Exception {
        PointActivity shop = shop();
        // A token the server holds no record of is dropped: no re-open dialog, and nothing is kept
        // in the invalid-products list for a later retry.
        handler(shop).onProductPurchased("point_100", details("point_100", "forged"));
        settle(1500);
        assertFalse(reOpenAsked());
        assertTrue(AppPreferences.getInstance().getInvalidProducts().isEmpty());

        // A pending record is not refused; the shop keeps the purchase, asks to be opened again,
        // and its positive button closes the shop.
        register("point_100", "token-2", "pending");
        handler(shop).onProductPurchased("point_100", details("point_100", "token-2"));
        waitFor("the error dialog", PointTest::reOpenAsked);
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(shop.isFinishing());

        register("point_100", "token-2", "paid");
        // The same intent opens the shop again once the record is paid; the kept purchase is
        // credited on start without another onProductPurchased call.
        PointActivity again = Robolectric.buildActivity(PointActivity.class, shop.getIntent()).setup().get();
        waitFor("the points", () -> shows(again.findViewById(R.id.point), "120"));
        assertEquals(120, points());
    }

    @Test
    public void videoRewardComesOnlyFromACompletedAd() throws Exception {
        PointActivity shop = shop();
        // No ad is ever loaded in these tests, so the tap only shows the not-ready toast.
        tap(shop.findViewById(R.id.free_point_video_1));
        assertEquals(string(R.string.ad_not_ready), lastToast());

        // The listener is read from the private field so the test can report finish states
        // directly.
        IUnityAdsListener ads = (IUnityAdsListener) field(shop, "unityListener");
        ads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        ads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        // Gives any late credit time to land before checking that skipped and failed videos paid
        // nothing; 10 is the balance a new user from shop() starts with.
        settle(500);
        assertEquals(10, points());
        ads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        waitFor("the reward", () -> shows(shop.findViewById(R.id.point), "20"));
        // After a completed video the button text turns into a countdown of two digits, a colon
        // and two digits.
        waitFor("the cooldown", () -> ((TextView) shop.findViewById(R.id.free_point_video_1)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void offerwallsGrantNothingOnTheirOwn() throws Exception {
        // Granted before the shop opens, so the offerwall taps run with the phone-state permission
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PointActivity shop = shop();
        tap(shop.findViewById(R.id.free_point_install_1));
        assertEquals(string(R.string.installation_load_fail), lastToast());
        // Clears the first toast so the next assertion can only pass on a toast from the second
        // tap.
        ShadowToast.reset();
        tap(shop.findViewById(R.id.free_point_install_2));
        assertEquals(string(R.string.installation_load_fail), lastToast());
        settle(500);
        assertEquals(10, points());
    }

    @Test
    public void syncsLocallyEarnedPoints() {
        ListActivity home = home(0);
        // 25 points earned on the device are sent on opening the shop: the local count returns to
        // 0 and the server holds 10 + 25 = 35.
        AppPreferences.getInstance().setPoint(25);
        tap(home.findViewById(R.id.header_button));
        follow(home, PointActivity.class);
        waitFor("the sync", () -> AppPreferences.getInstance().getPoint() == 0);
        assertEquals(35, points());
    }

    @Test
    public void buysLanguagePassWithPoints() {
        // With home(400) the server balance is 410; day_2 costs 350, leaving the 60 checked below,
        // which is less than day_1's 100, so the second try shows the need-more-points dialog.
        ListActivity home = home(400);
        LanguagePointActivity pass = Robolectric.buildActivity(LanguagePointActivity.class, LanguagePointActivity.newIntent(home)).setup().get();
        waitFor("the prices", () -> shows(pass.findViewById(R.id.day_2_total_cost), string(R.string.language_total_cost, 350)));
        tap(pass.findViewById(R.id.day_2));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor("the purchase", pass::isFinishing);
        assertEquals(60, AppPreferences.getInstance().getUser().point);
        assertTrue(Peer.thisDevice().get("countries").get("purchased").getAsBoolean());

        LanguagePointActivity again = Robolectric.buildActivity(LanguagePointActivity.class, LanguagePointActivity.newIntent(home)).setup().get();
        waitFor("the prices", () -> shows(again.findViewById(R.id.day_1_total_cost), string(R.string.language_total_cost, 100)));
        tap(again.findViewById(R.id.day_1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.language_need_more_points_msg)));
        tap(dialog.findViewById(android.R.id.button1));
        follow(again, PointActivity.class);
    }

    @Test
    public void changesPartnerLanguageInSettings() {
        ListActivity home = home(0);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        settle(300);
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SettingFragment) {
                tap(tab.getView().findViewById(R.id.language_button));
            }
        }
        waitFor("the language sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // GLOBAL is chosen at once, while "ja" leaves the language unchanged and opens the
        // language pass screen instead.
        tapText(sheet, LanguageUtils.getLanguageDisplayName("GLOBAL"));
        assertEquals("GLOBAL", DeviceInfo.getLanguage());
        tapText(sheet, LanguageUtils.getLanguageDisplayName("ja"));
        assertEquals("GLOBAL", DeviceInfo.getLanguage());
        follow(home, LanguagePointActivity.class);
    }

    /** A new user opens the shop from the home header. */
    static PointActivity shop() {
        ListActivity home = home(0);
        tap(home.findViewById(R.id.header_button));
        return follow(home, PointActivity.class);
    }

    /**
     * getDeclaredField searches only the runtime class of owner, not its superclasses, so a field
     * declared in a parent throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Whether the shop asks to be opened again later. */
    static boolean reOpenAsked() {
        // Null-safe because waitFor polls this before any dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), string(R.string.point_re_open));
    }

    /** The points the server holds for this device's user. */
    static int points() {
        // Reads user.point from the device's server record, so it counts only what the server
        // credited.
        return Peer.thisDevice().get("user").get("point").getAsInt();
    }

    /** Records a purchase of this app on the stand-in, as the store would have settled it. */
    static void register(String productId, String token, String state) {
        // The order id is "GPA." plus the token, the same pattern details() builds, so the server
        // can pair the callback with this record.
        Peer.thisDevice().call("POST", "test/purchases", "package_name=net.pelraria.ranchat&product_id=" + productId
                + "&order_id=GPA." + token + "&purchase_token=" + token + "&state=" + state);
    }

    /** A purchase as the billing library hands it on. */
    static TransactionDetails details(String productId, String token) {
        // purchaseState 0 and the current time as purchaseTime; the signature is passed as null.
        return new TransactionDetails(new PurchaseInfo("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"net.pelraria.ranchat\","
                + "\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}", null));
    }

    /** The shop's own handler of the billing library's answers. */
    static BillingProcessor.IBillingHandler handler(PointActivity shop) throws Exception {
        // Two reflective hops: the activity's billingProcessor, then that processor's
        // eventHandler, which is the activity's own handler.
        Field processor = PointActivity.class.getDeclaredField("billingProcessor");
        processor.setAccessible(true);
        Field handler = BillingProcessor.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        return (BillingProcessor.IBillingHandler) handler.get(processor.get(shop));
    }

    /** Puts a Play store on this device: it lists the products with their prices and sells nothing. */
    static void installStore() {
        // The resolve info lets a package-manager lookup for the billing bind intent find a
        // service; the second call makes bindService hand back a Store binder.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Store"), new Store());
    }

    static class Store extends IInAppBillingService.Stub {
        /**
         * Every Store answer carries RESPONSE_CODE; 0 is the billing API's OK.
         */
        static Bundle answer(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            return bundle;
        }

        @Override
        public Bundle getSkuDetails(int version, String packageName, String type, Bundle query) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : query.getStringArrayList("ITEM_ID_LIST")) {
                // For "point_300" this gives "300", used in both title and price; an id without
                // '_' gives indexOf -1, so the whole id is used.
                String count = id.substring(id.indexOf('_') + 1);
                details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + count
                        + " Stars (RanChat)\",\"price\":\"$" + count + "\",\"price_currency_code\":\"USD\"}");
            }
            Bundle bundle = answer(0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        /** 3: billing unavailable, nothing can be paid here. */
        @Override
        public Bundle getBuyIntent(int version, String packageName, String sku, String type, String payload) {
            return answer(3);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int version, String packageName, String sku, String type, String payload, Bundle extras) {
            return answer(3);
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int version, String packageName, List<String> old, String sku, String type, String payload) {
            return answer(3);
        }

        @Override
        public Bundle getPurchases(int version, String packageName, String type, String token) {
            // OK with no owned items listed, so there is nothing to restore at startup.
            return answer(0);
        }

        @Override
        public Bundle getPurchaseHistory(int version, String packageName, String type, String token, Bundle extras) {
            return answer(0);
        }

        @Override
        public int isBillingSupported(int version, String packageName, String type) {
            // Reports billing as supported so the processor goes on to query products.
            return 0;
        }

        @Override
        public int isBillingSupportedExtraParams(int version, String packageName, String type, Bundle extras) {
            return 0;
        }

        @Override
        public int consumePurchase(int version, String packageName, String token) {
            // Every consume reports success.
            return 0;
        }

        @Override
        public int stub(int version, String packageName, String type) {
            return 0;
        }
    }
}
