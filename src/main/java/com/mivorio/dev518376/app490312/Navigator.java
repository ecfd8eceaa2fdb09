/*
 * Starts another screen straight through the given activity's startActivity and adds nothing to
 * the intent.
 */
package com.mivorio.dev518376.app490312;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between screens. The interstitial ad that the ad network would show on the way is not
 * part of this project.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
