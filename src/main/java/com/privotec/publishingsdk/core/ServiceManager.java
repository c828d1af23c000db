/*
 * Keeps one lazily built ServiceManager in a static field. Providers read the app's consent
 * instructor through it, and it only stores that reference, with no checks.
 */
package com.privotec.publishingsdk.core;

import com.privotec.publishingsdk.services.ConsentInstructor;

/**
 * The publishing SDK's process-wide holder of the services that the app registers.
 */
public class ServiceManager {

    private static ServiceManager mInstance;

    private ConsentInstructor mConsentInstructor;

    /**
     * Synchronized so that two racing first calls cannot build two instances; every later call
     * returns the same one.
     */
    public static synchronized ServiceManager instance() {
        if (mInstance == null) {
            mInstance = new ServiceManager();
        }
        return mInstance;
    }

    private ServiceManager() {

    }

    public void setConsentInstructor(ConsentInstructor consentInstructor) {
        mConsentInstructor = consentInstructor;
    }

    /**
     * The consent instructor that the app registered, or null while none is.
     */
    public ConsentInstructor getConsentInstructor() {
        return mConsentInstructor;
    }
}
