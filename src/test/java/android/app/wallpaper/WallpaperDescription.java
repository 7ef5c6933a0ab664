/*
 * Test support, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its methods, which SDK 35's android-all lacks, so WallpaperManager can't even be loaded
 * under the tests. This empty class lets the shadow load; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
