/*
 * Callbacks, keyed by the provider's name as a string, through which a rewarded-ads provider
 * registers, reports readiness, show and close, and says whether to grant the reward.
 */
package com.privotec.publishingsdk.rewardedads;

/**
 * What a rewarded-ads provider reports to the app, each call naming the provider. The app
 * implements it and hands it to the provider.
 */
public interface AdsProviderDelegate {

    void registerProvider(String providerName);

    void adIsReady(String providerName);

    void adIsNotReady(String providerName);

    void adWillShow(String providerName);

    void adDidClose(String providerName);

    void adShouldReward(String providerName);

    void adShouldNotReward(String providerName);
}
