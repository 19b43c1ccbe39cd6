// Stand-in for the AppLovin SDK's ad size: only the BANNER constant this app uses.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
