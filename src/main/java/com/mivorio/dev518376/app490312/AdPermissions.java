/*
 * Gives fixed answers about the wallpaper flow. prefersChooser and handlesMissingChooser always
 * return false, and handleMissingChooser does nothing with the activity it receives.
 */
package com.mivorio.dev518376.app490312;

import android.app.Activity;

/**
 * Stand-in for the ad network's hooks into "Set as wallpaper": it prefers no chooser and offers no
 * alternative when no app takes the photo, so the app's own paths run.
 */
public final class AdPermissions {
    private AdPermissions() {
    }

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean handlesMissingChooser() {
        return false;
    }

    public static void handleMissingChooser(Activity activity) {
    }
}
