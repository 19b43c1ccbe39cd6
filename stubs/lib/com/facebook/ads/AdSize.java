// Stand-in for the Facebook Audience Network banner size: only the BANNER_HEIGHT_50 constant this app uses.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
