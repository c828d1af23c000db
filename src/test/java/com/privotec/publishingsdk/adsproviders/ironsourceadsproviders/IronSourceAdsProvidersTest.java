/*
 * Runs IronSourceAdsProviders against the IronSource stub under Robolectric and checks the order
 * of callbacks it reports for loads, shows and failures in both modes. create also stores each
 * provider in the field that RecordingDelegate compares against, so a recorded "true" means the
 * callback named that very provider. setUp installs an instructor that agrees only for
 * "ironsource".
 */
package com.privotec.publishingsdk.adsproviders.ironsourceadsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsProvidersTest {

    /** The app's delegate: records each call, with the location and whether the provider was the one under test. */
    class RecordingDelegate implements LocationInternalDelegate {
        final List<String> calls = new ArrayList<>();

        private void record(String call, String location, InterstitialsAdsProviders provider) {
            // Entries read call:location:sameProvider. A null location turns into the text "null",
            // which is what every expected entry shows.
            calls.add(call + ":" + location + ":" + (provider == IronSourceAdsProvidersTest.this.provider));
        }

        @Override public void onLocationLoaded(String location, InterstitialsAdsProviders p) { record("onLocationLoaded", location, p); }
        @Override public void onLocationFailed(String location, PublishingSDKErrors error, InterstitialsAdsProviders p) { record("onLocationFailed:" + error, location, p); }
        @Override public void onClosed(String location, InterstitialsAdsProviders p) { record("onClosed", location, p); }
        @Override public void onShown(String location, InterstitialsAdsProviders p) { record("onShown", location, p); }
        @Override public void onShowFailed(String location, InterstitialsAdsProviders p) { record("onShowFailed", location, p); }
        @Override public void onClicked(String location, InterstitialsAdsProviders p) { record("onClicked", location, p); }
    }

    private final RecordingDelegate delegate = new RecordingDelegate();
    private Activity activity;
    private IronSourceAdsProviders provider;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.instance().setConsentInstructor(new ConsentInstructor() {
            @Override public boolean shouldConsent(String providerName) { return providerName.equals("ironsource"); }
            @Override public String getConsentVersion() { return "v2"; }
        });
        // The stub keeps these in statics; clearing them lets the consent and user-id asserts see
        // only what this test's provider set.
        IronSource.setConsent(false);
        IronSource.setUserId(null);
    }

    private IronSourceAdsProviders create(String appKey, JSONObject extras) {
        provider = new IronSourceAdsProviders(activity, appKey, delegate, extras);
        return provider;
    }

    @Test
    public void mediationModeCachesAndShowsAnInterstitial() throws Exception {
        create("key", null);
        // Waits up to 100 × 20 ms = 2 s for the provider to set a user id. Each round idles the
        // main looper so that work the provider posted there runs.
        for (int i = 0; i < 100 && IronSource.getUserId() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("userId", IronSource.getUserId());

        assertTrue(provider.cacheAd());
        // True only because the instructor agrees for "ironsource", so the provider asked under
        // that name and pushed the answer to IronSource.
        assertTrue(IronSource.getConsent());
        provider.show();

        // The stub fires opened, show-succeeded and closed in turn, yet only one onShown is
        // expected, so the provider reports just one of the first two.
        assertEquals(Arrays.asList("onLocationLoaded:null:true", "onShown:null:true", "onClosed:null:true"), delegate.calls);
    }

    @Test
    public void anInstanceIdSelectsDemandOnlyMode() throws Exception {
        // An instanceId in the extras switches to demand-only mode: the load fills the stub's
        // per-instance set, and mediation stays not ready.
        create("key", new JSONObject().put("instanceId", "inst"));
        provider.cacheAd();
        assertTrue(IronSource.isISDemandOnlyInterstitialReady("inst"));
        assertFalse(IronSource.isInterstitialReady());
        provider.show();

        assertEquals(Arrays.asList("onLocationLoaded:null:true", "onShown:null:true", "onClosed:null:true"), delegate.calls);
    }

    @Test
    public void anEmptyAppKeyFailsTheLoad() {
        // An empty key leaves the stub uninitialised, so its load fails, and the provider reports
        // that as PSDK_CORE_BASE_ERROR.
        create("", null).cacheAd();

        assertEquals(Arrays.asList("onLocationFailed:PSDK_CORE_BASE_ERROR:null:true"), delegate.calls);
    }

    @Test
    public void showWithNothingReadyOrAfterStopAdsFails() {
        create("key", null).show();
        provider.cacheAd();
        provider.stopAds();
        provider.show();

        // The first show fails with nothing loaded. The last fails although the load before
        // stopAds succeeded.
        assertEquals(Arrays.asList("onShowFailed:null:true", "onLocationLoaded:null:true", "onShowFailed:null:true"), delegate.calls);
    }

    @Test
    public void setConsentPushesTheInstructorsAnswer() {
        IronSourceAdsProviders.setConsent(activity);

        assertTrue(IronSource.getConsent());
    }

    @Test
    public void withoutAnInstructorConsentIsLeftAndTheAdStillLoads() {
        ServiceManager.instance().setConsentInstructor(null);
        IronSourceAdsProviders.setConsent(activity);

        assertTrue(create("key", null).cacheAd());
        // Without an instructor, neither setConsent nor loading changes the false that setUp set.
        assertFalse(IronSource.getConsent());
        assertEquals(Arrays.asList("onLocationLoaded:null:true"), delegate.calls);
    }
}
