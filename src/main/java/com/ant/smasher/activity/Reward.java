/*
 * Requests a rewarded video for the NATIVE_ADS unit and acts as its own listener, so the load
 * callback can show it straight away; the other callbacks do nothing.
 */
package com.ant.smasher.activity;

import android.content.Context;

import com.ant.smasher.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Loads a rewarded video and shows it once it has loaded.
 */
public class Reward implements RewardedVideoAdListener {

    /**
     * Set by rewardAds; the callbacks read it, so they only make sense after rewardAds has run.
     */
    private RewardedVideoAd mRewardedVideoAd;

    public void rewardAds(Context context) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The unit code comes from Constant.NATIVE_ADS, which starts empty and is meant to be
        // filled from the start data.
        mRewardedVideoAd.loadAd(Constant.NATIVE_ADS, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the video only when the instance confirms it has loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }
}
