/*
 * Results of show reach the app through the provider's LocationInternalDelegate, never as a return
 * value.
 */
package com.privotec.publishingsdk.services;

/**
 * An interstitial ad provider: it caches an ad, shows it, and can be stopped.
 */
public interface InterstitialsAdsProviders {

    void show();

    void stopAds();

    boolean cacheAd();

    String getName();
}
