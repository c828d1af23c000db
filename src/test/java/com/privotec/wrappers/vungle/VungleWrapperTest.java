/*
 * Drives VungleWrapper against the Vungle stub under Robolectric and checks the callbacks that
 * reach a TTVungleListener and the consent pushed into Vungle or VungleConsent. The stub's init
 * posts its success to the main looper, so tests idle that looper to finish init, or leave it
 * paused to keep init pending. setUp installs an instructor that agrees only for "vungle" while
 * consent is true, and drops the wrapper singleton.
 */
package com.privotec.wrappers.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class VungleWrapperTest {

    /** The app's listener: records each callback as "callback:arguments". */
    static class RecordingListener implements TTVungleListener {
        /**
         * Synchronized because await reads it while callbacks may be added from another thread.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override public void onSuccess() { events.add("onSuccess"); }
        @Override public void onError(Throwable t) { events.add("onError"); }
        @Override public void onAutoCacheAdAvailable(String id) { events.add("onAutoCacheAdAvailable:" + id); }
        @Override public void onAdLoad(String id) { events.add("onAdLoad:" + id); }
        @Override public void onLoadedError(String id, Throwable t) { events.add("onLoadedError:" + id + ":" + (t != null)); }
        @Override public void onAdStart(String id) { events.add("onAdStart:" + id); }
        @Override public void onAdEnd(String id, boolean viewed, boolean clicked) { events.add("onAdEnd:" + id + ":" + viewed + ":" + clicked); }
        @Override public void onShownError(String id, Throwable t) { events.add("onShownError:" + id + ":" + (t != null)); }

        /**
         * Polls every 50 ms until the exact event string appears, then throws after millis,
         * listing the events seen so far.
         */
        void await(String event, long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            while (!events.contains(event)) {
                if (System.currentTimeMillis() > end) throw new TimeoutException(event + " not in " + events);
                Thread.sleep(50);
            }
        }
    }

    private final RecordingListener listener = new RecordingListener();
    private Activity activity;
    /**
     * Read by the instructor at each call, so a test can flip it before start.
     */
    private boolean consent = true;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.instance().setConsentInstructor(new ConsentInstructor() {
            @Override public boolean shouldConsent(String providerName) { return consent && providerName.equals("vungle"); }
            @Override public String getConsentVersion() { return "v2"; }
        });
        resetWrapper();
    }

    /** The wrapper is a process-wide singleton: each test starts from a new one. */
    private static void resetWrapper() throws Exception {
        Field instance = VungleWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next getInstance then builds a
        // new wrapper.
        instance.set(null, null);
    }

    private VungleWrapper start(String appId, String... placements) {
        VungleWrapper wrapper = VungleWrapper.getInstance();
        wrapper.init(activity, appId);
        for (String placement : placements) wrapper.addPlacementId(placement);
        wrapper.addListener(listener);
        wrapper.start();
        return wrapper;
    }

    @Test
    public void startPushesConsentThenLoadsAndPlays() {
        VungleWrapper wrapper = start("app", "P");
        // Runs the init success that the stub posted; before this, no onSuccess has arrived.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("onSuccess"), listener.events);
        // OPTED_IN and "v2" come from the instructor, asked under "vungle", and have reached
        // Vungle by the time init completes.
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsent());
        assertEquals("v2", Vungle.getConsentVersion());

        wrapper.loadAd("P");
        assertTrue(wrapper.isAdPlayable("P"));
        wrapper.playAd("P", new AdConfig());
        // The stub plays at once: start, then end with a successful view and no click.
        assertEquals(Arrays.asList("onSuccess", "onAdLoad:P", "onAdStart:P", "onAdEnd:P:true:false"), listener.events);
    }

    @Test
    public void startWithoutAppIdOrPlacementStartsNothing() throws Exception {
        start("", "P");
        resetWrapper();
        start("app");
        shadowOf(Looper.getMainLooper()).idle();

        // The stub's init always posts onSuccess, so an empty list after idling shows that neither
        // wrapper called Vungle.init: one lacked an app id, the other placements.
        assertEquals(Collections.emptyList(), listener.events);
    }

    @Test
    public void unknownPlacementAndUnloadedPlayReachTheListenerAsErrors() {
        VungleWrapper wrapper = start("app", "P");
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.loadAd("other");
        wrapper.playAd("P", new AdConfig());

        // "other" was not given to init, so its load fails; "P" was never loaded, so its play
        // fails. Both failures pass a throwable.
        assertEquals(Arrays.asList("onSuccess", "onLoadedError:other:true", "onShownError:P:true"), listener.events);
    }

    @Test
    public void loadBeforeInitCompletesRetriesUntilItLoads() throws Exception {
        VungleWrapper wrapper = start("app", "P");
        wrapper.loadAd("P");
        // Vungle is not initialised yet, so the load neither succeeds nor fails at once.
        assertEquals(Collections.emptyList(), listener.events);
        shadowOf(Looper.getMainLooper()).idle();

        // Once init completes, the wrapper's retry loads P within 3 s.
        listener.await("onAdLoad:P", 3000);
    }

    @Test
    public void loadWhileInitNeverCompletesFailsAfterFiveRetries() throws Exception {
        VungleWrapper wrapper = start("app", "P");
        long started = System.currentTimeMillis();
        wrapper.loadAd("P");

        // The looper is never idled, so init never completes. After at least 5000 ms of retrying,
        // the wrapper gives up with no throwable.
        listener.await("onLoadedError:P:false", 9000);
        assertTrue(System.currentTimeMillis() - started >= 5000);
        assertEquals(Collections.singletonList("onLoadedError:P:false"), listener.events);
    }

    @Test
    public void declinedConsentIsPushedAsOptedOut() {
        // Set before start so that the instructor answers no.
        consent = false;
        start("app", "P");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsent());
    }

    @Test
    public void setConsentReachesTheMediationClass() {
        VungleWrapper.setConsent(activity);

        // setConsent is checked through VungleConsent, the class it writes.
        assertEquals(Vungle.Consent.OPTED_IN, VungleConsent.getConsent());
        assertEquals("v2", VungleConsent.getConsentVersion());
    }

    @Test
    public void setConsentWithoutAnInstructorLeavesConsentUnchanged() {
        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "v1");
        ServiceManager.instance().setConsentInstructor(null);
        VungleWrapper.setConsent(activity);

        assertEquals(Vungle.Consent.OPTED_OUT, VungleConsent.getConsent());
        assertEquals("v1", VungleConsent.getConsentVersion());
    }
}
