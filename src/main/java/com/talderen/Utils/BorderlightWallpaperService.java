/*
 * Runs a live wallpaper that draws a glowing border around the screen: an outline along the screen
 * edges, with rounded corners and an optional top notch, is stroked with a rotating sweep
 * gradient, and everything outside it is filled black. Settings come from the "com.talderen"
 * SharedPreferences file, whose change listener rebuilds the outline or reloads an optional
 * background image. While visible, draw() reposts itself to the Handler for each frame, growing
 * the border after the wallpaper appears and blending lock-screen and unlocked settings as the
 * device unlocks. draw() relies on the prefs, paints, gradient and path that onSurfaceChanged sets
 * up.
 */
package com.talderen.Utils;

import static com.talderen.Utils.AppConstants.PREF_BORDER_SIZE;
import static com.talderen.Utils.AppConstants.PREF_BORDER_SIZE_LOCKSCREEN;
import static com.talderen.Utils.AppConstants.PREF_CYCLE_SPEED;
import static com.talderen.Utils.AppConstants.PREF_ENABLE_IMAGE;
import static com.talderen.Utils.AppConstants.PREF_ENABLE_NOTCH;
import static com.talderen.Utils.AppConstants.PREF_HAS_NEW_IMAGE;
import static com.talderen.Utils.AppConstants.PREF_IMAGE_DESATURATION_LOCKED;
import static com.talderen.Utils.AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED;
import static com.talderen.Utils.AppConstants.PREF_IMAGE_VISIBILITY_LOCKED;
import static com.talderen.Utils.AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED;
import static com.talderen.Utils.AppConstants.PREF_NOTCH_FULLNESS_BOTTOM;
import static com.talderen.Utils.AppConstants.PREF_NOTCH_HEIGHT;
import static com.talderen.Utils.AppConstants.PREF_NOTCH_RADIUS_BOTTOM;
import static com.talderen.Utils.AppConstants.PREF_NOTCH_RADIUS_TOP;
import static com.talderen.Utils.AppConstants.PREF_NOTCH_WIDTH;
import static com.talderen.Utils.AppConstants.PREF_RADIUS_BOTTOM;
import static com.talderen.Utils.AppConstants.PREF_RADIUS_TOP;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.talderen.R;

public class BorderlightWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new BorderlightWallpaperEngine();
    }

    private class BorderlightWallpaperEngine extends Engine {
        private Runnable drawWallpaper = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        /**
         * Bound to the thread that creates the engine; every frame's draw() runs there.
         */
        private Handler handler = new Handler();
        private SurfaceHolder holder;
        /**
         * Size of the border's drawing space, always portrait-shaped: in landscape these are the
         * swapped surface sides and draw() rotates the canvas to fit.
         */
        private int surfaceWidth;
        private int surfaceHeight;
        private SweepGradient grad;
        private Paint borderPaint;
        private Paint blackFillPaint;
        private Paint imagePaint;
        private Path path;
        private Path invPath;
        private boolean visible;
        private boolean rotated;

        public SharedPreferences prefs;
        private SharedPreferences.OnSharedPreferenceChangeListener listener;

        private ColorMatrix colorMatrix;
        private ColorMatrix darken;
        private ColorMatrixColorFilter colorFilter;

        private Bitmap backgroundImage;

        /**
         * Both hold System.nanoTime() readings; showTime marks the most recent time the wallpaper
         * became visible.
         */
        private long showTime = 0;
        private long unlockTime = 0;
        /**
         * locked follows the keyguard as of the last updateLockState call; unlockedInstantly is
         * set when the wallpaper appeared already unlocked, which skips the unlock blend.
         */
        private boolean locked;
        private boolean unlockedInstantly;

        private static final int ANIMATION_MILLIS = 1000;
        private static final int UNLOCK_ANIMATION_MILLIS = 500;
        private static final int UNLOCK_ANIMATION_FAST_MILLIS = 120;
        private static final int ANIMATION_DELAY_MILLIS = 300;

        public BorderlightWallpaperEngine() {
        }

        @Override
        public WallpaperColors onComputeColors() {
            // Colors are taken from the black background image
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_black));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int height, int width) {
            // The framework passes width before height, so the parameter named height carries the
            // surface width. In portrait surfaceWidth thus gets the real width; in landscape the
            // sides are swapped and rotated is set, so the outline is always built in a
            // portrait-shaped space that draw() turns onto the screen.
            super.onSurfaceChanged(holder, format, height, width);
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.surfaceWidth = width;
                this.surfaceHeight = height;
                this.rotated = true;
            } else {
                this.surfaceWidth = height;
                this.surfaceHeight = width;
                this.rotated = false;
            }

            blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);

            colorMatrix = new ColorMatrix();
            darken = new ColorMatrix();
            colorMatrix.postConcat(darken);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorFilter);

            // Centred on the drawing space; the colour list starts and ends with blue so the wheel
            // joins without a seam. draw() spins it by replacing its local matrix.
            grad = new SweepGradient(surfaceWidth / 2, surfaceHeight / 2,
                    new int[]{Color.BLUE, Color.RED, Color.GREEN, Color.BLUE}, null);

            borderPaint.setShader(grad);

            prefs = BorderlightWallpaperService.this.getSharedPreferences("com.talderen", MODE_PRIVATE);
            // The listener of an earlier size change is replaced, not kept beside the new one.
            if (listener != null) prefs.unregisterOnSharedPreferenceChangeListener(listener);
            listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    Log.e("this.listener", "this.listener" + key + "_" + prefs.getBoolean(PREF_HAS_NEW_IMAGE, false));
                    // Any key that changes the shape rebuilds path and invPath, which the next
                    // frame draws.
                    if (key.equals(PREF_ENABLE_NOTCH) || key.equals(PREF_RADIUS_TOP) || key.equals(PREF_RADIUS_BOTTOM) ||
                            key.equals(PREF_NOTCH_WIDTH) || key.equals(PREF_NOTCH_HEIGHT) || key.equals(PREF_NOTCH_RADIUS_TOP) ||
                            key.equals(PREF_NOTCH_RADIUS_BOTTOM) || key.equals(PREF_NOTCH_FULLNESS_BOTTOM)) {
                        synchronized (this) {
                            makePath();
                        }
                    } else if (key.equals(PREF_HAS_NEW_IMAGE) && prefs.getBoolean(PREF_HAS_NEW_IMAGE, false)) {
                        Log.e("May be", "hhhaha");
                        prefs.edit().putBoolean(PREF_HAS_NEW_IMAGE, false).apply();
                        updateBackgroundImage();
                    } else {
                        Log.e("May be", "hhhaha11111");
                        prefs.edit().putBoolean(PREF_HAS_NEW_IMAGE, false).apply();
                        updateBackgroundImage();
                    }
                }
            };
            prefs.registerOnSharedPreferenceChangeListener(listener);

            // Run here so the first frame after a size change has an outline to stroke and, if
            // available, an image.
            makePath();
            updateBackgroundImage();
        }

        /**
         * Builds the outline starting on the right edge just below the top-right corner, running
         * left along the top edge, down the left edge, right along the bottom and back up the
         * right edge. invPath is the same outline with inverse fill, covering everything outside
         * it.
         */
        public void makePath() {
            float topRadius = prefs.getInt(PREF_RADIUS_TOP, 0);
            float bottomRadius = prefs.getInt(PREF_RADIUS_BOTTOM, 0);
            float notchHeight = prefs.getInt(PREF_NOTCH_HEIGHT, 0);
            // The stored value is doubled, so the preference holds half the notch width.
            float notchWidth = 2 * prefs.getInt(PREF_NOTCH_WIDTH, 0);
            float topNotchRadius = prefs.getInt(PREF_NOTCH_RADIUS_TOP, 0);
            float bottomNotchRadius = prefs.getInt(PREF_NOTCH_RADIUS_BOTTOM, 0);
            // A percentage, so 40 becomes 0.4.
            float bottomNotchFullness = prefs.getInt(PREF_NOTCH_FULLNESS_BOTTOM, 0) / 100.0f;

            // The outline lies one pixel beyond each surface edge.
            float left = -1;
            float top = -1;
            float right = surfaceWidth + 1;
            float bottom = surfaceHeight + 1;

            // Straight length of the top edge between its corner curves: for a 1080-wide surface
            // and top radius 40, right minus left is 1082, minus 80 gives 1002.
            float roundWidth = right - left - 2 * topRadius;

            // Straight run on each side of the notch: with a notch width preference of 100,
            // doubled to 200, (1002 - 200) / 2 = 401.
            float notchStart = (roundWidth - notchWidth) / 2;

            float notchOffsetBottomFirst = -bottomNotchRadius;
            // Control point offset for the notch's lower curves: fullness 100 gives 0 and fullness
            // 0 gives the whole bottom notch radius, changing how those curves bend toward their
            // end points.
            float notchOffsetBottomSecond = bottomNotchRadius * (1 - bottomNotchFullness);

            this.path = new Path();
            path.moveTo(right, top + topRadius);
            path.rQuadTo(0, -topRadius, -topRadius, -topRadius);

            if (!rotated && prefs.getBoolean(PREF_ENABLE_NOTCH, false)) { // Notch supported only for this rotation
                // Each straight run stops topNotchRadius short of the notch to leave room for the
                // curve, and the vertical runs subtract both notch radii so the depth totals
                // notchHeight. Summed up, this branch moves left by exactly roundWidth, the same
                // as the straight line in the other branch, so the rest of the outline still lines
                // up.
                path.rLineTo(-notchStart + topNotchRadius, 0);
                path.rQuadTo(-topNotchRadius, 0, -topNotchRadius, topNotchRadius);
                path.rLineTo(0, notchHeight - topNotchRadius - bottomNotchRadius);
                path.rQuadTo(-notchOffsetBottomSecond, bottomNotchRadius - notchOffsetBottomSecond, -bottomNotchRadius, bottomNotchRadius);
                path.rLineTo(-notchWidth + bottomNotchRadius + bottomNotchRadius, 0);
                path.rQuadTo(notchOffsetBottomSecond + notchOffsetBottomFirst, -notchOffsetBottomSecond, notchOffsetBottomFirst, -bottomNotchRadius);
                path.rLineTo(0, -notchHeight + topNotchRadius + bottomNotchRadius);
                path.rQuadTo(0, -topNotchRadius, -topNotchRadius, -topNotchRadius);
                path.rLineTo(-notchStart + topNotchRadius, 0);
            } else {
                path.rLineTo(-roundWidth, 0);
            }

            path.rQuadTo(-topRadius, 0, -topRadius, topRadius);

            // Straight length of each side edge: for a 2340-tall surface with radii 40 and 60,
            // 2342 - 40 - 60 = 2242.
            float roundHeight = bottom - top - topRadius - bottomRadius;

            path.rLineTo(0, roundHeight);

            path.rQuadTo(0, bottomRadius, bottomRadius, bottomRadius);
            // Bottom edge between the bottom curves; the right edge then climbs roundHeight back
            // to the starting point, where close() joins it.
            path.rLineTo(right - left - 2 * bottomRadius, 0);
            path.rQuadTo(bottomRadius, 0, bottomRadius, -bottomRadius);
            path.rLineTo(0, -roundHeight);
            path.close();

            // Inverse even-odd fill makes drawing this paint only the area outside the outline.
            invPath = new Path(path);
            invPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        /**
         * Renders one frame and queues the next, but only while visible. An exception skips the
         * repost, so frames stop until the wallpaper becomes visible again.
         */
        public void draw() {
            try {
                if (this.visible) {
                    updateLockState();
                    Canvas canvas = holder.getSurface().lockHardwareCanvas();
                    // Rotating by -90 degrees and shifting down by surfaceWidth maps the
                    // portrait-shaped space onto the landscape screen: a point (x, y) lands at (y,
                    // surfaceWidth - x).
                    if (rotated) {
                        Matrix flip = new Matrix();
                        flip.preRotate(-90);
                        flip.postTranslate(0, surfaceWidth);
                        canvas.setMatrix(flip);
                    }

                    // Milliseconds since the wallpaper appeared, less the 300 ms delay, clamped to
                    // 0..1000 for the grow animation. For example, 800 ms after appearing timeDiff
                    // is 500, giving interpolator input 0.5; during the first 300 ms it is
                    // negative and clamps to 0.
                    long nowDiff = System.nanoTime() - (showTime + ANIMATION_DELAY_MILLIS * 1000000);
                    int timeDiff = (int) (nowDiff / (1000 * 1000));
                    int clampedTimeDiff = Math.max(Math.min(timeDiff, ANIMATION_MILLIS), 0);

                    float borderSizeLocked = prefs.getInt(PREF_BORDER_SIZE_LOCKSCREEN, 20);
                    float borderSizeUnlocked = prefs.getInt(PREF_BORDER_SIZE, 20);
                    // Blends the two widths by unlock progress: 20 locked and 40 unlocked at
                    // progress 0.5 give 30.
                    float borderSize = lerp(borderSizeLocked, borderSizeUnlocked, unlockProgress());
                    // The overshoot curve starts at 0, rises past 1 and settles at 1, so the
                    // border grows, briefly exceeds its width and settles 1000 ms after the delay.
                    borderSize *= new OvershootInterpolator().getInterpolation(clampedTimeDiff / (float) ANIMATION_MILLIS);

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    if (backgroundImage != null && prefs.getBoolean(PREF_ENABLE_IMAGE, false)) {
                        // Centres the image; the halving is integer, so an odd difference drops
                        // half a pixel, and a 1000-wide image on a 1080 space sits at 40.
                        float bgImageXOffset = (surfaceWidth - backgroundImage.getWidth()) / 2;
                        float bgImageYOffset = (surfaceHeight - backgroundImage.getHeight()) / 2;
                        float imageVisibilityLocked = prefs.getInt(PREF_IMAGE_VISIBILITY_LOCKED, 50) / 100.0f;
                        float imageVisibilityUnlocked = prefs.getInt(PREF_IMAGE_VISIBILITY_UNLOCKED, 50) / 100.0f;
                        // Desaturation is inverted, so 30 gives saturation 0.7.
                        float imageSaturationLocked = 1.0f - prefs.getInt(PREF_IMAGE_DESATURATION_LOCKED, 50) / 100.0f;
                        float imageSaturationUnlocked = 1.0f - prefs.getInt(PREF_IMAGE_DESATURATION_UNLOCKED, 50) / 100.0f;
                        float imageBrightness = lerp(imageVisibilityLocked, imageVisibilityUnlocked, unlockProgress());
                        float imageSaturation = lerp(imageSaturationLocked, imageSaturationUnlocked, unlockProgress());
                        // setSaturation replaces the whole matrix each frame, so the brightness
                        // scale concatenated after it never builds up across frames; brightness
                        // 0.5 halves each colour channel.
                        colorMatrix.setSaturation(imageSaturation);
                        darken.setScale(imageBrightness, imageBrightness, imageBrightness, 1f);
                        colorMatrix.postConcat(new ColorMatrix(darken));
                        imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                        canvas.drawBitmap(backgroundImage, bgImageXOffset, bgImageYOffset, imagePaint);
                    }

                    // Rotation keeps going with the unclamped elapsed time
                    int cyclesLocked = 21 - prefs.getInt(PREF_CYCLE_SPEED, 10);
                    // With the default speed 10, cyclesLocked is 11 and 11^1.3 is about 22.6, so
                    // the gradient turns one degree every 22.6 ms, about 8 s per full turn; speed
                    // 20 gives one degree per millisecond.
                    float animationPercent = (float) (timeDiff / Math.pow(cyclesLocked, 1.3));
                    Matrix animation = new Matrix();
                    animation.preRotate(animationPercent, surfaceWidth / 2, surfaceHeight / 2);
                    grad.setLocalMatrix(animation);

                    borderPaint.setStrokeWidth(borderSize);
                    // A width near zero, as during the initial delay, skips the stroke.
                    if (borderSize > 0.001f) {
                        canvas.drawPath(this.path, borderPaint);
                    }

                    // Painted after the stroke, the black fill hides the stroke's outer half and
                    // everything outside the outline, such as the corners and the notch.
                    canvas.drawPath(this.invPath, blackFillPaint);

                    holder.getSurface().unlockCanvasAndPost(canvas);
                    // Queues the next frame; onVisibilityChanged removes it when the wallpaper is
                    // hidden.
                    handler.post(drawWallpaper);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Loads the image through ImageProvider; while the field is null, draw() skips the image.
         */
        public void updateBackgroundImage() {
            backgroundImage = new ImageProvider().getImage(getApplicationContext());

        }

        /**
         * Returns 0 while locked and 1 when the wallpaper appeared already unlocked; otherwise it
         * grows linearly from unlockTime. An unlock within 200 ms (200000000 ns) of appearing uses
         * the 120 ms blend and a later one the 500 ms blend, so 250 ms after a later unlock it
         * returns 0.5.
         */
        private float unlockProgress() {
            if (locked) return 0;
            if (unlockedInstantly) return 1;
            if (unlockTime - showTime < 200000000) {
                return Math.min(1f, ((System.nanoTime() - unlockTime) / 1000000) / (float) UNLOCK_ANIMATION_FAST_MILLIS);
            } else {
                return Math.min(1f, ((System.nanoTime() - unlockTime) / 1000000) / (float) UNLOCK_ANIMATION_MILLIS);
            }
        }

        /**
         * Only the change from locked to unlocked stamps unlockTime, so staying unlocked does not
         * restart the blend.
         */
        private void updateLockState() {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
            boolean deviceLocked = keyguardManager.inKeyguardRestrictedInputMode();
            if (deviceLocked) {
                locked = true;
            } else if (locked) {
                locked = false;
                unlockTime = System.nanoTime();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                showTime = System.nanoTime();
                updateLockState();
                // Appearing unlocked shows the unlocked settings at once for this showing.
                unlockedInstantly = !locked;
                if (unlockedInstantly) unlockTime = 0;
                handler.post(drawWallpaper);
            } else {
                // Dropping the queued frame ends the draw loop.
                handler.removeCallbacks(drawWallpaper);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the frame loop and the settings listener, so neither runs after the engine is
            // gone.
            handler.removeCallbacks(drawWallpaper);
            if (listener != null) prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }

        /**
         * Linear blend: amt 0 gives a and 1 gives b; a 20, b 40 and amt 0.25 give 25.
         */
        private float lerp(float a, float b, float amt) {
            return a + (b - a) * amt;
        }
    }
}
