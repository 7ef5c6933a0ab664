/*
 * Test glue, not app code: Robolectric 4.18's ShadowWallpaperManager names this SDK 36 class, which
 * the SDK 35 runtime (android-all 15) lacks, so any WallpaperManager call fails to link under test.
 * This holds the one member the shadow calls.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
