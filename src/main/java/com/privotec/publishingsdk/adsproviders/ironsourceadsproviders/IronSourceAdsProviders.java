/*
 * Adapts the IronSource mediation SDK to the InterstitialsAdsProviders contract, so the publishing
 * SDK can load and show interstitials through one common interface. The constructor starts an
 * advertiser-id lookup in the background, reads an optional "instanceId" from extraValues,
 * registers a demand-only listener and a regular listener, and then initializes IronSource.
 * Whether mInstanceId is set picks the mode, demand-only or regular, and cacheAd and show use the
 * same mode. Load and show results arrive later through the listeners, which forward them to
 * mDelegate. stopAds clears mEnabled, and after that show only reports failure.
 */
package com.privotec.publishingsdk.adsproviders.ironsourceadsproviders;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceAdsProviders implements InterstitialsAdsProviders {

    /**
     * Receives every load, show, close and click event from this provider, and this class always
     * passes null as the first argument.
     */
    private final LocationInternalDelegate mDelegate;

    /**
     * Gates show only; cacheAd ignores this flag, so ads can still be loaded after stopAds.
     */
    private Boolean mEnabled = true;
    private static final String TAG = IronSourceAdsProviders.class.getSimpleName();

    private final Activity mActivity;

    /**
     * A non-null value selects demand-only mode for init, cacheAd and show. It stays null when
     * extraValues is null, lacks "instanceId", or its parsing throws.
     */
    private String mInstanceId = null;

    /**
     * When this is null, cacheAd skips both the consent update and the load, and still returns
     * true.
     */
    private String mAdKey = null;
    /**
     * Written on the UI thread in onPostExecute, possibly after the constructor has returned and
     * after init has already run.
     */
    private String mUserId = null;

    public IronSourceAdsProviders(Activity activity, String adKey, LocationInternalDelegate delegate, JSONObject extraValues)
    {
        Log.v(TAG, "interstitial create IronSourceAdsProviders: " + adKey);
        mDelegate = delegate;
        mActivity = activity;
        mEnabled = true;

        mAdKey = adKey;

        // The advertiser id lookup runs off the UI thread. The result is stored in mUserId and
        // handed to IronSource when onPostExecute runs on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(mActivity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // fall back to a fixed id when no advertising id is available
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = "userId";
                }
                mUserId = advertisingId;
                IronSource.setUserId(mUserId);
            }
        }.execute();
        // This parsing must finish before the init choice below, because mInstanceId decides which
        // IronSource init call runs. For example, {"instanceId":"3"} gives demand-only init, and
        // {} gives plain init.
        if (extraValues != null) {
            try {
                if (extraValues.has("instanceId")) {
                    mInstanceId = extraValues.getString("instanceId");
                }
            } catch (JSONException e) {
                Log.e(TAG, "failed parsing admob extra values. exception - " + e.getMessage());
            }
        }

        try
        {
            // Both listener sets are registered whatever the mode is. The demand-only callbacks
            // never check their instanceId argument, so a ready event for any instance reaches
            // mDelegate as a load of this provider.
            IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
                @Override
                public void onInterstitialAdReady(String instanceId) {
                    Log.v(TAG, "onInterstitialAdReady " + mInstanceId);
                    mDelegate.onLocationLoaded(null,  IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                    Log.v(TAG, "onInterstitialAdLoadFailed " + ironSourceError.toString());
                    mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, IronSourceAdsProviders.this);
                }

                // An opened event is only logged. The delegate hears about the ad through
                // onInterstitialAdShowSucceeded instead.
                @Override
                public void onInterstitialAdOpened(String instanceId) {
                    Log.v(TAG, "onInterstitialAdOpened");

                }

                @Override
                public void onInterstitialAdClosed(String instanceId) {
                    Log.v(TAG, "onInterstitialAdClosed");
                    mDelegate.onClosed(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdShowSucceeded(String instanceId) {
                    Log.v(TAG, "onInterstitialAdShowSucceeded");
                    mDelegate.onShown(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                    Log.v(TAG, "onInterstitialAdShowFailed " + ironSourceError.toString());
                    mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdClicked(String instanceId) {
                    Log.v(TAG, "onInterstitialAdClicked");
                    mDelegate.onClicked(null, IronSourceAdsProviders.this);
                }
            });
            // Carries the same mapping as the demand-only listener above, for ads loaded through
            // the regular init path.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    Log.v(TAG, "onInterstitialAdReady");

                    mDelegate.onLocationLoaded(null,  IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    Log.v(TAG, "onInterstitialAdLoadFailed " + ironSourceError.toString());
                    mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdOpened() {
                    Log.v(TAG, "onInterstitialAdOpened");
                }

                @Override
                public void onInterstitialAdClosed() {
                    Log.v(TAG, "onInterstitialAdClosed");
                    mDelegate.onClosed(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    Log.v(TAG, "onInterstitialAdShowSucceeded");
                    mDelegate.onShown(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    Log.v(TAG, "onInterstitialAdShowFailed " + ironSourceError.toString());
                    mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                }

                @Override
                public void onInterstitialAdClicked() {
                    Log.v(TAG, "onInterstitialAdClicked");
                    mDelegate.onClicked(null, IronSourceAdsProviders.this);
                }
            });

            // Demand-only init uses adKey for the interstitial unit only, while later loads and
            // shows are keyed by mInstanceId.
            if (mInstanceId != null) {
                IronSource.initISDemandOnly(mActivity, adKey, IronSource.AD_UNIT.INTERSTITIAL);
            } else {
                IronSource.init(mActivity, adKey);
            }
        }
        catch (Exception e)
        {
            // Any exception from registering the listeners or from init is logged and swallowed,
            // so construction always completes.
            mEnabled = true;
            Log.v(TAG, "Exception " + e.toString());
        }
    }

    /**
     * Posts the failure to the UI thread so the delegate gets onShowFailed on the same thread as
     * other UI work. It does nothing when mActivity is null, and it skips the callback when
     * mDelegate is null.
     */
    void showFailed() {
        if(mActivity != null)
        {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG, "interstitial onShowFailed");
                    if (mDelegate != null)
                        mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                }
            });
        }
    }

    @Override
    public void show() {
        if (mEnabled) {
            if (mInstanceId != null) {
                if (IronSource.isISDemandOnlyInterstitialReady(mInstanceId)) {
                    IronSource.showISDemandOnlyInterstitial(mInstanceId);
                } else {
                    showFailed();
                }
            } else {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else {
                    showFailed();
                }
            }
        } else {
            showFailed();
        }
    }

    @Override
    public void stopAds() {
        mEnabled = false;
    }

    @Override
    public boolean cacheAd() {
        boolean result = true;

        if (mAdKey != null)
        {
            setConsent(mActivity);

            if (mInstanceId != null)
            {
                if (!IronSource.isISDemandOnlyInterstitialReady(mInstanceId))
                {
                    try
                    {
                        IronSource.loadISDemandOnlyInterstitial(mInstanceId);
                    }
                    catch (Exception e)
                    {
                        Log.v(TAG, "Exception " + e.toString());
                        result = false;
                    }
                }
            }
            else
            {
                if (!IronSource.isInterstitialReady())
                {
                    try
                    {
                        IronSource.loadInterstitial();
                    }
                    catch (Exception e)
                    {
                        Log.v(TAG, "Exception " + e.toString());
                        result = false;
                    }
                }
            }
        }

        return(result);
    }

    /**
     * The consent key is the literal "ironsource", which must stay equal to getName(), since
     * cacheAd pushes consent through here too.
     */
    public static void setConsent(Activity activity)
    {
        // When ServiceManager has no consent instructor, the consent state IronSource already
        // holds is left as it is.
        ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
        if (consentInstructor != null) {
            IronSource.setConsent(consentInstructor.shouldConsent("ironsource"));
        }
    }

    @Override
    public String getName() {
        return("ironsource");
    }
}
