/*
 * Robolectric tests for MainActivity's desktop and mobile web tabs. In each tab, a picture
 * reported through the HTMLOUT JavaScript interface is shown in an overlay and downloaded through
 * DownloadManager into the Facebook download folder. Links to other sites leave the WebView for
 * another app. A long press on an image in the mobile tab queues a download.
 * downloadShownItemAndGoBack holds the checks both tabs share once the picture is showing.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import app.facebook.web.MobileWebFragment;
import app.facebook.web.WebFragment;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest extends HostTest {
    /**
     * Its last segment, picture_n.jpg, is the name the download destination must end with.
     */
    private static final String PICTURE = "https://scontent.example/v/t39/picture_n.jpg";

    private static void downloadShownItemAndGoBack(MainActivity main, View page) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_glob).getVisibility());
        // The shown entry is looked up in MainActivity.downloadItems at WebFragment.currentIndex
        // for both tabs.
        assertEquals(PICTURE, MainActivity.downloadItems.get(WebFragment.currentIndex).getSrc());

        page.findViewById(R.id.fab_down).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Either tab's request is looked up by MobileWebFragment.downloadId. The shadow keeps the
        // enqueued URI and destination for the checks that follow.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(MobileWebFragment.downloadId));
        assertEquals(PICTURE, request.getUri().toString());
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/Download/Lite Desk/Facebook/picture_n.jpg"));
        // Starting the download hides the overlay. add_fab shows it again, and Back then hides it
        // instead of leaving the screen.
        assertEquals(View.GONE, page.findViewById(R.id.lay_glob).getVisibility());

        page.findViewById(R.id.add_fab).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_glob).getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.lay_glob).getVisibility());
    }

    @Test
    public void desktopPageShowsAPictureThatIsDownloaded() {
        MainActivity main = TestSupport.startMain(1).get();
        WebView web = MainActivity.desktopWebView;
        WebFragment page = (WebFragment) shadowOf(web).getJavascriptInterface("HTMLOUT");
        web.loadUrl("https://web.facebook.com/photo/?fbid=1");
        // This call stands in for the page script reporting an image; loadUrl just before it puts
        // the tab on the photo page.
        page.showImg(PICTURE, "alt", "descr", "https://web.facebook.com/photo/?fbid=1");
        TestSupport.idle(100);
        downloadShownItemAndGoBack(main, page.getView());
    }

    @Test
    public void mobilePageShowsAPictureThatIsDownloaded() {
        MainActivity main = TestSupport.startMain(2).get();
        WebView web = MainActivity.mobileWebView;
        MobileWebFragment page = (MobileWebFragment) shadowOf(web).getJavascriptInterface("HTMLOUT");
        web.loadUrl("https://m.facebook.com/photo.php?fbid=1");
        page.showImgMob(PICTURE, "alt", "descr", "https://m.facebook.com/photo.php?fbid=1");
        TestSupport.idle(100);
        downloadShownItemAndGoBack(main, page.getView());
    }

    @Test
    public void onlyFacebookPagesLoadInTheWebTabsAndOtherLinksOpenOutside() {
        MainActivity main = TestSupport.startMain(1).get();
        for (WebView web : new WebView[]{MainActivity.desktopWebView, MainActivity.mobileWebView}) {
            WebViewClient client = shadowOf(web).getWebViewClient();
            // false keeps a Facebook URL inside the WebView. true means the URL is handed off,
            // here as a started activity whose data is that same URL.
            assertFalse(client.shouldOverrideUrlLoading(web, "https://m.facebook.com/photo.php?fbid=1"));
            assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/page"));
            assertEquals("https://example.org/page", shadowOf(main).getNextStartedActivity().getDataString());
            assertFalse(web.getSettings().getAllowFileAccess());
        }
    }

    @Test
    public void mobileLongPressOnAnImageDownloadsIt() {
        MainActivity main = TestSupport.startMain(2).get();
        WebView web = MainActivity.mobileWebView;
        // The shadow's hit-test result stands in for a long press landing on an image whose URL is
        // PICTURE.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, PICTURE));
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        web.createContextMenu(menu);
        // The WebView's listener fills the menu, and the item with id 1 is then run as if the user
        // had picked it.
        menu.performIdentifierAction(1, 0);

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, so the menu action enqueues the picture once.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
