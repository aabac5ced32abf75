/*
 * Drives ImageSettingsActivity through Robolectric with a faked content provider and checks the
 * whole path of a pick. It covers the outgoing picker request, the copy into the app's file, and
 * the running wallpaper reloading it. It also checks that the switch, a slider and the close
 * button act at once. A second test checks that a cancelled pick leaves no file and no flag.
 */
package com.talderen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.SeekBar;

import com.talderen.Activity.ImageSettingsActivity;
import com.talderen.Activity.SettingsActivity;
import com.talderen.Activity.SplashActivity;
import com.talderen.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSettingsActivityTest {
    /**
     * The same path the activity writes and ImageProvider reads.
     */
    private final File imageFile = new File(TestSupport.app().getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME);

    /**
     * Registers the bytes first, since onActivityResult opens the Uri. Then it taps the chooser,
     * checks the request it recorded and sends the result back with that request's code.
     */
    private ImageSettingsActivity pick(int resultCode, byte[] image) {
        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(TestSupport.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        ImageSettingsActivity screen = Robolectric.setupActivity(ImageSettingsActivity.class);
        screen.findViewById(R.id.chooseImage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(SettingsActivity.PICK_IMAGE, request.requestCode);
        shadowOf(screen).receiveResult(request.intent, resultCode, new Intent().setData(picked));
        return screen;
    }

    @Test
    public void settingsSaveAtOnceAndAPickedImageReachesTheRunningWallpaper() throws Exception {
        // Writes the defaults, with the image turned on, before the engine starts.
        Robolectric.setupActivity(SplashActivity.class);
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = TestSupport.startWallpaper(frame);
        TestSupport.drawGrownFrames();
        // No image file exists yet, so the middle is clear.
        assertEquals(Color.TRANSPARENT, frame.getPixel(360, 640));
        // Hidden while the picker is in front, as the system does, then shown again once the pick
        // is done.
        engine.onVisibilityChanged(false);

        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/exitpopup_image.png"));
        ImageSettingsActivity screen = pick(Activity.RESULT_OK, image);
        assertArrayEquals(image, Files.readAllBytes(imageFile.toPath()));
        // The running wallpaper saw the flag turn true and cleared it when it reloaded the image.
        assertFalse(TestSupport.settings().getBoolean(AppConstants.PREF_HAS_NEW_IMAGE, true));
        engine.onVisibilityChanged(true);
        TestSupport.drawGrownFrames();
        assertEquals(TestSupport.EXIT_IMAGE_COLOUR, frame.getPixel(360, 640));

        // The default is on, so one click turns it off and the listener saves false.
        screen.findViewById(R.id.switchImage).performClick();
        assertFalse(TestSupport.settings().getBoolean(AppConstants.PREF_ENABLE_IMAGE, true));
        ((SeekBar) screen.findViewById(R.id.seekBarImageDesaturationUnlocked)).setProgress(40);
        assertEquals(40, TestSupport.settings().getInt(AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED, 0));
        screen.findViewById(R.id.closeImageSettings).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledPickWritesNothing() {
        // The registered bytes are never read.
        pick(Activity.RESULT_CANCELED, new byte[]{1, 2, 3});
        assertFalse(imageFile.exists());
        // contains, not getBoolean, so even a stored false would fail here.
        assertFalse(TestSupport.settings().contains(AppConstants.PREF_HAS_NEW_IMAGE));
    }
}
