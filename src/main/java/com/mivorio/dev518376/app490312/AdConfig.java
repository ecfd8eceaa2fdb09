/*
 * Lists where a banner may go; CONTENT is the only position, and BannerAds.load takes it as its
 * placement.
 */
package com.mivorio.dev518376.app490312;

/**
 * Stand-in for the ad network's settings: the places a banner can take.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
