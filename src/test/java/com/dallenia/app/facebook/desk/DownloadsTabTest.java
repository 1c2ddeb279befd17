package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.status.gallery.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    @Before
    public void setUp() {
        TestSupport.prepare();
    }

    @Test
    public void facebookListShowsDownloadedImagesAndVideo() throws Exception {
        TestSupport.lay("Download/Lite Desk/Facebook/photo1.jpg", 1000);
        TestSupport.lay("Download/Lite Desk/Facebook/photo2.png", 2000);
        TestSupport.lay("Download/Lite Desk/Facebook/clip_n.mp4", 3000);
        TestSupport.startMain(3);

        assertEquals(3, StatusFragment.fbItems.size());
        assertTrue(StatusFragment.fbItems.get(0).isVideo());
        assertTrue(StatusFragment.fbRecyclerView.getAdapter().getItemCount() > 3);
    }
}
