/*
 * Checks the notch screen the same way. The switch and five sliders save under their own
 * "com.talderen." keys at once, rate-us opens the store link, and close finishes. Opening the
 * screen must not overwrite a stored off.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import com.talderen.Activity.NotchSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchSettingsActivityTest {
    @Test
    public void switchAndSlidersSaveAtOnceRateUsOpensStoreAndCloseFinishes() {
        NotchSettingsActivity notch = Robolectric.setupActivity(NotchSettingsActivity.class);
        Switch notchSwitch = notch.findViewById(R.id.switchNotch);
        notchSwitch.performClick();
        // The default given is the opposite of the switch, so the check passes only when a value
        // matching the switch was written.
        assertEquals(notchSwitch.isChecked(), TestSupport.settings().getBoolean("com.talderen.enablenotch", !notchSwitch.isChecked()));
        // The fullness bar saves under the bottom-fullness key.
        TestSupport.assertSlidersSaveAtOnce(notch, new int[]{R.id.seekBarNotchWidth, R.id.seekBarNotchHeight, R.id.seekBarNotchRadiusTop, R.id.seekBarNotchRadiusBottom, R.id.seekBarNotchFullness},
                "com.talderen.notchwidth", "com.talderen.notchheight", "com.talderen.notchradiustop", "com.talderen.notchradiusbottom", "com.talderen.notchfullnessbottom");

        notch.findViewById(R.id.imgRateUs).performClick();
        assertEquals(notch.getString(R.string.str_play_store_link), shadowOf(notch).getNextStartedActivity().getDataString());
        notch.findViewById(R.id.closeNotchSettings).performClick();
        assertTrue(notch.isFinishing());
    }

    @Test
    public void openingTheScreenKeepsTheNotchOff() {
        // Stored off before the screen opens; loading the switch must not write true back.
        TestSupport.settings().edit().putBoolean("com.talderen.enablenotch", false).apply();
        NotchSettingsActivity notch = Robolectric.setupActivity(NotchSettingsActivity.class);
        assertFalse(((Switch) notch.findViewById(R.id.switchNotch)).isChecked());
        assertFalse(TestSupport.settings().getBoolean("com.talderen.enablenotch", true));
    }
}
