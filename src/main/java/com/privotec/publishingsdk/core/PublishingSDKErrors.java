/*
 * Holds the error values that providers pass to onLocationFailed; there is one.
 */
package com.privotec.publishingsdk.core;

/**
 * Errors that the publishing SDK reports to the app.
 */
public enum PublishingSDKErrors {
    PSDK_CORE_BASE_ERROR
}
