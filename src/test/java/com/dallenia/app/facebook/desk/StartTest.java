/*
 * Covers the splash's two paths, chosen by the "accord_contrat" flag in AdPolicy. With the flag
 * unset, a consent dialog shows, and nothing starts until its negative button is pressed. The
 * press sets the flag, starts MainActivity and finishes the splash. With the flag already set, the
 * splash goes to MainActivity with no dialog. HostTest's fresh process means the first test begins
 * with the flag false.
 */
package com.dallenia.app.facebook.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import preferences.AdPolicy;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends HostTest {

    @Test
    public void firstStartAsksConsentStoresItAndOpensMain() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);
        splash.setup();
        // Runs pending main-thread tasks so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        // While the dialog is open the flag is still false, so only the button press writes it.
        assertFalse(new AdPolicy(RuntimeEnvironment.getApplication()).getBoolean("accord_contrat"));

        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // One second of simulated time lets any delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(new AdPolicy(RuntimeEnvironment.getApplication()).getBoolean("accord_contrat"));
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The intent the splash sent must build a working MainActivity that has its pager.
        MainActivity activity = TestSupport.track(Robolectric.buildActivity(MainActivity.class, main).setup()).get();
        assertNotNull(activity.findViewById(R.id.pagerMain));
    }

    @Test
    public void secondStartOpensMainWithoutDialog() {
        new AdPolicy(RuntimeEnvironment.getApplication()).putBoolean("accord_contrat", true);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class);
        splash.setup();
        // Advancing the clock, not just running the tasks already due, lets delayed work happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No dialog was ever created on this path.
        assertNull(ShadowDialog.getLatestDialog());
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
