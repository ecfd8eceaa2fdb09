/*
 * Loading a banner only writes a debug line that names the placement and the activity's simple
 * class name. The container is never touched, so it keeps whatever views it already has.
 */
package com.mivorio.dev518376.app490312;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader: the network is not part of this project, so no ad
 * is fetched or shown and the container stays empty.
 */
public final class BannerAds {
    private BannerAds() {
    }

    public static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        // The activity must be non-null, because its class is read for the message.
        Log.d("BannerAds", "No banner for " + placement + " in " + activity.getClass().getSimpleName());
    }
}
