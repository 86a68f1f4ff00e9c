/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	private final List<NetworkExtras> networkExtras;

	private AdRequest(List<NetworkExtras> networkExtras) {
		this.networkExtras = networkExtras;
	}

	/** The extras of the given network's type, or null when the request has none. */
	public <T extends NetworkExtras> T getNetworkExtras(Class<T> type) {
		for (NetworkExtras extras : networkExtras) {
			if (type.isInstance(extras)) {
				return type.cast(extras);
			}
		}
		return null;
	}

	public static final class Builder {
		private final List<NetworkExtras> networkExtras = new ArrayList<NetworkExtras>();

		public Builder addNetworkExtras(NetworkExtras extras) {
			networkExtras.add(extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<NetworkExtras>(networkExtras));
		}
	}
}
