/*
 * Tests MainActivity's own behaviour through startMain. It covers the bottom tab choice saved
 * under "myInterfaceWork" and applied at the next start, the keep-screen lock on paging, the rate
 * action when nothing can open it, and the order of back-press handling. State is read from views,
 * from prefs, from the static desktopWebView and from Robolectric shadows.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dallenia.app.facebook.desk.photo.myviewpager.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.facebook.web.WebFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HostTest {

    @Test
    public void selectedTabIsStoredAndRestoredAtTheNextStart() {
        ActivityController<MainActivity> first = TestSupport.startMain(1);
        BottomNavigationView nav = first.get().findViewById(R.id.nav_bottom);
        nav.setSelectedItemId(R.id.mobile);
        TestSupport.idle(1000);
        // Choosing R.id.mobile stores 2. The default read back here is 1.
        assertEquals(2, TestSupport.prefs().getInt("myInterfaceWork", 1));
        first.pause().stop().destroy();
        // Once the activity is destroyed, no receiver may remain registered for either download
        // broadcast.
        for (String action : new String[]{DownloadManager.ACTION_DOWNLOAD_COMPLETE, DownloadManager.ACTION_NOTIFICATION_CLICKED}) {
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
        }

        // The stored 2 is passed back to startMain and gives pager item 1, one less than the
        // stored value.
        MainActivity second = TestSupport.startMain(TestSupport.prefs().getInt("myInterfaceWork", 1)).get();
        assertEquals(1, ((CustomViewPager) second.findViewById(R.id.pagerMain)).getCurrentItem());
        assertEquals(R.id.mobile, ((BottomNavigationView) second.findViewById(R.id.nav_bottom)).getSelectedItemId());
    }

    @Test
    public void keepScreenLocksPagingAndTheSecondButtonUnlocks() {
        MainActivity main = TestSupport.startMain(1).get();
        CustomViewPager pager = main.findViewById(R.id.pagerMain);
        View keepFab = main.findViewById(R.id.fab_keep);
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // The keep-screen drawer item locks paging and shows the keep button.
        drawer.getMenu().performIdentifierAction(R.id.keep_scr, 0);
        assertFalse(pager.isPagingEnabled());
        assertEquals(View.VISIBLE, keepFab.getVisibility());

        keepFab.performClick();
        assertTrue(pager.isPagingEnabled());
        // The button hides as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, keepFab.getVisibility());
    }

    @Test
    public void rateWithNoStoreAppLeavesTheAppRunningAndUnrated() {
        MainActivity main = TestSupport.startMain(1).get();
        // With checkActivities on, Robolectric throws when no activity resolves the intent, as on
        // a device with no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.evaluer, 0);
        // The rate action must survive that failure without setting "rated" or finishing the
        // activity.
        assertFalse(TestSupport.prefs().getBoolean("rated"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backClosesOverlayThenDrawerThenGoesBackThenLeavesOnDoublePress() {
        ActivityController<MainActivity> controller = TestSupport.startMain(1);
        MainActivity main = controller.get();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // The object registered as the page's "HTMLOUT" JavaScript interface is a WebFragment.
        // Calling showImg on it directly acts as the page reporting an image.
        WebFragment page = (WebFragment) shadowOf(MainActivity.desktopWebView).getJavascriptInterface("HTMLOUT");

        MainActivity.desktopWebView.loadUrl("https://web.facebook.com/photo/?fbid=7");
        // Robolectric's WebView keeps no history, so canGoBack is set by hand.
        shadowOf(MainActivity.desktopWebView).setCanGoBack(true);
        page.showImg("https://scontent.example/v/a_n.jpg", "alt", "descr", "https://web.facebook.com/photo/?fbid=7");
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_glob).getVisibility());
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // The first press closes only the image overlay, and the drawer stays open.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.lay_glob).getVisibility());
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        // Closing the drawer is animated, so idling and computeScroll drive it to the end. The
        // unchanged URL shows this press did not navigate.
        TestSupport.idle(1000);
        drawerLayout.computeScroll();
        TestSupport.idle(100);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("https://web.facebook.com/photo/?fbid=7", MainActivity.desktopWebView.getUrl());

        // With overlay and drawer closed, the next press goes back in the web view.
        main.onBackPressed();
        assertEquals(1, shadowOf(MainActivity.desktopWebView).getGoBackInvocations());

        // At the home URL, back no longer navigates, even though canGoBack is still true, and the
        // exit path takes over.
        MainActivity.desktopWebView.loadUrl(MainActivity.desktopHomeUrl);

        main.onBackPressed();
        // The first press only shows a toast. The second press moves the task to the back and does
        // not finish the activity.
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
