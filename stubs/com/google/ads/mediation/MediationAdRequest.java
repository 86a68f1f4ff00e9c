/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.ads.mediation;

/** The legacy SDK's request, handed to custom events. */
public class MediationAdRequest {
}
