// Stand-in for the Google Mobile Ads SDK's banner size: only the SMART_BANNER constant this app uses.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
