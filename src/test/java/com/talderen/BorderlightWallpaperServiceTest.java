/*
 * Runs the real wallpaper engine against a bitmap and checks pixels to pin down what it draws. The
 * tests cover the border growing in, the black outside the rounded corners, the notch dent, the
 * different lock-screen border width, and which preference changes rebuild the outline or reload
 * the image. Each test starts the engine through TestSupport, which draws into the frame, then
 * steps frames and reads points along the left edge, the top centre and the middle.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talderen.Activity.SplashActivity;
import com.talderen.Utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderlightWallpaperServiceTest {
    /**
     * 720 × 1280, the size handed to the engine; the points checked below are fixed for it.
     */
    private final Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

    @Before
    public void writeDefaults() {
        // The splash screen writes the defaults while another wallpaper is active.
        Robolectric.setupActivity(SplashActivity.class);
    }

    /**
     * A border pixel is fully opaque and not the black painted outside the outline; its exact
     * colour is not compared.
     */
    private static void assertBorder(int pixel) {
        assertEquals(255, Color.alpha(pixel));
        assertNotEquals(Color.BLACK, pixel);
    }

    @Test
    public void growsInThenDrawsBorderAlongTheOutlineWithTheNotchDentWhileEnabled() throws Exception {
        TestSupport.startWallpaper(frame);
        TestSupport.drawFrames();
        // Before the grow-in finishes, the left edge at x 10 is still empty.
        assertEquals(Color.TRANSPARENT, frame.getPixel(10, 640));
        TestSupport.drawGrownFrames();
        // The top-left corner lies outside the rounded outline and is painted black; the middle
        // stays clear while no image file exists.
        assertEquals(Color.BLACK, frame.getPixel(2, 2));
        assertBorder(frame.getPixel(10, 640));
        assertEquals(Color.TRANSPARENT, frame.getPixel(360, 640));
        // (360, 40) sits inside the notch dent at the top centre.
        assertEquals(Color.BLACK, frame.getPixel(360, 40));

        // Turning the notch off must take effect on the next frames, with the border now running
        // along the top where the dent was.
        TestSupport.settings().edit().putBoolean(AppConstants.PREF_ENABLE_NOTCH, false).apply();
        TestSupport.drawFrames();
        assertEquals(Color.TRANSPARENT, frame.getPixel(360, 40));
        assertBorder(frame.getPixel(360, 10));
    }

    @Test
    public void lockedDrawsTheLockScreenBorderSizeAndUnlockedTheOther() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) TestSupport.app().getSystemService(Context.KEYGUARD_SERVICE);
        // The shadowed KeyguardManager reports restricted input mode, which the engine reads as
        // the lock screen.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        TestSupport.startWallpaper(frame);
        TestSupport.drawGrownFrames();
        // x 18 lies beyond the lock-screen border but within the unlocked one.
        assertEquals(Color.TRANSPARENT, frame.getPixel(18, 640));

        shadowOf(keyguard).setinRestrictedInputMode(false);
        TestSupport.drawFrames();
        // Real time, not looper time, so the engine's change to the unlocked width can finish
        // before the checked frames.
        Thread.sleep(600);
        TestSupport.drawFrames();
        assertBorder(frame.getPixel(18, 640));
    }

    @Test
    public void geometryKeyRebuildsTheOutlineAndAnyOtherKeyReloadsTheImage() throws Exception {
        TestSupport.startWallpaper(frame);
        TestSupport.drawGrownFrames();
        // The image file exists before any key changes, so a reload would find it.
        try (FileOutputStream out = TestSupport.app().openFileOutput(AppConstants.BACKGROUND_IMAGE_FILENAME, Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/exitpopup_image.png")));
        }

        // A geometry key: the corner turns to border because the radius is zero, yet the middle
        // stays clear, showing the image was not reloaded.
        TestSupport.settings().edit().putInt(AppConstants.PREF_RADIUS_TOP, 0).apply();
        TestSupport.drawFrames();
        assertBorder(frame.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, frame.getPixel(360, 640));

        // Any other key, here cycle speed, reloads the image, which now fills the middle.
        TestSupport.settings().edit().putInt(AppConstants.PREF_CYCLE_SPEED, 10).apply();
        TestSupport.drawFrames();
        assertEquals(TestSupport.EXIT_IMAGE_COLOUR, frame.getPixel(360, 640));
    }
}
