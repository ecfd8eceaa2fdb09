/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a context,
 * such as DeviceCapabilities, can reach one; it is null until onCreate runs.
 */
package com.mivorio.dev518376.app490312;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, for code that has no context of its own.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
