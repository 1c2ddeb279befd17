/*
 * Tests the downloads list that startMain(3) opens. Files are placed under Download/Lite
 * Desk/Facebook with TestSupport.lay. The tests then check the static lists on StatusFragment and
 * Splash, the adapter rows, and the paths MediaStoreDatabase has stored. Several tests destroy the
 * first MainActivity and start again in the same process. This checks that the static lists are
 * rebuilt and not appended to. The fake providers are registered after HostTest's prepare, because
 * JUnit runs superclass @Before methods first.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.files.StatusAdapter;
import app.media.files.StatusItem;
import app.mediastore.MediaStoreDatabase;
import app.status.gallery.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest extends HostTest {

    @Before
    public void setUp() {
        // Runs after HostTest.startProcess, so the providers are installed into the freshly
        // prepared process, not into the previous test's one.
        TestProviders.register();
    }

    /**
     * Reads every path stored under the given id, closing the cursor through try-with-resources.
     * The tests pass 1 when checking the files of this list.
     */
    static List<String> storedPaths(int id) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = new MediaStoreDatabase(RuntimeEnvironment.getApplication()).queryFilePathsById(id)) {
            while (c.moveToNext()) paths.add(c.getString(c.getColumnIndex(MediaStoreDatabase.pathColumn)));
        }
        return paths;
    }

    @Test
    public void facebookListShowsDownloadedImagesAndVideo() throws Exception {
        TestSupport.lay("Download/Lite Desk/Facebook/photo1.jpg", 1000);
        TestSupport.lay("Download/Lite Desk/Facebook/photo2.png", 2000);
        TestSupport.lay("Download/Lite Desk/Facebook/clip_n.mp4", 3000);
        ActivityController<MainActivity> first = TestSupport.startMain(3);

        assertEquals(3, StatusFragment.fbItems.size());
        // The clip was laid with the largest second argument (3000) and comes first. In the same
        // way, photo2 at 2000 comes first in the delete test.
        assertTrue(StatusFragment.fbItems.get(0).isVideo());
        // The grid holds more rows than the three items because it wraps them with extra rows,
        // such as the header at position 0.
        assertTrue(StatusFragment.fbRecyclerView.getAdapter().getItemCount() > 3);
        assertEquals(3, storedPaths(1).size());

        // A change of the first item reaches the grid at its row, under the header row 0.
        List<Integer> changed = new ArrayList<>();
        ((StatusAdapter) StatusFragment.fbRecyclerView.getAdapter()).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        // The inner list's position 0 has to reach the grid as position 1, one below the header.
        // The observer records positionStart so the test can check that shift.
        StatusFragment.fbListAdapter.notifyItemRangeChanged(0, 1);
        assertEquals(Collections.singletonList(1), changed);

        // The screen built again in the same process lists each item once.
        first.pause().stop().destroy();
        // fbItems is static. It must stay at 3 and not grow to 6 when a second MainActivity fills
        // it again.
        TestSupport.startMain(3);
        assertEquals(3, StatusFragment.fbItems.size());
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        MainActivity main = TestSupport.startMain(3).get();
        // The list's parent is a SwipeRefreshLayout, as the history test casts it. The page that
        // holds the empty-state views is one level above that.
        View page = (View) StatusFragment.fbRecyclerView.getParent().getParent();
        // No files were laid, so the empty text and image must both show.
        assertEquals(main.getString(R.string.vnvrdt), ((TextView) page.findViewById(R.id.tv_void)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_void).getVisibility());
    }

    @Test
    public void storedPathsAndViewsAreLoadedBackAtTheNextStart() throws Exception {
        TestSupport.lay("Download/Lite Desk/Facebook/photo1.jpg", 1000);
        TestSupport.lay("Download/Lite Desk/Facebook/photo2.jpg", 2000);
        ActivityController<MainActivity> first = TestSupport.startMain(3);
        StatusItem viewed = StatusFragment.fbItems.get(1);
        // Clicking the second item (photo1, laid at 1000) records it as viewed. The 5-second idle
        // lets that record be written before the activity is destroyed.
        StatusFolderTest.holderView(StatusFragment.fbRecyclerView, viewed, StatusFragment.fbItems).performClick();

        TestSupport.idle(5000);
        first.pause().stop().destroy();
        // prepare resets to a fresh process. Setting the consent flag makes the splash skip the
        // dialog and go straight to loading the stored data.
        TestSupport.prepare();
        TestSupport.prefs().putBoolean("accord_contrat", true);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        TestSupport.idle(1000);

        List<String> cached = new ArrayList<>();
        for (StatusItem item : Splash.cachedFbItems) cached.add(item.getPath());
        assertTrue(cached.contains(viewed.getPath()));
        // Only the one clicked item has an action record.
        assertEquals(1, Splash.fbActionRecords.size());
        assertEquals(viewed.getPath(), Splash.fbActionRecords.get(0).getPath());
        // Opening the start screen again in the same process loads the same rows, not twice as many.
        Robolectric.buildActivity(Splash.class).setup();
        TestSupport.idle(1000);
        assertEquals(cached.size(), Splash.cachedFbItems.size());
        assertEquals(1, Splash.fbActionRecords.size());
        // MainActivity is built from the intent the first splash started, so it opens with the
        // data that splash loaded.
        TestSupport.track(Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup());
        TestSupport.idle(2000);
        assertEquals(2, StatusFragment.fbItems.size());
        // The viewed item, photo1, now leads the list ahead of photo2, even though photo2 led
        // before.
        assertEquals(viewed.getPath(), StatusFragment.fbItems.get(0).getPath());
    }

    /**
     * Builds a fresh context menu for the row and fires menu item id 4. The tests rely on this
     * taking the row out of history.
     */
    private static void removeFromHistory(MainActivity main, View row) {
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        row.createContextMenu(menu);
        menu.performIdentifierAction(4, 0);
    }

    @Test
    public void historyRowsRemovedInTurnLeaveTheRestAndStayListedAtTheNextStart() throws Exception {
        // Lays photo0 to photo2 with second arguments 1000 to 1002.
        for (int i = 0; i < 3; i++) TestSupport.lay("Download/Lite Desk/Facebook/photo" + i + ".jpg", 1000 + i);
        ActivityController<MainActivity> first = TestSupport.startMain(3);
        MainActivity main = first.get();
        List<StatusItem> items = StatusFragment.fbItems;
        StatusFolderTest.holderView(StatusFragment.fbRecyclerView, items.get(0), items).performClick();
        StatusFolderTest.holderView(StatusFragment.fbRecyclerView, items.get(1), items).performClick();
        // The refresh reloads the list, so the two clicked items come back marked as history at
        // the top.
        TestSupport.pullToRefresh((SwipeRefreshLayout) StatusFragment.fbRecyclerView.getParent());

        // Reads the adapter's own list, because the removals change this list and the final
        // assertion compares it.
        items = StatusFragment.fbListAdapter.items;
        assertTrue(items.get(0).isHistory() && items.get(1).isHistory());
        StatusItem rest = items.get(2);
        // This row is looked up before the first removal, so the second removal acts on the row
        // that showed this item, even after the rows shift.
        View secondRow = StatusFolderTest.holderView(StatusFragment.fbRecyclerView, items.get(1), items);
        removeFromHistory(main, StatusFolderTest.holderView(StatusFragment.fbRecyclerView, items.get(0), items));
        removeFromHistory(main, secondRow);
        assertEquals(Collections.singletonList(rest), items);

        first.pause().stop().destroy();
        TestSupport.prepare();
        TestSupport.prefs().putBoolean("accord_contrat", true);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        TestSupport.idle(1000);
        TestSupport.track(Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup());
        TestSupport.idle(2000);
        // All three files are listed again after the restart, so removing rows from history does
        // not delete the files.
        assertEquals(3, StatusFragment.fbItems.size());
    }

    @Test
    public void deleteRequestResultRemovesTheItemAndItsRow() throws Exception {
        TestSupport.lay("Download/Lite Desk/Facebook/photo1.jpg", 1000);
        File doomed = TestSupport.lay("Download/Lite Desk/Facebook/photo2.jpg", 2000);
        MainActivity main = TestSupport.startMain(3).get();
        // Sets the same key that the status tests set to 2 before their save click.
        TestSupport.prefs().putInt("myInterfaceWorkDown", 1);
        StatusItem item = StatusFragment.fbItems.get(0);
        assertEquals(doomed.getPath(), item.getPath());

        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        StatusFolderTest.holderView(StatusFragment.fbRecyclerView, item, StatusFragment.fbItems).createContextMenu(menu);
        // Menu item id 5 must send exactly one delete request to the fake media provider. It does
        // not delete the file on its own.
        menu.performIdentifierAction(5, 0);
        assertEquals(1, TestProviders.Media.deleteRequests.size());

        // The file is removed here because the fake provider only records the request. Result code
        // 13 with RESULT_OK and no data is then delivered as the answer.
        assertTrue(doomed.delete());
        main.onActivityResult(13, Activity.RESULT_OK, null);
        TestSupport.idle(100);
        assertFalse(StatusFragment.fbItems.contains(item));
        assertFalse(storedPaths(1).contains(doomed.getPath()));
        // Only photo1 remains stored under id 1.
        assertEquals(1, storedPaths(1).size());
    }
}
