/*
 * Checks whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means it is absent.
 */
package com.ant.smasher.activity;

import android.content.Context;
import android.content.pm.PackageManager;

public class MainActivity {

    public static boolean isAppAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
