/*
 * Covers the main settings screen: its five sliders, the rate-us link, and the links to the notch
 * and image screens. It checks the exit dialog that back opens, which shows the bundled image or a
 * remote one chosen from values in Utility's file. It also checks deserializePrefsOld, which takes
 * Base64 of a serialized map and writes its entries into "com.talderen".
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.talderen.Activity.ImageSettingsActivity;
import com.talderen.Activity.NotchSettingsActivity;
import com.talderen.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    @Test
    public void slidersSaveAtOnceAndLinksOpenTheirScreens() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TestSupport.assertSlidersSaveAtOnce(settings, new int[]{R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarBorderSizeLockscreen, R.id.seekBarRadiusBottom, R.id.seekBarRadiusTop},
                "com.talderen.cyclespeed", "com.talderen.bordersize", "com.talderen.bordersizelockscreen", "com.talderen.radiusbottom", "com.talderen.radiustop");

        settings.findViewById(R.id.relRateUs).performClick();
        assertEquals(settings.getString(R.string.str_play_store_link), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.showNotchSettings).performClick();
        // Each link starts the named screen; each read takes the next started activity off the
        // record in turn.
        assertEquals(NotchSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.showImageSettings).performClick();
        assertEquals(ImageSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWithBundledImageAndYesGoesHome() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Back shows the exit dialog instead of finishing.
        settings.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ImageView image = exit.findViewById(R.id.imgAdImage);
        // With no remote values stored, the dialog shows the bundled image, and a tap opens
        // exit_app_url.
        TestSupport.assertImageColour(TestSupport.EXIT_IMAGE_COLOUR, image);
        image.performClick();
        assertEquals(settings.getString(R.string.exit_app_url), shadowOf(settings).getNextStartedActivity().getDataString());

        // No closes the dialog and keeps the screen open.
        exit.findViewById(R.id.txtExitNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(settings.isFinishing());

        settings.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Yes closes the dialog, finishes the screen and sends the user to the home screen.
        exit.findViewById(R.id.txtExitYes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void exitDialogShowsRemoteImageOnlyWhenEnabled() throws Exception {
        // The remote values are all strings, including the "1" that turns the remote image on.
        TestSupport.utility().edit().putString("ad_imageurl", TestSupport.EXIT_IMAGE_URL)
                .putString("redirect_url", "https://ads.example/offer").putString("exitpopup_enable", "1").apply();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.onBackPressed();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.imgAdImage);
        // ad_imageurl points at the bundled file, so the same colour shows the remote path was
        // taken; the tap then opens redirect_url.
        TestSupport.assertImageColour(TestSupport.EXIT_IMAGE_COLOUR, image);
        image.performClick();
        assertEquals("https://ads.example/offer", shadowOf(settings).getNextStartedActivity().getDataString());

        // Changed without restarting the screen: the next back press reads the new "0" and hides
        // the image.
        TestSupport.utility().edit().putString("exitpopup_enable", "0").apply();
        settings.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.imgAdImage).getVisibility());
    }

    @Test
    public void deserializePrefsOldRestoresTheMapAndRefusesOtherBytes() throws Exception {
        // An Integer and a Boolean, serialized with ObjectOutputStream and then Base64, the form
        // the method reads.
        HashMap<String, Object> saved = new HashMap<>();
        saved.put("com.talderen.bordersize", 12);
        saved.put("com.talderen.enablenotch", false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(saved);
        }
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

        // Returns true, and each entry is stored with its own type.
        assertTrue(settings.deserializePrefsOld(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)));
        assertEquals(12, TestSupport.settings().getInt("com.talderen.bordersize", 0));
        assertFalse(TestSupport.settings().getBoolean("com.talderen.enablenotch", true));

        // Base64 of bytes that are not a serialized object gives false.
        assertFalse(settings.deserializePrefsOld(Base64.encodeToString("no object".getBytes(), Base64.DEFAULT)));
        // Only the two earlier keys remain, so the refused input wrote nothing.
        assertEquals(2, TestSupport.settings().getAll().size());
    }
}
