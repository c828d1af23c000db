// Stand-in for the MoPub SDK, an ad service that no registry here serves: only what the
// publishing SDK's MoPub adapter calls.
package com.mopub.mobileads;

/**
 * Why a rewarded video failed to load or play.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    VIDEO_PLAYBACK_ERROR
}
