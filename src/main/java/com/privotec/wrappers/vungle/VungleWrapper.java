/*
 * Keeps one shared wrapper around the Vungle SDK and passes every init, load and play callback on
 * to each registered TTVungleListener. Callers first call init with an activity and app id, add
 * placement ids and listeners, then call start. start initializes Vungle and builds the load and
 * play callbacks that loadAd and playAd reuse on every later call. loadAd checks
 * Vungle.isInitialized once per second, up to five retries, before it reports a load error.
 * Consent is taken from the ConsentInstructor's answer for "vungle" and its version, both after
 * init succeeds and through setConsent.
 */
package com.privotec.wrappers.vungle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VungleWrapper {

    private static final String TAG = "VungleWrapper";

    private Activity mActivity;
    private String mAppId;
    private List<String> mPlacementIds = new ArrayList<>();
    /**
     * Callbacks read this list when they fire, so a listener added after start still gets later
     * events, and a listener added twice gets each event twice.
     */
    private List<TTVungleListener> mListeners = new ArrayList<>();
    /**
     * One counter serves all placements. It is reset by init and when loadAd gives up, but not
     * when a load succeeds.
     */
    private int mRetryCount;

    /**
     * The single instance holds an Activity for the life of the process, which Lint reports as a
     * leak; the warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static VungleWrapper mInstance;

    /**
     * The instance is created on first use, and every caller then shares its placements, listeners
     * and retry count.
     */
    public static VungleWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new VungleWrapper();
        }
        return mInstance;
    }

    private VungleWrapper() {

    }

    /**
     * The retry count is reset here, but placements and listeners from earlier calls are kept.
     */
    public void init(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
        mRetryCount = 0;
    }

    public void addPlacementId(String placementId) {
        mPlacementIds.add(placementId);
    }

    public void start() {
        // If the app id is empty or no placement has been added, start does nothing, and the load
        // and play callbacks are never created.
        if (mAppId != null && !mAppId.isEmpty() && !mPlacementIds.isEmpty()) {
            Vungle.init(mPlacementIds, mAppId, mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    // Consent is applied only after init succeeds; with no instructor, Vungle's
                    // consent status is left unchanged.
                    ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
                    if ( consentInstructor != null) {
                        if ( consentInstructor.shouldConsent("vungle") ) {
                            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, consentInstructor.getConsentVersion());
                        } else {
                            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, consentInstructor.getConsentVersion());
                        }
                    }
                    for (TTVungleListener listener : mListeners) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onError(throwable);
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAutoCacheAdAvailable(placementId);
                    }
                }
            });
            // Built once per start and reused by every loadAd call, unlike the init callback,
            // which is passed straight to Vungle.init.
            mVungleLoadAdCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdLoad(placementId);
                    }
                }

                @Override
                public void onError(String placementId, Throwable throwable) {
                    for (TTVungleListener listener : mListeners) {
                        // Load errors go to onLoadedError and play errors to onShownError, so
                        // listeners can tell which phase failed.
                        listener.onLoadedError(placementId, throwable);
                    }
                }
            };
            mPlayAdCallback = new PlayAdCallback() {
                @Override
                public void onAdStart(String placementId) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdStart(placementId);
                    }
                }

                @Override
                public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdEnd(placementId, wasSuccessfulView, wasCallToActionClicked);
                    }
                }

                @Override
                public void onError(String placementId, Throwable throwable) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onShownError(placementId, throwable);
                    }
                }
            };
        }
    }

    public void addListener(TTVungleListener listener) {
        mListeners.add(listener);
    }

    private LoadAdCallback mVungleLoadAdCallback;
    private PlayAdCallback mPlayAdCallback;

    /**
     * Example: a call made at 0 s while Vungle is not initialized raises the count from 0 to 1,
     * and the timer runs loadAd again at about 1 s, 2 s, 3 s and 4 s. Each of these raises the
     * count by one, so it reaches 5. At about 5 s the count is 5, so a load error is reported with
     * a null throwable after six checks.
     */
    public synchronized void loadAd(final String placementId) {
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, mVungleLoadAdCallback);
        } else if (mRetryCount >= 5) {
            // Give up after five retries and report a load error
            mVungleLoadAdCallback.onError(placementId, null);
            // Resetting lets the next call start a new series of five retries.
            mRetryCount = 0;
        } else {
            mRetryCount++;
            Log.d(TAG, "Vungle has not been initialized yet, retrying in 1 sec.");
            // A new Timer is made for each retry and cancelled inside its own task, so its thread
            // ends after the single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Log.d(TAG, "Load error, requesting new interstitial.");
                    // This re-entry runs on the timer's thread; synchronized keeps it from running
                    // loadAd at the same time as a caller.
                    loadAd(placementId);
                }
            }, 1000);
        }
    }

    public boolean isAdPlayable(String placementId) { return Vungle.canPlayAd(placementId);}

    public void playAd (String placementId, AdConfig adConfig) {
        // Reuses mPlayAdCallback from start, so the play events reach the listeners through
        // onAdStart, onAdEnd and onShownError.
        Vungle.playAd(placementId, adConfig, mPlayAdCallback);
    }

    /**
     * Applies the same consent choice through the Vungle mediation class, looked up by reflection
     * so nothing here needs it at compile time. If the class or method is absent, the exception is
     * printed and consent is left unchanged, as it is when no consent instructor is available.
     */
    public static void setConsent(Activity activity) {
        try{
            Class<?> c = Class.forName("com.vungle.mediation.VungleConsent");
            if ( c != null ) {
                Method method = c.getMethod("updateConsentStatus", Vungle.Consent.class, String.class);

                ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
                if ( consentInstructor != null) {
                    // The null receiver invokes updateConsentStatus as a static method, choosing
                    // OPTED_IN or OPTED_OUT in the same way as the init success callback.
                    method.invoke(null,
                            consentInstructor.shouldConsent("vungle") ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT,
                            consentInstructor.getConsentVersion());
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
