/* Stand-in for a Google Mobile Ads mediation adapter, not the real adapter: only what this project calls. */
package com.google.ads.mediation.imobile;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class IMobileExtras implements NetworkExtras {
}
