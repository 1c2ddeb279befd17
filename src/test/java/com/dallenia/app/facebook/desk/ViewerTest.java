/*
 * Robolectric tests for the photo and video viewers. Each test lays status files on emulated
 * storage and starts MainActivity, then taps an item in a status list and builds the viewer from
 * the intent that the tap started. The tests check where the photo pager puts items among ad
 * slots, saving a status from each viewer, the player's wrap-around paging, its time format and
 * its timer threads. They also check that watch mode offers a download only for a video not yet
 * downloaded.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dallenia.app.facebook.desk.photo.PhotoActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.facebook.web.WebFragment;
import app.media.files.StatusItem;
import app.photo.pager.MediaFragment;
import app.status.gallery.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends HostTest {

    @Before
    public void setUp() {
        // Robolectric resets the content resolver between tests, so the fake providers are
        // registered again before each one.
        TestProviders.register();
    }

    /** Taps the item in the list that holds it and opens the viewer that the tap starts. */
    private static <T extends android.app.Activity> T open(MainActivity main, Class<T> type, StatusItem item) {
        // The list that holds the item decides which RecyclerView is tapped. An item in neither
        // list is looked for in the Facebook list.
        boolean whatsApp = StatusFragment.waItems.contains(item);
        StatusFolderTest.holderView(whatsApp ? StatusFragment.waRecyclerView : StatusFragment.fbRecyclerView, item,
                whatsApp ? StatusFragment.waItems : StatusFragment.fbItems).performClick();
        // getNextStartedActivity pops the intent the tap started. Building the viewer from that
        // same intent gives it the extras the app sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = TestSupport.track(Robolectric.buildActivity(type, intent).setup()).get();
        TestSupport.idle(500);
        return activity;
    }

    @Test
    public void photoOpensOnTheTappedItemBetweenAdPagesAndPagingScrollsTheListBack() throws Exception {
        // Fourteen photos with distinct, falling modified times: 10000, 9999 and so on down to
        // 9987.
        for (int i = 0; i < 14; i++) TestSupport.lay("Download/Lite Desk/Facebook/photo" + i + ".jpg", 10000 - i);
        ActivityController<MainActivity> main = TestSupport.startMain(3);
        TestSupport.prefs().putInt("myInterfaceWorkDown", 1);
        StatusItem tapped = StatusFragment.fbItems.get(10);

        PhotoActivity photos = open(main.get(), PhotoActivity.class, tapped);
        // List item 10 becomes pager position 11. The assertions expect one null slot before it,
        // at index 9, and that slot is an ad page.
        assertNull(MediaFragment.mediaItems.get(9));
        assertEquals(11, PhotoActivity.currentPosition);
        assertSame(tapped, MediaFragment.mediaItems.get(11));
        ViewPager pager = photos.findViewById(R.id.pagerPhoto);
        assertEquals(11, pager.getCurrentItem());

        pager.setCurrentItem(13, false);
        // Pager position 13 maps back to list item 12 through the same offset of one.
        assertEquals(StatusFragment.fbItems.get(12).getPosition(), PhotoActivity.selectedPage);
        photos.finish();
        // The pause and resume clear selectedPage back to 0, and the list has scrolled so that
        // item 12 is visible.
        main.pause().resume();
        TestSupport.idle(500);
        assertEquals(0, PhotoActivity.selectedPage);
        assertTrue(((LinearLayoutManager) StatusFragment.fbRecyclerView.getLayoutManager()).findLastVisibleItemPosition() >= 12);
    }

    @Test
    public void photoSaveButtonSavesAStatus() throws Exception {
        MainActivity main = StatusFolderTest.grantWhatsAppTree();
        TestSupport.prefs().putInt("myInterfaceWorkDown", 2);
        StatusItem status = StatusFolderTest.find(StatusFragment.waItems, "status1.jpg");
        PhotoActivity photos = open(main, PhotoActivity.class, status);
        assertEquals(View.VISIBLE, PhotoActivity.saveLayout.getVisibility());

        photos.findViewById(R.id.btn_save).performClick();
        assertTrue(PhotoActivity.saved);
        assertTrue(status.isSaved());
        // The saved copy lands under Download/Lite Desk/WhatsApp and keeps the status's own name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/Lite Desk/WhatsApp/status1.jpg").exists());
    }

    @Test
    public void playerPagesThroughTheListWithWrapAround() throws Exception {
        // Three clips dated 10000, 9999 and 9998. The tap opens list item 2, which is the last
        // one.
        for (int i = 0; i < 3; i++) TestSupport.lay("Download/Lite Desk/Facebook/clip" + i + "_n.mp4", 10000 - i);
        MainActivity main = TestSupport.startMain(3).get();
        VideoActivity player = open(main, VideoActivity.class, StatusFragment.fbItems.get(2));
        assertEquals(2, VideoActivity.currentIndex);

        player.findViewById(R.id.imgBtnNext).performClick();
        TestSupport.idle(100);
        // Next from the last index, 2 of 3, wraps to 0. The toolbar title counts from one, so it
        // reads "1/3".
        assertEquals(0, VideoActivity.currentIndex);
        assertEquals("1/3", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());

        player.findViewById(R.id.imgBtnPrev).performClick();
        TestSupport.idle(100);
        // Prev from 0 wraps back to the last index, and the subtitle shows that clip's file name.
        assertEquals(2, VideoActivity.currentIndex);
        assertEquals("clip2_n.mp4", ((Toolbar) player.findViewById(R.id.toolbar)).getSubtitle().toString());

        assertEquals("0:05", player.formatTime(5000));
        assertEquals("1:05", player.formatTime(65000));
        // Minutes are not padded, and the hours field appears only when there are hours. 3725000
        // ms is 1 h 2 min 5 s, shown as "1:2:05".
        assertEquals("1:2:05", player.formatTime(3725000));

        // Each prepared clip keeps one progress timer running, and leaving the player stops it.
        long before = liveTimers();
        VideoView video = player.findViewById(R.id.videoview);
        for (int i = 0; i < 2; i++) {
            // Two prepares in a row must leave a single extra timer thread, so preparing again
            // cannot add a second running timer.
            shadowOf(video).getOnPreparedListener().onPrepared(null);
            TestSupport.idle(100);
        }
        assertEquals(before + 1, settledTimers(before + 1));
        player.finish();
        // closeScreens destroys the player, and destroying it must stop the timer for the count to
        // fall back.
        TestSupport.closeScreens();
        assertEquals(before, settledTimers(before));
    }

    private static long liveTimers() {
        // java.util.Timer names its threads "Timer-" plus a serial number by default. This
        // therefore counts every live Timer thread in the JVM, which is why the test compares
        // against a baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    /** A cancelled timer's thread ends a moment later: waits up to 2 s for the expected count. */
    private static long settledTimers(long expected) throws InterruptedException {
        // The loop polls every 10 ms, at most 200 times, then returns the real count. A count that
        // never settles shows up in the failed assertion.
        for (int i = 0; i < 200 && liveTimers() != expected; i++) Thread.sleep(10);
        return liveTimers();
    }

    @Test
    public void playerSaveOfAStatusThatIsGoneLeavesItUnsaved() throws Exception {
        TestSupport.lay(StatusFolderTest.STATUSES + "clip_n.mp4", 900);
        MainActivity main = StatusFolderTest.grantWhatsAppTree();
        TestSupport.prefs().putInt("myInterfaceWorkDown", 2);
        StatusItem clip = StatusFolderTest.find(StatusFragment.waItems, "clip_n.mp4");
        VideoActivity player = open(main, VideoActivity.class, clip);

        // Deleting the source after the player opened leaves the save with nothing to copy.
        assertTrue(clip.getFile().delete());
        player.findViewById(R.id.fab).performClick();
        assertFalse(clip.isSaved());
        assertFalse(StatusFragment.savedItems.contains(clip));
    }

    private static VideoActivity watch(MainActivity main, String url) {
        // The desktop tab's HTMLOUT JavaScript interface is the WebFragment itself. Calling
        // processVideo on it stands in for the page script reporting a video.
        WebFragment page = (WebFragment) shadowOf(MainActivity.desktopWebView).getJavascriptInterface("HTMLOUT");
        page.processVideo(url, "123", "", "", "https://web.facebook.com/watch");
        TestSupport.idle(100);
        VideoActivity player = TestSupport.track(Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup()).get();
        TestSupport.idle(100);
        return player;
    }

    @Test
    public void watchModeOffersTheDownloadOnlyWhenTheVideoIsNotThere() throws Exception {
        MainActivity main = TestSupport.startMain(1).get();
        VideoActivity fresh = watch(main, "https://video.example/v/111_n.mp4?x=1");
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.fab).getVisibility());

        TestSupport.lay("Download/Lite Desk/Facebook/222_n.mp4", 1000);
        VideoActivity known = watch(main, "https://video.example/v/222_n.mp4?x=1");
        // A file already named 222_n.mp4 in the Facebook download folder is enough to hide the
        // download button for the URL that ends in that name.
        assertEquals(View.GONE, known.findViewById(R.id.fab).getVisibility());
    }
}
