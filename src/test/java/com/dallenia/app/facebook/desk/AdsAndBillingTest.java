/*
 * Drives real activities under Robolectric to check the ad and billing paths. Purchases are held
 * with BillingClient.holdPurchaseForTest and cleared after each test, so a test starts unpaid
 * unless it holds one. startFromSplash goes from Splash into MainActivity, while the purchase test
 * builds SellingActivity directly.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dallenia.app.facebook.desk.mybilling.SellingActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.status.gallery.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest extends HostTest {

    @After
    public void tearDown() {
        // Keeps a subscription held by one test from making the next start ad-free.
        BillingClient.clearPurchasesForTest();
    }

    static void holdSubscription() throws Exception {
        // One purchase of "abonnement3", the id in SellingActivity.SUBSCRIPTION.
        BillingClient.holdPurchaseForTest(new Purchase("{\"productIds\":[\"abonnement3\"],\"purchaseState\":0}", ""));
    }

    static MainActivity startFromSplash() {
        // Stored before Splash starts; the test then expects Splash to have started MainActivity.
        TestSupport.prefs().putBoolean("accord_contrat", true);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        TestSupport.idle(1000);
        // MainActivity is built from the very intent Splash started, so whatever Splash put in it
        // reaches MainActivity.
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity activity = TestSupport.track(Robolectric.buildActivity(MainActivity.class, main).setup()).get();
        TestSupport.idle(1000);
        return activity;
    }

    @Test
    public void unpaidStartKeepsTheBanner() {
        MainActivity main = startFromSplash();
        assertFalse(TestSupport.prefs().isAdFree());
        // An unpaid start expects an AdView as the banner container's first child and an empty
        // tvChargemtAds text.
        ViewGroup banner = main.findViewById(R.id.layAdView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("", ((TextView) main.findViewById(R.id.tvChargemtAds)).getText().toString());
    }

    @Test
    public void heldSubscriptionStartsWithoutAds() throws Exception {
        holdSubscription();
        MainActivity main = startFromSplash();
        assertTrue(TestSupport.prefs().isAdFree());
        // With the subscription held, the start must store ad-free, and the banner container must
        // stay empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layAdView)).getChildCount());
    }

    @Test
    public void downloadsListHasAdRowsAFastScrollerAndInterstitials() throws Exception {
        // Thirty images in the first list's download folder, with the second argument running from
        // 1000 to 1029, give the grid enough rows for ad rows and scrolling.
        for (int i = 0; i < 30; i++) {
            TestSupport.lay("Download/Lite Desk/Facebook/photo" + i + ".jpg", 1000 + i);
        }
        MainActivity main = TestSupport.startMain(3).get();
        RecyclerView list = StatusFragment.fbRecyclerView;
        RecyclerView.Adapter<?> grid = list.getAdapter();
        int adRows = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            // View type 2 is counted as an ad row.
            if (grid.getItemViewType(i) == 2) adRows++;
        }
        assertTrue(adRows > 0);

        RecyclerFastScroller scroller = ((ViewGroup) list.getParent().getParent()).findViewById(R.id.fast_scrl_rv);
        // A press at the scroller's bottom edge (y = height - 1) must move the list off its top,
        // so the first visible position is past 0.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, scroller.getHeight() - 1, 0));
        TestSupport.idle(100);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // Opening the about item and pressing the dialog's negative button must show exactly one
        // more interstitial.
        int shown = InterstitialAd.shownCount;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.apropos, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }

    @Test
    public void purchaseScreenStoresOnlyAHeldSubscription() throws Exception {
        // Nothing is held, so the click must end with no stored subscription and with the
        // not-completed text.
        ActivityController<SellingActivity> unpaid = Robolectric.buildActivity(SellingActivity.class).setup();
        TestSupport.idle(100);
        unpaid.get().findViewById(R.id.btn_subscribe).performClick();
        TestSupport.idle(100);
        assertFalse(TestSupport.prefs().isAdFree());
        assertEquals(unpaid.get().getString(R.string.purchase_not_completed),
                ((TextView) unpaid.get().findViewById(R.id.tv_selling_status)).getText().toString());

        // Held before the second screen is built, so the click there is expected to store ad-free.
        holdSubscription();
        ActivityController<SellingActivity> paid = Robolectric.buildActivity(SellingActivity.class).setup();
        TestSupport.idle(100);
        paid.get().findViewById(R.id.btn_subscribe).performClick();
        TestSupport.idle(100);
        assertTrue(TestSupport.prefs().isAdFree());
    }
}
