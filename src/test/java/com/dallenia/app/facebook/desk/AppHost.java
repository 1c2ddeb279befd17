/*
 * Runs one full start-up inside a Robolectric test and saves a screenshot of each stage. It asks
 * the package manager for the launcher instead of naming a class. It builds that activity, presses
 * the dialog's negative button if a dialog is showing, then polls the splash until it starts the
 * next activity, and builds that activity from the same intent. Each screenshot goes through save,
 * which lays the view out at a fixed size before drawing it, so a view that was never laid out
 * still gives an image.
 */
package com.dallenia.app.facebook.desk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start, with Robolectric standing in for Android: launches the manifest's
 * launcher activity, accepts the consent dialog as a user would, runs the main looper until
 * MainActivity shows, and saves a PNG of each screen under target/screens. Not part of the test
 * run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so the host follows whichever activity is
        // declared as the launcher without a compile-time reference to it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the main looper's pending tasks lets work posted during creation, such as
        // showing the dialog, happen before the first screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        save(splash.getWindow().getDecorView(), "1-splash");
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            save(consent.getWindow().getDecorView(), "2-consent");
            // StartTest shows that this button sets the "accord_contrat" flag and lets the splash
            // go on to MainActivity.
            consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        Intent next = null;
        // Advances simulated time in 100 ms steps for at most 50 rounds (5 seconds), so the loop
        // still catches a start that the splash posts with a delay.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Building from the captured intent hands the next activity exactly what the splash sent,
        // as a real start would.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(main.getWindow().getDecorView(), "3-" + main.getClass().getSimpleName());
        System.out.println("Started " + main.getClass().getName() + "; screens in target/screens");
    }

    /**
     * A view that has not been laid out has width and height 0, so save falls back to 480 by 800.
     * Measuring and laying out with EXACTLY specs then fixes the view at that size, so draw has
     * bounds to paint into.
     */
    private static void save(View view, String name) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs leaves an existing directory
        // as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
