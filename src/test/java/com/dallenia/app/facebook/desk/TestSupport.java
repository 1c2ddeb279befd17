package com.dallenia.app.facebook.desk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import preferences.AdPolicy;

/** The host's part for the tests: storage as on a device, background tasks run in order. */
final class TestSupport {
    private TestSupport() {
    }

    static void prepare() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    static AdPolicy prefs() {
        return new AdPolicy(RuntimeEnvironment.getApplication());
    }

    static File lay(String relative, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(relative.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    static ActivityController<MainActivity> startMain(int tab) {
        prefs().putInt("myInterfaceWork", tab);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle(2000);
        return main;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
