package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.status.gallery.StatusFragment;
import preferences.AdPolicy;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    static File lay(String relative, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(relative.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void facebookListShowsDownloadedImagesAndVideo() throws Exception {
        lay("Download/Lite Desk/Facebook/photo1.jpg", 1000);
        lay("Download/Lite Desk/Facebook/photo2.png", 2000);
        lay("Download/Lite Desk/Facebook/clip_n.mp4", 3000);
        new AdPolicy(RuntimeEnvironment.getApplication()).putInt("myInterfaceWork", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(3, StatusFragment.fbItems.size());
        assertTrue(StatusFragment.fbItems.get(0).isVideo());
        assertTrue(StatusFragment.fbRecyclerView.getAdapter().getItemCount() > 3);
    }
}
