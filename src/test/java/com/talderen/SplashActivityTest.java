/*
 * Checks the splash screen's launch paths. With another wallpaper active, it writes the defaults
 * and sends the system live-wallpaper chooser for this service. It moves on to settings only after
 * the chooser makes this service active. With this wallpaper already active, it skips the defaults
 * and goes straight to settings. A third test follows the two counters in Utility's file that
 * decide when the rating prompt appears.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.talderen.Activity.SettingsActivity;
import com.talderen.Activity.SplashActivity;
import com.talderen.Utils.AppConstants;
import com.talderen.Utils.BorderlightWallpaperService;
import com.talderen.Utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void setupWritesDefaultsOpensChooserThenSettingsOnceSet() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Two sample defaults: cycle speed 15 and bottom notch fullness 82.
        assertEquals(15, TestSupport.settings().getInt(AppConstants.PREF_CYCLE_SPEED, 0));
        assertEquals(82, TestSupport.settings().getInt(AppConstants.PREF_NOTCH_FULLNESS_BOTTOM, 0));

        splash.findViewById(R.id.btnStartApps).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        // The chooser intent names BorderlightWallpaperService in the extra, and the screen slides
        // in from the right.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(splash, BorderlightWallpaperService.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals(R.anim.slide_in_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

        // Regaining focus while another wallpaper is still active starts nothing.
        splash.onWindowFocusChanged(true);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once this service is the wallpaper, the next focus opens settings and the splash
        // finishes.
        TestSupport.makeThisWallpaperActive();
        splash.onWindowFocusChanged(true);
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void activeWallpaperGoesStraightToSettings() {
        TestSupport.makeThisWallpaperActive();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // With this wallpaper already active at launch, no default is written.
        assertFalse(TestSupport.settings().contains(AppConstants.PREF_CYCLE_SPEED));
    }

    @Test
    public void everyThirdLaunchPromptsForRatingAndTheTapOpensTheStore() {
        // Starting from 5, two launches leave the ads counter at 0 with no dialog. The third shows
        // the prompt and leaves the popup counter at 0, and a fourth shows none and raises it to
        // 1.
        TestSupport.utility().edit().putInt(Utility.ADS_COUNTER, 5).apply();
        Robolectric.setupActivity(SplashActivity.class);
        Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, TestSupport.utility().getInt(Utility.ADS_COUNTER, -1));

        SplashActivity third = Robolectric.setupActivity(SplashActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(0, TestSupport.utility().getInt(Utility.POPUP_COUNTER, -1));

        // Tapping the sheet opens the store link and closes the prompt.
        prompt.findViewById(R.id.bottom_sheet).performClick();
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(third.getString(R.string.str_play_store_link), store.getDataString());
        assertFalse(prompt.isShowing());

        // Clears the dialog record so the next check sees only the fourth launch.
        ShadowDialog.reset();
        Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, TestSupport.utility().getInt(Utility.POPUP_COUNTER, -1));
    }
}
