/*
 * Gathers Vungle's init, load and play callbacks into one listener, with load and play errors
 * split into onLoadedError and onShownError. onLoadedError's throwable may be null.
 */
package com.privotec.wrappers.vungle;

/**
 * Receives the Vungle SDK callbacks that VungleWrapper fans out. The app implements it and adds
 * it with VungleWrapper.addListener.
 */
public interface TTVungleListener {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);

    void onAdLoad(String placementId);

    void onLoadedError(String placementId, Throwable throwable);

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onShownError(String placementId, Throwable throwable);
}
