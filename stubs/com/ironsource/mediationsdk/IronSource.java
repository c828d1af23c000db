// Stand-in for the ironSource SDK, an ad service that no registry here serves: only what the
// publishing SDK's ironSource interstitial provider calls.
// It serves no ads: once a mode is initialised, a load makes an interstitial ready, and a show
// spends it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_AD = 2;

    private static InterstitialListener sInterstitialListener;
    private static ISDemandOnlyInterstitialListener sDemandOnlyListener;
    private static boolean sInitialized;
    private static boolean sDemandOnlyInitialized;
    private static boolean sInterstitialReady;
    private static final Set<String> sReadyInstances = new HashSet<>();
    private static String sUserId;
    private static boolean sConsent;

    /**
     * No advertising id can be had here.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void setConsent(boolean consent) {
        sConsent = consent;
    }

    public static boolean getConsent() {
        return sConsent;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sDemandOnlyListener = listener;
    }

    public static void init(Activity activity, String appKey) {
        sInitialized = !TextUtils.isEmpty(appKey);
        sInterstitialReady = false;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        sDemandOnlyInitialized = !TextUtils.isEmpty(appKey);
        sReadyInstances.clear();
    }

    /**
     * Answers the listener synchronously inside the call, unlike the real SDK, which loads over
     * the network and reports later.
     */
    public static void loadInterstitial() {
        if (sInitialized) {
            sInterstitialReady = true;
            sInterstitialListener.onInterstitialAdReady();
        } else {
            sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED, "not initialized"));
        }
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        if (sDemandOnlyInitialized) {
            sReadyInstances.add(instanceId);
            sDemandOnlyListener.onInterstitialAdReady(instanceId);
        } else {
            sDemandOnlyListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(ERROR_NOT_INITIALIZED, "not initialized"));
        }
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyInstances.contains(instanceId);
    }

    /**
     * Fires opened, show-succeeded and closed at once, unlike the real SDK, where closed comes
     * only when the user dismisses the ad.
     */
    public static void showInterstitial() {
        if (sInterstitialReady) {
            sInterstitialReady = false;
            sInterstitialListener.onInterstitialAdOpened();
            sInterstitialListener.onInterstitialAdShowSucceeded();
            sInterstitialListener.onInterstitialAdClosed();
        } else {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_AD, "no interstitial ready"));
        }
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (sReadyInstances.remove(instanceId)) {
            sDemandOnlyListener.onInterstitialAdOpened(instanceId);
            sDemandOnlyListener.onInterstitialAdShowSucceeded(instanceId);
            sDemandOnlyListener.onInterstitialAdClosed(instanceId);
        } else {
            sDemandOnlyListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(ERROR_NO_AD, "no interstitial ready"));
        }
    }
}
