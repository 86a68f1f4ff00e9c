/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.ads;

/** The legacy SDK's ad size, handed to custom events. */
public final class AdSize {
}
