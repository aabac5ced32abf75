/*
 * Helpers shared by the Robolectric tests. Wallpaper tests call startWallpaper once; it hands the
 * engine a surface whose canvas is the given bitmap and counts every posted frame in framesDrawn.
 * drawFrames then steps the main looper until two more frames are counted, and drawGrownFrames
 * first sleeps past the engine's start delays. Screen tests use settings() and utility() for the
 * two preferences files, assertSlidersSaveAtOnce for sliders, and assertImageColour to wait for
 * pictures that load in the background.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talderen.Utils.BorderlightWallpaperService;
import com.talderen.Utils.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;

/** What the tests share: the preferences files, the system's side of the wallpaper, and waits. */
final class TestSupport {
    /**
     * An absolute file URL to the bundled exit image, so the image loader can read it from disk
     * without a network.
     */
    static final String EXIT_IMAGE_URL = "file://" + new java.io.File("src/main/res/drawable/exitpopup_image.png").getAbsolutePath();
    /**
     * The pixel at (0, 0) that the bundled exit image shows, and below it the placeholder's, as
     * assertImageColour reads them.
     */
    static final int EXIT_IMAGE_COLOUR = 0xFF1565C0;
    static final int DEFAULT_IMAGE_COLOUR = 0xFF9E9E9E;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("com.talderen", Context.MODE_PRIVATE);
    }

    static SharedPreferences utility() {
        return app().getSharedPreferences(Utility.PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void makeThisWallpaperActive() {
        // setWallpaperComponent needs this permission; afterwards WallpaperManager reports this
        // service as the live wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app()).setWallpaperComponent(new ComponentName(app(), BorderlightWallpaperService.class));
    }

    /** Moves each bar and finds its value saved at once under its key. */
    static void assertSlidersSaveAtOnce(Activity screen, int[] bars, String... keys) {
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) screen.findViewById(bars[i])).setProgress(11 + i);
            assertEquals(11 + i, settings().getInt(keys[i], -1));
        }
    }

    static void idle(long millis) {
        // Advances the main looper's clock by that much, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, within bounds, for the image loader to put a picture of the colour in the view. */
    static void assertImageColour(int colour, ImageView view) throws InterruptedException {
        int seen = 0;
        // Up to 40 rounds of 100 ms looper time and 50 ms real time for the loader's background
        // work, stopping at the first match.
        for (int i = 0; i < 40 && seen != colour; i++) {
            idle(100);
            Thread.sleep(50);
            // Only the top-left pixel is compared; a view with no drawable counts as 0.
            seen = view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        }
        // Compared as hex strings so that a failure prints readable colours.
        assertEquals(Integer.toHexString(colour), Integer.toHexString(seen));
    }

    /** Starts the engine as the system does, on a surface that draws into the frame. */
    static WallpaperService.Engine startWallpaper(final Bitmap frame) {
        // onCreateEngine returns the engine the service would give the system.
        WallpaperService.Engine engine = Robolectric.setupService(BorderlightWallpaperService.class).onCreateEngine();
        final Surface surface = new Surface() {
            @Override
            public Canvas lockHardwareCanvas() {
                // Every draw goes into the caller's bitmap, so tests read pixels straight from it.
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                framesDrawn++;
            }
        };
        // Only getSurface is answered; every other holder method gets null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        // The order the system uses: create, size, then visible, which starts drawing.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * Static, so its count runs on across tests; drawFrames works from the current value rather
     * than from zero.
     */
    private static int framesDrawn;

    /** Draws two frames: each one posts the next, so the looper is stepped, never idled. */
    static void drawFrames() {
        int target = framesDrawn + 2;
        // Capped at 100 tasks, so an engine that stops posting frames fails the assert instead of
        // hanging.
        for (int i = 0; i < 100 && framesDrawn < target; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(target, framesDrawn);
    }

    /** Lets the 300 ms delay and the 1 s grow-in pass on the real clock, then draws frames. */
    static void drawGrownFrames() throws InterruptedException {
        // 1400 ms covers the 1300 ms of delay and grow-in with 100 ms to spare.
        Thread.sleep(1400);
        drawFrames();
    }
}
