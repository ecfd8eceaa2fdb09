/*
 * Reads the saved layout choice from the app's default shared preferences, under the key
 * layout_choice.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.preference.PreferenceManager;

public final class LayoutSettings {
    private LayoutSettings() {
    }

    /**
     * The saved layout choice, 0 when none was saved.
     */
    public static int getLayoutChoice(Context context) {
        // If a value of another type is stored under this key, getInt throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("layout_choice", 0);
    }
}
