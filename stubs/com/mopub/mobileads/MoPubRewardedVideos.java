// Stand-in for the MoPub SDK, an ad service that no registry here serves: only what the
// publishing SDK's MoPub adapter calls. It serves no ads; a load is answered at once.
package com.mopub.mobileads;

/**
 * Loads rewarded videos and reports to one listener.
 */
public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * Answers the listener at once: loaded, or failed for an empty ad unit id.
     */
    public static void loadRewardedVideo(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
        } else {
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }
}
