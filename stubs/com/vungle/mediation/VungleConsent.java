// Stand-in for the Vungle SDK, an ad service that no registry here serves: only what the
// publishing SDK's Vungle wrapper calls.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

/**
 * The consent that mediation hands to Vungle.
 */
public class VungleConsent {

    private static Vungle.Consent sConsent;
    private static String sConsentVersion;

    public static void updateConsentStatus(Vungle.Consent consent, String consentVersion) {
        sConsent = consent;
        sConsentVersion = consentVersion;
    }

    public static Vungle.Consent getConsent() {
        return sConsent;
    }

    public static String getConsentVersion() {
        return sConsentVersion;
    }
}
