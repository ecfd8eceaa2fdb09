/*
 * Records an event by writing it to the log at info level under the tag Analytics, as category and
 * action, with the label in parentheses when one is given.
 */
package com.mivorio.dev518376.app490312;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this project: events are only logged.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    public static void trackEvent(String category, String action, String label) {
        // A null label prints as the text null, because string concatenation converts it.
        Log.i("Analytics", category + ": " + action + " (" + label + ")");
    }
}
