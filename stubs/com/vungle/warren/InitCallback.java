// Stand-in for the Vungle SDK, an ad service that no registry here serves: only what the
// publishing SDK's Vungle wrapper calls.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
