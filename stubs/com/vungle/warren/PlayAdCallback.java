// Stand-in for the Vungle SDK, an ad service that no registry here serves: only what the
// publishing SDK's Vungle wrapper calls.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onError(String placementId, Throwable throwable);
}
