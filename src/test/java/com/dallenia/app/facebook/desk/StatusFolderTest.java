/*
 * Tests the status list built from granted document trees. grantWhatsAppTree lays one status file
 * and starts main with 3. It answers the tree picker with MainActivity.whatsappTreeUri and
 * refreshes from the drawer. The tests then check list order and saving a status into
 * Download/Lite Desk. They also check the picker chain, which uses request codes 102 upward for
 * each status folder found on storage and stores each grant under its own pref key. holderView
 * finds an item's row by mapping grid positions back to list indexes.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.media.files.StatusAdapter;
import app.media.files.StatusItem;
import app.status.gallery.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusFolderTest extends HostTest {
    /**
     * The path is relative to external storage, where TestSupport.lay creates the files.
     */
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

    @Before
    public void setUp() {
        TestProviders.register();
    }

    static MainActivity grantWhatsAppTree() throws Exception {
        TestSupport.lay(STATUSES + "status1.jpg", 1000);
        MainActivity main = TestSupport.startMain(3).get();
        // A status folder exists, so main asks for tree access on its own during start.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(102, picker.requestCode);

        // The grant carries read and write flags, like a real picker result, and the URI must end
        // up stored under "WATREE".
        Intent granted = new Intent().setData(Uri.parse(MainActivity.whatsappTreeUri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, granted);
        assertEquals(MainActivity.whatsappTreeUri, TestSupport.prefs().getString("WATREE", ""));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.actualiser, 0);
        // The drawer refresh reloads the lists after the grant, and two seconds of idle let the
        // load finish.
        TestSupport.idle(2000);
        return main;
    }

    /**
     * Returns the first item with that exact name, or null if there is none.
     */
    static StatusItem find(java.util.List<StatusItem> items, String name) {
        for (StatusItem item : items) if (item.getName().equals(name)) return item;
        return null;
    }

    @Test
    public void grantedStatusTreeIsListedFirstInTheWhatsAppList() throws Exception {
        TestSupport.lay("Download/Lite Desk/WhatsApp/saved1.jpg", 500);
        grantWhatsAppTree();

        assertEquals(1, StatusFragment.waPrimaryPaths.size());
        StatusItem status = StatusFragment.waItems.get(0);
        assertEquals("status1.jpg", status.getName());
        // The status from the tree comes first, and the saved copy from Download is listed as
        // well.
        assertTrue(status.isStatusFolder());
        assertTrue(find(StatusFragment.waItems, "saved1.jpg") != null);
    }

    /**
     * Lays the list out 480 by 4000 so rows get bound, because findViewHolderForAdapterPosition
     * finds only laid-out rows. Each grid position is mapped through toWrappedPosition and
     * compared with the item's index. The method returns null when no position matches.
     */
    static View holderView(RecyclerView list, StatusItem item, List<StatusItem> items) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StatusAdapter grid = (StatusAdapter) list.getAdapter();
        for (int i = 0; i < grid.getItemCount(); i++) {
            if (grid.toWrappedPosition(i) == items.indexOf(item)) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        return null;
    }

    @Test
    public void saveIconCopiesAStatusAndMarksItSaved() throws Exception {
        grantWhatsAppTree();
        TestSupport.prefs().putInt("myInterfaceWorkDown", 2);
        StatusItem status = find(StatusFragment.waListAdapter.items, "status1.jpg");
        // A status that has not been copied yet starts out pending save.
        assertTrue(status.isPendingSave());

        holderView(StatusFragment.waRecyclerView, status, StatusFragment.waListAdapter.items).findViewById(R.id.saving).performClick();

        File copy = new File(Environment.getExternalStorageDirectory(), "Download/Lite Desk/WhatsApp/status1.jpg");
        // The copy must contain the relative path text, which is what lay wrote into the status
        // file, so the bytes were copied from that file.
        assertEquals(STATUSES + "status1.jpg", new String(Files.readAllBytes(copy.toPath())));
        assertTrue(status.isSaved());
        assertFalse(status.isPendingSave());
    }

    @Test
    public void statusesComeFirstThenTheViewedItemsThenTheRest() throws Exception {
        TestSupport.lay("Download/Lite Desk/WhatsApp/saved1.jpg", 600);
        // saved1 is laid at 600 and saved2 at 500. Clicking saved2 then has to move it ahead of
        // saved1.
        TestSupport.lay("Download/Lite Desk/WhatsApp/saved2.jpg", 500);
        MainActivity main = grantWhatsAppTree();
        StatusItem viewed = find(StatusFragment.waItems, "saved2.jpg");
        holderView(StatusFragment.waRecyclerView, viewed, StatusFragment.waItems).performClick();

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.actualiser, 0);
        TestSupport.idle(2000);

        List<StatusItem> items = StatusFragment.waItems;
        assertEquals("status1.jpg", items.get(0).getName());
        assertEquals("saved2.jpg", items.get(1).getName());
        assertTrue(items.get(1).isHistory());
        // Items that were not viewed follow the history items, so the unviewed saved1 ends the
        // list.
        assertEquals("saved1.jpg", items.get(items.size() - 1).getName());
        assertFalse(items.get(items.size() - 1).isHistory());
    }

    @Test
    public void gbTreeIsAskedForAfterTheMainTreeWhenThereIsNoBusinessFolder() throws Exception {
        // Only the main and GB status folders exist here, with no business folder.
        TestSupport.lay(STATUSES + "status1.jpg", 1000);
        TestSupport.lay("Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses/g.jpg", 1000);
        MainActivity main = TestSupport.startMain(3).get();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(MainActivity.whatsappTreeUri)));
        // Request code 103 is skipped and the next request uses 104.
        assertEquals(104, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickerChainAsksForEachPresentStatusTreeInTurn() throws Exception {
        TestSupport.lay(STATUSES + "status1.jpg", 1000);
        TestSupport.lay("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/b.jpg", 1000);
        TestSupport.lay("Android/media/com.gbwhatsapp/GBWhatsApp/Media/.Statuses/g.jpg", 1000);
        MainActivity main = TestSupport.startMain(3).get();
        // The arrays run in parallel: entry i holds the tree URI and pref key that go with request
        // code 102 + i.
        String[] trees = {MainActivity.whatsappTreeUri, MainActivity.whatsappBusinessTreeUri, MainActivity.gbWhatsappTreeUri};
        String[] keys = {"WATREE", "WABTREE", "WAGBTREE"};
        for (int i = 0; i < 3; i++) {
            ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(102 + i, picker.requestCode);
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(trees[i])));
            assertEquals(trees[i], TestSupport.prefs().getString(keys[i], ""));
        }
        // Drains what remains of the started-for-result queue. None of it may be another tree
        // picker, so the chain ends after three.
        for (ShadowActivity.IntentForResult left; (left = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertFalse(Intent.ACTION_OPEN_DOCUMENT_TREE.equals(left.intent.getAction()));
        }
    }
}
