/*
 * Translates MoPub rewarded video callbacks into calls on the shared AdsProviderDelegate, always
 * under the provider key "mopub-rv", and keeps the MoPubBridge in step with each load. Both load
 * outcomes clear the bridge's request flag and report the ad as ready or not ready. Start sets the
 * waiting-for-close flag and signals the show, and completion reports reward or no reward. Close
 * and playback error report the ad as not ready and closed, then ask the bridge for the next ad.
 * mDelegate and mEnabled are not declared here, so they come from ProvidersDelegate.
 */
package com.privotec.rewardedads.providers.mopub;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Set;

public class MoPubDelegate extends ProvidersDelegate implements MoPubRewardedVideoListener {

    private static final String TAG = "MoPubDelegate";
    private final MoPubBridge mBridge;
    /**
     * Set on start and cleared only on close, so it stays true through a playback error.
     */
    private boolean mWaitingForClose;
    public boolean isWaitingForClose(){ return mWaitingForClose; }

    public MoPubDelegate(AdsProviderDelegate delegate, MoPubBridge bridge) {
        mBridge = bridge;
        mDelegate = delegate;
        mEnabled = true;
        mWaitingForClose = false;
        // The key is registered in the constructor, so it exists before any callback on this
        // object reports under it.
        mDelegate.registerProvider("mopub-rv");
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoLoadSuccess");
        // The request flag is cleared on success and on failure alike, so either outcome marks the
        // pending load as finished.
        mBridge.setRequestSent(false);
        mDelegate.adIsReady("mopub-rv");
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoLoadFailure: " + errorCode.toString());
        mBridge.setRequestSent(false);
        mDelegate.adIsNotReady("mopub-rv");
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        mWaitingForClose = true;
        Log.v(TAG, "onRewardedVideoStarted");
        mDelegate.adWillShow("mopub-rv");
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoPlaybackError: " + errorCode.toString());
        // Follows the same sequence as a close, but leaves mWaitingForClose as it is.
        mDelegate.adIsNotReady("mopub-rv");
        mDelegate.adDidClose("mopub-rv");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoClicked");
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoClosed");
        mWaitingForClose = false;
        // The shown ad is used up, so it is reported as not ready before the close; requestRv then
        // starts loading the next one.
        mDelegate.adIsNotReady("mopub-rv");
        mDelegate.adDidClose("mopub-rv");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Log.v(TAG, "onRewardedVideoCompleted: " + reward.isSuccessful());
        // reward.isSuccessful() alone decides which of the two reports is sent.
        if (reward.isSuccessful()){
            mDelegate.adShouldReward("mopub-rv");
        }
        else {
            mDelegate.adShouldNotReward("mopub-rv");
        }
    }
}
