/*
 * Holds state only; nothing here sets either field, so subclasses must.
 */
package com.privotec.publishingsdk.rewardedads;

/**
 * Base of the rewarded-ads provider delegates: the app's delegate that they report to, and
 * whether the provider is enabled.
 */
public abstract class ProvidersDelegate {

    protected AdsProviderDelegate mDelegate;
    protected boolean mEnabled;
}
