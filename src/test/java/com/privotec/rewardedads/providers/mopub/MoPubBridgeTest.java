/*
 * Checks MoPubBridge and MoPubDelegate together by recording what reaches the app's
 * AdsProviderDelegate, with the stub answering every load inside the call. Building a bridge
 * already yields registerProvider:mopub-rv, so tests that drive a delegate directly clear the list
 * first.
 */
package com.privotec.rewardedads.providers.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoPubBridgeTest {

    /** The app's delegate: records each call as "call:provider". */
    static class RecordingDelegate implements AdsProviderDelegate {
        final List<String> calls = new ArrayList<>();

        @Override public void registerProvider(String name) { calls.add("registerProvider:" + name); }
        @Override public void adIsReady(String name) { calls.add("adIsReady:" + name); }
        @Override public void adIsNotReady(String name) { calls.add("adIsNotReady:" + name); }
        @Override public void adWillShow(String name) { calls.add("adWillShow:" + name); }
        @Override public void adDidClose(String name) { calls.add("adDidClose:" + name); }
        @Override public void adShouldReward(String name) { calls.add("adShouldReward:" + name); }
        @Override public void adShouldNotReward(String name) { calls.add("adShouldNotReward:" + name); }
    }

    private final RecordingDelegate app = new RecordingDelegate();

    @Test
    public void requestRvRegistersAndReportsReady() {
        new MoPubBridge(app, "unit").requestRv();

        // A non-empty unit loads at once, so the ready report follows the registration within the
        // same requestRv call.
        assertEquals(Arrays.asList("registerProvider:mopub-rv", "adIsReady:mopub-rv"), app.calls);
    }

    @Test
    public void loadFailureReportsNotReadyAndLetsTheNextRequestLoad() {
        MoPubBridge bridge = new MoPubBridge(app, "");
        bridge.requestRv();
        // The empty unit fails. The second request still loads because that failure cleared the
        // in-flight flag, which gives two not-ready reports.
        bridge.requestRv();

        assertEquals(Arrays.asList("registerProvider:mopub-rv", "adIsNotReady:mopub-rv", "adIsNotReady:mopub-rv"), app.calls);
    }

    @Test
    public void requestRvWhileARequestIsInFlightLoadsNothing() {
        MoPubBridge bridge = new MoPubBridge(app, "unit");
        bridge.setRequestSent(true);
        // With the flag already set, nothing is loaded, so no ready or not-ready report follows
        // the registration.
        bridge.requestRv();

        assertEquals(Collections.singletonList("registerProvider:mopub-rv"), app.calls);
    }

    @Test
    public void startThenCloseOrPlaybackErrorClosesAndRequestsANewAd() {
        MoPubBridge bridge = new MoPubBridge(app, "unit");
        // A second delegate on the same bridge. The clear below drops every registration made so
        // far.
        MoPubDelegate delegate = new MoPubDelegate(app, bridge);
        app.calls.clear();

        delegate.onRewardedVideoStarted("unit");
        assertTrue(delegate.isWaitingForClose());
        delegate.onRewardedVideoClosed("unit");
        assertFalse(delegate.isWaitingForClose());
        delegate.onRewardedVideoPlaybackError("unit", MoPubErrorCode.VIDEO_PLAYBACK_ERROR);

        // Both a close and a playback error give not-ready, close, then ready: the delegate
        // requests a new ad, and the stub's immediate success reports ready. The error needs no
        // prior start.
        assertEquals(Arrays.asList("adWillShow:mopub-rv",
                "adIsNotReady:mopub-rv", "adDidClose:mopub-rv", "adIsReady:mopub-rv",
                "adIsNotReady:mopub-rv", "adDidClose:mopub-rv", "adIsReady:mopub-rv"), app.calls);
    }

    @Test
    public void completionRewardsOnlyASuccessfulReward() {
        MoPubDelegate delegate = new MoPubDelegate(app, new MoPubBridge(app, "unit"));
        app.calls.clear();

        delegate.onRewardedVideoCompleted(Collections.singleton("unit"), new MoPubReward(true));
        delegate.onRewardedVideoCompleted(Collections.singleton("unit"), new MoPubReward(false));

        // isSuccessful alone decides between reward and no reward.
        assertEquals(Arrays.asList("adShouldReward:mopub-rv", "adShouldNotReward:mopub-rv"), app.calls);
    }
}
