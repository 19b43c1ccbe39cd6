// Stand-in for the AppLovin SDK's entry point: there is no ad network behind it, so no SDK key is needed (empty).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public String getSdkKey() {
        return "";
    }
}
