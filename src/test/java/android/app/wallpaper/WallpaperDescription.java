package android.app.wallpaper;

/**
 * Test host placeholder: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class
 * in its methods, and SDK 35 lacks it, so WallpaperManager cannot load without it. Only the name
 * is needed.
 */
public final class WallpaperDescription {
}
