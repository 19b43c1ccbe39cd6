// Stand-in for the Google Mobile Ads SDK's reward item: the app only receives it, so it is empty.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
