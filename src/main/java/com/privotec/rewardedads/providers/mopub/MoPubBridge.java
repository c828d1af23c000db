/*
 * Wraps MoPub rewarded-video loading for one ad unit. Constructing it installs a new
 * MoPubDelegate, tied to this bridge, as MoPub's listener, and requestRv loads only while no
 * request is pending.
 */
package com.privotec.rewardedads.providers.mopub;

import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

/**
 * The MoPub rewarded-video provider: it creates the MoPubDelegate that MoPub reports to and
 * requests one ad at a time for its ad unit.
 */
public class MoPubBridge {

    private final String mAdUnitId;
    private boolean mRequestSent;

    public MoPubBridge(AdsProviderDelegate delegate, String adUnitId) {
        mAdUnitId = adUnitId;
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubDelegate(delegate, this));
    }

    /**
     * Loads a rewarded video unless a request is already in flight; the delegate clears the flag
     * on either load outcome.
     */
    public void requestRv() {
        if (!mRequestSent) {
            // Set before loading because MoPub may answer inside loadRewardedVideo; the delegate's
            // reset then lands after this line, so the flag is not left true.
            mRequestSent = true;
            MoPubRewardedVideos.loadRewardedVideo(mAdUnitId);
        }
    }

    public void setRequestSent(boolean requestSent) {
        mRequestSent = requestSent;
    }
}
