// Patches the test host, not the app: Robolectric 4.18.1's ShadowWallpaperManager names this
// API 36 class, which the SDK 35 jar lacks, so any use of WallpaperManager would fail without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /**
     * Returns a new empty map on each call, so any caller asking for crop hints finds none.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
