// Stand-in for the Facebook Audience Network rewarded video ad: loads a blank ad at once; show() plays nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    public void setRewardData(RewardData rewardData) {
    }

    /** The listener set at delivery time hears onAdLoaded on the main thread. */
    public void loadAd(boolean useCache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        return false;
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        adListener = null;
    }
}
