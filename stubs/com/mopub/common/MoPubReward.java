// Stand-in for the MoPub SDK, an ad service that no registry here serves: only what the
// publishing SDK's MoPub adapter calls.
package com.mopub.common;

/**
 * The reward of a completed rewarded video.
 */
public class MoPubReward {

    private final boolean mSuccessful;

    public MoPubReward(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }
}
