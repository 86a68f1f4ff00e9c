/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads.mediation;

/** Settings that a request hands on to one mediation network. */
public interface NetworkExtras {
}
