/*
 * Callbacks through which an interstitial provider reports loading, showing, closing and clicks
 * for an ad location. Each call passes the provider itself, so a receiver can tell which one
 * reported. A failed load carries a PublishingSDKErrors value; a failed show carries none.
 */
package com.privotec.publishingsdk.core.utils;

import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

/**
 * What an interstitial provider reports to the app, for an ad location and the provider itself.
 * The app implements it and hands it to the provider.
 */
public interface LocationInternalDelegate {

    void onLocationLoaded(String location, InterstitialsAdsProviders provider);

    void onLocationFailed(String location, PublishingSDKErrors error, InterstitialsAdsProviders provider);

    void onClosed(String location, InterstitialsAdsProviders provider);

    void onShown(String location, InterstitialsAdsProviders provider);

    void onShowFailed(String location, InterstitialsAdsProviders provider);

    void onClicked(String location, InterstitialsAdsProviders provider);
}
