/*
 * Hands the application context to PreferenceManager when the process starts, before any screen
 * reads stored values.
 */
package com.ant.smasher;

import android.app.Application;

import com.ant.smasher.utils.PreferenceManager;

public class SmasherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
