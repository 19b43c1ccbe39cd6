// Stand-in for the AppLovin SDK's ad: a marker handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
