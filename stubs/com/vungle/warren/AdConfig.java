// Stand-in for the Vungle SDK, an ad service that no registry here serves: only what the
// publishing SDK's Vungle wrapper calls.
package com.vungle.warren;

/**
 * Options for playing an ad; the stand-in plays every ad the same way.
 */
public class AdConfig {
}
