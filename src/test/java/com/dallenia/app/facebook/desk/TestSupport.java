/*
 * Shared helpers drive the app under Robolectric. prepare empties the app's static lists and
 * positions, makes AsyncTask background work run inline, and points the public storage folders at
 * the emulated root. track and closeScreens tear down every activity a test built. lay writes
 * dated files. startMain, pullToRefresh and idle drive the main screen by advancing the paused
 * main looper. Static state would otherwise carry over from one test to the next in the same
 * process, so prepare and closeScreens bracket each test.
 */
package com.dallenia.app.facebook.desk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.photo.pager.MediaFragment;
import app.status.gallery.StatusFragment;
import com.dallenia.app.facebook.desk.photo.PhotoActivity;
import com.dallenia.app.facebook.desk.video.VideoActivity;

import preferences.AdPolicy;

/** The host's part for the tests: storage as on a device, background tasks run in order. */
final class TestSupport {
    private TestSupport() {
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** The screens a test opened are closed before the next test, as the system would. */
    static <T extends android.app.Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** Called after each test. */
    static void closeScreens() {
        for (ActivityController<?> controller : started) {
            // An activity the test already destroyed is skipped, so each one goes through destroy
            // once.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** A new process: the app's shared lists start empty, as after a real start. */
    static void prepare() {
        Splash.cachedFbItems.clear();
        Splash.cachedWaItems.clear();
        Splash.fbActionRecords.clear();
        Splash.waActionRecords.clear();
        StatusFragment.fbItems.clear();
        StatusFragment.waItems.clear();
        StatusFragment.savedItems.clear();
        StatusFragment.waPrimaryPaths.clear();
        MainActivity.downloadItems.clear();
        VideoActivity.videoList.clear();
        // The list is replaced rather than cleared, so no list still referenced from before is
        // modified.
        MediaFragment.mediaItems = new ArrayList<>();
        PhotoActivity.selectedPage = 0;
        PhotoActivity.pagerPosition = 0;
        PhotoActivity.saved = false;
        // Each AsyncTask's background work runs on the executing thread at execute time, in the
        // order the tasks are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Download and the other public folders now resolve under the same root as
        // getExternalStorageDirectory, so files from lay and from the app meet in one tree.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    static AdPolicy prefs() {
        return new AdPolicy(RuntimeEnvironment.getApplication());
    }

    static File lay(String relative, long modified) throws Exception {
        // The file's content is its own relative path, so no two laid files are identical.
        // Example: lay("Download/x.jpg", 900) writes 14 bytes dated 900 ms after the epoch. The
        // modified time lets the test fix the order of files.
        File f = new File(Environment.getExternalStorageDirectory(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(relative.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    static ActivityController<MainActivity> startMain(int tab) {
        // The tab index is stored under "myInterfaceWork" before MainActivity is built and set up
        // through resume. Two seconds of looper time then run delayed work.
        prefs().putInt("myInterfaceWork", tab);
        ActivityController<MainActivity> main = track(Robolectric.buildActivity(MainActivity.class, new Intent()).setup());
        idle(2000);
        return main;
    }

    /** The user's pull on the list: the layout hands it to its refresh listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private field holding the listener given to
        // setOnRefreshListener. Calling it does what a finished pull would, without simulating the
        // drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle(2000);
    }

    static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
