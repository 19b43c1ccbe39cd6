// Stand-in for the AppLovin SDK's banner display error code; the stand-in banner never fails.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
