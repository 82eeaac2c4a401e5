/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded video. Loads answer later on the main thread; showing one reports it shown, earns the
 * reward, then dismisses it.
 */
public class RewardedAd {
    /** Set by a test only: when not null, loads fail with this error. */
    public static LoadAdError loadError;

    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    /**
     * Ignores the context, ad unit and request and fetches nothing, unlike the SDK, which loads an
     * ad over the network; here a load succeeds unless loadError is set.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        LoadAdError error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity and displays nothing, unlike the SDK, which shows the ad full screen.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.e();
            callback.d();
            rewardListener.onUserEarnedReward(new RewardItem());
            callback.b();
        });
    }
}
