/*
 * Decides whether a wallpaper can be set by asking the system WallpaperManager. It reaches the
 * manager through MivorioApplication.getInstance, so the application's onCreate must have run
 * first.
 */
package com.mivorio.dev518376.app490312;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when the device has no wallpaper or its policy forbids setting one.
     */
    public static boolean isWallpaperDisabled() {
        // The policy check below needs API 24, so older devices are always reported as allowing a
        // wallpaper.
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
