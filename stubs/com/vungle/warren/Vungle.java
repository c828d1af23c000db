// Stand-in for the Vungle SDK, an ad service that no registry here serves: only what the
// publishing SDK's Vungle wrapper calls.
// It serves no ads: a placement that init was given loads and then plays once.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Vungle {

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static final Set<String> sPlacements = new HashSet<>();
    private static final Set<String> sPlayable = new HashSet<>();
    private static volatile boolean sInitialized;
    private static Consent sConsent;
    private static String sConsentVersion;

    /**
     * Starts the SDK for these placements; onSuccess follows on the main thread.
     */
    public static void init(List<String> placements, String appId, Context context, final InitCallback callback) {
        // Ignores appId and context and always posts onSuccess; the real SDK fails a bad app id
        // through onError.
        sInitialized = false;
        sPlayable.clear();
        sPlacements.clear();
        sPlacements.addAll(placements);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sInitialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void updateConsentStatus(Consent consent, String consentVersion) {
        sConsent = consent;
        sConsentVersion = consentVersion;
    }

    public static Consent getConsent() {
        return sConsent;
    }

    public static String getConsentVersion() {
        return sConsentVersion;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (sPlacements.contains(placementId)) {
            sPlayable.add(placementId);
            callback.onAdLoad(placementId);
        } else {
            callback.onError(placementId, new IllegalArgumentException("Unknown placement " + placementId));
        }
    }

    public static boolean canPlayAd(String placementId) {
        return sPlayable.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        // Ends at once with a full view and ignores adConfig; the real SDK ends when the user
        // closes the ad.
        if (sPlayable.remove(placementId)) {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        } else {
            callback.onError(placementId, new IllegalStateException("No ad loaded for " + placementId));
        }
    }
}
