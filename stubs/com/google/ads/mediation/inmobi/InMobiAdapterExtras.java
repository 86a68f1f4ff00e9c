/* Stand-in for a Google Mobile Ads mediation adapter, not the real adapter: only what this project calls. */
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class InMobiAdapterExtras implements NetworkExtras {
	private int income;

	public void setIncome(int income) {
		this.income = income;
	}

	public int getIncome() {
		return income;
	}
}
