/*
 * Asks the question once per provider name, while one consent version serves every provider.
 */
package com.privotec.publishingsdk.services;

/**
 * Tells each ad provider whether the user consented, and which consent text version they saw.
 * The app implements it and registers it with ServiceManager.
 */
public interface ConsentInstructor {

    boolean shouldConsent(String providerName);

    String getConsentVersion();
}
